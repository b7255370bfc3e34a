/* Stand-in for Umeng share's UMMin (see com.umeng.socialize.PlatformConfig): a WeChat mini program to share. */
package com.umeng.socialize.media;

public class UMMin extends UMWeb {
    public String path;
    public String userName;

    public UMMin(String url) {
        super(url);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
