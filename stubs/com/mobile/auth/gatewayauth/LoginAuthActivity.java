/*
 * Stand-in for Umeng verify's auth page (see com.umeng.umverify.UMVerifyHelper). It shows the
 * registered XML layouts (calling each delegate's onViewCreated, so its findViewById finds the
 * views), the registered views, the agreements of the UI config and a login control; only that
 * control issues a token. Of the config's images it shows the page background, the logo and the
 * login button background, looked up by name in the app's drawables as the service does.
 */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.umverify.UMVerifyHelper;
import com.umeng.umverify.view.UMAbstractPnsViewDelegate;
import com.umeng.umverify.view.UMAuthRegisterViewConfig;
import com.umeng.umverify.view.UMAuthRegisterXmlConfig;
import com.umeng.umverify.view.UMAuthUIConfig;

public class LoginAuthActivity extends Activity {
    public Button loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UMVerifyHelper helper = UMVerifyHelper.current();
        // Unlike the service's page, this one shows no masked phone number, no navigation bar and
        // no agreement checkbox, and the agreement names below are plain text rather than links.
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setBackgroundColor(Color.WHITE);
        UMAuthUIConfig config = helper.getAuthUIConfig();
        if (drawable(config, "setPageBackgroundPath") != 0) {
            page.setBackgroundResource(drawable(config, "setPageBackgroundPath"));
        }
        if (drawable(config, "setLogoImgPath") != 0) {
            ImageView logo = new ImageView(this);
            logo.setImageResource(drawable(config, "setLogoImgPath"));
            page.addView(logo);
        }
        for (UMAuthRegisterXmlConfig xml : helper.getXmlConfigs()) {
            View view = LayoutInflater.from(this).inflate(xml.getLayoutId(), page, false);
            page.addView(view);
            UMAbstractPnsViewDelegate delegate = xml.getDelegate();
            delegate.setRootView(view);
            delegate.onViewCreated(view);
        }
        loginButton = new Button(this);
        // The text is fixed here; the config's setLogBtnText, which sets it on the service's page,
        // is not read.
        loginButton.setText("本机号码一键登录");
        loginButton.setOnClickListener(v -> helper.onLoginClicked());
        if (drawable(config, "setLogBtnBackgroundPath") != 0) {
            loginButton.setBackgroundResource(drawable(config, "setLogBtnBackgroundPath"));
        }
        page.addView(loginButton);
        if (config != null) {
            TextView privacy = new TextView(this);
            privacy.setTextColor(Color.DKGRAY);
            StringBuilder text = new StringBuilder(String.valueOf(config.get("setPrivacyBefore")));
            for (String which : new String[]{"setAppPrivacyOne", "setAppPrivacyTwo", "setAppPrivacyThree"}) {
                Object[] agreement = (Object[]) config.get(which);
                if (agreement != null) {
                    text.append(" 《").append(agreement[0]).append("》");
                }
            }
            privacy.setText(text);
            page.addView(privacy);
        }
        for (UMAuthRegisterViewConfig registered : helper.getViewConfigs().values()) {
            View view = registered.getView();
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            page.addView(view);
        }
        setContentView(page);
        helper.onPageShown(this);
    }

    /** The drawable that the config names for setter, in the app's resources; 0 when missing. */
    private int drawable(UMAuthUIConfig config, String setter) {
        Object name = config == null ? null : config.get(setter);
        return name == null ? 0 : getResources().getIdentifier(String.valueOf(name), "drawable", getPackageName());
    }
}
