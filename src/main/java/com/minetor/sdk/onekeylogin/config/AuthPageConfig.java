/*
 * Lets callers set up an auth page, refresh it on host resume, and release it.
 */
package com.minetor.sdk.onekeylogin.config;

public interface AuthPageConfig {

    void configAuthPage();

    void onResume();

    void release();

}
