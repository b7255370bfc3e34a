/*
 * Stand-in for Umeng verify's UMAuthUIConfig (see com.umeng.umverify.UMVerifyHelper): the auth
 * page's look. Its Builder keeps each value it is given.
 */
package com.umeng.umverify.view;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UMAuthUIConfig {
    private final Map<String, Object> values;

    private UMAuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    /**
     * The value a setter kept, by the setter's name ("setNavText"): the one argument, or an
     * Object[] of several. An "add..." call keeps a List of them, one per call.
     */
    public Object get(String setter) {
        return values.get(setter);
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        @SuppressWarnings("unchecked")
        private Builder keep(String setter, Object... args) {
            Object value = args.length == 1 ? args[0] : args;
            if (setter.startsWith("add")) {
                List<Object> list = (List<Object>) values.get(setter);
                if (list == null) {
                    list = new ArrayList<>();
                    values.put(setter, list);
                }
                list.add(value);
            } else {
                values.put(setter, value);
            }
            return this;
        }

        public Builder setPrivacyBefore(String a) {
            return keep("setPrivacyBefore", a);
        }

        public Builder setLightColor(boolean a) {
            return keep("setLightColor", a);
        }

        public Builder setWebNavColor(int a) {
            return keep("setWebNavColor", a);
        }

        public Builder setPrivacyTextSize(int a) {
            return keep("setPrivacyTextSize", a);
        }

        public Builder setAppPrivacyColor(int a, int b) {
            return keep("setAppPrivacyColor", a, b);
        }

        public Builder setCheckedImgPath(String a) {
            return keep("setCheckedImgPath", a);
        }

        public Builder setUncheckedImgPath(String a) {
            return keep("setUncheckedImgPath", a);
        }

        public Builder setNavHidden(boolean a) {
            return keep("setNavHidden", a);
        }

        public Builder setNavText(String a) {
            return keep("setNavText", a);
        }

        public Builder setNavTextColor(int a) {
            return keep("setNavTextColor", a);
        }

        public Builder setNavReturnImgPath(String a) {
            return keep("setNavReturnImgPath", a);
        }

        public Builder setNavReturnImgHeight(int a) {
            return keep("setNavReturnImgHeight", a);
        }

        public Builder setNavReturnImgWidth(int a) {
            return keep("setNavReturnImgWidth", a);
        }

        public Builder setStatusBarHidden(boolean a) {
            return keep("setStatusBarHidden", a);
        }

        public Builder setNavColor(int a) {
            return keep("setNavColor", a);
        }

        public Builder setNavReturnHidden(boolean a) {
            return keep("setNavReturnHidden", a);
        }

        public Builder setCheckboxHidden(boolean a) {
            return keep("setCheckboxHidden", a);
        }

        public Builder setLogoHidden(boolean a) {
            return keep("setLogoHidden", a);
        }

        public Builder setSloganHidden(boolean a) {
            return keep("setSloganHidden", a);
        }

        public Builder setSwitchAccHidden(boolean a) {
            return keep("setSwitchAccHidden", a);
        }

        public Builder setSwitchAccText(String a) {
            return keep("setSwitchAccText", a);
        }

        public Builder setSwitchAccTextColor(int a) {
            return keep("setSwitchAccTextColor", a);
        }

        public Builder setDialogAlpha(float a) {
            return keep("setDialogAlpha", a);
        }

        public Builder setNumberLayoutGravity(int a) {
            return keep("setNumberLayoutGravity", a);
        }

        public Builder setNumberSize(int a) {
            return keep("setNumberSize", a);
        }

        public Builder setNumberColor(int a) {
            return keep("setNumberColor", a);
        }

        public Builder setNumFieldOffsetY(int a) {
            return keep("setNumFieldOffsetY", a);
        }

        public Builder setPrivacyOffsetY_B(int a) {
            return keep("setPrivacyOffsetY_B", a);
        }

        public Builder setPageBackgroundPath(String a) {
            return keep("setPageBackgroundPath", a);
        }

        public Builder setLogBtnOffsetY(int a) {
            return keep("setLogBtnOffsetY", a);
        }

        public Builder setLogBtnOffsetX(int a) {
            return keep("setLogBtnOffsetX", a);
        }

        public Builder setLogBtnMarginLeftAndRight(int a) {
            return keep("setLogBtnMarginLeftAndRight", a);
        }

        public Builder setLogBtnWidth(int a) {
            return keep("setLogBtnWidth", a);
        }

        public Builder setLogBtnLayoutGravity(int a) {
            return keep("setLogBtnLayoutGravity", a);
        }

        public Builder setLogBtnHeight(int a) {
            return keep("setLogBtnHeight", a);
        }

        public Builder setLogBtnTextSize(int a) {
            return keep("setLogBtnTextSize", a);
        }

        public Builder setLogBtnBackgroundPath(String a) {
            return keep("setLogBtnBackgroundPath", a);
        }

        public Builder setDialogWidth(int a) {
            return keep("setDialogWidth", a);
        }

        public Builder setDialogHeight(int a) {
            return keep("setDialogHeight", a);
        }

        public Builder setDialogBottom(boolean a) {
            return keep("setDialogBottom", a);
        }

        public Builder setProtocolGravity(int a) {
            return keep("setProtocolGravity", a);
        }

        public Builder setScreenOrientation(int a) {
            return keep("setScreenOrientation", a);
        }

        public Builder setAppPrivacyOne(String a, String b) {
            return keep("setAppPrivacyOne", a, b);
        }

        public Builder setAppPrivacyTwo(String a, String b) {
            return keep("setAppPrivacyTwo", a, b);
        }

        public Builder setAppPrivacyThree(String a, String b) {
            return keep("setAppPrivacyThree", a, b);
        }

        public Builder setWebNavReturnImgPath(String a) {
            return keep("setWebNavReturnImgPath", a);
        }

        public Builder setLogoImgPath(String a) {
            return keep("setLogoImgPath", a);
        }

        public Builder setLogoWidth(int a) {
            return keep("setLogoWidth", a);
        }

        public Builder setLogoHeight(int a) {
            return keep("setLogoHeight", a);
        }

        public Builder setLogoOffsetY(int a) {
            return keep("setLogoOffsetY", a);
        }

        public Builder setAuthPageActIn(String a, String b) {
            return keep("setAuthPageActIn", a, b);
        }

        public Builder setAuthPageActOut(String a, String b) {
            return keep("setAuthPageActOut", a, b);
        }

        public Builder setLogBtnToastHidden(boolean a) {
            return keep("setLogBtnToastHidden", a);
        }

        public UMAuthUIConfig create() {
            return new UMAuthUIConfig(new HashMap<>(values));
        }
    }
}
