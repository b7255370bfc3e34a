/*
 * Stand-in for iFlytek's cloud speech SDK (com.iflytek.cloud.SpeechUtility): the cloud and the
 * microphone cannot be had here. It keeps the parameters it was created with; the recogniser
 * initialises only when they hold an "appid=".
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    final String params;

    private SpeechUtility(String params) {
        this.params = params == null ? "" : params;
    }

    public static SpeechUtility createUtility(Context context, String params) {
        utility = new SpeechUtility(params);
        return utility;
    }

    static boolean hasAppId() {
        if (utility == null) {
            return false;
        }
        for (String part : utility.params.split(",")) {
            String[] pair = part.split("=", 2);
            if (pair.length == 2 && pair[0].trim().equals("appid") && !pair[1].trim().isEmpty()) {
                return true;
            }
        }
        return false;
    }
}
