/*
 * Tests the push bridge with the Umeng SDK under Robolectric, using the `main` activity that
 * GameTest provides. Registration, tag changes and alias changes are checked through the JSON
 * results posted to modifyPushConfigCallback. Notification taps are checked through
 * pushMessageCallback. The push landing activity is checked through the intent it starts.
 * assertResult reads only the latest config result, so each call is asserted before the next call
 * replaces it.
 */
package com.minetor.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.minetor.GameTest;
import com.minetor.Sent;
import com.minetor.ywai.MainActivity;
import com.minetor.ywai.UmengPushActivity;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class PushTest extends GameTest {

    @Test
    public void registrationTagsAndAliasesAsTheGameCallsThem() throws Exception {
        // Umeng is set up before any push call. A tag set before initPush comes back with code 0,
        // because nothing is registered yet.
        CollectionSDKApi.initUmeng("64b53f1ed0d0fde887cceb52", "channel", "secret");
        assertTrue(UMConfigure.getInitStatus());
        CollectionSDKApi.setTag("early");
        assertEquals(0, new JSONObject(Sent.last("modifyPushConfigCallback")).getInt("code"));
        // Emptying the messages means the next Sent.last can only be the registration answer.
        UnityPlayer.messages.clear();

        CollectionSDKApi.initPush();
        JSONObject registered = new JSONObject(Sent.last("modifyPushConfigCallback"));
        // Registration answers with code 1 and puts the device token in its message. Reading the
        // token a second time gives the same value.
        assertEquals(1, registered.getInt("code"));
        String token = CollectionSDKApi.getUmengDeviceToken();
        assertFalse(token.isEmpty());
        assertTrue(registered.getString("message").contains(token));
        assertEquals(token, CollectionSDKApi.getUmengDeviceToken());

        // As the asserts show, the result type tells the operations apart: 1 is set tag, 2 is
        // delete tag, 3 is delete all, 4 is set alias and 5 is remove alias.
        CollectionSDKApi.setTag("u1");
        assertResult(1, 1, "u1");
        CollectionSDKApi.deleteTag("u1");
        assertResult(1, 2, "u1");
        CollectionSDKApi.setTag("a");
        CollectionSDKApi.setTag("b");
        UnityPlayer.messages.clear();
        CollectionSDKApi.deleteAllTag();
        // deleteAllTag sends exactly one result, and its content is the current tags joined by
        // commas in the order they were set. Here that is "a,b", because "u1" was already deleted.
        assertEquals(1, Sent.to("modifyPushConfigCallback").size());
        assertResult(1, 3, "a,b");
        CollectionSDKApi.setTag("c");
        CollectionSDKApi.deleteAllTag();
        // Only "c" is listed, which shows that the previous deleteAllTag emptied the tag set.
        assertResult(1, 3, "c");

        CollectionSDKApi.setAlias("me", "uid");
        assertResult(1, 4, "me");
        CollectionSDKApi.removeAlias("me", "uid");
        assertResult(1, 5, "me");
        // Removing an alias a second time, when it is already gone, answers with code 0 but keeps
        // the same type and content.
        CollectionSDKApi.removeAlias("me", "uid");
        assertResult(0, 5, "me");
    }

    @Test
    public void tappedNotificationSendsItsExtras() throws Exception {
        CollectionSDKApi.initPush();
        PushAgent agent = PushAgent.getInstance(main);
        // A go_app tap sends the extra object as a JSON string. The next tap has no extra and
        // sends an empty string.
        agent.getNotificationClickHandler().handleMessage(main, new UMessage(new JSONObject("{\"body\":{\"after_open\":\"go_app\"},\"extra\":{\"k\":\"v\"}}")));
        assertEquals("{\"k\":\"v\"}", Sent.last("pushMessageCallback"));
        agent.getNotificationClickHandler().handleMessage(main, new UMessage(new JSONObject("{\"body\":{\"after_open\":\"go_app\"}}")));
        assertEquals("", Sent.last("pushMessageCallback"));
        agent.getNotificationClickHandler().handleMessage(main, new UMessage(new JSONObject("{\"body\":{\"after_open\":\"go_custom\"},\"extra\":{\"x\":\"y\"}}")));
        // The go_custom tap adds nothing to pushMessageCallback, so the count stays at the two
        // go_app taps.
        assertEquals(2, Sent.to("pushMessageCallback").size());
    }

    @Test
    public void pushActivityOpensTheGameWithTheExtra() {
        // The activity reads "extra" from the body JSON, starts MainActivity with action "push"
        // and that extra as msg, and then finishes itself.
        Intent intent = new Intent().putExtra("body", "{\"extra\":{\"k\":\"v\"}}");
        UmengPushActivity push = Robolectric.buildActivity(UmengPushActivity.class, intent).setup().get();
        Intent started = shadowOf(push).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("push", started.getStringExtra("action"));
        assertEquals("{\"k\":\"v\"}", started.getStringExtra("msg"));
        assertTrue(push.isFinishing());

        // A body that cannot be parsed still opens the game, with an empty msg.
        push = Robolectric.buildActivity(UmengPushActivity.class, new Intent().putExtra("body", "not json")).setup().get();
        assertEquals("", shadowOf(push).getNextStartedActivity().getStringExtra("msg"));
    }

    /**
     * Reads the latest config result and checks its code, type and content together.
     */
    private static void assertResult(int code, int type, String content) throws Exception {
        JSONObject result = new JSONObject(Sent.last("modifyPushConfigCallback"));
        assertEquals(code, result.getInt("code"));
        assertEquals(type, result.getInt("type"));
        assertEquals(content, result.getString("content"));
    }
}
