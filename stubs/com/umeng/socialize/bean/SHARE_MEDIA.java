/* Stand-in for Umeng share's SHARE_MEDIA (see com.umeng.socialize.PlatformConfig): the WeChat scenes. */
package com.umeng.socialize.bean;

/**
 * Only WeChat's two scenes; Umeng's enum lists many more platforms.
 */
public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE
}
