/*
 * Stand-in for Unity's UnityPlayerActivity: the activity that hosts the game. It creates the
 * player (mUnityPlayer) and nothing else of the engine.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
    }
}
