/*
 * Writes and reads the system clipboard as plain text and reports the device brand. All methods
 * are static and keep no state.
 */
package com.minetor.sdk.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;

public class Util {

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the whole primary clip; "label" is only the clip's description.
        clipboard.setPrimaryClip(ClipData.newPlainText("label", text));
    }

    /** The clipboard's first text, or "" when it holds none. */
    public static String getClipboardContent(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first item is read. coerceToText turns a non-text item, such as a URI, into
        // text.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? "" : text.toString();
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }
}
