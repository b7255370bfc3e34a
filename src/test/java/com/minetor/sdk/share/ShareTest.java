/*
 * Drives CollectionSDKApi's share calls end to end. Each share is built from a JSON string and
 * handed to WeChat once WeChat.install(main) has run. WeChat's reply is fed back through
 * WXEntryActivity, so the result lands on the game's shareCallback. initShare runs before every
 * test with the appid JSON, so no share starts unconfigured. Results arrive as JSON: code 1 for
 * success, code 2 plus a message for failure, and nothing at all for a user cancel.
 */
package com.minetor.sdk.share;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.minetor.GameTest;
import com.minetor.Sent;
import com.minetor.WeChat;
import com.minetor.sdk.CollectionSDKApi;
import com.minetor.stubs.obs.ObsServer;
import com.minetor.ywai.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

public class ShareTest extends GameTest {
    /**
     * platform 2 selects the timeline scene, as asserted below. With an empty img_url the web
     * share still goes out.
     */
    private static final String WEB = "{\"platform\":\"2\",\"title\":\"T\",\"description\":\"D\",\"img_url\":\"\",\"url\":\"https://a.example\",\"image_type\":\"2\"}";

    @Before
    public void initShare() {
        CollectionSDKApi.initShare("{\"appid\":\"wx123\",\"appsecret\":\"s\",\"package_name\":\"com.minetor.ywai\"}");
    }

    @Test
    public void sharesGoToWeChatAndItsAnswerComesBack() throws Exception {
        // Without this call the share fails at once with a "not installed" message, as
        // withoutWeChatTheShareFails shows.
        WeChat.install(main);
        CollectionSDKApi.shareWeb(WEB);
        SendMessageToWX.Req web = WeChat.shareSentTo(main);
        assertEquals("T", web.message.title);
        assertEquals("D", web.message.description);
        assertEquals("https://a.example", ((WXWebpageObject) web.message.mediaObject).webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, web.scene);
        // Handing the request to WeChat sends nothing to the game yet; the result waits for
        // WeChat's answer.
        assertTrue(Sent.to("shareCallback").isEmpty());

        // A cancel finishes the entry activity but reports nothing back to the game.
        answer(BaseResp.ErrCode.ERR_USER_CANCEL, null);
        assertTrue(Sent.to("shareCallback").isEmpty());
        // Each answer below follows a share of its own.
        CollectionSDKApi.shareWeb(WEB);
        WeChat.sentTo(main);
        answer(BaseResp.ErrCode.ERR_OK, null);
        assertEquals("{\"code\":1}", Sent.last("shareCallback"));
        CollectionSDKApi.shareWeb(WEB);
        WeChat.sentTo(main);
        // A failure passes errStr through as the message, with code 2.
        answer(BaseResp.ErrCode.ERR_SENT_FAILED, "sent failed");
        JSONObject failed = new JSONObject(Sent.last("shareCallback"));
        assertEquals(2, failed.getInt("code"));
        assertEquals("sent failed", failed.getString("message"));

        // The mini-program share is read as the raw Bundle WeChat received, so the asserted keys
        // are WeChat's own serialised field names.
        CollectionSDKApi.shareMin("{\"title\":\"M\",\"description\":\"D\",\"img_url\":\"\",\"url\":\"https://m.example\","
                + "\"min_path\":\"pages/index\",\"min_id\":\"gh_1\",\"image_type\":\"1\"}");
        android.os.Bundle min = WeChat.sentTo(main);
        assertEquals("gh_1", min.getString("_wxminiprogram_username"));
        assertEquals("pages/index", min.getString("_wxminiprogram_path"));
        assertEquals("M", min.getString("_wxobject_title"));

        // The image is fetched during shareImage, so stopping the server before the assertions
        // does not affect them.
        ObsServer server = new ObsServer(0);
        try {
            server.put("img", "a.png", new byte[]{1, 2, 3});
            CollectionSDKApi.shareImage("{\"platform\":\"1\",\"img_url\":\"" + server.endpoint() + "/img/a.png\",\"image_type\":\"1\"}");
        } finally {
            server.stop();
        }
        SendMessageToWX.Req image = WeChat.shareSentTo(main);
        assertArrayEquals(new byte[]{1, 2, 3}, ((WXImageObject) image.message.mediaObject).imageData);
        // platform 1 gives the chat session scene, against 2 for the timeline above.
        assertEquals(SendMessageToWX.Req.WXSceneSession, image.scene);

        // With image_type 2 the img_url is a plain file path, here a 4x4 PNG written to the cache
        // directory; the test only checks that some bytes are sent.
        File png = new File(main.getCacheDir(), "share.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        CollectionSDKApi.shareImage("{\"platform\":\"1\",\"img_url\":\"" + png.getPath() + "\",\"image_type\":\"2\"}");
        assertTrue(((WXImageObject) WeChat.shareSentTo(main).message.mediaObject).imageData.length > 0);
    }

    @Test
    public void withoutWeChatTheShareFails() throws Exception {
        CollectionSDKApi.shareWeb(WEB);
        JSONObject result = new JSONObject(Sent.last("shareCallback"));
        assertEquals(2, result.getInt("code"));
        assertTrue(result.getString("message").contains("not installed"));
        assertNull(WeChat.sentTo(main));
    }

    @Test
    public void jsonMissingAFieldReportsAnError() throws Exception {
        WeChat.install(main);
        // Each call either lacks required fields or is not JSON at all. None may reach WeChat, and
        // each must still answer shareCallback once with code 2.
        CollectionSDKApi.shareWeb("{\"platform\":\"1\",\"title\":\"T\"}");
        CollectionSDKApi.shareMin("{\"title\":\"T\"}");
        CollectionSDKApi.shareImage("not json");
        assertNull(WeChat.sentTo(main));
        assertEquals(3, Sent.to("shareCallback").size());
        for (String sent : Sent.to("shareCallback")) {
            assertEquals(2, new JSONObject(sent).getInt("code"));
        }
    }

    /**
     * Builds the Resp WeChat would return and delivers it as the intent of a fresh
     * WXEntryActivity. It then checks that the activity finishes itself after handling it. errStr
     * may be null, as it is for cancel and success.
     */
    private void answer(int errCode, String errStr) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.errStr = errStr;
        Intent intent = WeChat.answer(main, WXEntryActivity.class, resp);
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get().isFinishing());
    }
}
