/*
 * Gates MainActivity's phone-state and microphone work behind runtime permission checks. Each
 * WithPermissionCheck method runs the guarded activity method at once when the permission is held.
 * When the platform says a rationale is due, it hands the activity a PermissionRequest instead,
 * and otherwise it asks the system directly. MainActivity must pass its permission results to
 * onRequestPermissionsResult, which matches the request code and calls the granted, denied or
 * never-ask-again callback. The nested request objects let a rationale dialog later resume or drop
 * the same request.
 */
package com.minetor.ywai;

import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes MainActivity's phone-state and microphone permission requests.
 */
final class MainActivityPermissionsDispatcher {
    /**
     * Each permission group is paired with its own request code. onRequestPermissionsResult tells
     * the two flows apart only by these codes (0 and 1), so they must stay distinct.
     */
    private static final String[] PERMISSION_NEEDSPERMISSION_READ_PHONE_STATE = new String[]{"android.permission.READ_PHONE_STATE"};
    private static final int REQUEST_NEEDSPERMISSION_READ_PHONE_STATE = 0;
    private static final String[] PERMISSION_NEEDSPERMISSION_RECORD = new String[]{"android.permission.RECORD_AUDIO"};
    private static final int REQUEST_NEEDSPERMISSION_RECORD = 1;

    private MainActivityPermissionsDispatcher() {
    }

    /**
     * Three-way decision: if granted, NeedsPermission_READ_PHONE_STATE runs immediately; if a
     * rationale is due, the request is deferred to the activity; otherwise the system dialog is
     * shown and the outcome arrives later through onRequestPermissionsResult.
     */
    static void NeedsPermission_READ_PHONE_STATEWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION_READ_PHONE_STATE)) {
            target.NeedsPermission_READ_PHONE_STATE();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION_READ_PHONE_STATE)) {
            target.OnShowRationale_READ_PHONE_STATE(new MainActivityNeedsPermission_READ_PHONE_STATEPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION_READ_PHONE_STATE, REQUEST_NEEDSPERMISSION_READ_PHONE_STATE);
        }
    }

    /**
     * Same decision as the phone-state check, applied to RECORD_AUDIO under request code 1.
     */
    static void NeedsPermission_RecordWithPermissionCheck(MainActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSION_RECORD)) {
            target.NeedsPermission_Record();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION_RECORD)) {
            target.OnShowRationale_Record(new MainActivityNeedsPermission_RecordPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSION_RECORD, REQUEST_NEEDSPERMISSION_RECORD);
        }
    }

    /**
     * Request codes other than the two declared here match no case and are ignored.
     */
    static void onRequestPermissionsResult(MainActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDSPERMISSION_READ_PHONE_STATE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.NeedsPermission_READ_PHONE_STATE();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION_READ_PHONE_STATE)) {
                    target.OnNeverAskAgain_READ_PHONE_STATE();
                } else {
                    target.OnPermissionDenied_READ_PHONE_STATE();
                }
                break;
            case REQUEST_NEEDSPERMISSION_RECORD:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.NeedsPermission_Record();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSION_RECORD)) {
                    target.OnNeverAskAgain_Record();
                } else {
                    target.OnPermissionDenied_Record();
                }
        }
    }

    /**
     * Handed to OnShowRationale_Record. It holds the activity weakly so a pending rationale does
     * not keep it alive, and both actions do nothing once the activity has been collected.
     */
    private static final class MainActivityNeedsPermission_RecordPermissionRequest implements PermissionRequest {
        private final WeakReference<MainActivity> weakTarget;

        private MainActivityNeedsPermission_RecordPermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        /**
         * Re-issues the same system request with code 1, so the result comes back through the
         * normal onRequestPermissionsResult path.
         */
        public void proceed() {
            MainActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, MainActivityPermissionsDispatcher.PERMISSION_NEEDSPERMISSION_RECORD, REQUEST_NEEDSPERMISSION_RECORD);
            }
        }

        /**
         * Declining the rationale is reported as an ordinary denial, not as never-ask-again.
         */
        public void cancel() {
            MainActivity target = this.weakTarget.get();
            if (target != null) {
                target.OnPermissionDenied_Record();
            }
        }
    }

    /**
     * Phone-state counterpart of the record request object, using request code 0 and the
     * phone-state denial callback.
     */
    private static final class MainActivityNeedsPermission_READ_PHONE_STATEPermissionRequest implements PermissionRequest {
        private final WeakReference<MainActivity> weakTarget;

        private MainActivityNeedsPermission_READ_PHONE_STATEPermissionRequest(MainActivity target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            MainActivity target = this.weakTarget.get();
            if (target != null) {
                ActivityCompat.requestPermissions(target, MainActivityPermissionsDispatcher.PERMISSION_NEEDSPERMISSION_READ_PHONE_STATE, REQUEST_NEEDSPERMISSION_READ_PHONE_STATE);
            }
        }

        public void cancel() {
            MainActivity target = this.weakTarget.get();
            if (target != null) {
                target.OnPermissionDenied_READ_PHONE_STATE();
            }
        }
    }
}
