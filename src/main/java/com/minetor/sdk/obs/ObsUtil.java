/*
 * Builds one OBS client from an endpoint and credentials, then uploads a local file to a bucket on
 * a background thread and reports the outcome to the game as JSON. initOBSSDK must run before
 * uploadResources.
 */
package com.minetor.sdk.obs;

import android.util.Log;

import com.minetor.sdk.CollectionSDKApi;
import com.obs.services.ObsClient;
import com.obs.services.ObsConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/**
 * Uploads files to OBS. The result reaches the game on "uploadResourcesCallback" as
 * {"code":1|0,"message":...}.
 */
public class ObsUtil {
    private static final String TAG = "ObsUtil";
    /**
     * Null until initOBSSDK runs. An upload started before that throws inside the thread and is
     * reported as code 0.
     */
    private ObsClient obsClient;

    public void initOBSSDK(String endpoint, String ak, String sk, String securityToken) {
        ObsConfiguration config = new ObsConfiguration();
        config.setEndPoint(endpoint);
        obsClient = new ObsClient(ak, sk, securityToken, config);
    }

    /** Puts the file off the main thread. */
    public void uploadResources(final String uploadPath, final String objectName, final String bucketName) {
        new Thread(() -> {
            try {
                // Any failure, such as a missing file or a network error, lands in the catch
                // below, so each upload ends in either the code 1 or the code 0 callback.
                obsClient.putObject(bucketName, objectName, new File(uploadPath));
                sendMessage(1, "upload success: " + bucketName + "/" + objectName);
            } catch (Exception e) {
                Log.e(TAG, "upload fail", e);
                sendMessage(0, e.toString());
            }
        }).start();
    }

    /**
     * Runs on the upload thread. If building the JSON fails, the stack trace is printed and
     * nothing reaches the game.
     */
    private static void sendMessage(int code, String message) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("message", message);
            CollectionSDKApi.unitySendMessage("uploadResourcesCallback", json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
