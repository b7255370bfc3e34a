/*
 * Covers payment and WeChat helpers in CollectionSDKApi. For Alipay, PayTask's test switch decides
 * paid or unpaid, and the result is delivered through aliPayCallback. For WeChat, WeChat test
 * helpers record what was sent and build the answers that WXPayEntryActivity receives. The test
 * also checks mini-program launch and WeChat presence, all against app id wx123 from initShare.
 */
package com.minetor.sdk.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.minetor.GameTest;
import com.minetor.Sent;
import com.minetor.WeChat;
import com.minetor.sdk.CollectionSDKApi;
import com.minetor.ywai.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PayTest extends GameTest {

    /**
     * Every test needs the app id wx123 that initShare sets up.
     */
    @Before
    public void initShare() {
        CollectionSDKApi.initShare("{\"appid\":\"wx123\",\"appsecret\":\"s\",\"package_name\":\"com.minetor.ywai\"}");
    }

    @After
    public void unpaid() {
        // Resets the paid answer so a paid run does not carry into the next test.
        PayTask.answerPaidForTest(false);
    }

    @Test
    public void aliPayAnswersOnTheCallersThread() throws Exception {
        JSONObject unpaid = aliPay();
        // Unpaid answers with code 0. The message is the raw result JSON, whose resultStatus is
        // 6001, and paid gives code 1 with 9000.
        assertEquals(0, unpaid.getInt("code"));
        assertEquals("6001", new JSONObject(unpaid.getString("message")).getString("resultStatus"));

        PayTask.answerPaidForTest(true);
        JSONObject paid = aliPay();
        assertEquals(1, paid.getInt("code"));
        assertEquals("9000", new JSONObject(paid.getString("message")).getString("resultStatus"));
    }

    @Test
    public void wechatPayHandsWeChatAPayReq() {
        WeChat.install(main);
        CollectionSDKApi.payWx("{\"appId\":\"wx123\",\"partnerId\":\"p\",\"prepayId\":\"pp\",\"nonceStr\":\"n\","
                + "\"timeStamp\":\"1\",\"sign\":\"s\"}", "wx123");
        // Rebuilds the PayReq from the bundle WeChat received. packageValue must be "Sign=WXPay"
        // even though the order JSON has no such field.
        PayReq req = new PayReq();
        req.fromBundle(WeChat.sentTo(main));
        assertEquals("wx123", req.appId);
        assertEquals("p", req.partnerId);
        assertEquals("pp", req.prepayId);
        assertEquals("n", req.nonceStr);
        assertEquals("1", req.timeStamp);
        assertEquals("s", req.sign);
        assertEquals("Sign=WXPay", req.packageValue);

        CollectionSDKApi.payWx("not json", "wx123");
        // An order that is not JSON sends nothing to WeChat.
        assertNull(WeChat.sentTo(main));
    }

    @Test
    public void wechatPayAnswerReachesTheGame() {
        WeChat.install(main);
        PayResp ok = new PayResp();
        ok.errCode = 0;
        // Success sends only the code. A cancel sends code -2 with errStr as the message, and both
        // close the activity.
        assertTrue(answer(ok).isFinishing());
        assertEquals("{\"code\":0}", Sent.last("wxPayCallback"));

        PayResp cancel = new PayResp();
        cancel.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        cancel.errStr = "cancel";
        assertTrue(answer(cancel).isFinishing());
        assertEquals("{\"code\":-2,\"message\":\"cancel\"}", Sent.last("wxPayCallback"));

        // A response that is not a payment closes the activity but sends no pay result, so the
        // count stays at two.
        assertTrue(answer(new SendMessageToWX.Resp()).isFinishing());
        assertEquals(2, Sent.to("wxPayCallback").size());
    }

    @Test
    public void miniProgramAndWeChatPresence() {
        assertFalse(CollectionSDKApi.isWXAppInstalled());
        WeChat.install(main);
        assertTrue(CollectionSDKApi.isWXAppInstalled());
        CollectionSDKApi.launchMini("{\"min_path\":\"p\",\"min_id\":\"gh_1\"}");
        // The mini-program query carries the provider URI, the app id from initShare, min_id and
        // min_path, in that order.
        String[] query = WeChat.Provider.query;
        assertEquals("content://com.tencent.mm.sdk.comm.provider/launchWXMiniprogram", query[0]);
        assertEquals("wx123", query[1]);
        assertEquals("gh_1", query[2]);
        assertEquals("p", query[3]);
    }

    private JSONObject aliPay() throws Exception {
        UnityPlayer.messages.clear();
        // payAli works off the main thread. The loop waits until the main looper has pending work,
        // and no result may have arrived before that work runs.
        CollectionSDKApi.payAli("order");
        long deadline = System.currentTimeMillis() + 10000;
        while (shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertNull(Sent.last("aliPayCallback"));
        // Idling runs the posted work that sends the aliPayCallback answer.
        shadowOf(Looper.getMainLooper()).idle();
        return new JSONObject(Sent.last("aliPayCallback"));
    }

    private WXPayEntryActivity answer(BaseResp resp) {
        // Builds the intent carrying the given response and creates WXPayEntryActivity from it.
        Intent intent = WeChat.answer(main, WXPayEntryActivity.class, resp);
        return Robolectric.buildActivity(WXPayEntryActivity.class, intent).setup().get();
    }
}
