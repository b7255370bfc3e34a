/* Stand-in for the huawei push channel's registration (see com.umeng.message.PushAgent): records the channel for this device. */
package org.android.agoo.huawei;

import com.umeng.message.PushAgent;

public class HuaWeiRegister {
    public static void register(android.app.Application context) {
        PushAgent.getInstance(context).addChannel("huawei");
    }
}
