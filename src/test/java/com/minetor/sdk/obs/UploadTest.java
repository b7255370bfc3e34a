/*
 * Uploads a file through CollectionSDKApi to a local ObsServer stub, checks the stored bytes, and
 * checks the JSON result sent to uploadResourcesCallback. Each test gets its own server, stopped
 * afterwards. Results arrive from another thread, so awaitResult polls for them.
 */
package com.minetor.sdk.obs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.minetor.Sent;
import com.minetor.sdk.CollectionSDKApi;
import com.minetor.sdk.UnityApi;
import com.minetor.stubs.obs.ObsServer;
import com.minetor.ywai.MainActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class UploadTest {
    private ObsServer server;

    @Before
    public void start() throws Exception {
        UnityPlayer.messages.clear();
        server = new ObsServer(0);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void uploadLandsOnTheServer() throws Exception {
        UnityApi game = Robolectric.buildActivity(UnityApi.class).setup().get();
        // Uploading before initOBSSDK only shows the "obs init fail" toast.
        game.uploadResources("/nowhere", "o", "b");
        assertEquals("obs init fail", ShadowToast.getTextOfLatestToast());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        File file = new File(main.getCacheDir(), "save.dat");
        byte[] bytes = "game save".getBytes("UTF-8");
        Files.write(file.toPath(), bytes);
        CollectionSDKApi.initOBSSDK(server.endpoint(), "ak", "sk", "token");
        CollectionSDKApi.uploadResources(file.getPath(), "saves/save.dat", "bucket");
        JSONObject result = awaitResult();
        // The whole result is used as the failure message, so a failed upload shows the server's
        // answer.
        assertEquals(result.toString(), 1, result.getInt("code"));
        assertArrayEquals(bytes, server.get("bucket", "saves/save.dat"));

        // Emptying the messages makes awaitResult wait for the missing-file answer instead of
        // returning the earlier success.
        UnityPlayer.messages.clear();
        CollectionSDKApi.uploadResources(new File(main.getCacheDir(), "missing").getPath(), "m", "bucket");
        result = awaitResult();
        // A missing source file answers with code 0 and a message.
        assertEquals(0, result.getInt("code"));
        assertNotNull(result.getString("message"));
    }

    private static JSONObject awaitResult() throws Exception {
        // Checks every 20 ms for up to 20 s.
        long deadline = System.currentTimeMillis() + 20000;
        while (Sent.last("uploadResourcesCallback") == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        return new JSONObject(Sent.last("uploadResourcesCallback"));
    }
}
