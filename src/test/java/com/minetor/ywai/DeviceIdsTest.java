/*
 * Checks that SDKUtil and CollectionSDKApi read device identity from the Android system: build
 * brand and model, ANDROID_ID, IMEI once READ_PHONE_STATE is granted, an asynchronous OAID answer,
 * and a phone number behind a runtime permission request. Values are planted through Robolectric's
 * settings and TelephonyManager shadows before each read. Answers to the game are read back from
 * Sent.
 */
package com.minetor.ywai;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.minetor.GameTest;
import com.minetor.Sent;
import com.minetor.sdk.CollectionSDKApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class DeviceIdsTest extends GameTest {

    @Test
    public void deviceIdsComeFromTheDevice() throws Exception {
        assertEquals(Build.BRAND, CollectionSDKApi.getPhoneBrand());
        assertEquals(Build.BRAND, SDKUtil.getBrand());
        assertEquals(Build.MODEL, SDKUtil.getModel());

        // getDeviceId stays the same across calls while ANDROID_ID is unchanged, and differs once
        // ANDROID_ID changes, so the fingerprint depends on it.
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "id-1");
        assertEquals("id-1", SDKUtil.GetAndroidId());
        String fingerprint = SDKUtil.getDeviceId();
        assertFalse(fingerprint.isEmpty());
        assertEquals(fingerprint, SDKUtil.getDeviceId());
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "id-2");
        assertNotEquals(fingerprint, SDKUtil.getDeviceId());

        // Without READ_PHONE_STATE, GetIMEI gives an empty string rather than failing.
        assertEquals("", SDKUtil.GetIMEI());
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setImei("861234567890123");
        assertEquals("861234567890123", SDKUtil.GetIMEI());

        // The OAID answer arrives on oaidCallback later. The loop keeps draining the main looper
        // in 10 ms steps and gives up after 10 seconds.
        CollectionSDKApi.getDeviceUniqueIdentifier();
        long deadline = System.currentTimeMillis() + 10000;
        while (Sent.last("oaidCallback") == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(Sent.last("oaidCallback"));
    }

    @Test
    public void phoneNumberReachesTheGameOnceGranted() {
        CollectionSDKApi.getUserPhoneNum();
        // getUserPhoneNum asks for all three phone permissions under request code 0x11 and sends
        // nothing until an answer arrives.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertEquals(0x11, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_SMS,
                Manifest.permission.READ_PHONE_NUMBERS}, request.requestedPermissions);
        assertNull(Sent.last("getUserPhoneNumCallback"));

        TelephonyManager tm = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setLine1Number("13912345678");
        // With all three denied, no number reaches the game even though a line number is set.
        main.onRequestPermissionsResult(0x11, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNull(Sent.last("getUserPhoneNumCallback"));
        // READ_SMS is granted on the application before the granted answer arrives, so the answer
        // and the permission state agree.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_SMS);
        main.onRequestPermissionsResult(0x11, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("13912345678", Sent.last("getUserPhoneNumCallback"));

        shadowOf(tm).setLine1Number("13800000000");
        // With the permission now held, a second call sends the new number straight away; the last
        // request is unchanged, so it did not ask again.
        CollectionSDKApi.getUserPhoneNum();
        assertEquals(request, shadowOf(main).getLastRequestedPermission());
        assertEquals("13800000000", Sent.last("getUserPhoneNumCallback"));
    }
}
