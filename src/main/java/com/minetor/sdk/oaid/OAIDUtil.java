/*
 * Asks Umeng for the OAID asynchronously and forwards the answer to the game.
 */
package com.minetor.sdk.oaid;

import android.app.Activity;

import com.minetor.sdk.CollectionSDKApi;
import com.umeng.commonsdk.UMConfigure;

/**
 * The device's OAID, as Umeng reads it, sent to the game on "oaidCallback".
 */
public class OAIDUtil {

    public static void getOaid(Activity activity) {
        // A null OAID is sent as "", so the game always receives a string.
        UMConfigure.getOaid(activity, oaid -> CollectionSDKApi.unitySendMessage("oaidCallback", oaid == null ? "" : oaid));
    }
}
