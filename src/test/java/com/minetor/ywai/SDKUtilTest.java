/*
 * Checks SDKUtil's photo flow, asset reading and settings shortcut against main. getPhoto with 1
 * starts the camera, writing to a .temp file beside the target, and then a 256x256 crop. getPhoto
 * with 0 starts a gallery pick that feeds the same crop. Each result goes on only if its input
 * exists. The final crop result reaches the game as OnCommonMsg with sdkType 0 and the photo's
 * absolute path. Results are delivered through the activity shadow, so each step sees exactly the
 * intent it started.
 */
package com.minetor.ywai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import com.minetor.GameTest;
import com.minetor.Sent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

public class SDKUtilTest extends GameTest {
    private File photo;

    @Before
    public void photoPath() {
        photo = new File(main.getCacheDir(), "photos/head.png");
    }

    @Test
    public void cameraPhotoIsCroppedAndReachesTheGame() throws Exception {
        SDKUtil.getPhoto(1, photo.getPath());
        ShadowActivity.IntentForResult camera = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        assertEquals(1, camera.requestCode);
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera's output is the target path with .temp appended; the target file itself is
        // only expected after the crop.
        assertEquals(photo.getPath() + ".temp", output.getPath());

        // A camera result with no .temp file on disk starts no crop.
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        photo.getParentFile().mkdirs();
        new File(photo.getPath() + ".temp").createNewFile();
        shadowOf(main).receiveResult(camera.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(2, crop.requestCode);
        assertEquals(256, crop.intent.getIntExtra("outputX", 0));
        assertEquals(256, crop.intent.getIntExtra("outputY", 0));

        // The crop result likewise sends nothing until the target file exists.
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        assertNull(Sent.last("OnCommonMsg"));
        photo.createNewFile();
        shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, null);
        JSONObject message = new JSONObject(Sent.last("OnCommonMsg"));
        assertEquals(0, message.getInt("sdkType"));
        JSONObject data = message.getJSONObject("sdkData");
        assertEquals(0, data.getInt("msgType"));
        assertEquals(0, data.getInt("code"));
        assertEquals("SUCCESS", data.getString("msg"));
        assertEquals(photo.getAbsolutePath(), data.getString("data"));
    }

    @Test
    public void galleryPickIsCropped() {
        SDKUtil.getPhoto(0, photo.getPath());
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A pick result without a data URI starts no crop. With one, the URI becomes the crop's
        // input and the target's folder is created.
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(picked, crop.intent.getData());
        assertTrue(photo.getParentFile().isDirectory());
    }

    @Test
    public void assetsAndSettings() throws Exception {
        // Once isExistFile has found the path, it is listed in SDKUtil.files.
        assertTrue(SDKUtil.isExistFile("dir/a.txt"));
        assertTrue(SDKUtil.files.contains("dir/a.txt"));
        // The 4095 one-byte characters put the first three-byte UTF-8 character across the
        // 4096-byte mark. readText and readFile must still keep that character whole.
        String text = "a".repeat(4095) + "中文配置";
        assertEquals(text, SDKUtil.readText("dir/a.txt"));
        assertArrayEquals(text.getBytes("UTF-8"), SDKUtil.readFile("dir/a.txt"));
        // Missing files give false and null rather than throwing.
        assertFalse(SDKUtil.isExistFile("dir/missing.txt"));
        assertNull(SDKUtil.readText("dir/missing.txt"));
        assertNull(SDKUtil.readFile("nowhere/missing.bin"));

        // Settings open on this app's details page, addressed by a package URI.
        SDKUtil.openApplicationSettings();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.minetor.ywai", settings.getData().toString());
    }
}
