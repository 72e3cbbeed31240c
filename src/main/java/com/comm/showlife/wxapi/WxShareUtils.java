/*
 * Builds a WeChat media message from a picture or a link and attaches a scaled JPEG thumbnail. It
 * then hands the message to send, which checks that WeChat is installed, registers the app id and
 * sends the request to a chat. Nothing is returned, and if WeChat is missing only a toast is
 * shown.
 */
package com.comm.showlife.wxapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.comm.showlife.R;
import com.comm.showlife.app.facepay.Util.PopMessage.PopMessageUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

/**
 * Shares to a WeChat chat.
 */
public class WxShareUtils {

    private static final int THUMB_SIZE = 150;

    /**
     * Shares a picture.
     */
    public static void WechatSharePic(Context context, String appId, Bitmap bitmap) {
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        msg.thumbData = thumb(bitmap);
        send(context, appId, "img", msg);
    }

    /**
     * Shares a link as a card with a title, a description and a picture.
     */
    public static void shareWeb(Context context, String appId, String url, String title, String description,
                                Bitmap bitmap) {
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(page);
        msg.title = title;
        msg.description = description;
        if (bitmap != null) {
            // Without a bitmap the link card is sent with no thumbnail.
            msg.thumbData = thumb(bitmap);
        }
        send(context, appId, "webpage", msg);
    }

    private static void send(Context context, String appId, String type, WXMediaMessage msg) {
        // A new API object is made for each share, and registerApp is called only after the
        // install check passes.
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        if (!api.isWXAppInstalled()) {
            PopMessageUtil.showToastShort(context.getString(R.string.pop_wechat_not_installed));
            return;
        }
        api.registerApp(appId);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id joins the kind with the current time, e.g. "img" followed by the
        // milliseconds.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    /**
     * A small JPEG of the picture; WeChat refuses thumbnails over 64 KB.
     */
    private static byte[] thumb(Bitmap bitmap) {
        // Width is fixed at 150 px and the height keeps the aspect ratio: a 600×400 picture gives
        // 150×100. The max(1, …) calls keep the divisor and the resulting height from being zero.
        int height = Math.max(1, bitmap.getHeight() * THUMB_SIZE / Math.max(1, bitmap.getWidth()));
        Bitmap small = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, height, true);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The scaled copy is written as a JPEG at quality 80.
        small.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return out.toByteArray();
    }
}
