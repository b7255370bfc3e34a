/* Stand-in for Umeng share's UMShareAPI (see PlatformConfig): release drops a share still waiting for WeChat. */
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    public void release() {
        ShareAction.pending = null;
    }
}
