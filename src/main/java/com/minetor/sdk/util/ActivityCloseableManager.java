/*
 * Keeps one shared list of open activities, which onCreated and onDestroyed fill and empty.
 * closeHandler finishes every entry that is not a UnityApi instance.
 */
package com.minetor.sdk.util;

import android.app.Activity;

import com.minetor.sdk.UnityApi;

import java.util.ArrayList;
import java.util.List;

/**
 * Knows the app's activities that are open (UnityApi's lifecycle listener tells it), and closes
 * those still open over the game once a push has been handed to it.
 */
public class ActivityCloseableManager {
    private static ActivityCloseableManager instance;
    /**
     * Holds each activity until onDestroyed is called for it.
     */
    private final List<Activity> openActivities = new ArrayList<>();

    public static ActivityCloseableManager getInstance() {
        if (instance == null) {
            instance = new ActivityCloseableManager();
        }
        return instance;
    }

    public void onCreated(Activity activity) {
        openActivities.add(activity);
    }

    public void onDestroyed(Activity activity) {
        openActivities.remove(activity);
    }

    /** Finishes every open activity but the game's own. */
    public void closeHandler() {
        // Iterates over a copy, so onDestroyed removing an entry during the loop cannot disturb
        // the iteration. Activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(openActivities)) {
            if (!(activity instanceof UnityApi) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
