/*
 * Stand-in for Umeng verify (com.umeng.umverify), the one-key sign-in service, which cannot be had
 * here. It keeps the SDK key, the auth page's UI config and the registered views; getLoginToken
 * opens the auth page (com.mobile.auth.gatewayauth.LoginAuthActivity), and only the page's login
 * control issues a token. Results go to the token listener as JSON {"code","msg","token"}.
 */
package com.umeng.umverify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.umeng.umverify.listener.UMPreLoginResultListener;
import com.umeng.umverify.listener.UMTokenResultListener;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class UMVerifyHelper {
    public static final String CODE_TOKEN_SUCCESS = "600000";
    public static final String CODE_START_AUTHPAGE_SUCCESS = "600001";
    public static final String CODE_ENV_CHECK_SUCCESS = "600024";
    public static final String CODE_ENV_CHECK_FAIL = "600007";
    public static final String CODE_SDK_INFO_INVALID = "600017";

    private static UMVerifyHelper instance;
    private final Context context;
    private UMTokenResultListener listener;
    private String sdkInfo;
    private UMAuthUIConfig uiConfig;
    private final Map<String, UMAuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private final List<UMAuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private LoginAuthActivity page;

    private UMVerifyHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static UMVerifyHelper getInstance(Context context, UMTokenResultListener listener) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UMVerifyHelper(context);
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        sdkInfo = info;
    }

    /** The environment is there with an SDK key and a ready SIM card. */
    public void checkEnvAvailable(int type) {
        // The type argument is ignored and only the SIM state is checked, whereas Umeng verify
        // also checks the cellular network and carrier support.
        if (sdkInfo == null || sdkInfo.isEmpty()) {
            fail(CODE_SDK_INFO_INVALID, "SDK key not set");
            return;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null || tm.getSimState() != TelephonyManager.SIM_STATE_READY) {
            fail(CODE_ENV_CHECK_FAIL, "no SIM card ready");
            return;
        }
        succeed(CODE_ENV_CHECK_SUCCESS, "environment available", null);
    }

    public void accelerateLoginPage(int timeout, UMPreLoginResultListener preLoginListener) {
        // The timeout is ignored and success comes at once with an empty vendor; Umeng verify
        // fetches the masked number from the carrier first.
        if (sdkInfo == null || sdkInfo.isEmpty()) {
            preLoginListener.onTokenFailed("", "SDK key not set");
        } else {
            preLoginListener.onTokenSuccess("");
        }
    }

    public void setAuthUIConfig(UMAuthUIConfig config) {
        uiConfig = config;
    }

    public UMAuthUIConfig getAuthUIConfig() {
        return uiConfig;
    }

    public void addAuthRegistViewConfig(String id, UMAuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
    }

    public void addAuthRegisterXmlConfig(UMAuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public Map<String, UMAuthRegisterViewConfig> getViewConfigs() {
        return viewConfigs;
    }

    public List<UMAuthRegisterXmlConfig> getXmlConfigs() {
        return xmlConfigs;
    }

    public void getLoginToken(Context from, int timeout) {
        // The timeout is ignored here, so nothing fails when it runs out, unlike Umeng verify.
        if (sdkInfo == null || sdkInfo.isEmpty()) {
            fail(CODE_SDK_INFO_INVALID, "SDK key not set");
            return;
        }
        Intent intent = new Intent(from, LoginAuthActivity.class);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
    }

    public void quitLoginPage() {
        if (page != null) {
            page.finish();
            page = null;
        }
    }

    /** The auth page is shown (from LoginAuthActivity). */
    public void onPageShown(LoginAuthActivity activity) {
        page = activity;
        succeed(CODE_START_AUTHPAGE_SUCCESS, "auth page shown", null);
    }

    /** The page's login control was used: the service issues a token. */
    public void onLoginClicked() {
        // The token is a random UUID made on the device with no network call; Umeng verify gets it
        // from the carrier gateway for the app's server to exchange.
        succeed(CODE_TOKEN_SUCCESS, "token issued", UUID.randomUUID().toString());
    }

    public static UMVerifyHelper current() {
        return instance;
    }

    private void succeed(String code, String msg, String token) {
        if (listener != null) {
            listener.onTokenSuccess(result(code, msg, token));
        }
    }

    private void fail(String code, String msg) {
        if (listener != null) {
            listener.onTokenFailed(result(code, msg, null));
        }
    }

    private static String result(String code, String msg, String token) {
        JSONObject json = new JSONObject();
        try {
            json.put("code", code);
            json.put("msg", msg);
            json.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
