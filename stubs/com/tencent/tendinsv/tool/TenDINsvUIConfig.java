/*
 * Stand-in for TenDINsv one-key login (com.tencent.tendinsv), a sign-in service that cannot be had
 * here: the auth page's config. Its Builder keeps each value it is given.
 */
package com.tencent.tendinsv.tool;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.tencent.tendinsv.listener.TenDINsvCustomInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TenDINsvUIConfig {
    private final Map<String, Object> values;

    private TenDINsvUIConfig(Map<String, Object> values) {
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

        public Builder setDialogTheme(boolean a, int b, int c, int d, int e, boolean f) {
            return keep("setDialogTheme", a, b, c, d, e, f);
        }

        public Builder setAuthBGImgPath(Drawable a) {
            return keep("setAuthBGImgPath", a);
        }

        public Builder setDialogDimAmount(float a) {
            return keep("setDialogDimAmount", a);
        }

        public Builder setNavColor(int a) {
            return keep("setNavColor", a);
        }

        public Builder setNavText(String a) {
            return keep("setNavText", a);
        }

        public Builder setNavTextColor(int a) {
            return keep("setNavTextColor", a);
        }

        public Builder setNavReturnImgPath(Drawable a) {
            return keep("setNavReturnImgPath", a);
        }

        public Builder setNavReturnBtnWidth(int a) {
            return keep("setNavReturnBtnWidth", a);
        }

        public Builder setNavReturnBtnHeight(int a) {
            return keep("setNavReturnBtnHeight", a);
        }

        public Builder setNavReturnBtnOffsetRightX(int a) {
            return keep("setNavReturnBtnOffsetRightX", a);
        }

        public Builder setLogoImgPath(Drawable a) {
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

        public Builder setLogoHidden(boolean a) {
            return keep("setLogoHidden", a);
        }

        public Builder setNumberColor(int a) {
            return keep("setNumberColor", a);
        }

        public Builder setNumFieldOffsetY(int a) {
            return keep("setNumFieldOffsetY", a);
        }

        public Builder setNumberSize(int a) {
            return keep("setNumberSize", a);
        }

        public Builder setLogBtnText(String a) {
            return keep("setLogBtnText", a);
        }

        public Builder setLogBtnTextColor(int a) {
            return keep("setLogBtnTextColor", a);
        }

        public Builder setLogBtnImgPath(Drawable a) {
            return keep("setLogBtnImgPath", a);
        }

        public Builder setLogBtnOffsetY(int a) {
            return keep("setLogBtnOffsetY", a);
        }

        public Builder setLogBtnTextSize(int a) {
            return keep("setLogBtnTextSize", a);
        }

        public Builder setLogBtnWidth(int a) {
            return keep("setLogBtnWidth", a);
        }

        public Builder setLogBtnHeight(int a) {
            return keep("setLogBtnHeight", a);
        }

        public Builder setAppPrivacyColor(int a, int b) {
            return keep("setAppPrivacyColor", a, b);
        }

        public Builder setPrivacyOffsetBottomY(int a) {
            return keep("setPrivacyOffsetBottomY", a);
        }

        public Builder setUncheckedImgPath(Drawable a) {
            return keep("setUncheckedImgPath", a);
        }

        public Builder setCheckedImgPath(Drawable a) {
            return keep("setCheckedImgPath", a);
        }

        public Builder setcheckBoxOffsetXY(int a, int b) {
            return keep("setcheckBoxOffsetXY", a, b);
        }

        public Builder setCheckBoxMargin(int a, int b, int c, int d) {
            return keep("setCheckBoxMargin", a, b, c, d);
        }

        public Builder setPrivacyState(boolean a) {
            return keep("setPrivacyState", a);
        }

        public Builder setSloganTextColor(int a) {
            return keep("setSloganTextColor", a);
        }

        public Builder setSloganOffsetY(int a) {
            return keep("setSloganOffsetY", a);
        }

        public Builder setSloganTextSize(int a) {
            return keep("setSloganTextSize", a);
        }

        public Builder setLoadingView(View a) {
            return keep("setLoadingView", a);
        }

        public Builder addCustomView(View a, boolean b, boolean c, TenDINsvCustomInterface d) {
            return keep("addCustomView", a, b, c, d);
        }

        public Builder setNavReturnImgHidden(boolean a) {
            return keep("setNavReturnImgHidden", a);
        }

        public Builder setAuthNavHidden(boolean a) {
            return keep("setAuthNavHidden", a);
        }

        public Builder setLogoOffsetX(int a) {
            return keep("setLogoOffsetX", a);
        }

        public Builder setPrivacyOffsetY(int a) {
            return keep("setPrivacyOffsetY", a);
        }

        public Builder setPrivacySmhHidden(boolean a) {
            return keep("setPrivacySmhHidden", a);
        }

        public Builder setCheckBoxHidden(boolean a) {
            return keep("setCheckBoxHidden", a);
        }

        public Builder setPrivacyOffsetGravityLeft(boolean a) {
            return keep("setPrivacyOffsetGravityLeft", a);
        }

        public Builder setPrivacyText(String a, String b, String c, String d, String e) {
            return keep("setPrivacyText", a, b, c, d, e);
        }

        public Builder setSloganHidden(boolean a) {
            return keep("setSloganHidden", a);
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

        public Builder setActivityTranslateAnim(String a, String b) {
            return keep("setActivityTranslateAnim", a, b);
        }

        public Builder setStatusBarHidden(boolean a) {
            return keep("setStatusBarHidden", a);
        }

        public Builder setNumFieldOffsetBottomY(int a) {
            return keep("setNumFieldOffsetBottomY", a);
        }

        public Builder setNumFieldHeight(int a) {
            return keep("setNumFieldHeight", a);
        }

        public Builder setNumFieldOffsetX(int a) {
            return keep("setNumFieldOffsetX", a);
        }

        public Builder setLogBtnOffsetBottomY(int a) {
            return keep("setLogBtnOffsetBottomY", a);
        }

        public Builder setPrivacyTextSize(int a) {
            return keep("setPrivacyTextSize", a);
        }

        public Builder addCustomPrivacyAlertView(View a) {
            return keep("addCustomPrivacyAlertView", a);
        }

        public TenDINsvUIConfig build() {
            return new TenDINsvUIConfig(new HashMap<>(values));
        }
    }
}
