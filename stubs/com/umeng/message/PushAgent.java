/*
 * Stand-in for Umeng push (com.umeng.message.PushAgent): Umeng's push server and the phone makers'
 * channels cannot be had here. It keeps what the server keeps for this device: a device token made
 * once at the first registration (kept in the app's preferences), the tags and the aliases, and
 * answers through the callbacks. Tag and alias calls fail until the device has registered.
 */
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
    /** Umeng common looks this field up to tell a push SDK it works with (6.2.0 on); else it toasts. */
    private static boolean isZyb;
    private static PushAgent instance;
    private final Context context;
    private final TagManager tagManager = new TagManager(this);
    /**
     * Aliases live only in this object and are lost with the process, whereas the server keeps
     * them.
     */
    private final Map<String, Set<String>> aliases = new HashMap<>();
    private final Set<String> channels = new LinkedHashSet<>();
    private UmengNotificationClickHandler clickHandler;
    private String registeredToken;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void register(IUmengRegisterCallback callback) {
        SharedPreferences prefs = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = prefs.getString("device_token", null);
        if (token == null) {
            token = (UUID.randomUUID().toString() + UUID.randomUUID().toString()).replace("-", "").substring(0, 44);
            prefs.edit().putString("device_token", token).apply();
        }
        registeredToken = token;
        // The callback runs at once on the caller's thread, not later on the SDK's own thread
        // after the server replies.
        callback.onSuccess(token);
    }

    public boolean isRegistered() {
        return registeredToken != null;
    }

    public TagManager getTagManager() {
        return tagManager;
    }

    public void setAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        if (!isRegistered()) {
            callBack.onMessage(false, "device not registered");
            return;
        }
        Set<String> set = aliases.get(aliasType);
        if (set == null) {
            set = new LinkedHashSet<>();
            aliases.put(aliasType, set);
        }
        // Each alias joins its type's set here; Umeng push's setAlias replaces the alias of that
        // type instead.
        set.add(alias);
        callBack.onMessage(true, "alias " + alias + " set for type " + aliasType);
    }

    public void deleteAlias(String alias, String aliasType, UTrack.ICallBack callBack) {
        if (!isRegistered()) {
            callBack.onMessage(false, "device not registered");
            return;
        }
        Set<String> set = aliases.get(aliasType);
        boolean removed = set != null && set.remove(alias);
        callBack.onMessage(removed, removed ? "alias " + alias + " deleted" : "alias " + alias + " not found");
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    /** Where the push server hands a tapped notification. */
    public UmengNotificationClickHandler getNotificationClickHandler() {
        return clickHandler;
    }

    /** A phone maker's channel registered for this device (see org.android.agoo). */
    public void addChannel(String channel) {
        channels.add(channel);
    }
}
