/*
 * Checks how MainActivity's permission requests report to the game: every outcome goes to
 * OnCommonMsg as JSON with sdkType 2 and sdkData holding msgType and code. Record audio uses
 * request code 1 and msgType 1. Phone state uses request code 0 and msgType 0, and shows a
 * rationale dialog first when the system says one is due. answer calls onRequestPermissionsResult
 * directly, so each test chooses every outcome.
 */
package com.minetor.ywai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.minetor.GameTest;
import com.minetor.Sent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class PermissionTest extends GameTest {
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    @Test
    public void recordAnswersGrantedDeniedAndNeverAskAgain() throws Exception {
        main.RequestPermission_Record();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);

        // Denied with no rationale due gives code 2, denied with a rationale due gives 1, and
        // granted gives 0.
        answer(1, DENIED);
        assertResult(1, 2);
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        answer(1, DENIED);
        assertResult(1, 1);
        answer(1, GRANTED);
        assertResult(1, 0);

        UnityPlayer.messages.clear();
        // When the permission is already held, the call reports code 0 with no answer needed.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.RequestPermission_Record();
        assertResult(1, 0);
    }

    @Test
    public void rationaleDialogAsksAgainOrDenies() throws Exception {
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        main.RequestPermission_READ_PHONE_STATE();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The positive button leads to the actual request under code 0. The looper is idled so the
        // click's queued work runs.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(0, asked.requestCode);
        assertEquals(Manifest.permission.READ_PHONE_STATE, asked.requestedPermissions[0]);
        answer(0, GRANTED);
        assertResult(0, 0);

        main.RequestPermission_READ_PHONE_STATE();
        // The rationale is still due, so the dialog shows again. Its negative button reports code
        // 1 without any answer.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertResult(0, 1);
    }

    private void answer(int requestCode, int result) {
        String permission = requestCode == 0 ? Manifest.permission.READ_PHONE_STATE : Manifest.permission.RECORD_AUDIO;
        main.onRequestPermissionsResult(requestCode, new String[]{permission}, new int[]{result});
    }

    /**
     * Reads the latest OnCommonMsg message; every permission result here carries sdkType 2.
     */
    private static void assertResult(int msgType, int code) throws Exception {
        JSONObject message = new JSONObject(Sent.last("OnCommonMsg"));
        assertEquals(2, message.getInt("sdkType"));
        assertEquals(msgType, message.getJSONObject("sdkData").getInt("msgType"));
        assertEquals(code, message.getJSONObject("sdkData").getInt("code"));
    }
}
