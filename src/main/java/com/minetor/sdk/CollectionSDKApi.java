/*
 * Static bridge that lets a game's host activity, which holds a Unity player, call login, share,
 * push, payment, upload, download and device helpers, and sends the results back to Unity.
 * onCreate must run first, because every other method reads the activity and player it stores in
 * static fields. onCreate also parks push extras from the launching intent in static fields, and
 * they are delivered later when Unity calls pushMessage. A lifecycle listener keeps the Unity
 * player resumed while other activities cover the game. All replies go through unitySendMessage,
 * which the AndroidDemo flag silences.
 */
package com.minetor.sdk;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.minetor.sdk.apk.DownloadUtil2;
import com.minetor.sdk.login.AbScreenUtils;
import com.minetor.sdk.oaid.OAIDUtil;
import com.minetor.sdk.obs.ObsUtil;
import com.minetor.sdk.onekeylogin.OneKeyLogin;
import com.minetor.sdk.onekeylogin.WebviewActivity;
import com.minetor.sdk.onekeylogin.WebviewPortraitActivity;
import com.minetor.sdk.pay.PayUtil;
import com.minetor.sdk.push.PushHelper;
import com.minetor.sdk.share.ShareUtil;
import com.minetor.sdk.util.Util;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionSDKApi {
    /**
     * Request code for the phone-number permission prompt; onRequestPermissionsResult matches the
     * same value to tell that the prompt came from getUserPhoneNum.
     */
    private static final int PERMISSION_CODE = 0x11;
    private static final String TAG = "CollectionSDKApi";

    /**
     * Set from the launch intent by onCreate and consumed once by pushMessage, which nulls it
     * after delivery.
     */
    private static String pushAction;
    private static String pushMsg;
    private static UnityPlayer unityPlayer;
    private static Activity activity;
    private static ObsUtil mObsUtil;
    /**
     * When true, Unity is treated as absent: unitySendMessage only logs, and the lifecycle
     * listener never resumes the player.
     */
    public static boolean AndroidDemo = false;
    private static Application.ActivityLifecycleCallbacks lifeCircleListener;

    /**
     * Must be called from the host activity's onCreate before any other method, since everything
     * else dereferences activity or unityPlayer. A missing "action" extra becomes the string
     * "null", which pushMessage treats as no push.
     */
    public static void onCreate(Bundle savedInstanceState, UnityPlayer player, Activity act) {
        unityPlayer = player;
        activity = act;
        registerLifeCircleListener();

        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null) {
            pushAction = bundle.getString("action", "null");
            pushMsg = bundle.getString("msg", "");
            Log.e(TAG, pushAction);
            Log.e(TAG, pushMsg);
        } else {
            Log.e(TAG, "bundle is null");
        }
    }

    /**
     * Relies on onCreate having stored the player; if called before it, unityPlayer is null and
     * this throws.
     */
    public static void onResume() {
        unityPlayer.windowFocusChanged(true);
    }

    /**
     * Only the first result is checked, so the number is sent back when the first entry of the
     * requested array (READ_PHONE_STATE) was granted, whatever the other entries say.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                unitySendMessage("getUserPhoneNumCallback", getPhoneNum());
            }
        }
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 321: install request code used by DownloadUtil2
        if (requestCode == 321) {
            // Only a successful return triggers an install, and it passes an empty file path to
            // DownloadUtil2 rather than a named file.
            if (Activity.RESULT_OK == resultCode) {
                DownloadUtil2.getInstance().installApk(activity, "");
            }
        }
    }

    public static void registerLifeCircleListener() {
        // A new game activity replaces the listener of the one before it.
        activity.getApplication().unregisterActivityLifecycleCallbacks(lifeCircleListener);
        // The flag belongs to each listener, so replacing the listener also resets it to false.
        lifeCircleListener = new Application.ActivityLifecycleCallbacks() {
            private boolean hasResumePlayer;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.e("swtinifif", "onActivityCreated===" + activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.e("swtinifif", "onActivityStarted===" + activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Hands the one-key login helper the live auth page each time that page comes to
                // the front.
                if (activity instanceof LoginAuthActivity) {
                    OneKeyLogin.getInstance(activity).setActivity(activity);
                }
                // The first time any activity other than the game one resumes after the game
                // paused, the player is resumed and given focus so the game keeps running beneath
                // it. Example: the game pauses (flag false), a web view page resumes (player
                // resumed, flag true), then a second page stacked on it resumes and is skipped
                // because the flag is already true.
                if (activity != CollectionSDKApi.activity && !hasResumePlayer) {
                    hasResumePlayer = true;
                    if (!AndroidDemo) {
                        unityPlayer.resume();
                        unityPlayer.windowFocusChanged(true);
                    }

                }
                // Runs for every resumed activity, the game included, so each screen hides the
                // system navigation bar.
                AbScreenUtils.hideBottomUIMenu(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Only the game activity pausing re-arms the flag, so the next other activity to
                // appear resumes the player again.
                if (activity == CollectionSDKApi.activity) {
                    hasResumePlayer = false;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                Log.e("swtinifif", "onActivityDestroyed===" + activity);
            }
        };
        // Registered on the Application, so callbacks arrive for every activity in the process,
        // not just the game one.
        activity.getApplication().registerActivityLifecycleCallbacks(lifeCircleListener);
    }

    /**
     * Uses the activity stored by onCreate as the context.
     */
    public static void initUmeng(String umengAppKey, String channelName, String umengSecret) {
        UMConfigure.init(activity, umengAppKey, channelName, UMConfigure.DEVICE_TYPE_PHONE, umengSecret);
    }

    public static void initLogin(String dyAppKey) {
        OneKeyLogin.getInstance(activity).init(dyAppKey);
        OneKeyLogin.getInstance(activity).accelerateAuth();
    }

    public static void checkEnvAvailable() {
        OneKeyLogin.getInstance(activity).checkEnvAvailable();
    }

    public static void authLogin(String json) {
        OneKeyLogin.getInstance(activity).getLoginToken(json);
    }

    public static void quitLoginPage() {
        OneKeyLogin.getInstance(activity).quitLoginPage();
    }

    public static void initShare(String wxAppId) {
        ShareUtil.getInstance().init(wxAppId);
    }

    public static void shareWeb(String json) {
        ShareUtil.getInstance().share(activity, json);
    }

    public static void shareMin(String json) {
        ShareUtil.getInstance().shareMin(activity, json);
    }
    public static void shareImage(String json) {
        ShareUtil.getInstance().shareImage(activity, json);
    }

    public static void initPush() {
        PushHelper.init(activity.getApplicationContext());
    }

    public static void setTag(String userId) {
        PushHelper.setTag(activity.getApplicationContext(), userId);
    }

    public static void deleteTag(String userId) {
        PushHelper.removeTag(activity.getApplicationContext(), userId);
    }

    public static void deleteAllTag() {
        PushHelper.delAllTag(activity);
    }

    public static void setAlias(String alias, String type) {
        PushHelper.setAlias(alias, type, activity.getApplicationContext());
    }

    public static void removeAlias(String alias, String type) {
        PushHelper.removeAlias(activity.getApplicationContext(), alias, type);
    }

    public static String getUmengDeviceToken() {
        return PushHelper.getDeviceToken();
    }

    /**
     * Delivers a push payload at most once. It is sent only when the launch intent carried action
     * "push", and pushAction is then nulled, so repeat calls from Unity do nothing. The payload is
     * held until Unity asks for it.
     */
    public static void pushMessage() {
        Log.e(TAG, "pushMessage");
        Log.e(TAG, "pushMessage action:" + pushAction + ";msg:" + pushMsg);
        if (pushAction != null && pushAction.equals("push")) {
            unitySendMessage("pushMessageCallback", pushMsg);
            pushAction = null;
        }
    }

    public static void initOBSSDK(String endpoint, String ak, String sk, String securityToken) {
        try {
            // mObsUtil is assigned before initOBSSDK runs, so it is non-null even if that call
            // throws; failures are only logged.
            mObsUtil = new ObsUtil();
            mObsUtil.initOBSSDK(endpoint, ak, sk, securityToken);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void uploadResources(String uploadPath, String objectName, String bucketName) {
        try {
            // Without an earlier initOBSSDK call, the user sees a toast and nothing is uploaded;
            // any exception from the upload itself is logged and swallowed.
            if (mObsUtil == null) {
                Toast.makeText(activity, "obs init fail", Toast.LENGTH_LONG).show();
                return;
            }
            mObsUtil.uploadResources(uploadPath, objectName, bucketName);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public static void copyToClipboard(String text) {
        Util.copyToClipboard(activity, text);
    }

    public static String getClipboardContent() {
        return Util.getClipboardContent(activity);
    }

    /**
     * Mode "1" opens WebviewActivity and mode "2" opens WebviewPortraitActivity, both given the
     * title and url as extras. Any other value does nothing, and a null mode throws.
     */
    public static void showWebView(String url, String title, String mode) {
        if (mode.equals("1")) {
            Intent i = new Intent(activity, WebviewActivity.class);
            i.putExtra("title", title);
            i.putExtra("url", url);
            activity.startActivity(i);
        } else if (mode.equals("2")) {
            Intent i = new Intent(activity, WebviewPortraitActivity.class);
            i.putExtra("title", title);
            i.putExtra("url", url);
            activity.startActivity(i);
        }
    }

    public static void getDeviceUniqueIdentifier() {
        OAIDUtil.getOaid(activity);
    }

    public static String getPhoneBrand() {
        return Util.getPhoneBrand();
    }

    public static void payWx(String payId, String appId) {
        PayUtil.getInstance().wechatPay(activity, payId);
    }

    public static void payAli(String payId) {
        PayUtil.getInstance().aliPay(activity, payId);
    }

    public static void downloadApk(String downloadUrl, String apkName) {
        DownloadUtil2.getInstance().downloadApk(activity, downloadUrl, apkName);
    }

    public static void installApk(String file) {
        DownloadUtil2.getInstance().installApk(activity, file);
    }

    /**
     * Reads min_path and min_id from the JSON and asks the WX API, created with the wxAppId held
     * by ShareUtil, to open that mini program page. A missing key or bad JSON throws
     * JSONException, which is printed, and nothing is launched.
     */
    public static void launchMini(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            String min_path = jsonObject.getString("min_path");
            String min_id = jsonObject.getString("min_id");
            String app_id = ShareUtil.getInstance().wxAppId;
            IWXAPI api = WXAPIFactory.createWXAPI(activity, app_id);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = min_id; // 填小程序原始id
            req.path = min_path;//拉起小程序页面的可带参路径
            req.miniprogramType = 0;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new API object from ShareUtil's stored wxAppId on every call and logs and returns
     * whether the app is installed.
     */
    public static boolean isWXAppInstalled() {
        String app_id = ShareUtil.getInstance().wxAppId;
        IWXAPI api = WXAPIFactory.createWXAPI(activity, app_id);
        boolean install = api.isWXAppInstalled();
        Log.e(TAG, "isWXAppInstalled:" + install);
        return install;
    }

    /**
     * Asks for READ_PHONE_NUMBERS as well only from API 26 (O) on. The prompt is shown only when
     * none of the three permissions is granted; if any one is held, the number is read at once.
     * Either way the answer reaches Unity through getUserPhoneNumCallback, either directly here or
     * later from onRequestPermissionsResult.
     */
    public static void getUserPhoneNum() {
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.READ_PHONE_NUMBERS};
        }
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, permissions, PERMISSION_CODE);
            return;
        } else {
            String phoneNum = getPhoneNum();
            unitySendMessage("getUserPhoneNumCallback", phoneNum);
        }
    }

    /**
     * Any exception, such as a SecurityException when permission is missing, yields an empty
     * string. getLine1Number can itself return null when the number is unknown, and that null is
     * passed on.
     */
    private static String getPhoneNum() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE); // 取得相关系统服务
            return telephonyManager.getLine1Number();
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Calls the method named by callback on the Unity GameObject "(SDK_CONNECT)", with msg as its
     * single string argument. Bridge errors are logged rather than thrown, so callers never see
     * them.
     */
    public static void unitySendMessage(String callback, String msg) {
        try {
            Log.i(TAG, "unitySendMessage==>>>>:" + callback + ", " + msg);
            if (!AndroidDemo) {
                UnityPlayer.UnitySendMessage("(SDK_CONNECT)", callback, msg); //callback 方法名称 msg 返回的数据
            }
        } catch (Exception e) {
            Log.e(TAG, "unitySendMessage:" + e.getMessage());
            e.printStackTrace();
        }
    }
}
