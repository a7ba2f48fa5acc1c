/*
 * Shares a web page link with a thumbnail to WeChat, either to a chat or to the timeline, through
 * an API object registered at construction.
 */
package com.ixlara.pos.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 分享至微信
 */
public class WeChatShareControl {
    private Context context;
    private IWXAPI api;

    public WeChatShareControl(Context context) {
        this.context = context;
        // With a null context no API object is made, and shareWebpage and isWeChatAvailable then
        // fail on the null api.
        if (this.context != null) {
            // 微信分享
            api = WXAPIFactory.createWXAPI(this.context, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
        }
    }

    public boolean shareWebpage(String webpageUrl, String title, String description, Bitmap thumb, boolean weChatFriendQuan) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webpageUrl;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.setThumbImage(thumb);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds gives each request a distinct transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // true picks the timeline scene; false picks a single chat session.
        req.scene = weChatFriendQuan ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        return api.sendReq(req);
    }

    /**
     * 判断微信客户端是否已安装且支持API
     */
    public boolean isWeChatAvailable() {
        return api.isWXAppInstalled() && api.isWXAppSupportAPI();
    }
}
