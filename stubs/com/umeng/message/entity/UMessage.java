/* Stand-in for Umeng push's UMessage (see PushAgent): a push message as the server sends it. */
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public String after_open;
    public String url;
    public String activity;
    public Map<String, String> extra;

    /** From the server's JSON: {"body":{"after_open","url","activity"},"extra":{...}}. */
    public UMessage(JSONObject json) {
        // Only these fields and extra are read; a real UMessage also takes title, text and custom.
        JSONObject body = json.optJSONObject("body");
        if (body != null) {
            after_open = body.optString("after_open", null);
            url = body.optString("url", null);
            activity = body.optString("activity", null);
        }
        JSONObject extras = json.optJSONObject("extra");
        if (extras != null) {
            extra = new HashMap<>();
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                extra.put(key, extras.optString(key));
            }
        }
    }
}
