/*
 * For the sign-in stand-ins' page configs (com.umeng.umverify.view.UMAuthUIConfig,
 * com.tencent.tendinsv.tool.TenDINsvUIConfig): the values their Builders' setters were given.
 */
package com.minetor.stubs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KeptValues {
    private final Map<String, Object> values = new HashMap<>();

    /** Keeps the one argument, or an Object[] of several; an "add..." call adds to a List, one per call. */
    @SuppressWarnings("unchecked")
    public void keep(String setter, Object... args) {
        Object value = args.length == 1 ? args[0] : args;
        if (setter.startsWith("add")) {
            List<Object> list = (List<Object>) values.get(setter);
            if (list == null) {
                list = new ArrayList<>();
                values.put(setter, list);
            }
            list.add(value);
        } else {
            values.put(setter, value);
        }
    }

    /** The value a setter kept, by the setter's name ("setNavText"). */
    public Object get(String setter) {
        return values.get(setter);
    }

    public KeptValues copy() {
        KeptValues copy = new KeptValues();
        copy.values.putAll(values);
        return copy;
    }
}
