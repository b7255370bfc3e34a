/*
 * Exposes web page calls through a WebView JavaScript bridge and forwards them to Unity via
 * CollectionSDKApi, whose onCreate must already have run.
 */
package com.minetor.sdk;

import android.app.Activity;
import android.webkit.JavascriptInterface;

public class UnityWebViewInterface {
  public static final String TAG = "UnityWebViewInterface";

  Activity activity;

  /**
   * With this constructor activity stays null, so close and login finish nothing.
   */
  public UnityWebViewInterface() { }

  public UnityWebViewInterface(Activity activity) {
    this.activity = activity;
  }

  @JavascriptInterface
  public void sendMessage(String message) {
    CollectionSDKApi.unitySendMessage("onWebViewMsg", message);
  }

  @JavascriptInterface
  public void login() {
    // Unity is told first, then the page's activity is finished.
    CollectionSDKApi.unitySendMessage("onWebViewLogin", "");
    close();
  }

  @JavascriptInterface
  public void shareImage(String json) {
    CollectionSDKApi.shareImage(json);
  }

  @JavascriptInterface
  public void close() {
    if (activity != null) {
      activity.finish();
    }
  }
}
