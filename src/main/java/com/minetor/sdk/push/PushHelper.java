/*
 * Wraps the push agent: it registers the device, sets and removes aliases and tags, and installs a
 * notification click handler. Results go back as JSON through CollectionSDKApi.unitySendMessage.
 * init registers with PushAgent and stores the device token in a static field on success. In the
 * main process it also registers the vendor channels, and in every process it installs the click
 * handler. Alias and tag operations reply on "modifyPushConfigCallback" with a numeric type naming
 * the operation and the affected alias or comma-joined tags. Notification extras from a launch
 * click go out on "pushMessageCallback".
 */
package com.minetor.sdk.push;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.minetor.sdk.CollectionSDKApi;
import com.umeng.commonsdk.utils.UMUtils;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.vivo.VivoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONException;
import org.json.JSONObject;

public class PushHelper {

    private static final String TAG = PushHelper.class.getSimpleName();

    /**
     * These codes fill the "type" field of modifyPushConfigCallback replies so the receiver can
     * tell which operation finished. Registration replies carry no type.
     */
    private static final int TAG_TYPE_SET = 1;
    private static final int TAG_TYPE_DEL = 2;
    private static final int TAG_TYPE_DEL_ALL = 3;
    private static final int ALIAS_TYPE_SET = 4;
    private static final int ALIAS_TYPE_DEL = 5;

    /**
     * Written from the registration callback; getDeviceToken returns "" until a registration
     * succeeds.
     */
    private static String uDeviceToken = "";

    /**
     * 非主进程中初始化 友盟Push
     */
    public static void preInit(final Context context) {
        // Only non-main processes are initialised here. The main process must call init itself,
        // and that is the only path that reaches registerDeviceChannel.
        boolean isMainProcess = UMUtils.isMainProgress(context);
        if (!isMainProcess) {
            init(context);
        }
    }

    /**
     * 初始化push
     *
     * @param context
     */
    public static void init(final Context context) {
        PushAgent mPushAgent = PushAgent.getInstance(context);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Log.d(TAG, "注册成功：deviceToken：--> " + deviceToken);
                uDeviceToken = deviceToken;
                // The three-argument sendMessage reports code 1 for success and 0 for failure,
                // with no type or content fields.
                sendMessage(context, "注册成功：deviceToken：--> " + deviceToken, 1);
            }
            @Override
            public void onFailure(String errCode, String errDesc) {
                Log.d(TAG, "注册失败：--> " + "s:" + errCode + ",s1:" + errDesc);
                sendMessage(context, "注册失败：--> " + "s:" + errCode + ",s1:" + errDesc, 0);
            }
        });

        // Vendor channel registration is limited to the main process, while the click handler
        // below is installed on every init call.
        if (UMUtils.isMainProgress(context)) {
            registerDeviceChannel(context);
        }
        initNotification(context);
    }

    /**
     * 获取device token
     */
    public static String getDeviceToken() {
        return uDeviceToken;
    }

    /**
     * 注册设备渠道
     *
     * @param context
     */
    private static void registerDeviceChannel(Context context) {
        //小米push注册
        MiPushRegistar.register(context, PushConstants.MI_ID, PushConstants.MI_KEY);
        //华为push注册
        HuaWeiRegister.register((Application) context.getApplicationContext());
        //魅族push注册
        MeizuRegister.register(context, PushConstants.MEI_ZU_ID, PushConstants.MEI_ZU_KEY);
        //Oppo
        OppoRegister.register(context, PushConstants.OPPO_KEY, PushConstants.OPPO_SECRET);
        //vivo
        VivoRegister.register(context);
    }

    /**
     * 设置别名
     */
    public static void setAlias(final String alias, String aliasType, Context context) {
        // The alias is echoed back as "content" so the receiver can match the reply to its
        // request. The SDK's own message goes in "message".
        PushAgent.getInstance(context).setAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Log.d(TAG, "添加" + isSuccess + message);
                sendMessage(context, message, isSuccess ? 1 : 0, ALIAS_TYPE_SET, alias);
            }
        });
    }

    /**
     * 设置标签
     * @param context
     * @param tag
     */
    public static void setTag(Context context, final String... tag) {
        PushAgent.getInstance(context).getTagManager().addTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                Log.d(TAG, "添加" + tag + isSuccess + result.msg);
                // Example: setTag(ctx, "vip", "cn") replies with type 1 and content "vip,cn".
                sendMessage(context, "添加标签"+isSuccess+";msg:" + result.msg, isSuccess ? 1 : 0, TAG_TYPE_SET, arrayToString(tag));
            }
        }, tag);
    }

    /**
     * 删除别名
     * @param context
     */
    public static void removeAlias(Context context, final String alias, String aliasType) {
        PushAgent.getInstance(context).deleteAlias(alias, aliasType, new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                // The reply's message is the fixed text whatever the outcome, so success is shown
                // only by code.
                sendMessage(context, "删除别名", isSuccess?1:0, ALIAS_TYPE_DEL, alias);
            }
        });
    }

    /**
     * 删除标签
     *
     * @param context
     * @param tag
     */
    public static void removeTag(Context context, final String... tag) {
        // The public entry point always reports TAG_TYPE_DEL (2). delAllTag uses the private
        // overload to report 3 instead.
        removeTag(context, TAG_TYPE_DEL, tag);
    }

    /** The type reported is the operation's: TAG_TYPE_DEL or TAG_TYPE_DEL_ALL, whatever the count. */
    private static void removeTag(Context context, final int type, final String... tag) {
        PushAgent.getInstance(context).getTagManager().deleteTags(new TagManager.TCallBack() {
            @Override
            public void onMessage(boolean isSuccess, ITagManager.Result result) {
                Log.d(TAG, "onMessage: del" + isSuccess + "tag:size=" + tag.length + Arrays.toString(tag));
                sendMessage(context, "删除标签", isSuccess ? 1 : 0, type, arrayToString(tag));
            }
        }, tag);
    }

    /**
     * Joins with commas and adds no trailing separator: ["a","b","c"] gives "a,b,c", and an empty
     * array gives "". A null array throws NullPointerException at list.length.
     */
    private static String arrayToString(String[] list){
        StringBuffer buffer=new StringBuffer();
        for (int i = 0; i < list.length; i++) {
            buffer.append(list[i]);
            if (i < list.length - 1){
                buffer.append(",");
            }
        }
        String content = buffer.toString();
        Log.e(TAG, "arrayToString: " + content);
        return content;
    }

    /**
     * 删除所有标签
     * @param context
     */
    public static void delAllTag(final Context context) {
        PushAgent.getInstance(context).getTagManager().getTags(new TagManager.TagListCallBack() {
            @Override
            public void onMessage(boolean isSuccess, List<String> list) {
                // The fetched tags are deleted in one call, so a single reply with type 3 lists
                // every removed tag.
                String[] strings = list.toArray(new String[0]);
                removeTag(context, TAG_TYPE_DEL_ALL, strings);
            }
        });
    }

    private static void initNotification(final Context context) {
        // 通知点击处理
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void launchApp(Context context, UMessage msg) {
                // The default launch behaviour runs first, and the notification extras are
                // forwarded afterwards.
                super.launchApp(context, msg);
                Log.d(TAG, "launchApp" + msg.extra);
                Log.d(TAG, "launchApp" + String.valueOf(msg.extra));
                Map<String, String> extra = msg.extra;
                // Extras are copied key by key into a JSON object of strings. When extras is null,
                // an empty string is sent rather than "{}".
                if (extra != null) {
                    JSONObject jsonObject = new JSONObject();
                    for (String key : extra.keySet()) {
                        try {
                            // A key that fails to insert is logged and skipped, and the remaining
                            // keys are still added.
                            jsonObject.put(key, extra.get(key));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.d(TAG, jsonObject.toString());
                    CollectionSDKApi.unitySendMessage("pushMessageCallback", jsonObject.toString());
                } else {
                    CollectionSDKApi.unitySendMessage("pushMessageCallback", "");
                }
            }

            @Override
            public void openUrl(Context context, UMessage msg) {
                super.openUrl(context, msg);
                Log.d(TAG, "openUrl" + msg);
            }

            @Override
            public void openActivity(Context context, UMessage msg) {
                super.openActivity(context, msg);
                Log.d(TAG, "openActivity" + msg);
            }

            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                // Custom actions are only logged; there is no super call and no callback.
                Log.d(TAG, "dealWithCustomAction" + msg);
            }
        };
        PushAgent.getInstance(context).setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * Builds {"message","code","type","content"} for alias and tag replies. A JSONException is
     * printed and no reply is sent.
     */
    private static void sendMessage(final Context context, String content, final int code, int type, String tag) {
        Log.d(TAG, "sendMessage: " + tag);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", content);
            jsonObject.put("code", code);
            jsonObject.put("type", type);
            jsonObject.put("content", tag);
            CollectionSDKApi.unitySendMessage("modifyPushConfigCallback", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Registration replies carry only message and code, so the receiver can tell them apart by the
     * missing "type".
     */
    private static void sendMessage(final Context context, String content, final int code) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("message", content);
            jsonObject.put("code", code);
            CollectionSDKApi.unitySendMessage("modifyPushConfigCallback", jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
