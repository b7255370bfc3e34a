/*
 * Configures a landscape, dialog-sized one-key login page on the UMVerify helper and reports the
 * user's choices to Unity. configAuthPage clears earlier registrations and fixes the orientation.
 * It then derives sizes from the base class's screen fields, registers a switch view and a custom
 * action bar, and hands a built UI config to the helper. Both custom controls go through
 * closeAuthPage, which quits the page and clears OneKeyLogin's start flag, before sending a Unity
 * message. On API 26 configAuthPage saves the host's requested orientation and onResume puts it
 * back, so configAuthPage must run first or the sensor-portrait default is what gets restored.
 */
package com.minetor.sdk.onekeylogin.config;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minetor.sdk.CollectionSDKApi;
import com.minetor.sdk.R;
import com.minetor.sdk.onekeylogin.OneKeyLogin;
import com.minetor.sdk.util.AppUtils;
import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 横屏弹窗
 */
public class DialogLandConfig extends BaseUIConfig {

    /**
     * Host's requested orientation, saved by configAuthPage on API 26 only; the sensor-portrait
     * default is what onResume restores if nothing was saved.
     */
    private int mOldScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    /**
     * JSON array of objects with "name" and "url"; the first three become privacy links and any
     * further ones are ignored.
     */
    private String agreements = "";

    public DialogLandConfig(Activity activity, UMVerifyHelper mAuthHelper, String agreements) {
        super(activity, mAuthHelper);
        this.agreements = agreements;
    }

    @Override
    public void configAuthPage() {
        // Both registration kinds are removed before being re-added, so a repeated configAuthPage
        // call starts again from no custom views.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // On API 26 exactly, the host itself is turned landscape and the page gets
        // SCREEN_ORIENTATION_BEHIND, which takes the orientation of the activity beneath it; on
        // other versions the page asks for sensor landscape directly.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        // Runs with the chosen orientation before the screen fields below are read.
        updateScreenSize(screenOrientation);

        // Width comes from the screen-height field and height from the screen-width field, each at
        // 82% and truncated: with mScreenHeightDp 800 and mScreenWidthDp 400 the dialog is 656 by
        // 328 dp.
        int width = (int) (mScreenHeightDp * 0.82);
        int height = (int) (mScreenWidthDp * 0.82);

        // Base for the vertical offsets: with height 328, dialog is 278, so the number sits at
        // 278/7 = 39, the login button at 278/2 - 40 = 99, and the switch view's top margin is
        // 278/12*7 = 161.
        int dialog = height - 50;


        // 登录按钮下方自定义view
        View otherView = createLandDialogCustomSwitchView(dialog);
        // Registered under the key "switch_other"; its position comes from the top margin set in
        // createLandDialogCustomSwitchView.
        mAuthHelper.addAuthRegistViewConfig("switch_other",
                new UMAuthRegisterViewConfig.Builder().setView(otherView).build());

        // 添加自定义 ActionBar
        mAuthHelper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_land_dialog_action_bar, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // findViewById here is the delegate's lookup inside the inflated
                        // action-bar layout, so rl_close must exist in
                        // custom_land_dialog_action_bar.
                        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                closeAuthPage();

                                // Sent after the page is closed, telling Unity the user cancelled.
                                CollectionSDKApi.unitySendMessage("userCancelLoginCallback", "1");
                            }
                        });
                    }
                })
                .build());

        UMAuthUIConfig.Builder builder = new UMAuthUIConfig.Builder();
        try {
            Log.e("swtinfo", "" + width);
            Log.e("swtinfo", "" + width / 4);
            Log.e("swtinfo", "" + dialog);
            Log.e("swtinfo", "" + dialog / 4);
            // The number, login button and dialog geometry all derive from width and dialog, so
            // changing the 0.82 factor or the 50 dp deduction moves every element together.
            builder.setPrivacyBefore("登录代表您同意")
                    .setLightColor(true)
                    .setWebNavColor(Color.parseColor("#44b4fa"))
                    .setPrivacyTextSize(14)
                    .setAppPrivacyColor(Color.parseColor("#6a687a"), Color.parseColor("#36aef2"))
                    .setCheckedImgPath("privacy_bg")
                    .setUncheckedImgPath("privacy_bg2")
                    .setNavHidden(true)
                    .setNavText("账号登录")
                    .setNavTextColor(Color.parseColor("#2a2a2a"))
                    .setNavReturnImgPath("login_close")
                    .setNavReturnImgHeight(16)
                    .setNavReturnImgWidth(16)
                    .setStatusBarHidden(true)
                    .setNavColor(Color.parseColor("#ffe205"))
                    .setNavReturnHidden(false)
                    .setCheckboxHidden(true)
                    .setLogoHidden(true)
                    .setSloganHidden(true)
                    .setSwitchAccHidden(true)
                    .setSwitchAccText("短信登录")
                    .setSwitchAccTextColor(Color.parseColor("#000000"))
                    .setDialogAlpha(0.3f)
                    .setNumberLayoutGravity(Gravity.CENTER)
                    .setNumberSize(26)
                    .setNumberColor(Color.parseColor("#FF6161"))
                    .setDialogAlpha(0.3f)
                    .setNumFieldOffsetY(dialog / 7)
                    .setPrivacyOffsetY_B(20)
                    .setPageBackgroundPath("dialog_page_background")
                    .setLogBtnOffsetY(dialog / 2 - 40)
                    .setLogBtnOffsetX(0)
                    .setLogBtnMarginLeftAndRight(0)
                    .setLogBtnWidth(width / 2)
                    .setLogBtnLayoutGravity(Gravity.CENTER)
                    .setLogBtnHeight(40)
                    .setLogBtnTextSize(18)
                    .setLogBtnBackgroundPath("login_bg")
                    .setDialogWidth(width)
                    .setDialogHeight(height)
                    .setDialogBottom(false)
                    .setProtocolGravity(Gravity.CENTER_VERTICAL)
                    .setScreenOrientation(screenOrientation);


            JSONArray jsonArray = new JSONArray(agreements);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // A non-object element, or one without "name" or "url", throws and jumps to
                    // the catch; links already set for earlier indexes stay on the builder, so a
                    // bad second entry still leaves the first link shown.
                    JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                    String name = jsonObject.getString("name");
                    String url = jsonObject.getString("url");
                    if (i == 0) {
                        builder.setAppPrivacyOne(name, url);
                    } else if (i == 1) {
                        builder.setAppPrivacyTwo(name, url);
                    } else if (i == 2) {
                        builder.setAppPrivacyThree(name, url);
                    }
                }
            }
            mAuthHelper.setAuthUIConfig(builder.create());
        } catch (Exception e) {
            Log.e("landdialog", "protocol exception:" + e.getMessage());
            // Agreements that do not parse leave out their links, not the page's look.
            mAuthHelper.setAuthUIConfig(builder.create());
        }
    }

    private ImageView initNumberView() {
        ImageView imageView = new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(AppUtils.dp2px(mContext, 30), AppUtils.dp2px(mContext, 30));
        lp.setMargins(AppUtils.dp2px(mContext, 30), 0, 0, 0);
        imageView.setLayoutParams(lp);
        return imageView;
    }

    private ImageView createLandDialogPhoneNumberIcon(int leftMargin) {
        ImageView imageView = new ImageView(mContext);
        int length = AppUtils.dp2px(mContext, 23);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(length, length);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        layoutParams.leftMargin = leftMargin;
        imageView.setLayoutParams(layoutParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER);

        return imageView;
    }

    /**
     * Inflates custom_switch_other against a throwaway RelativeLayout so its root layout params
     * resolve without being attached, then replaces them with full width, wrap-content height and
     * a top-aligned margin.
     */
    private View createLandDialogCustomSwitchView(int dialog) {
        RelativeLayout parent = new RelativeLayout(mContext);
        View switchView = LayoutInflater.from(mContext).inflate(R.layout.custom_switch_other,
                parent, false);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // Division happens before multiplying: dialog 278 gives 278/12 = 23, then 23*7 = 161 dp,
        // not the 162 that multiplying first would give.
        int change = dialog / 12 * 7;
        params.setMargins(0, AppUtils.dp2px(mContext, change), 0, 0);
        switchView.setLayoutParams(params);


        TextView changeType = switchView.findViewById(R.id.tv_other);
        changeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the page, then tells Unity the user wants another login method.
                closeAuthPage();

                CollectionSDKApi.unitySendMessage("userChangeLoginMethodCallback", "1");
            }
        });

        return switchView;
    }

    /**
     * Shared by both custom controls; resetting OneKeyLogin.isStartAuthPageSuccess right after
     * quitting keeps that static flag in step with the page being gone.
     */
    private void closeAuthPage() {
        mAuthHelper.quitLoginPage();
        OneKeyLogin.isStartAuthPageSuccess = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only API 26 turned the host landscape and saved its orientation to restore here.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && mOldScreenOrientation != mActivity.getRequestedOrientation()) {
            mActivity.setRequestedOrientation(mOldScreenOrientation);
        }
    }
}
