package com.evnerel.cosmetic.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Sharing to WeChat.
 */
public class ShareUtils {
    /**
     * The chat with a friend, the scene value the share sheet passes as 0.
     */
    public static final int SCENE_SESSION = 0;
    /**
     * Moments, passed as 1.
     */
    public static final int SCENE_TIMELINE = 1;

    /**
     * Shares a web page link with its title, description and thumbnail (already small enough for
     * WeChat) to a chat (SCENE_SESSION) or to Moments (SCENE_TIMELINE).
     */
    public static void shareWebPage(Context context, String url, String title, String description, byte[] thumb, int scene) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        message.thumbData = thumb;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene == SCENE_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }
}
