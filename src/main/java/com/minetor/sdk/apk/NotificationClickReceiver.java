/*
 * Receives the broadcasts from the download notification's buttons and forwards them to the shared
 * DownloadUtil2. The "del" action deletes the task, a progress of 100 installs the APK at the path
 * extra, and anything else toggles pause and resume.
 */
package com.minetor.sdk.apk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.minetor.sdk.CollectionSDKApi;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationClickReceiver extends BroadcastReceiver {
    private static final String TAG = "NotificationClickReceiv";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            Log.e(TAG, "intent is null");
        }
        if (intent.getAction() == null) {
            Log.e(TAG, "intentgetAction is null");
        }
        // Dispatch uses only the extras; the intent's action string is logged but not used.
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String action = bundle.getString("action");
            String path = bundle.getString("path");
            Log.e(TAG, action);
            if (action.equals("del")) {
                DownloadUtil2.getInstance().delTask();
            } else {
                // A missing progress extra reads as 0, which leads to the pause/resume toggle.
                int progress = bundle.getInt("progress");
                if (progress == 100) {
                    DownloadUtil2.getInstance().installApk(context, path);
                } else {
                    DownloadUtil2.getInstance().setPauseOrStar();
                }
            }
        } else {
            Log.e(TAG, "消息为null");
        }
    }

    /**
     * Passes {code 1, msg "install"} to CollectionSDKApi.unitySendMessage under
     * "noticeInstallApkCallBack". It installs directly only if building the JSON throws.
     */
    private void sendMessage(Context context, String path) {
        JSONObject jBackObj = new JSONObject();
        try {
            jBackObj.put("code", 1);
            jBackObj.put("msg", "install");
            CollectionSDKApi.unitySendMessage("noticeInstallApkCallBack", jBackObj.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            DownloadUtil2.getInstance().installApk(context, path);
        }
    }

}
