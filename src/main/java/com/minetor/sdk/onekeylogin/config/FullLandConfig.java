/*
 * Configures a full-screen landscape one-key login page on the UMVerify helper, with a logo, a
 * visible privacy checkbox and transition animations, and reports the user's choices to Unity.
 * configAuthPage clears earlier registrations and fixes the orientation. It places the number,
 * login button and switch view at offsets derived from the screen-height field, registers a custom
 * action bar, and hands the built UI config to the helper. The close button quits the page, clears
 * the OneKeyLogin instance's activity and sends a cancel message, while the switch view only quits
 * and sends a change-method message. onResume restores the orientation that configAuthPage saved
 * on API 26.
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
 * 全屏横屏
 */
public class FullLandConfig extends BaseUIConfig {

    /**
     * Host's requested orientation, saved only on API 26 by configAuthPage and restored by
     * onResume; if nothing was saved it stays sensor portrait.
     */
    private int mOldScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    /**
     * JSON array of objects with "name" and "url"; indexes 0 to 2 become privacy links.
     */
    private String agreements = "";

    /**
     * Leaves agreements at its initial value, so the page has no privacy links.
     */
    public FullLandConfig(Activity activity, UMVerifyHelper mAuthHelper) {
        super(activity, mAuthHelper);
    }

    /**
     * Same as the two-argument form, but also supplies the privacy links.
     */
    public FullLandConfig(Activity activity, UMVerifyHelper mAuthHelper, String agreements) {
        super(activity, mAuthHelper);
        this.agreements = agreements;
    }

    @Override
    public void configAuthPage() {
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
        int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        // Only API 26 rotates the host and gives the page SCREEN_ORIENTATION_BEHIND so that it
        // follows the host; elsewhere the page itself asks for sensor landscape.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            mOldScreenOrientation = mActivity.getRequestedOrientation();
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            screenOrientation = ActivityInfo.SCREEN_ORIENTATION_BEHIND;
        }
        updateScreenSize(screenOrientation);

        // All vertical offsets hang off diaWidth: with mScreenHeightDp 400, dialog is 350 and
        // diaWidth 35, so the number sits at 35, the login button at 95 and the switch view at 165
        // dp.
        int dialog = mScreenHeightDp - 50;
        int diaWidth = dialog / 10;

        // 登录按钮下方自定义view
        View otherView = createLandDialogCustomSwitchView(diaWidth + 130);
        // The switch view's top margin of diaWidth + 130 keeps it 70 dp below the login button's
        // offset of diaWidth + 60.
        mAuthHelper.addAuthRegistViewConfig("switch_other",
                new UMAuthRegisterViewConfig.Builder().setView(otherView).build());


        // 添加自定义 ActionBar
        mAuthHelper.addAuthRegisterXmlConfig(new UMAuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_land_full_action_bar, new UMAbstractPnsViewDelegate() {
                    @Override
                    public void onViewCreated(View view) {
                        // Quitting is paired with clearing the activity held by the OneKeyLogin
                        // instance fetched for mActivity; the start flag is left as it is.
                        findViewById(R.id.rl_close).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mAuthHelper.quitLoginPage();
                                OneKeyLogin.getInstance(mActivity).setActivity(null);

                                CollectionSDKApi.unitySendMessage("userCancelLoginCallback", "1");
                            }
                        });
                    }
                })
                .build());

        UMAuthUIConfig.Builder builder = new UMAuthUIConfig.Builder();
        try {
            // Button and logo sizes are fixed at 265 by 45 and 55 square, so only the Y offsets
            // follow the screen height.
            builder.setPrivacyBefore("我同意")
                    .setLightColor(true)
                    .setWebNavReturnImgPath("bg_webview_back")
                    .setPrivacyTextSize(14)
                    .setAppPrivacyColor(Color.parseColor("#565656"), Color.parseColor("#1695f7"))
                    .setCheckedImgPath("ic_onekey_login_check")
                    .setUncheckedImgPath("ic_onekey_login_uncheck")
                    .setCheckboxHidden(false)
                    .setNavHidden(true)
                    .setNavText("账号登录")
                    .setNavTextColor(Color.parseColor("#2a2a2a"))
                    .setNavReturnImgPath("login_close")
                    .setNavReturnImgHeight(16)
                    .setNavReturnImgWidth(16)
                    .setStatusBarHidden(true)
                    .setWebNavColor(Color.parseColor("#ffffff"))
                    .setNavColor(Color.parseColor("#ffe205"))
                    .setNavReturnHidden(false)
                    .setLogoHidden(false)
                    .setLogoImgPath("logo_onekey_login")
                    .setLogoWidth(55)
                    .setLogoHeight(55)
                    .setLogoOffsetY(0)
                    .setSloganHidden(true)
                    .setSwitchAccHidden(true)
                    .setSwitchAccText("短信登录")
                    .setSwitchAccTextColor(Color.parseColor("#000000"))
                    .setNumberLayoutGravity(Gravity.CENTER)
                    .setNumberSize(30)
                    .setNumberColor(Color.parseColor("#565656"))
                    .setDialogAlpha(0.3f)
                    .setNumFieldOffsetY(diaWidth)
                    .setPrivacyOffsetY_B(20)
                    .setPageBackgroundPath("bg_onekey_login")
                    .setLogBtnOffsetY(diaWidth + 60)
                    .setLogBtnOffsetX(0)
                    .setLogBtnMarginLeftAndRight(0)
                    .setLogBtnLayoutGravity(Gravity.CENTER)
                    .setLogBtnHeight(45)
                    .setLogBtnWidth(265)
                    .setLogBtnTextSize(18)
                    .setLogBtnBackgroundPath("bg_onekey_login_bt")
                    .setAuthPageActIn("in_activity", "out_activity")
                    .setAuthPageActOut("in_activity", "out_activity")
                    .setProtocolGravity(Gravity.CENTER_VERTICAL)
                    .setLogBtnToastHidden(true)
                    .setScreenOrientation(screenOrientation);

            // Parsing failures, including a non-object element or a missing name or url, land in
            // the catch; links set for earlier indexes remain on the builder.
            JSONArray jsonArray = new JSONArray(agreements);
            if (jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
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

    /**
     * Inflates custom_switch_other against a throwaway RelativeLayout so its root params resolve
     * without being attached, then replaces them with full width, wrap-content height and top
     * alignment.
     */
    private View createLandDialogCustomSwitchView(int topMargin) {
        RelativeLayout parent = new RelativeLayout(mContext);
        View switchView = LayoutInflater.from(mContext).inflate(R.layout.custom_switch_other,
                parent, false);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        // topMargin is a dp offset from the page top, converted to px here.
        params.setMargins(0, AppUtils.dp2px(mContext, topMargin), 0, 0);
        switchView.setLayoutParams(params);


        TextView changeType = switchView.findViewById(R.id.tv_other);
        changeType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only quits the page; neither the OneKeyLogin activity nor its start flag is
                // changed before Unity hears of the method change.
                mAuthHelper.quitLoginPage();

                CollectionSDKApi.unitySendMessage("userChangeLoginMethodCallback", "1");
            }
        });

        return switchView;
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
