/*
 * Provides static helpers called from Unity: cached existence checks and reads of packaged assets,
 * device information, an app-settings shortcut, a camera or gallery photo flow with square
 * cropping, and a JSON message channel back to Unity. The photo flow shares photoSavePath across
 * calls. getPhoto must run first; the host activity's results must then reach onActivityResult,
 * which starts the crop and finally reports the cropped file path. Every outgoing message,
 * including those from XunFeiAsrSDK, is wrapped as sdkType plus a Gson-serialised MessageData and
 * delivered to the AppManager object's OnCommonMsg method.
 */
package com.minetor.ywai;

import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;

import com.google.gson.Gson;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashSet;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUtil {

    private static final String GAMEOBJECT_NAME = "AppManager";
    private static final String METHOD_NAME = "OnCommonMsg";
    private static final String TAG = "SDKUtil";
    private static String photoSavePath = "";
    /**
     * Asset paths seen in earlier directory listings. The set only grows, and only with entries
     * that exist, so a cached hit skips listing.
     */
    protected static HashSet<String> files = new HashSet<String>();

    /**
     * Answers from the cache when it can; otherwise it lists the path's parent directory, caches
     * every entry found there, and checks again. Example: "img/a.png" lists "img" and caches
     * "img/a.png", "img/b.png" and so on, so a later check of "img/b.png" needs no listing. A
     * missing path is never cached, so it is listed again on each call.
     */
    public static boolean isExistFile(String filePath, AssetManager am) {
        try {
            if (files.contains(filePath)) {
                return true;
            }
            // A null AssetManager falls back to the current Unity activity's assets; the read
            // methods below do the same.
            if (am == null) am = UnityPlayer.currentActivity.getAssets();
            String parent = new File(filePath).getParent();
            if (parent == null) parent = "";
            String[] names = am.list(parent);
            for (String name : names) {
                // A path with no parent lists the root, whose entries are cached without a prefix.
                if (parent.isEmpty()) {
                    files.add(name);
                } else {
                    files.add(parent + "/" + name);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return files.contains(filePath);
    }

    public static boolean isExistFile(String filePath) {
        return isExistFile(filePath, null);
    }

    public static String readText(String filePath, AssetManager am) {
        String text = null;
        try {
            if (am == null) am = UnityPlayer.currentActivity.getAssets();
            // Returns null rather than an empty string when the asset is absent or reading fails.
            if (isExistFile(filePath, am)) {
                InputStream is = am.open(filePath);
                text = streamToString(is);
                is.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return text;
    }

    public static String readText(String filePath) {
        return readText(filePath, null);
    }

    public static byte[] readFile(String filePath, AssetManager am) {
        byte[] bytes = null;
        try {
            if (am == null) am = UnityPlayer.currentActivity.getAssets();
            // Same lookup as readText but returns raw bytes; null means the asset is absent or
            // unreadable.
            if (isExistFile(filePath, am)) {
                InputStream is = am.open(filePath);
                bytes = streamToByte(is);
                is.close();
            }
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return bytes;
    }

    public static byte[] readFile(String filePath) {
        return readFile(filePath, null);
    }

    /**
     * Reads to end of stream and decodes the whole of it at once with the default charset.
     */
    public static String streamToString(InputStream is) throws IOException {
        return new String(streamToByte(is));
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. The stream is not closed here, so callers
     * close it themselves.
     */
    public static byte[] streamToByte(InputStream is) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        while ((len = is.read(buffer, 0, 1024)) != -1) {
            outStream.write(buffer, 0, len);
        }
        return outStream.toByteArray();
    }

    public static void openApplicationSettings() {
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Targets this package's details page via a package-scheme URI built from the current
        // activity's package name.
        intent.setData(Uri.fromParts("package", UnityPlayer.currentActivity.getPackageName(), null));
        UnityPlayer.currentActivity.startActivity(intent);
    }

    public static String getDeviceId() {
        return FingerprintUtil.getFingerprint(UnityPlayer.currentActivity);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * requestCode must be a TakePhotoType ordinal. 1 (Camera) captures to photoSavePath plus
     * ".temp", 0 (Photo) opens the gallery picker, and 2 (Result) matches neither branch. Example:
     * getPhoto(1, "/sdcard/p/x.png") shoots to "/sdcard/p/x.png.temp", and the crop later writes
     * "/sdcard/p/x.png".
     */
    public static void getPhoto(int requestCode, String photoSavePath) {
        SDKUtil.photoSavePath = photoSavePath;
        TakePhotoType type = TakePhotoType.values()[requestCode];
        if (type == TakePhotoType.Camera) {
            File out = new File(SDKUtil.photoSavePath + ".temp");
            // A leftover temp file is removed, so a cancelled capture leaves no file and
            // onActivityResult skips the crop.
            if (out.exists()) {
                out.delete();
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(out));
            // The result arrives in onActivityResult with this same code, provided the host
            // activity forwards it.
            UnityPlayer.currentActivity.startActivityForResult(intent, requestCode);
        } else if (type == TakePhotoType.Photo) {
            Intent intent = new Intent(Intent.ACTION_PICK, null);
            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
            UnityPlayer.currentActivity.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Starts a square crop of uri whose output is written to photoSavePath. The result comes back
     * under request code 2 (Result).
     */
    public static void startPhotoZoom(Uri uri) {
        File file = new File(photoSavePath);
        // photoSavePath must include a directory part, since its parent is used to create any
        // missing directories.
        File parentFile = new File(file.getParent());
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // An image from an earlier crop goes first, so a cancelled crop leaves no file to report.
        file.delete();
        Log.d(TAG, uri.toString());
        //设置裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        //设置宽高比
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        //设置裁剪图片宽高
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);

        // With return-data off, the cropped image is delivered only through the EXTRA_OUTPUT file,
        // which is what onActivityResult checks for.
        intent.putExtra("return-data", false);

        Uri outputUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        UnityPlayer.currentActivity.startActivityForResult(intent, TakePhotoType.Result.ordinal());
    }

    /**
     * Drives the photo flow by request code and ignores resultCode. A camera result crops the temp
     * file, a gallery result crops the picked URI, and a crop result reports the saved file. Each
     * step proceeds only if its input exists, which is how a cancellation ends the flow silently.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e(TAG, requestCode + "");
        if (requestCode == TakePhotoType.Camera.ordinal()) {
            File temp = new File(photoSavePath + ".temp");
            if (temp.exists()) {
                startPhotoZoom(Uri.fromFile(temp));
            }
        } else if (requestCode == TakePhotoType.Photo.ordinal()) {
            if (data != null && data.getData() != null) {
                startPhotoZoom(data.getData());
            }
        } else if (requestCode == TakePhotoType.Result.ordinal()) {
            File outTemp = new File(photoSavePath);
            if (outTemp.exists()) {
                // Reported as SDKType.Util with msgType 0 and the absolute path in data.
                sendMessage(SDKType.Util, new MessageData(0, 0, "SUCCESS", outTemp.getAbsolutePath()));
            }
        }
    }

    public static String GetAndroidId() {
        return MainActivity.GetInstance().GetAndroidId();
    }

    public static String GetIMEI() {
        return MainActivity.GetInstance().GetIMEI();
    }

    /**
     * Nests the MessageData JSON under sdkData. Example: the crop report becomes
     * {"sdkType":0,"sdkData":{"msgType":0,"code":0,"msg":"SUCCESS","data":"/sdcard/p/x.png"}}. If
     * a JSONException occurs, it is only printed and nothing is sent.
     */
    public static void sendMessage(SDKType sdkType, MessageData data) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sdkType", sdkType.ordinal());
            jsonObject.put("sdkData", new JSONObject(data.toString()));
            Log.d(TAG, "[SendMessage]" + jsonObject.toString());
            UnityPlayer.UnitySendMessage(GAMEOBJECT_NAME, METHOD_NAME, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Payload serialised by Gson from its public fields. code defaults to 0, msg to "SUCCESS" and
     * data to null, which Gson leaves out of the JSON by default.
     */
    public static class MessageData {
        public int msgType;
        public int code = 0;
        public String msg = "SUCCESS";
        public String data;

        public MessageData(int msgType) {
            this.msgType = msgType;
        }

        public MessageData(int msgType, int code) {
            this.msgType = msgType;
            this.code = code;
        }

        public MessageData(int msgType, int code, String msg) {
            this.msgType = msgType;
            this.code = code;
            this.msg = msg;
        }

        public MessageData(int msgType, int code, String msg, String data) {
            this.msgType = msgType;
            this.code = code;
            this.msg = msg;
            this.data = data;
        }

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
