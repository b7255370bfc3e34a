/*
 * Stand-in for TenDINsv one-key login (com.tencent.tendinsv), a sign-in service that cannot be had
 * here: the auth page's config. Its Builder keeps each value it is given.
 */
package com.tencent.tendinsv.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.tendinsv.listener.TenDINsvCustomInterface;

import com.minetor.stubs.KeptValues;

public class TenDINsvUIConfig {
    private final KeptValues values;

    private TenDINsvUIConfig(KeptValues values) {
        this.values = values;
    }

    /** The value a setter kept (see KeptValues). */
    public Object get(String setter) {
        return values.get(setter);
    }

    /**
     * Each setter only records its arguments in KeptValues under its own name and returns this
     * Builder. Unlike the real TenDINsv SDK, where these values lay out and style the one-key auth
     * page, nothing here reads them except get. Calls made after build() do not reach a config
     * that was already built.
     */
    public static class Builder {
        private final KeptValues values = new KeptValues();

        private Builder keep(String setter, Object... args) {
            values.keep(setter, args);
            return this;
        }

        public Builder setDialogTheme(boolean first, int second, int third, int fourth, int fifth, boolean sixth) {
            return keep("setDialogTheme", first, second, third, fourth, fifth, sixth);
        }

        public Builder setAuthBGImgPath(Drawable value) {
            return keep("setAuthBGImgPath", value);
        }

        public Builder setDialogDimAmount(float value) {
            return keep("setDialogDimAmount", value);
        }

        public Builder setNavColor(int value) {
            return keep("setNavColor", value);
        }

        public Builder setNavText(String value) {
            return keep("setNavText", value);
        }

        public Builder setNavTextColor(int value) {
            return keep("setNavTextColor", value);
        }

        public Builder setNavReturnImgPath(Drawable value) {
            return keep("setNavReturnImgPath", value);
        }

        public Builder setNavReturnBtnWidth(int value) {
            return keep("setNavReturnBtnWidth", value);
        }

        public Builder setNavReturnBtnHeight(int value) {
            return keep("setNavReturnBtnHeight", value);
        }

        public Builder setNavReturnBtnOffsetRightX(int value) {
            return keep("setNavReturnBtnOffsetRightX", value);
        }

        public Builder setLogoImgPath(Drawable value) {
            return keep("setLogoImgPath", value);
        }

        public Builder setLogoWidth(int value) {
            return keep("setLogoWidth", value);
        }

        public Builder setLogoHeight(int value) {
            return keep("setLogoHeight", value);
        }

        public Builder setLogoOffsetY(int value) {
            return keep("setLogoOffsetY", value);
        }

        public Builder setLogoHidden(boolean value) {
            return keep("setLogoHidden", value);
        }

        public Builder setNumberColor(int value) {
            return keep("setNumberColor", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return keep("setNumFieldOffsetY", value);
        }

        public Builder setNumberSize(int value) {
            return keep("setNumberSize", value);
        }

        public Builder setLogBtnText(String value) {
            return keep("setLogBtnText", value);
        }

        public Builder setLogBtnTextColor(int value) {
            return keep("setLogBtnTextColor", value);
        }

        public Builder setLogBtnImgPath(Drawable value) {
            return keep("setLogBtnImgPath", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return keep("setLogBtnOffsetY", value);
        }

        public Builder setLogBtnTextSize(int value) {
            return keep("setLogBtnTextSize", value);
        }

        public Builder setLogBtnWidth(int value) {
            return keep("setLogBtnWidth", value);
        }

        public Builder setLogBtnHeight(int value) {
            return keep("setLogBtnHeight", value);
        }

        public Builder setAppPrivacyColor(int first, int second) {
            return keep("setAppPrivacyColor", first, second);
        }

        public Builder setPrivacyOffsetBottomY(int value) {
            return keep("setPrivacyOffsetBottomY", value);
        }

        public Builder setUncheckedImgPath(Drawable value) {
            return keep("setUncheckedImgPath", value);
        }

        public Builder setCheckedImgPath(Drawable value) {
            return keep("setCheckedImgPath", value);
        }

        public Builder setcheckBoxOffsetXY(int first, int second) {
            return keep("setcheckBoxOffsetXY", first, second);
        }

        public Builder setCheckBoxMargin(int first, int second, int third, int fourth) {
            return keep("setCheckBoxMargin", first, second, third, fourth);
        }

        public Builder setPrivacyState(boolean value) {
            return keep("setPrivacyState", value);
        }

        public Builder setSloganTextColor(int value) {
            return keep("setSloganTextColor", value);
        }

        public Builder setSloganOffsetY(int value) {
            return keep("setSloganOffsetY", value);
        }

        public Builder setSloganTextSize(int value) {
            return keep("setSloganTextSize", value);
        }

        public Builder setLoadingView(View value) {
            return keep("setLoadingView", value);
        }

        public Builder addCustomView(View first, boolean second, boolean third, TenDINsvCustomInterface fourth) {
            return keep("addCustomView", first, second, third, fourth);
        }

        public Builder setNavReturnImgHidden(boolean value) {
            return keep("setNavReturnImgHidden", value);
        }

        public Builder setAuthNavHidden(boolean value) {
            return keep("setAuthNavHidden", value);
        }

        public Builder setLogoOffsetX(int value) {
            return keep("setLogoOffsetX", value);
        }

        public Builder setPrivacyOffsetY(int value) {
            return keep("setPrivacyOffsetY", value);
        }

        public Builder setPrivacySmhHidden(boolean value) {
            return keep("setPrivacySmhHidden", value);
        }

        public Builder setCheckBoxHidden(boolean value) {
            return keep("setCheckBoxHidden", value);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean value) {
            return keep("setPrivacyOffsetGravityLeft", value);
        }

        public Builder setPrivacyText(String first, String second, String third, String fourth, String fifth) {
            return keep("setPrivacyText", first, second, third, fourth, fifth);
        }

        public Builder setSloganHidden(boolean value) {
            return keep("setSloganHidden", value);
        }

        public Builder setAppPrivacyOne(String first, String second) {
            return keep("setAppPrivacyOne", first, second);
        }

        public Builder setAppPrivacyTwo(String first, String second) {
            return keep("setAppPrivacyTwo", first, second);
        }

        public Builder setAppPrivacyThree(String first, String second) {
            return keep("setAppPrivacyThree", first, second);
        }

        public Builder setActivityTranslateAnim(String first, String second) {
            return keep("setActivityTranslateAnim", first, second);
        }

        public Builder setStatusBarHidden(boolean value) {
            return keep("setStatusBarHidden", value);
        }

        public Builder setNumFieldOffsetBottomY(int value) {
            return keep("setNumFieldOffsetBottomY", value);
        }

        public Builder setNumFieldHeight(int value) {
            return keep("setNumFieldHeight", value);
        }

        public Builder setNumFieldOffsetX(int value) {
            return keep("setNumFieldOffsetX", value);
        }

        public Builder setLogBtnOffsetBottomY(int value) {
            return keep("setLogBtnOffsetBottomY", value);
        }

        public Builder setPrivacyTextSize(int value) {
            return keep("setPrivacyTextSize", value);
        }

        public Builder addCustomPrivacyAlertView(View value) {
            return keep("addCustomPrivacyAlertView", value);
        }

        public TenDINsvUIConfig build() {
            return new TenDINsvUIConfig(values.copy());
        }
    }
}
