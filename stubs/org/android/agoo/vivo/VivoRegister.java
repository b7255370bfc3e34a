/* Stand-in for the vivo push channel's registration (see com.umeng.message.PushAgent): records the channel for this device. */
package org.android.agoo.vivo;

import com.umeng.message.PushAgent;

public class VivoRegister {
    public static void register(android.content.Context context) {
        PushAgent.getInstance(context).addChannel("vivo");
    }
}
