/*
 * Drives one-key login through CollectionSDKApi.authLogin, which must start LoginAuthActivity.
 * open rebuilds that page from the started intent so its buttons can be clicked. The JSON "mode"
 * chooses the dialog layout ("1") or the full page ("2"), and "agreements" fills the privacy
 * slots, which are read back from UMVerifyHelper.current(). Outcomes reach the game through
 * userCancelLoginCallback, userChangeLoginMethodCallback and authLoginCallback. initLogin runs
 * with a key before every test.
 */
package com.minetor.sdk.onekeylogin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;

import com.minetor.GameTest;
import com.minetor.Sent;
import com.minetor.sdk.CollectionSDKApi;
import com.minetor.sdk.R;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.umeng.umverify.UMVerifyHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class OneKeyLoginTest extends GameTest {

    @Before
    public void initLogin() {
        CollectionSDKApi.initLogin("sdk-key");
    }

    @Test
    public void dialogPageClosesSwitchesAndIssuesAToken() throws Exception {
        String json = "{\"mode\":\"1\",\"agreements\":[{\"name\":\"A\",\"url\":\"https://a.example\"}]}";
        LoginAuthActivity page = open(json);
        // The flag is set while a page is shown and cleared once the close button ends it.
        assertTrue(OneKeyLogin.isStartAuthPageSuccess);
        assertArrayEquals(new Object[]{"A", "https://a.example"},
                (Object[]) UMVerifyHelper.current().getAuthUIConfig().get("setAppPrivacyOne"));
        page.findViewById(R.id.rl_close).performClick();
        assertEquals("1", Sent.last("userCancelLoginCallback"));
        assertTrue(page.isFinishing());
        assertFalse(OneKeyLogin.isStartAuthPageSuccess);

        page = open(json);
        page.findViewById(R.id.tv_other).performClick();
        assertEquals("1", Sent.last("userChangeLoginMethodCallback"));
        assertTrue(page.isFinishing());

        // Opening and finishing a page, then opening another, must still leave one view config and
        // one xml config, so configs are not piled up across opens.
        open(json).finish();
        page = open(json);
        assertEquals(1, UMVerifyHelper.current().getViewConfigs().size());
        assertEquals(1, UMVerifyHelper.current().getXmlConfigs().size());
        // The login button answers with code 1 and a non-empty token, and it closes the page.
        page.loginButton.performClick();
        JSONObject login = new JSONObject(Sent.last("authLoginCallback"));
        assertEquals(1, login.getInt("code"));
        assertFalse(login.getString("token").isEmpty());
        assertTrue(page.isFinishing());
    }

    @Test
    public void fullPageClosesSwitchesAndQuits() throws Exception {
        String json = "{\"mode\":\"2\",\"agreements\":[{\"name\":\"A\",\"url\":\"https://a.example\"},"
                + "{\"name\":\"B\",\"url\":\"https://b.example\"}]}";
        LoginAuthActivity page = open(json);
        assertTrue(OneKeyLogin.isStartAuthPageSuccess);
        assertArrayEquals(new Object[]{"B", "https://b.example"},
                (Object[]) UMVerifyHelper.current().getAuthUIConfig().get("setAppPrivacyTwo"));
        // The first child of the content view carries the full-page background, and the login
        // button carries its own drawable.
        View shown = ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.bg_onekey_login, shadowOf(shown.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.bg_onekey_login_bt, shadowOf(page.loginButton.getBackground()).getCreatedFromResId());
        page.findViewById(R.id.rl_close).performClick();
        assertEquals("1", Sent.last("userCancelLoginCallback"));
        assertTrue(page.isFinishing());

        page = open(json);
        page.findViewById(R.id.tv_other).performClick();
        assertEquals("1", Sent.last("userChangeLoginMethodCallback"));
        assertTrue(page.isFinishing());

        page = open(json);
        // quitLoginPage closes the page without sending any login result.
        CollectionSDKApi.quitLoginPage();
        assertTrue(page.isFinishing());
        assertNull(Sent.last("authLoginCallback"));
    }

    @Test
    public void agreementsThatAreNotAnArrayKeepThePageLook() {
        // When agreements is a string instead of an array, the page still opens with its usual
        // checkbox image and view config and no privacy slot. Mode 2 without agreements still
        // styles the button.
        LoginAuthActivity page = open("{\"mode\":\"1\",\"agreements\":\"A\"}");
        assertFalse(page.isFinishing());
        assertEquals("privacy_bg", UMVerifyHelper.current().getAuthUIConfig().get("setCheckedImgPath"));
        assertNull(UMVerifyHelper.current().getAuthUIConfig().get("setAppPrivacyOne"));
        assertEquals(1, UMVerifyHelper.current().getViewConfigs().size());
        page.finish();
        page = open("{\"mode\":\"2\"}");
        assertEquals(R.drawable.bg_onekey_login_bt, shadowOf(page.loginButton.getBackground()).getCreatedFromResId());
    }

    @Test
    public void envCheckReportsWhetherTheSimIsReady() throws Exception {
        TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // A ready SIM answers with code 1. An absent SIM answers with code 0 and a non-empty
        // message.
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        CollectionSDKApi.checkEnvAvailable();
        assertEquals(1, new JSONObject(Sent.last("checkEnvAvailableCallback")).getInt("code"));

        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        CollectionSDKApi.checkEnvAvailable();
        JSONObject absent = new JSONObject(Sent.last("checkEnvAvailableCallback"));
        assertEquals(0, absent.getInt("code"));
        assertFalse(absent.getString("message").isEmpty());
    }

    /**
     * The next activity started from `main` must be LoginAuthActivity. Building the page from that
     * same intent keeps its extras.
     */
    private LoginAuthActivity open(String json) {
        CollectionSDKApi.authLogin(json);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginAuthActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(LoginAuthActivity.class, started).setup().get();
    }
}
