/*
 * Handles a tapped push notification by forwarding its payload to the Unity activity. onMessage
 * takes the "body" JSON from the intent and extracts its "extra" object. intentUnityActivity then
 * starts MainActivity in a new task, with that text as the "msg" extra and "push" as "action", and
 * finishes itself.
 */
package com.minetor.ywai;

import android.content.Intent;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class UmengPushActivity extends UmengNotifyClickActivity {
    private static final String TAG = UmengPushActivity.class.getSimpleName();

    public UmengPushActivity() {
    }

    public void onMessage(Intent intent){
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        Log.e(TAG,body);
        try {
            JSONObject jsonObject = new JSONObject(body);
            JSONObject extra  = jsonObject.getJSONObject("extra");
            Log.e(TAG,extra.toString());
            // Only the extra object is forwarded, as a JSON string.
            intentUnityActivity(extra.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Log.e(TAG,e.toString());
            // A body that is not valid JSON or lacks "extra" still opens the app, with an empty
            // msg.
            intentUnityActivity("");
        }
    }

    private void intentUnityActivity(String body){
        try {
            // The activity class is looked up by name. If it is not found, the exception is
            // printed and this activity stays open, since finish is skipped.
            Class<?> unityClass = Class.forName("com.minetor.ywai.MainActivity");
            Intent launcherIntent = new Intent(this, unityClass);
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcherIntent.putExtra("msg",body);
            launcherIntent.putExtra("action","push");
            startActivity(launcherIntent);
            Log.e(TAG,body);
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
