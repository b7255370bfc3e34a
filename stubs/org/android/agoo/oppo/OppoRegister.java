/* Stand-in for the oppo push channel's registration (see com.umeng.message.PushAgent): records the channel for this device. */
package org.android.agoo.oppo;

import com.umeng.message.PushAgent;

public class OppoRegister {
    public static void register(android.content.Context context, String appKey, String appSecret) {
        // appKey and appSecret go unused, unlike the channel SDK.
        PushAgent.getInstance(context).addChannel("oppo");
    }
}
