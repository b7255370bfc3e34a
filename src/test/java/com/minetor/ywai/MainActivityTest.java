/*
 * Checks MainActivity as the game's host. On launch it becomes the instance that GetInstance and
 * UnityPlayer.currentActivity return, and its UnityPlayer has window focus. Opening another
 * activity over it resumes the player again. A push intent that opened MainActivity or UnityApi
 * reaches the game on pushMessageCallback only once pushMessage is called. The class runs under
 * RobolectricTestRunner directly, so UnityPlayer.messages is cleared by hand before each test.
 */
package com.minetor.ywai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.minetor.sdk.CollectionSDKApi;
import com.minetor.sdk.UnityApi;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void clearMessages() {
        UnityPlayer.messages.clear();
    }

    @Test
    public void launchHandsTheGameToCollectionSDKApi() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        assertSame(main, MainActivity.GetInstance());
        assertSame(main, UnityPlayer.currentActivity);
        UnityPlayer player = playerOf(main);
        assertTrue(player.hasWindowFocus);
        int resumes = player.resumeCount;

        // Opening another activity over the game resumes the UnityPlayer once more and leaves that
        // activity with the navigation bar hidden.
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(resumes + 1, player.resumeCount);
        int flags = other.getWindow().getDecorView().getSystemUiVisibility();
        assertNotEquals(0, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
    }

    @Test
    public void pushThatOpenedTheAppReachesTheGame() {
        Intent push = new Intent().putExtra("action", "push").putExtra("msg", "{\"k\":\"v\"}");
        Robolectric.buildActivity(MainActivity.class, push).setup();
        // The push extras taken from the launch intent are sent only now. Each entry holds the
        // callback name at index 1 and the payload at index 2.
        CollectionSDKApi.pushMessage();
        assertEquals(1, UnityPlayer.messages.size());
        assertEquals("pushMessageCallback", UnityPlayer.messages.get(0)[1]);
        assertEquals("{\"k\":\"v\"}", UnityPlayer.messages.get(0)[2]);

        UnityPlayer.messages.clear();
        // A launch without push extras leaves nothing to send.
        Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        CollectionSDKApi.pushMessage();
        assertTrue(UnityPlayer.messages.isEmpty());
    }

    @Test
    public void unityApiPushClosesWhatIsOpenOverTheGame() {
        Intent push = new Intent().putExtra("action", "push").putExtra("msg", "{\"k\":\"v\"}");
        UnityApi game = Robolectric.buildActivity(UnityApi.class, push).setup().get();
        // pushMessage on UnityApi finishes the activity opened over the game but not the game
        // itself.
        Activity over = Robolectric.buildActivity(Activity.class).setup().get();
        game.pushMessage();
        assertEquals("{\"k\":\"v\"}", UnityPlayer.messages.get(0)[2]);
        assertTrue(over.isFinishing());
        assertFalse(game.isFinishing());
    }

    /**
     * Reads UnityPlayerActivity's private mUnityPlayer field by reflection. If the field is
     * missing or unreadable, the test fails with an AssertionError.
     */
    static UnityPlayer playerOf(Activity activity) {
        try {
            java.lang.reflect.Field field = com.unity3d.player.UnityPlayerActivity.class.getDeclaredField("mUnityPlayer");
            field.setAccessible(true);
            return (UnityPlayer) field.get(activity);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
