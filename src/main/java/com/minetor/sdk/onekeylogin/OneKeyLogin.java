/*
 * Wraps one UMVerifyHelper per game activity and drives one-key login through it. init sets the
 * key, accelerateAuth prefetches, and checkEnvAvailable tests the network. getLoginToken builds
 * the chosen landscape page config and requests a token. Every result comes back through
 * tokenListener, which uses the checkingEnv flag to decide whether a failure belongs to the
 * environment check or to the login, then answers the game and closes the page on success.
 */
package com.minetor.sdk.onekeylogin;

import android.app.Activity;
import android.util.Log;

import com.minetor.sdk.CollectionSDKApi;
import com.minetor.sdk.onekeylogin.config.BaseUIConfig;
import com.minetor.sdk.onekeylogin.config.DialogLandConfig;
import com.minetor.sdk.onekeylogin.config.FullLandConfig;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One-key login over Umeng verify. Results reach the game on "checkEnvAvailableCallback" and
 * "authLoginCallback" as {"code":1|0,"message":...} (with "token" on success).
 */
public class OneKeyLogin {
    private static final String TAG = "OneKeyLogin";
    /**
     * One timeout is shared by the prefetch call and the token request.
     */
    private static final int TIMEOUT = 5000;
    private static OneKeyLogin instance;
    /**
     * Set true when the helper reports that the auth page started. Cleared on quit and on any
     * failure outside an environment check.
     */
    public static boolean isStartAuthPageSuccess = false;

    private final Activity hostActivity;
    private final UMVerifyHelper helper;
    private Activity authActivity;
    private BaseUIConfig uiConfig;
    /**
     * Routes failures: while true, onTokenFailed answers checkEnvAvailableCallback; otherwise it
     * answers authLoginCallback.
     */
    private boolean checkingEnv;

    private OneKeyLogin(Activity activity) {
        hostActivity = activity;
        // tokenListener is a field initializer, and those run before this constructor body, so the
        // helper receives a non-null listener.
        helper = UMVerifyHelper.getInstance(activity, tokenListener);
    }

    /** One per game activity; the auth page's own activity gets the game's. */
    public static OneKeyLogin getInstance(Activity activity) {
        // Replacing the instance builds a new helper bound to the new activity, and the old
        // instance and its config are dropped.
        if (instance == null || (activity != instance.hostActivity && !(activity instanceof LoginAuthActivity))) {
            instance = new OneKeyLogin(activity);
        }
        return instance;
    }

    public void init(String key) {
        helper.setAuthSDKInfo(key);
    }

    public void accelerateAuth() {
        helper.accelerateLoginPage(TIMEOUT, new UMPreLoginResultListener() {
            @Override
            public void onTokenSuccess(String vendor) {
                Log.d(TAG, "accelerate ok " + vendor);
            }

            @Override
            public void onTokenFailed(String vendor, String ret) {
                Log.e(TAG, "accelerate fail " + vendor + " " + ret);
            }
        });
    }

    public void checkEnvAvailable() {
        checkingEnv = true;
        // The flag is set before the call, so a failure reported back goes to the
        // environment-check callback.
        helper.checkEnvAvailable(2);
    }

    /** json: {"mode":"1" (landscape dialog) or "2" (full landscape),"agreements":[{"name","url"}...]}. */
    public void getLoginToken(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString gives "" for a missing key. A missing mode therefore falls to the
            // unknown-mode branch, which logs and returns without any callback to the game. An
            // agreements array is passed on as its JSON text.
            String mode = jsonObject.optString("mode");
            String agreements = jsonObject.optString("agreements");
            if (uiConfig != null) {
                // Removes the previous page's registered xml and view configs before the new
                // config registers its own.
                uiConfig.release();
            }
            if (mode.equals("1")) {
                uiConfig = new DialogLandConfig(hostActivity, helper, agreements);
            } else if (mode.equals("2")) {
                uiConfig = new FullLandConfig(hostActivity, helper, agreements);
            } else {
                Log.e(TAG, "unknown mode " + mode);
                return;
            }
            uiConfig.configAuthPage();
            // Cleared before the request, so from here on a failure goes to authLoginCallback even
            // if an environment check was still pending.
            checkingEnv = false;
            helper.getLoginToken(hostActivity, TIMEOUT);
        } catch (JSONException e) {
            Log.e(TAG, "getLoginToken: " + e.getMessage());
        }
    }

    public void quitLoginPage() {
        helper.quitLoginPage();
        isStartAuthPageSuccess = false;
        authActivity = null;
    }

    /** The auth page's activity while it is shown. */
    public void setActivity(Activity activity) {
        authActivity = activity;
    }

    private final UMTokenResultListener tokenListener = new UMTokenResultListener() {
        @Override
        public void onTokenSuccess(String ret) {
            try {
                JSONObject result = new JSONObject(ret);
                String code = result.optString("code");
                // Codes other than these three are ignored.
                if (UMVerifyHelper.CODE_ENV_CHECK_SUCCESS.equals(code)) {
                    checkingEnv = false;
                    send("checkEnvAvailableCallback", 1, result.optString("msg"), null);
                } else if (UMVerifyHelper.CODE_START_AUTHPAGE_SUCCESS.equals(code)) {
                    isStartAuthPageSuccess = true;
                } else if (UMVerifyHelper.CODE_TOKEN_SUCCESS.equals(code)) {
                    send("authLoginCallback", 1, result.optString("msg"), result.optString("token"));
                    // Runs after the token has been sent. It closes the page and resets
                    // isStartAuthPageSuccess and authActivity.
                    quitLoginPage();
                }
            } catch (JSONException e) {
                Log.e(TAG, "onTokenSuccess: " + e.getMessage());
            }
        }

        @Override
        public void onTokenFailed(String ret) {
            String message = ret;
            try {
                // Uses "msg" when ret is JSON that carries it, and the raw ret otherwise. For
                // example, a plain "timeout" that is not JSON is sent as is.
                message = new JSONObject(ret).optString("msg", ret);
            } catch (JSONException e) {
                Log.e(TAG, "onTokenFailed: " + e.getMessage());
            }
            if (checkingEnv) {
                checkingEnv = false;
                send("checkEnvAvailableCallback", 0, message, null);
            } else {
                isStartAuthPageSuccess = false;
                send("authLoginCallback", 0, message, null);
            }
        }
    };

    private static void send(String callback, int code, String message, String token) {
        try {
            JSONObject json = new JSONObject();
            json.put("code", code);
            json.put("message", message);
            // With org.json, a null token removes the key, so failure payloads carry only code and
            // message.
            json.put("token", token);
            CollectionSDKApi.unitySendMessage(callback, json.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
