/*
 * Stand-in for Alipay's PayTask (billing, which cannot be had here). payV2 answers unpaid: the user
 * left the payment (resultStatus 6001). Only a test's own call to answerPaidForTest makes it
 * answer paid (9000); no key, setting or start does.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    public PayTask(Activity activity) {
    }

    public static void answerPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Ignores showPayLoading and opens no payment page, unlike Alipay's payV2, which shows one and
     * waits for the user.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest) {
            result.put("resultStatus", "9000");
            result.put("result", "{\"order\":" + org.json.JSONObject.quote(orderInfo) + "}");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户中途取消");
        }
        return result;
    }
}
