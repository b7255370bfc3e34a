/*
 * Stand-in for Umeng share (com.umeng.socialize), which is not served. It keeps the WeChat app id
 * and hands each share on to the real WeChat Open SDK (see ShareAction).
 */
package com.umeng.socialize;

public class PlatformConfig {
    static String weixinAppId;
    static String weixinAppSecret;
    static String weixinFileProvider;

    public static void setWeixin(String appId, String appSecret) {
        weixinAppId = appId;
        weixinAppSecret = appSecret;
    }

    public static void setWXFileProvider(String authority) {
        weixinFileProvider = authority;
    }
}
