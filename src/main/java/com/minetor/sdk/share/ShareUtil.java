/*
 * Configures WeChat sharing and shares web links, mini-program cards and images through the Umeng
 * share API, reporting results on "shareCallback". init must run first with appid, appsecret and
 * package_name so PlatformConfig holds the credentials and file-provider authority. Each share
 * method parses its own JSON request and builds the image from a URL when image_type is "1" or
 * from a local file path otherwise. It then attaches the shared umShareListener. Success sends
 * code 1, while share errors and bad request JSON send code 2 with a message.
 */
package com.minetor.sdk.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.minetor.sdk.CollectionSDKApi;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareUtil {

    public static final String TAG = "SHARE";
    /**
     * Set by init from the "appid" key; null until init has read it.
     */
    public String wxAppId;

    private static ShareUtil instance;

    private ShareUtil() {
    }

    /**
     * 分享实例
     */
    public static ShareUtil getInstance() {
        if (instance == null) {
            instance = new ShareUtil();
        }
        return instance;
    }

    /**
     * 微信 appid
     * appsecret
     * package_name
     *
     * @param data
     */
    public void init(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            // getString throws for a missing key. If "package_name" is absent, wxAppId may already
            // be set, but PlatformConfig is never configured.
            wxAppId = jsonObject.getString("appid");
            String appSecret = jsonObject.getString("appsecret");
            String packageName = jsonObject.getString("package_name");
            PlatformConfig.setWeixin(wxAppId, appSecret);
            // The authority is the package name plus ".fileprovider"; for example "a.b" gives
            // "a.b.fileprovider".
            PlatformConfig.setWXFileProvider(packageName+".fileprovider");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 分享链接
     *
     * @param data
     */
    public void share(final Activity activity, final String data) {

        try {
            JSONObject jsonObject = new JSONObject(data);
            final String platform = jsonObject.getString("platform");
            final String title = jsonObject.getString("title");
            final String description = jsonObject.getString("description");
            final String imgUrl = jsonObject.getString("img_url");
            final String url = jsonObject.getString("url");
            UMImage umImage;
            String imageType = jsonObject.getString("image_type");
            // image_type "1" passes img_url as a URL. Any other value decodes it as a local file,
            // and decodeFile returns null when the file cannot be decoded.
            if (imageType.equals("1")) {
                umImage = new UMImage(activity, imgUrl);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
                umImage = new UMImage(activity, bitmap);
            }
            UMWeb web = new UMWeb(url);
            web.setTitle(title);//标题
            web.setThumb(umImage);  //缩略图
            web.setDescription(description);//描述
            ShareAction shareAction = new ShareAction(activity).withMedia(web).setCallback(umShareListener);
            // platform "1" selects WEIXIN and "2" selects WEIXIN_CIRCLE. Any other value leaves
            // the action without a platform.
            if (platform.equals("1")) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
            } else if (platform.equals("2")) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
            shareAction.share();
        } catch (JSONException e) {
            Log.e(TAG, "E:" + e.toString());
            e.printStackTrace();
            // Malformed JSON or any missing required key is reported as code 2 with the exception
            // text.
            sendMsg(2, e.getMessage());
        }

    }

    /**
     * 分享小程序
     * @param activity
     * @param data
     */
    public void shareMin(final Activity activity, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            final String title = jsonObject.getString("title");
            final String description = jsonObject.getString("description");
            final String imgUrl = jsonObject.getString("img_url");
            final String url = jsonObject.getString("url");
            final String path = jsonObject.getString("min_path");
            final String userName = jsonObject.getString("min_id");
            String imageType = jsonObject.getString("image_type");
            UMImage umImage;
            //url 为空时使用空格

            String tempUrl = url;
            if(tempUrl == null || tempUrl.isEmpty()) {
                tempUrl = " ";
            }
            UMMin umMin = new UMMin(tempUrl);
            // An empty img_url gives a thumbnail from an empty byte array, so no file or URL is
            // read. image_type must still be present because getString has already read it above.
            if (imgUrl == null || imgUrl.isEmpty()){
                umImage = new UMImage(activity, new byte[]{});
            }else {
                if (imageType.equals("1")) {
                    umImage = new UMImage(activity, imgUrl);
                } else {
                    Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
                    umImage = new UMImage(activity, bitmap);
                }
            }

            umMin.setThumb(umImage);  //缩略图
            umMin.setTitle(title);
            umMin.setDescription(description);
            umMin.setPath(path);
            umMin.setUserName(userName);
            // Mini-program cards always go to WEIXIN; no platform key is read.
            new ShareAction(activity).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(umMin)
                    .setPlatform(SHARE_MEDIA.WEIXIN).setCallback(umShareListener).share();
        } catch (JSONException e) {
            e.printStackTrace();
            sendMsg(2, e.getMessage());
        }

    }

    /**
     * 分享图片
     *
     * @param data
     */
    public void shareImage(final Activity activity, String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            String platform = jsonObject.getString("platform");
            final String imgUrl = jsonObject.getString("img_url");
            UMImage umImage;
            String imageType = jsonObject.getString("image_type");
            if (imageType.equals("1")) {
                umImage = new UMImage(activity, imgUrl);
            } else {
                Bitmap bitmap = BitmapFactory.decodeFile(imgUrl);
                umImage = new UMImage(activity, bitmap);
            }
            // WEIXIN is set before the platform check, so an unknown platform value still shares
            // to WEIXIN, unlike share().
            ShareAction shareAction = new ShareAction(activity).withMedia(umImage).setPlatform(SHARE_MEDIA.WEIXIN)
                    .setCallback(umShareListener);
            if (platform.equals("1")) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN);
            } else if (platform.equals("2")) {
                shareAction.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
            }
            shareAction.share();
        } catch (JSONException e) {
            Log.e(TAG, "SENMSG:" + e.getMessage());
            e.printStackTrace();
            sendMsg(2, e.getMessage());
        }

    }

    /**
     * 释放
     *
     * @param context
     */
    public static void releaseShare(Context context) {
        // Static and independent of the singleton; it acts on the UMShareAPI for the given
        // context.
        UMShareAPI shareAPI = UMShareAPI.get(context);
        shareAPI.release();
    }


    /**
     * One listener serves all three share methods, so every reply comes back on the same callback
     * name without saying which method started it.
     */
    private UMShareListener umShareListener = new UMShareListener() {

        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.e(TAG, "onstart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.e(TAG, "onResult：" + share_media.toString());
            sendMsg(1, "");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.e(TAG, "onError:" + throwable.getMessage());
            sendMsg(2, throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            // A cancelled share is only logged, and no reply is sent.
            Log.e(TAG, "onCancel");
        }
    };

    private void sendMsg(int code, String error) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            // The message key is left out when error is null or empty, so a success reply is just
            // {"code":1}.
            if (!TextUtils.isEmpty(error)) {
                jsonObject.put("message", error);
            }
            Log.e(TAG, "sendMsg jsonObject:" + jsonObject.toString());
            CollectionSDKApi.unitySendMessage("shareCallback", jsonObject.toString());
        } catch (Exception e) {
            Log.e(TAG, "SENMSG:" + e.getMessage());
            e.printStackTrace();
        }
    }

}
