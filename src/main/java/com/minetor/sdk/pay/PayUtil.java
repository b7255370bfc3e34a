/*
 * Starts Alipay and WeChat payments from caller-supplied order data and reports the Alipay outcome
 * back as JSON. aliPay runs the blocking PayTask.payV2 call on a new worker thread and posts the
 * result map to mHandler. handleMessage turns that map into a code and a Gson-serialized message
 * and passes them to CollectionSDKApi.unitySendMessage under "aliPayCallback". wechatPay builds a
 * PayReq from a JSON string and hands it to the WeChat API, sending no reply of its own.
 * getInstance lazily creates one shared instance.
 */
package com.minetor.sdk.pay;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.minetor.sdk.CollectionSDKApi;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信 支付宝
 */
public class PayUtil {
    private static final String TAG = PayUtil.class.getSimpleName();
    /**
     * Message.what tag that routes the worker thread's Alipay result to the matching case in
     * handleMessage.
     */
    private final int SDK_PAY_FLAG_ALI = 1;
    private final int SDK_PAY_FLAG_WECHAT = 2;

    private static PayUtil instance = null;

    public PayUtil() {
    }

    public static PayUtil getInstance() {
        if (instance == null) {
            instance = new PayUtil();
        }
        return instance;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that constructs this PayUtil, so
     * handleMessage runs there and not on the payment thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG_ALI: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    int code = 0;
                    // Only the exact status "9000" counts as success: "9000" gives code 1, and
                    // "6001" or null gives code 0.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Log.e(TAG, "支付成功：" + payResult);
                        code = 1;
                    } else {
                        Log.e(TAG, "支付失败：" + payResult);
                        code = 0;
                    }
                    try {
                        Gson gson = new Gson();
                        // The whole PayResult is serialized to a JSON string and stored as the
                        // value of "message", so the receiver gets JSON nested inside a string
                        // field.
                        String json = gson.toJson(payResult);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("code", code);
                        jsonObject.put("message", json);
                        CollectionSDKApi.unitySendMessage("aliPayCallback", jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    };

    /**
     * 支付宝
     */
    public void aliPay(Activity activity, String orderInfo) {
        Log.e(TAG, orderInfo);
        final Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                // payV2 blocks until the payment flow returns, which is why it runs on a separate
                // thread rather than the caller's.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result map crosses threads as Message.obj, and handleMessage casts it back
                // to Map<String, String>.
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG_ALI;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    public void wechatPay(Context context, String data) {
        try {
            Log.e(TAG, data);
            JSONObject jsonObject = new JSONObject(data);
            // optString returns "" for a missing key rather than throwing, so only malformed JSON
            // reaches the catch, and then no request is sent.
            String appid = jsonObject.optString("appId");
            IWXAPI api = WXAPIFactory.createWXAPI(context, appid);
            PayReq request = new PayReq();
            request.appId = appid;
            request.partnerId = jsonObject.optString("partnerId");
            request.prepayId = jsonObject.optString("prepayId");
            // packageValue is the fixed "Sign=WXPay" and is not read from the input.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = jsonObject.optString("nonceStr");
            request.timeStamp = jsonObject.optString("timeStamp");
            request.sign = jsonObject.optString("sign");
            api.sendReq(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
