/*
 * Stand-in for Umeng verify's UMAuthUIConfig (see com.umeng.umverify.UMVerifyHelper): the auth
 * page's look. Its Builder keeps each value it is given.
 */
package com.umeng.umverify.view;

import com.minetor.stubs.KeptValues;

public class UMAuthUIConfig {
    private final KeptValues values;

    private UMAuthUIConfig(KeptValues values) {
        this.values = values;
    }

    /** The value a setter kept (see KeptValues). */
    public Object get(String setter) {
        return values.get(setter);
    }

    /**
     * Each setter only records its arguments in KeptValues under its own name and returns this
     * Builder. Unlike Umeng verify, where these values decide how the auth page looks, nothing
     * here applies them; they can only be read back through get.
     */
    public static class Builder {
        private final KeptValues values = new KeptValues();

        private Builder keep(String setter, Object... args) {
            values.keep(setter, args);
            return this;
        }

        public Builder setPrivacyBefore(String value) {
            return keep("setPrivacyBefore", value);
        }

        public Builder setLightColor(boolean value) {
            return keep("setLightColor", value);
        }

        public Builder setWebNavColor(int value) {
            return keep("setWebNavColor", value);
        }

        public Builder setPrivacyTextSize(int value) {
            return keep("setPrivacyTextSize", value);
        }

        public Builder setAppPrivacyColor(int first, int second) {
            return keep("setAppPrivacyColor", first, second);
        }

        public Builder setCheckedImgPath(String value) {
            return keep("setCheckedImgPath", value);
        }

        public Builder setUncheckedImgPath(String value) {
            return keep("setUncheckedImgPath", value);
        }

        public Builder setNavHidden(boolean value) {
            return keep("setNavHidden", value);
        }

        public Builder setNavText(String value) {
            return keep("setNavText", value);
        }

        public Builder setNavTextColor(int value) {
            return keep("setNavTextColor", value);
        }

        public Builder setNavReturnImgPath(String value) {
            return keep("setNavReturnImgPath", value);
        }

        public Builder setNavReturnImgHeight(int value) {
            return keep("setNavReturnImgHeight", value);
        }

        public Builder setNavReturnImgWidth(int value) {
            return keep("setNavReturnImgWidth", value);
        }

        public Builder setStatusBarHidden(boolean value) {
            return keep("setStatusBarHidden", value);
        }

        public Builder setNavColor(int value) {
            return keep("setNavColor", value);
        }

        public Builder setNavReturnHidden(boolean value) {
            return keep("setNavReturnHidden", value);
        }

        public Builder setCheckboxHidden(boolean value) {
            return keep("setCheckboxHidden", value);
        }

        public Builder setLogoHidden(boolean value) {
            return keep("setLogoHidden", value);
        }

        public Builder setSloganHidden(boolean value) {
            return keep("setSloganHidden", value);
        }

        public Builder setSwitchAccHidden(boolean value) {
            return keep("setSwitchAccHidden", value);
        }

        public Builder setSwitchAccText(String value) {
            return keep("setSwitchAccText", value);
        }

        public Builder setSwitchAccTextColor(int value) {
            return keep("setSwitchAccTextColor", value);
        }

        public Builder setDialogAlpha(float value) {
            return keep("setDialogAlpha", value);
        }

        public Builder setNumberLayoutGravity(int value) {
            return keep("setNumberLayoutGravity", value);
        }

        public Builder setNumberSize(int value) {
            return keep("setNumberSize", value);
        }

        public Builder setNumberColor(int value) {
            return keep("setNumberColor", value);
        }

        public Builder setNumFieldOffsetY(int value) {
            return keep("setNumFieldOffsetY", value);
        }

        public Builder setPrivacyOffsetY_B(int value) {
            return keep("setPrivacyOffsetY_B", value);
        }

        public Builder setPageBackgroundPath(String value) {
            return keep("setPageBackgroundPath", value);
        }

        public Builder setLogBtnOffsetY(int value) {
            return keep("setLogBtnOffsetY", value);
        }

        public Builder setLogBtnOffsetX(int value) {
            return keep("setLogBtnOffsetX", value);
        }

        public Builder setLogBtnMarginLeftAndRight(int value) {
            return keep("setLogBtnMarginLeftAndRight", value);
        }

        public Builder setLogBtnWidth(int value) {
            return keep("setLogBtnWidth", value);
        }

        public Builder setLogBtnLayoutGravity(int value) {
            return keep("setLogBtnLayoutGravity", value);
        }

        public Builder setLogBtnHeight(int value) {
            return keep("setLogBtnHeight", value);
        }

        public Builder setLogBtnTextSize(int value) {
            return keep("setLogBtnTextSize", value);
        }

        public Builder setLogBtnBackgroundPath(String value) {
            return keep("setLogBtnBackgroundPath", value);
        }

        public Builder setDialogWidth(int value) {
            return keep("setDialogWidth", value);
        }

        public Builder setDialogHeight(int value) {
            return keep("setDialogHeight", value);
        }

        public Builder setDialogBottom(boolean value) {
            return keep("setDialogBottom", value);
        }

        public Builder setProtocolGravity(int value) {
            return keep("setProtocolGravity", value);
        }

        public Builder setScreenOrientation(int value) {
            return keep("setScreenOrientation", value);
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

        public Builder setWebNavReturnImgPath(String value) {
            return keep("setWebNavReturnImgPath", value);
        }

        public Builder setLogoImgPath(String value) {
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

        public Builder setAuthPageActIn(String first, String second) {
            return keep("setAuthPageActIn", first, second);
        }

        public Builder setAuthPageActOut(String first, String second) {
            return keep("setAuthPageActOut", first, second);
        }

        public Builder setLogBtnToastHidden(boolean value) {
            return keep("setLogBtnToastHidden", value);
        }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig(values.copy());
        }
    }
}
