/*
 * Opens one web page under a title bar, lets its scripts run, and exposes a bridge object the page
 * can call into the game with.
 */
package com.minetor.sdk.onekeylogin;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.minetor.sdk.R;
import com.minetor.sdk.UnityWebViewInterface;

/**
 * Shows the "url" extra under the "title" extra in landscape; the page reaches the game through
 * UnityWebViewInterface.
 */
public class WebviewActivity extends Activity {

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        TextView title = findViewById(R.id.tv_title);
        title.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        // Registered before loadUrl so the page's scripts can reach it from the first load. It
        // works only because JavaScript was enabled above.
        webView.addJavascriptInterface(new UnityWebViewInterface(this), UnityWebViewInterface.TAG);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
