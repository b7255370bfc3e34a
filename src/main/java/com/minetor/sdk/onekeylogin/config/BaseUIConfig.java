/*
 * Base for the auth page configs. Subclasses receive the activity and the helper and call
 * updateScreenSize to size their layouts. OneKeyLogin calls release before it replaces one config
 * with another.
 */
package com.minetor.sdk.onekeylogin.config;

import android.app.Activity;
import android.content.Context;

import com.minetor.sdk.login.AbScreenUtils;
import com.umeng.umverify.UMVerifyHelper;

/**
 * What the auth page configs share: the host activity, the helper and the screen size in dp.
 */
public abstract class BaseUIConfig implements AuthPageConfig {
    protected Activity mActivity;
    protected Context mContext;
    protected UMVerifyHelper mAuthHelper;
    protected int mScreenWidthDp;
    protected int mScreenHeightDp;

    public BaseUIConfig(Activity activity, UMVerifyHelper authHelper) {
        mActivity = activity;
        // The screen measurements below read the application context kept here.
        mContext = activity.getApplicationContext();
        mAuthHelper = authHelper;
    }

    /**
     * The configs' pages are landscape, measured as the game holds the screen: mScreenWidthDp is
     * the shorter side and mScreenHeightDp the longer one, whichever way the device turns now.
     */
    protected void updateScreenSize(int authPageScreenOrientation) {
        int width = AbScreenUtils.getScreenWidth(mContext, true);
        int height = AbScreenUtils.getScreenHeight(mContext, true);
        // For example, a phone held upright at 392 x 872 dp and the same phone turned to 872 x 392
        // dp both give a width of 392 and a height of 872.
        mScreenWidthDp = Math.min(width, height);
        mScreenHeightDp = Math.max(width, height);
    }

    /**
     * Empty by default, so a subclass overrides it only if it reacts to resume.
     */
    @Override
    public void onResume() {
    }

    @Override
    public void release() {
        // Removes both kinds of registration, so the next config starts from an empty page.
        mAuthHelper.removeAuthRegisterXmlConfig();
        mAuthHelper.removeAuthRegisterViewConfig();
    }
}
