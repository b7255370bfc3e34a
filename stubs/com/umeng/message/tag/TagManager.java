/* Stand-in for Umeng push's TagManager (see PushAgent): the device's tags, kept as the server keeps them. */
package com.umeng.message.tag;

import com.umeng.message.PushAgent;
import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {
    public interface TCallBack {
        void onMessage(boolean isSuccess, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean isSuccess, List<String> list);
    }

    private final PushAgent agent;
    private final Set<String> tags = new LinkedHashSet<>();

    public TagManager(PushAgent agent) {
        this.agent = agent;
    }

    public void addTags(TCallBack callBack, String... add) {
        if (!agent.isRegistered()) {
            callBack.onMessage(false, new ITagManager.Result(false, "device not registered"));
            return;
        }
        // The answer comes at once on the caller's thread, not from the server on the SDK's own
        // thread.
        tags.addAll(Arrays.asList(add));
        callBack.onMessage(true, new ITagManager.Result(true, "tags now " + tags));
    }

    public void deleteTags(TCallBack callBack, String... delete) {
        if (!agent.isRegistered()) {
            callBack.onMessage(false, new ITagManager.Result(false, "device not registered"));
            return;
        }
        tags.removeAll(Arrays.asList(delete));
        callBack.onMessage(true, new ITagManager.Result(true, "tags now " + tags));
    }

    public void getTags(TagListCallBack callBack) {
        callBack.onMessage(agent.isRegistered(), new ArrayList<>(tags));
    }
}
