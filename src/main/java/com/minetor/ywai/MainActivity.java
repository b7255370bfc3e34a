/*
 * Hosts Unity and forwards create, resume, activity results and permission results to
 * CollectionSDKApi, SDKUtil and the permissions dispatcher. It also exposes the Android id and
 * IMEI. RequestPermission_* start a check through MainActivityPermissionsDispatcher, and the
 * answer comes back through onRequestPermissionsResult. The handlers below each send a single
 * result to the game through sendPermission.
 */
package com.minetor.ywai;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.minetor.sdk.CollectionSDKApi;
import com.unity3d.player.UnityPlayerActivity;

import permissions.dispatcher.PermissionRequest;

/**
 * The game's activity: hands its lifecycle to CollectionSDKApi and SDKUtil, and asks for the phone
 * state and microphone permissions for the game. Permission results reach the game as
 * SDKType.Permissions with msgType 0 (phone state) or 1 (record) and code 0 granted, 1 denied,
 * 2 never ask again.
 */
public class MainActivity extends UnityPlayerActivity {
    private static final String TAG = "MainActivity";
    private static final int MSG_PHONE_STATE = 0;
    private static final int MSG_RECORD = 1;
    /**
     * Static handle to the last created instance. GetInstance returns null until onCreate has run.
     */
    private static MainActivity instance;

    public static MainActivity GetInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before CollectionSDKApi.onCreate, so code running during that call can already reach
        // this activity through GetInstance.
        instance = this;
        CollectionSDKApi.onCreate(savedInstanceState, mUnityPlayer, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        CollectionSDKApi.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        CollectionSDKApi.onActivityResult(requestCode, resultCode, data);
        // Every result goes unfiltered to CollectionSDKApi first and then to SDKUtil.
        SDKUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        CollectionSDKApi.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher gets the grant results after CollectionSDKApi, so both see each
        // permission response.
        MainActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    public String GetAndroidId() {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** "" without READ_PHONE_STATE or when the phone won't tell. */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public String GetIMEI() {
        // Checked first, so the telephony call is never made without the permission.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
            // getImei exists from API 26; older releases fall back to getDeviceId. Any exception,
            // including a refusal by the system, yields "".
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            Log.e(TAG, "GetIMEI: " + e);
            return "";
        }
    }

    public void RequestPermission_READ_PHONE_STATE() {
        // The outcome arrives later through onRequestPermissionsResult, not as a return value.
        MainActivityPermissionsDispatcher.NeedsPermission_READ_PHONE_STATEWithPermissionCheck(this);
    }

    public void RequestPermission_Record() {
        MainActivityPermissionsDispatcher.NeedsPermission_RecordWithPermissionCheck(this);
    }

    void NeedsPermission_READ_PHONE_STATE() {
        sendPermission(MSG_PHONE_STATE, 0, "granted");
    }

    void OnShowRationale_READ_PHONE_STATE(PermissionRequest request) {
        // The rationale text says the phone state permission is used to identify the device.
        showRationale("读取手机状态权限用于识别设备", request);
    }

    void OnPermissionDenied_READ_PHONE_STATE() {
        sendPermission(MSG_PHONE_STATE, 1, "denied");
    }

    void OnNeverAskAgain_READ_PHONE_STATE() {
        sendPermission(MSG_PHONE_STATE, 2, "never ask again");
    }

    void NeedsPermission_Record() {
        sendPermission(MSG_RECORD, 0, "granted");
    }

    void OnShowRationale_Record(PermissionRequest request) {
        // The rationale text says the recording permission is used for speech recognition.
        showRationale("录音权限用于语音识别", request);
    }

    void OnPermissionDenied_Record() {
        sendPermission(MSG_RECORD, 1, "denied");
    }

    void OnNeverAskAgain_Record() {
        sendPermission(MSG_RECORD, 2, "never ask again");
    }

    private void showRationale(String message, final PermissionRequest request) {
        // Shows a dialog titled "权限申请" with cancel and confirm labels. The first listener cancels
        // the pending request, and the second proceeds with it.
        MyAlertDialog.ShowDialog(this, "权限申请", message, "取消", "确定",
                (dialog, which) -> request.cancel(),
                (dialog, which) -> request.proceed());
    }

    private static void sendPermission(int msgType, int code, String msg) {
        // For example, (1, 2, "never ask again") reports a permanently refused microphone.
        SDKUtil.sendMessage(SDKType.Permissions, new SDKUtil.MessageData(msgType, code, msg));
    }
}
