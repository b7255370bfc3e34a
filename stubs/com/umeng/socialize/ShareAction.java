/*
 * Stand-in for Umeng share's ShareAction (see PlatformConfig). share() hands the media to the real
 * WeChat Open SDK: is WeChat there? then send the request. It answers onError when WeChat is
 * missing or refuses the request; onResult, onCancel or onError come only from WeChat's own
 * response, which reaches WXCallbackActivity.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;

import java.io.ByteArrayOutputStream;

public class ShareAction {
    /** WeChat's thumbnail limit. */
    private static final int THUMB_LIMIT = 64 * 1024;

    /** The share waiting for WeChat's response, with its platform. */
    static UMShareListener pending;
    static SHARE_MEDIA pendingPlatform;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private UMWeb web;
    private UMImage image;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        if (platform == null) {
            fail("no platform chosen");
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, PlatformConfig.weixinAppId, true);
        if (!api.isWXAppInstalled()) {
            fail("WeChat is not installed");
            return;
        }
        api.registerApp(PlatformConfig.weixinAppId);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "share" + System.currentTimeMillis();
        req.message = message();
        // Every platform but WEIXIN_CIRCLE, QQ or Weibo too, goes to a WeChat chat here; Umeng
        // share sends each to its own platform.
        req.scene = platform == SHARE_MEDIA.WEIXIN_CIRCLE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        pending = listener;
        pendingPlatform = platform;
        if (!api.sendReq(req)) {
            pending = null;
            fail("WeChat refused the share request");
        }
    }

    private WXMediaMessage message() {
        WXMediaMessage msg = new WXMediaMessage();
        if (web instanceof UMMin) {
            UMMin min = (UMMin) web;
            WXMiniProgramObject object = new WXMiniProgramObject();
            object.webpageUrl = min.url;
            object.userName = min.userName;
            object.path = min.path;
            msg.mediaObject = object;
        } else if (web != null) {
            msg.mediaObject = new WXWebpageObject(web.url);
        } else if (image != null) {
            WXImageObject object = new WXImageObject();
            object.imageData = image.toBytes();
            msg.mediaObject = object;
        }
        if (web != null) {
            msg.title = web.title;
            msg.description = web.description;
            byte[] thumb = web.thumb == null ? null : web.thumb.toBytes();
            if (thumb != null && thumb.length <= THUMB_LIMIT) {
                msg.thumbData = thumb;
            } else if (web instanceof UMMin) {
                // WeChat refuses a mini program without a thumbnail: a plain white one stands in.
                ByteArrayOutputStream plain = new ByteArrayOutputStream();
                Bitmap white = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
                white.eraseColor(Color.WHITE);
                white.compress(Bitmap.CompressFormat.PNG, 100, plain);
                msg.thumbData = plain.toByteArray();
            }
        }
        return msg;
    }

    public static String appId() {
        return PlatformConfig.weixinAppId;
    }

    /** WeChat's response to the pending share (from WXCallbackActivity). */
    public static void deliver(BaseResp resp) {
        UMShareListener listener = pending;
        if (!(resp instanceof SendMessageToWX.Resp) || listener == null) {
            return;
        }
        pending = null;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onResult(pendingPlatform);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel(pendingPlatform);
        } else {
            listener.onError(pendingPlatform, new Throwable(resp.errStr == null ? "WeChat error " + resp.errCode : resp.errStr));
        }
    }

    private void fail(String why) {
        if (listener != null) {
            listener.onError(platform, new Throwable(why));
        }
    }
}
