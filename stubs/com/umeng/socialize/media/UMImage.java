/*
 * Stand-in for Umeng share's UMImage (see com.umeng.socialize.PlatformConfig): an image from a
 * URL, a bitmap or bytes. A URL image is fetched, off the calling thread, when the share is sent.
 */
package com.umeng.socialize.media;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class UMImage {
    private final String url;
    private final Bitmap bitmap;
    private final byte[] bytes;

    public UMImage(Context context, String url) {
        this(url, null, null);
    }

    public UMImage(Context context, Bitmap bitmap) {
        this(null, bitmap, null);
    }

    public UMImage(Context context, byte[] bytes) {
        this(null, null, bytes);
    }

    private UMImage(String url, Bitmap bitmap, byte[] bytes) {
        this.url = url;
        this.bitmap = bitmap;
        this.bytes = bytes;
    }


    /** The image's bytes (a bitmap as PNG), or null when there is none or it can't be fetched. */
    public byte[] toBytes() {
        if (bytes != null) {
            return bytes.length == 0 ? null : bytes;
        }
        if (bitmap != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return out.toByteArray();
        }
        if (url == null) {
            return null;
        }
        final byte[][] fetched = new byte[1][];
        Thread fetch = new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) != -1; ) {
                    out.write(buf, 0, n);
                }
                fetched[0] = out.toByteArray();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        fetch.start();
        try {
            fetch.join(15000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return fetched[0];
    }
}
