/* Stand-in for Umeng share's UMShareAPI (see PlatformConfig): release drops a share still waiting for WeChat. */
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    /** Umeng common looks this field up to tell a share SDK it works with (7.1.0 on); else it toasts. */
    private static boolean isZyb;
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void release() {
        ShareAction.pending = null;
    }
}
