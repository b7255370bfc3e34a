/*
 * Works as the same Unity bridge as the static facade, but is built as the Unity player activity
 * itself, so Unity calls these instance methods on the running activity. Results return through
 * UnityPlayer.UnitySendMessage to "(SDK_CONNECT)". onCreate registers a process-wide lifecycle
 * listener and publishes the activity in currentActivity. The listener tells
 * ActivityCloseableManager about every created and destroyed activity and reports a cancelled
 * login when a login page closes. Push extras from the launch intent wait in instance fields until
 * Unity calls pushMessage.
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
import com.minetor.sdk.util.ActivityCloseableManager;
import com.minetor.sdk.util.Util;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.tencent.tendinsv.view.NSVOneKeyActivity;
import com.umeng.commonsdk.UMConfigure;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

public class UnityApi extends UnityPlayerActivity {
    public static final String TAG = "UnityApi";

    /**
     * Push extras from the launch intent, kept per activity instance; pushMessage resets them
     * after one delivery.
     */
    private String action;
    private String msg;
    /**
     * Overwritten by each UnityApi instance in onCreate, so it holds the most recently created
     * one.
     */
    public static Activity currentActivity;
    private ObsUtil mObsUtil;
    /**
     * Public and static; payWx overwrites it with each call's wxAppId.
     */
    public static String appId = "";
    private final int PERMISSION_CODE = 0x11;
    private static Application.ActivityLifecycleCallbacks lifeCircleListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The anonymous listener captures this instance, so its resume calls reach this activity's
        // mUnityPlayer until a newer UnityApi replaces the listener.
        registerLifeCircleListener();
        currentActivity = this;

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            action = bundle.getString("action", "null");
            msg = bundle.getString("msg", "");
            Log.e(TAG, action);
            Log.e(TAG, msg);
        } else {
            Log.e(TAG, "bundle is null");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Gives the Unity player focus again whenever this activity returns to the front.
        mUnityPlayer.windowFocusChanged(true);
    }

    // 友盟推送
    public void initUmeng(String umengAppKey, String channelName, String umengSecret) {
        UMConfigure.init(this, umengAppKey, channelName, UMConfigure.DEVICE_TYPE_PHONE, umengSecret);
    }

    // 一键登录
    public void initLogin(String dyAppKey) {
        OneKeyLogin.getInstance(this).init(dyAppKey);
        OneKeyLogin.getInstance(this).accelerateAuth();
    }

    public void checkEnvAvailable() {
        OneKeyLogin.getInstance(this).checkEnvAvailable();
    }

    /**
     * Delivers the launch push at most once. It sends first, then clears action and msg, then asks
     * ActivityCloseableManager to run closeHandler. Later calls do nothing until a new instance is
     * created with fresh extras.
     */
    public void pushMessage() {
        Log.e(TAG, "pushMessage");
        Log.e(TAG, "pushMessage action:" + action + ";msg:" + msg);
        if (action != null && action.equals("push")) {
            sendPushMessage(msg);
            action = null;
            msg = "";
            ActivityCloseableManager.getInstance().closeHandler();
        }
    }

    public void authLogin(String json) {
        OneKeyLogin.getInstance(this).getLoginToken(json);
    }

    public void quitLoginPage() {
        OneKeyLogin.getInstance(this).quitLoginPage();
    }

    // 微信分享
    public void share(String json) {
        ShareUtil.getInstance().share(this, json);
    }

    public void initShare(String wxAppId) {
        ShareUtil.getInstance().init(wxAppId);
    }

    public void shareWeb(String json) {
        ShareUtil.getInstance().share(this, json);
    }

    public void shareMin(String json) {
        ShareUtil.getInstance().shareMin(this, json);
    }

    public void shareImage(String json) {
        ShareUtil.getInstance().shareImage(this, json);
    }

    // obs上传
    public void initOBSSDK(String endpoint, String ak, String sk, String securityToken) {
        try {
            // The field is set before initialisation, so it stays non-null even if initOBSSDK
            // throws.
            mObsUtil = new ObsUtil();
            mObsUtil.initOBSSDK(endpoint, ak, sk, securityToken);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public void uploadResources(String uploadPath, String objectName, String bucketName) {
        try {
            // Without a prior initOBSSDK call, only a toast is shown.
            if (mObsUtil == null) {
                Toast.makeText(this, "obs init fail", Toast.LENGTH_LONG).show();
                return;
            }
            mObsUtil.uploadResources(uploadPath, objectName, bucketName);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
    }

    public void copyToClipboard(String text) {
        Util.copyToClipboard(this, text);
    }

    /**
     * Any mode other than "1" or "2" opens nothing.
     */
    public void showWebView(String url, String title, String mode) {
        if (mode.equals("1")) {
            Intent i = new Intent(this, WebviewActivity.class);
            i.putExtra("title", title);
            i.putExtra("url", url);
            startActivity(i);
        } else if (mode.equals("2")) {
            Intent i = new Intent(this, WebviewPortraitActivity.class);
            i.putExtra("title", title);
            i.putExtra("url", url);
            startActivity(i);
        }
    }

    public void registerLifeCircleListener() {
        // A new game activity replaces the listener of the one before it.
        getApplication().unregisterActivityLifecycleCallbacks(lifeCircleListener);
        lifeCircleListener = new Application.ActivityLifecycleCallbacks() {
            private boolean hasResumePlayer;

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                Log.e("swtinifif", "onActivityCreated===" + activity);
                // Every activity creation in the process is reported to ActivityCloseableManager,
                // paired with the onDestroyed report below.
                ActivityCloseableManager.getInstance().onCreated(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                Log.e("swtinifif", "onActivityStarted===" + activity);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if (activity instanceof LoginAuthActivity) {
                    OneKeyLogin.getInstance(activity).setActivity(activity);
                }
                // Any UnityApi instance counts as the game. For example, a login page resuming
                // over the game resumes the player once and sets the flag, and the flag is cleared
                // only when a UnityApi pauses.
                if (!(activity instanceof UnityApi) && !hasResumePlayer) {
                    hasResumePlayer = true;
                    mUnityPlayer.resume();
                    mUnityPlayer.windowFocusChanged(true);
                }
                // Applied to every resumed activity, so each one hides the system navigation bar.
                AbScreenUtils.hideBottomUIMenu(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Re-arms the flag, so the next other activity to resume wakes the player again.
                if (activity instanceof UnityApi) {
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
                // Reported before the cancel check, for every destroyed activity.
                ActivityCloseableManager.getInstance().onDestroyed(activity);
                // A page that a login closed (isStartAuthPageSuccess cleared) ends with no cancel.
                if ((activity instanceof LoginAuthActivity && OneKeyLogin.isStartAuthPageSuccess) || activity instanceof NSVOneKeyActivity) {
                    // The fixed payload "1" is sent for both login page types.
                    UnityPlayer.UnitySendMessage("(SDK_CONNECT)", "userCancelLoginCallback", "1");
                }
            }
        };
        getApplication().registerActivityLifecycleCallbacks(lifeCircleListener);
    }

    public void payWx(String json, String wxAppId) {
        // appId is updated before wechatPay starts, so anything that reads it during the payment
        // sees this call's value.
        appId = wxAppId;
        PayUtil.getInstance().wechatPay(this, json);
    }

    public void payAli(String payId) {
        PayUtil.getInstance().aliPay(this, payId);
    }

    public void getUserPhoneNum() {
        String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            permissions = new String[]{Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_SMS,
                    Manifest.permission.READ_PHONE_NUMBERS};
        }
        // The request is made only when all three permissions are missing; holding any one of them
        // reads the number straight away and answers Unity at once.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_SMS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_NUMBERS) != PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, permissions, PERMISSION_CODE);
            return;
        } else {
            String phoneNum = getPhoneNum();
            UnityPlayer.UnitySendMessage("(SDK_CONNECT)", "getUserPhoneNumCallback", phoneNum);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // super runs first so the base activity still receives the result. After that, only the
        // first grant decides whether the number is sent.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CODE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                String phoneNum = getPhoneNum();
                UnityPlayer.UnitySendMessage("(SDK_CONNECT)", "getUserPhoneNumCallback", phoneNum);
            }
        }
    }

    /**
     * An exception leaves the initial empty string, while a null from getLine1Number is returned
     * as null.
     */
    private String getPhoneNum() {
        String phoneNum = "";
        try {

            TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE); // 取得相关系统服务
            phoneNum = telephonyManager.getLine1Number();
        } catch (Exception e) {
        }
        return phoneNum;
    }

    public void initPush() {
        PushHelper.init(getApplicationContext());
    }

    public void setTag(String userId) {
        Log.e("PushHelper", "setttag");
        PushHelper.setTag(getApplicationContext(), userId);
    }

    /**
     * Varargs lets Unity pass several tags; the whole array goes to removeTag in one call.
     */
    public void deleteTag(String... userId) {
        PushHelper.removeTag(getApplicationContext(), userId);
    }

    public void deleteAllTag() {
        PushHelper.delAllTag(this);
    }

    public void setAlias(String alias, String type) {
        Log.e("PushHelper", "setAlias");
        PushHelper.setAlias(alias, type, getApplicationContext());
    }

    public void removeAlias(String alias, String type) {
        PushHelper.removeAlias(getApplicationContext(), alias, type);
    }

    public void downloadApk(String downloadUrl, String apkName) {
        DownloadUtil2.getInstance().downloadApk(this, downloadUrl, apkName);
    }

    public void installApk(String file) {
        DownloadUtil2.getInstance().installApk(this, file);
    }

    public void getDeviceUniqueIdentifier() {
        OAIDUtil.getOaid(this);
    }

    public String getPhoneBrand() {
        return Util.getPhoneBrand();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first so the base activity still sees the result.
        super.onActivityResult(requestCode, resultCode, data);
        // 321: install request code used by DownloadUtil2
        if (requestCode == 321) {
            if (Activity.RESULT_OK == resultCode) {
                // A successful return retries the install with an empty path passed to
                // DownloadUtil2.
                DownloadUtil2.getInstance().installApk(this, "");
            }
        }
    }

    /**
     * Only pushMessage calls this; it sends to the pushMessageCallback method on "(SDK_CONNECT)".
     */
    private void sendPushMessage(String message) {
        Log.e(TAG, "sendPushMessage :" + message);
        UnityPlayer.UnitySendMessage("(SDK_CONNECT)", "pushMessageCallback", message);
    }

    public String getUmengDeviceToken() {
        return PushHelper.getDeviceToken();
    }
}
