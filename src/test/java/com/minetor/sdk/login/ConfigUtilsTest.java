/*
 * Checks the TenDINsv one-key login configs that ConfigUtils builds by reading back setter values
 * stored in TenDINsvUIConfig by method name, such as "setDialogTheme" or "addCustomView". It also
 * runs the click handlers of the custom views and checks what they send to the game and how they
 * change OneKeyLoginManager's checkbox. launch empties UnityPlayer.messages and starts a UnityApi
 * activity to serve as the context.
 */
package com.minetor.sdk.login;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.minetor.Sent;
import com.minetor.sdk.R;
import com.minetor.sdk.UnityApi;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.tencent.tendinsv.OneKeyLoginManager;
import com.tencent.tendinsv.listener.TenDINsvCustomInterface;
import com.tencent.tendinsv.tool.TenDINsvUIConfig;
import com.tencent.tendinsv.view.NSVOneKeyActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConfigUtilsTest {
    private Activity game;

    @Before
    public void launch() {
        UnityPlayer.messages.clear();
        game = Robolectric.buildActivity(UnityApi.class).setup().get();
    }

    @Test
    public void configsHoldWhatConfigUtilsSets() {
        Context context = game;
        TenDINsvUIConfig dialog = ConfigUtils.getDialogUiConfig(context);
        Object[] theme = (Object[]) dialog.get("setDialogTheme");
        // The dialog theme array holds the width at index 1, which is screen width minus 66, and
        // the height at index 2, which is 400.
        assertEquals(AbScreenUtils.getScreenWidth(context, true) - 66, theme[1]);
        assertEquals(400, theme[2]);
        View loading = (View) dialog.get("setLoadingView");
        assertEquals(View.GONE, loading.getVisibility());
        // The dialog config adds one custom view and the full-screen config adds two.
        assertEquals(1, customViews(dialog).size());

        TenDINsvUIConfig full = ConfigUtils.getCJSConfig(context);
        assertEquals(250, full.get("setNumFieldOffsetBottomY"));
        assertEquals(2, customViews(full).size());

        TenDINsvUIConfig landscape = ConfigUtils.getLandscapeUiConfig(context,
                "[{\"name\":\"A\",\"url\":\"https://a.example\"},{\"name\":\"B\",\"url\":\"https://b.example\"}]");
        // Agreement entries fill the privacy slots in array order as name and url pairs. A slot
        // with no entry stays null.
        assertArrayEquals(new Object[]{"A", "https://a.example"}, (Object[]) landscape.get("setAppPrivacyOne"));
        assertArrayEquals(new Object[]{"B", "https://b.example"}, (Object[]) landscape.get("setAppPrivacyTwo"));
        assertNull(landscape.get("setAppPrivacyThree"));
        // Text that is not JSON gives no config at all rather than an exception.
        assertNull(ConfigUtils.getLandscapeUiConfig(context, "not json"));

        // An auth page has to be open so the other-login click has something to finish.
        NSVOneKeyActivity page = Robolectric.buildActivity(NSVOneKeyActivity.class).setup().get();
        // Each custom view entry holds the view at index 0 and its click interface at index 3.
        // Clicking the title view sends "1" to userCancelLoginCallback.
        Object[] title = customViews(landscape).get(0);
        ((TenDINsvCustomInterface) title[3]).onClick(context, (View) title[0]);
        assertEquals("1", Sent.last("userCancelLoginCallback"));
        View smsLogin = (View) customViews(landscape).get(1)[0];
        smsLogin.findViewById(R.id.tv_other).performClick();
        assertEquals("1", Sent.last("userChangeLoginMethodCallback"));
        assertTrue(page.isFinishing());

        TenDINsvUIConfig privacy = ConfigUtils.getCJSLandscapeUiConfig(context);
        View alert = (View) ((List<?>) privacy.get("addCustomPrivacyAlertView")).get(0);
        OneKeyLoginManager.getInstance().setCheckBoxValue(false);
        alert.findViewById(R.id.tendinsv_demo_privace_cancel).performClick();
        // Cancel hides the alert and leaves the checkbox unchecked.
        assertEquals(View.GONE, alert.getVisibility());
        assertFalse(OneKeyLoginManager.getInstance().getCheckBoxValue());
        // The alert is shown again so that the next GONE proves the ensure button hid it.
        alert.setVisibility(View.VISIBLE);
        alert.findViewById(R.id.tendinsv_demo_privacy_ensure).performClick();
        assertEquals(View.GONE, alert.getVisibility());
        assertTrue(OneKeyLoginManager.getInstance().getCheckBoxValue());
    }

    @Test
    public void closingAnAuthPageTellsTheGame() {
        // Destroying either kind of auth page reports a cancel to the game. LoginAuthActivity is
        // checked only after initLogin, and that brings the count to two.
        Robolectric.buildActivity(NSVOneKeyActivity.class).setup().destroy();
        assertEquals(1, Sent.to("userCancelLoginCallback").size());
        ((UnityApi) game).initLogin("sdk-key");
        Robolectric.buildActivity(LoginAuthActivity.class).create().destroy();
        assertEquals(2, Sent.to("userCancelLoginCallback").size());
    }

    @SuppressWarnings("unchecked")
    private static List<Object[]> customViews(TenDINsvUIConfig config) {
        return (List<Object[]>) config.get("addCustomView");
    }
}
