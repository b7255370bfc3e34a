/*
 * Reads UnityPlayer.messages, where each entry holds the method at index 1 and the payload at
 * index 2. It returns the payloads sent to one callback method, in send order.
 */
package com.minetor;

import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

/** What the bridge sent to the game, read from the Unity stand-in. */
public final class Sent {
    private Sent() {
    }

    public static List<String> to(String method) {
        List<String> found = new ArrayList<>();
        for (String[] message : UnityPlayer.messages) {
            if (message[1].equals(method)) {
                found.add(message[2]);
            }
        }
        return found;
    }

    public static String last(String method) {
        List<String> found = to(method);
        // Returns null, not an exception, when nothing was sent to that method.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }
}
