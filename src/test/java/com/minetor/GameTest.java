/*
 * Base for Robolectric tests. Before each test it empties the recorded messages and launches
 * MainActivity through its full setup, leaving it in main.
 */
package com.minetor;

import com.minetor.ywai.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Tests that start as the game does: MainActivity launched, nothing sent to the game yet. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected MainActivity main;

    @Before
    public void launchGame() {
        // The message list is static and survives across tests. Clearing it before launch drops
        // earlier tests' messages but keeps any message sent during this launch.
        UnityPlayer.messages.clear();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }
}
