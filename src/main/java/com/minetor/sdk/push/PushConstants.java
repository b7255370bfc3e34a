/*
 * Fixed push configuration strings: the push service key, message secret and channel, plus the
 * per-vendor IDs, keys and secrets that PushHelper.registerDeviceChannel passes to the vendor push
 * registrars.
 */
package com.minetor.sdk.push;

/**
 * 推送 常量
 */
public class PushConstants {

    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";

    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";

    public static final String CHANNEL = "Umeng";


    /**
     * 小米 推送 key
     */
    public static final String MI_ID = "YOUR_MI_APP_ID";
    public static final String MI_KEY = "YOUR_MI_APP_KEY";
    /**
     * Oppo 推送 key
     */
    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";


    /**
     * 魅族 推送 key
     */
    public static final String MEI_ZU_ID = "YOUR_MEIZU_APP_ID";
    public static final String MEI_ZU_KEY = "YOUR_MEIZU_APP_KEY";

}
