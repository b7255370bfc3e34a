/*
 * Joins the Android id and several Build fields with "|" and hashes the result with SHA-256,
 * returning 64 lowercase hex characters.
 */
package com.minetor.ywai;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * A stable device fingerprint: the SHA-256, in hex, of the Android id and the build's fields.
 */
public class FingerprintUtil {

    public static String getFingerprint(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null Android id becomes the text "null" in the joined string, so the hash is still
        // computed.
        String source = androidId + "|" + Build.BRAND + "|" + Build.MANUFACTURER + "|" + Build.MODEL
                + "|" + Build.DEVICE + "|" + Build.PRODUCT + "|" + Build.HARDWARE + "|" + Build.FINGERPRINT;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(source.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x formats a negative byte as unsigned and pads to two digits, so -1 becomes
                // "ff" and 10 becomes "0a".
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-256. The checked exception is rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }
}
