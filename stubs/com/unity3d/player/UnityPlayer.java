/*
 * Stand-in for the Unity engine's player (com.unity3d.player.UnityPlayer). The engine is not
 * rebuilt: this keeps the activity that hosts the game, prints each message the bridge sends to
 * the game and keeps it in a list that the host example and the tests read.
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    public static Activity currentActivity;
    /** Every UnitySendMessage, as {gameObject, method, message}, oldest first. */
    public static final List<String[]> messages = new CopyOnWriteArrayList<>();

    /** How often the engine was resumed, and whether its window has focus. */
    public int resumeCount;
    public boolean hasWindowFocus;

    public UnityPlayer(Activity activity) {
        currentActivity = activity;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        System.out.println("UnitySendMessage " + gameObject + "." + method + ": " + message);
        messages.add(new String[]{gameObject, method, message});
    }

    /**
     * Only counts the call, where Unity's player resumes the game loop and rendering.
     */
    public void resume() {
        resumeCount++;
    }

    public void windowFocusChanged(boolean hasFocus) {
        hasWindowFocus = hasFocus;
    }
}
