package com.minetor.sdk.onekeylogin;

/**
 * WebviewActivity in portrait (the manifest sets the orientation).
 */
public class WebviewPortraitActivity extends WebviewActivity {
}
