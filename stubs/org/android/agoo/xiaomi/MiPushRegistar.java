/* Stand-in for the xiaomi push channel's registration (see com.umeng.message.PushAgent): records the channel for this device. */
package org.android.agoo.xiaomi;

import com.umeng.message.PushAgent;

public class MiPushRegistar {
    public static void register(android.content.Context context, String appId, String appKey) {
        // appId and appKey go unused, unlike the channel SDK.
        PushAgent.getInstance(context).addChannel("xiaomi");
    }
}
