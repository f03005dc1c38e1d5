/*
 * Singleton that builds WeChat SDK requests for login and for sharing text, images and web pages
 * to a chat or the timeline. Each request goes through a fresh IWXAPI created from APP_ID. The
 * image-URL and web-URL share overloads download a bitmap on a new thread, then call the Bitmap
 * overload from that same thread. They show and dismiss the activity's progress indicator through
 * runOnUiThread. getCode keeps the auth callback in the singleton so a later handler can fetch it
 * with getWechatAuthCallback. Text and web shares are cut to fixed size limits before sending.
 */
package com.vallavia.patient.utils.wechat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.base.BaseData;
import com.base.utils.BaseUtils;
import com.base.utils.DialogHelper;
import com.vallavia.patient.BaseActivity;
import com.vallavia.patient.R;
import com.vallavia.patient.utils.BitmapUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class WechatHelper implements BaseData {

    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * SDK scene constants for a single chat and for the timeline, passed as shareScence.
     */
    public static final int SHARE_CHANNEL_FRIEND = SendMessageToWX.Req.WXSceneSession;
    public static final int SHARE_CHANNEL_MOMENTS = SendMessageToWX.Req.WXSceneTimeline;

    /**
     * Edge length in pixels requested from formatPhotoUrl for web-share thumbnails.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Tags scene parameters as share channels; it declares no members and no retention.
     */
    private @interface Channel {
    }

    //参数限制
    private static final int MAX_LENGTH_TEXT = 10 * 1024;     //10240
    private static final int MAX_LENGTH_URL = 10 * 1024;      //10240
    private static final int MAX_LENGTH_TITLE = 512;
    private static final int MAX_LENGTH_DESCRIPTION = 1024;
    /**
     * Text, URL, title and description limits count characters; the thumbnail limit counts bytes,
     * 65536.
     */
    private static final int MAX_LENGTH_THUMB = 64 * 1024;

    /**
     * Only the callback from the latest getCode call is kept, and all callers share it because the
     * helper is a singleton.
     */
    private WechatAuthCallback wechatAuthCallback;

    public static WechatHelper getInstance() {
        return InstanceHolder.instance;
    }

    private WechatHelper() {

    }

    private static class InstanceHolder {
        /**
         * Created once, when getInstance first loads this holder class.
         */
        private static final WechatHelper instance = new WechatHelper();
    }

    /*
     *微信相关
     */

    public IWXAPI getApi(Context context) {
        // A new IWXAPI is created on every call rather than cached.
        return WXAPIFactory.createWXAPI(context, APP_ID);
    }

    public void registerApp(Context context) {
        getApi(context).registerApp(APP_ID);
    }

    public void getCode(Context context, WechatAuthCallback wechatAuthCallback) {
        // The callback is stored before the request is sent, so it is already in place when the
        // login response is handled.
        this.wechatAuthCallback = wechatAuthCallback;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "none";
        getApi(context).sendReq(req);
    }

    public WechatAuthCallback getWechatAuthCallback() {
        return wechatAuthCallback;
    }

    private String getTransaction(String type) {
        // For type "img" at 12345 ms this gives "img_12345"; a null type gives just "12345".
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + "_" + System.currentTimeMillis();
    }

    /**
     * 分享文字
     *
     * @param activity    BaseActivity
     * @param text        文字内容
     * @param shareScence 分享场景: 微信好友/微信朋友圈
     */
    public void shareText(BaseActivity activity, String text, @Channel int shareScence) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // The description is taken from the uncut text and trimmed on its own, so a
        // 12000-character text sends 10240 characters of text and 1024 of description.
        String description = text;
        if (text.length() > MAX_LENGTH_TEXT) {   //截取长文
            text = text.substring(0, MAX_LENGTH_TEXT);
        }
        if (description.length() > MAX_LENGTH_DESCRIPTION) {
            description = description.substring(0, MAX_LENGTH_DESCRIPTION);
        }

        WXTextObject textObject = new WXTextObject(text);
        WXMediaMessage msg = new WXMediaMessage(textObject);
        msg.description = description;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = getTransaction("text");
        req.message = msg;
        req.scene = shareScence;
        getApi(activity).sendReq(req);
    }

    /**
     * 分享图片(图片URL)
     *
     * @param activity    BaseActivity
     * @param imgUrl      照片的URL地址
     * @param shareScence 分享场景: 微信好友/微信朋友圈
     */
    public void sharePhoto(BaseActivity activity, String imgUrl, @Channel int shareScence) {
        // An empty URL returns at once, with no progress indicator or dialog.
        if (BaseUtils.isEmpty(imgUrl)) {
            return;
        }

        // The network read runs on this thread because it must stay off the main thread; only the
        // UI calls are posted back.
        Thread thread = new Thread(() -> {
            try {
                activity.runOnUiThread(activity::showProgress);

                Bitmap bitmap;
                try (InputStream in = new URL(imgUrl).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // The Bitmap overload and its sendReq run on this background thread.
                sharePhoto(activity, bitmap, shareScence);

                activity.runOnUiThread(activity::dismissProgress);
            } catch (Exception e) {
                if (IS_DEBUG) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(() -> {
                    activity.dismissProgress();
                    DialogHelper.getInstance().showOneButtonDefault(activity, activity.getString(R.string.tips_share_fail), true);
                });
            }
        });
        thread.start();
    }

    /**
     * 分享图片(图片Bitmap)
     *
     * @param activity    BaseActivity
     * @param bitmap      照片的Bitmap对象
     * @param shareScence 分享场景: 微信好友/微信朋友圈
     */
    public void sharePhoto(BaseActivity activity, Bitmap bitmap, @Channel int shareScence) {
        WXImageObject imgObj = new WXImageObject(bitmap);

        WXMediaMessage msg = new WXMediaMessage(imgObj);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = getTransaction("img");
        req.message = msg;
        req.scene = shareScence;
        getApi(activity).sendReq(req);
    }

    /**
     * 分享图片(文件)
     *
     * @param activity    BaseActivity
     * @param imgFile     文件对象
     * @param shareScence 分享场景: 微信好友/微信朋友圈
     */
    public void sharePhoto(BaseActivity activity, File imgFile, @Channel int shareScence) {
        WXImageObject imgObj = new WXImageObject();
        // The image is sent by absolute file path rather than as bitmap bytes.
        imgObj.setImagePath(imgFile.getAbsolutePath());

        WXMediaMessage msg = new WXMediaMessage(imgObj);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = getTransaction("img");
        req.message = msg;
        req.scene = shareScence;
        getApi(activity).sendReq(req);
    }

    /**
     * 分享网页链接（网页URL）
     *
     * @param activity    BaseActivity
     * @param title       标题
     * @param description 描述
     * @param url         网页URL
     * @param imgUrl      展示的照片地址
     * @param shareScence 分享场景: 微信好友/微信朋友圈
     */
    public void shareWeb(BaseActivity activity, String title, String description, String url, String imgUrl, @Channel int shareScence) {
        if (BaseUtils.isEmpty(url)) {
            return;
        }

        new Thread(() -> {
            try {
                activity.runOnUiThread(activity::showProgress);
                Bitmap bitmap;
                if (!BaseUtils.isEmpty(imgUrl)) {
                    // Asks formatPhotoUrl for a 150 by 150 version of the image, so the download
                    // stays small.
                    String thumbUrl = BaseUtils.formatPhotoUrl(imgUrl, THUMB_SIZE, THUMB_SIZE);
                    try (InputStream in = new URL(thumbUrl).openStream()) {
                        bitmap = BitmapFactory.decodeStream(in);
                    }
                } else {
                    // Without an image URL, the launcher icon is used as the thumbnail.
                    bitmap = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher);
                }

                shareWeb(activity, title, description, url, bitmap, shareScence);
                activity.runOnUiThread(activity::dismissProgress);
            } catch (Exception e) {
                if (IS_DEBUG) {
                    e.printStackTrace();
                }
                activity.runOnUiThread(() -> {
                    activity.dismissProgress();
                    DialogHelper.getInstance().showOneButtonDefault(activity, activity.getString(R.string.tips_share_fail), true);
                });
            }
        }).start();
    }

    /**
     * 分享网页链接（网页URL）
     *
     * @param activity    BaseActivity
     * @param title       标题
     * @param description 描述
     * @param url         网页URL
     * @param bitmap      展示的缩略图
     * @param shareScence 分享场景: 微信好友/微信朋友圈
     */
    public void shareWeb(BaseActivity activity, String title, String description, String url, Bitmap bitmap, @Channel int shareScence) {
        // title and url must be non-null because their lengths are read directly; only description
        // may be empty.
        if (title.length() > MAX_LENGTH_TITLE) {
            title = title.substring(0, MAX_LENGTH_TITLE);
        }
        // An empty description falls back to the URL, which is then cut to 1024 characters like
        // any description.
        if (BaseUtils.isEmpty(description)) {
            description = url;
        }
        if (description.length() > MAX_LENGTH_DESCRIPTION) {
            description = description.substring(0, MAX_LENGTH_DESCRIPTION);
        }
        if (url.length() > MAX_LENGTH_URL) {
            url = url.substring(0, MAX_LENGTH_URL);
        }

        WXWebpageObject webPage = new WXWebpageObject(url);

        WXMediaMessage msg = new WXMediaMessage(webPage);
        msg.title = title;
        msg.description = description;

        //做压缩，发送的图片不可以超过64K
        byte[] thumb;
        // Quality drops by 10 on each pass, from 100 through 10. For example, 80 KB at 100 and 60
        // KB at 90 stops at 90. After 10, quality reaches 0 and the launcher icon is encoded
        // instead, using the other BitmapUtils overload.
        int quality = 100;
        do {
            if (quality > 0) {
                thumb = BitmapUtils.bitmapToByteArray(bitmap, quality, false);
            } else {
                thumb = BitmapUtils.bitmapToByteArray(BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_launcher), true);
            }
            quality -= 10;
        } while (thumb.length > MAX_LENGTH_THUMB);
        // The caller's bitmap is recycled here, so it must not be drawn or reused after this call.
        bitmap.recycle();
        msg.thumbData = thumb;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = getTransaction("webPage");
        req.message = msg;
        req.scene = shareScence;
        getApi(activity).sendReq(req);
    }
}
