/*
 * Opens the web page through CollectionSDKApi.showWebView and checks which activity starts, its
 * title, its URL and its manifest orientation. It then calls the JavaScript bridge object
 * directly, as page script would, and checks the messages sent to the game and the activities
 * started. A second test covers the clipboard helpers.
 */
package com.minetor.sdk.onekeylogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.minetor.GameTest;
import com.minetor.Sent;
import com.minetor.WeChat;
import com.minetor.sdk.CollectionSDKApi;
import com.minetor.sdk.R;
import com.minetor.sdk.UnityWebViewInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

public class WebViewTest extends GameTest {

    @Test
    public void webViewShowsThePageAndItsBridgeReachesTheGame() {
        // The third argument picks the layout: "1" opens landscape WebviewActivity, "2" opens
        // WebviewPortraitActivity, and "3" starts nothing.
        CollectionSDKApi.showWebView("https://a.example/p", "Title", "1");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), started.getComponent().getClassName());
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, started).setup().get();
        assertEquals("Title", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        WebView web = page.findViewById(R.id.web_view);
        assertEquals("https://a.example/p", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The bridge is the object registered on the WebView under UnityWebViewInterface.TAG.
        UnityWebViewInterface bridge = (UnityWebViewInterface) shadowOf(web).getJavascriptInterface(UnityWebViewInterface.TAG);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, orientationOf(WebviewActivity.class));

        bridge.sendMessage("hi");
        assertEquals("hi", Sent.last("onWebViewMsg"));
        // Sharing needs initShare and an installed WeChat. shareImage with platform 1 must start
        // an activity in the com.tencent.mm package even though the image path does not exist.
        CollectionSDKApi.initShare("{\"appid\":\"wx123\",\"appsecret\":\"s\",\"package_name\":\"com.minetor.ywai\"}");
        WeChat.install(main);
        bridge.shareImage("{\"platform\":\"1\",\"img_url\":\"" + main.getCacheDir() + "/none.png\",\"image_type\":\"2\"}");
        assertEquals("com.tencent.mm", shadowOf(main).getNextStartedActivity().getComponent().getPackageName());
        // login sends an empty string to onWebViewLogin and closes the page.
        bridge.login();
        assertEquals("", Sent.last("onWebViewLogin"));
        assertTrue(page.isFinishing());

        CollectionSDKApi.showWebView("https://a.example/p", "Title", "2");
        started = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewPortraitActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, orientationOf(WebviewPortraitActivity.class));
        page = Robolectric.buildActivity(WebviewPortraitActivity.class, started).setup().get();
        web = page.findViewById(R.id.web_view);
        ((UnityWebViewInterface) shadowOf(web).getJavascriptInterface(UnityWebViewInterface.TAG)).close();
        assertTrue(page.isFinishing());

        CollectionSDKApi.showWebView("https://a.example/p", "Title", "3");
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void clipboardKeepsWhatWasCopied() {
        // An empty clipboard reads as an empty string, not null.
        assertEquals("", CollectionSDKApi.getClipboardContent());
        CollectionSDKApi.copyToClipboard("abc");
        assertEquals("abc", CollectionSDKApi.getClipboardContent());
    }

    /**
     * Reads screenOrientation from the manifest entry. An activity that is not declared turns into
     * a test failure.
     */
    private int orientationOf(Class<?> activity) {
        try {
            return main.getPackageManager().getActivityInfo(new android.content.ComponentName(main, activity), 0).screenOrientation;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
