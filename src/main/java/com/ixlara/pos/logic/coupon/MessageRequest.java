/*
 * Reads and updates server-side messages and coupon task notifications by posting JSON through
 * HttpPoster.postJson, with each reply going to the caller's Handler. The message queries and the
 * read-state update use the basic service, while the coupon task and channel task calls use the
 * trade service. Every method resolves its address into url just before posting and returns true
 * once the post has been handed off.
 */
package com.ixlara.pos.logic.coupon;

import android.content.Context;
import android.os.Handler;

import com.ixlara.pos.util2.HttpPoster;

public class MessageRequest {
    /**
     * Rewritten by each method before use, so it holds only the latest request's address.
     */
    private String url ;
    private Context context;

    public MessageRequest(Context context) {
        this.context = context;
    }

    public boolean queryMessages(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "queryMessages");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
    public boolean updateMessageReadState(final String jsonStr, final Handler handler) {
        // The server operation is "updateMsgReadState", which is shorter than the method name.
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "updateMsgReadState");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }

    /**
     * 查询普通消息
     */
    public boolean queryNormalMessages(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "queryNormalMessages");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }

    /**
     * 查询待处理的代金券任务
     */
    public boolean queryCouponTaskForMe(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getTradeServiceUrl(
                context, "queryCouponTaskForMe");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }

    /**
     *  处理代金券任务
     */
    public boolean dealWithCouponTask(final String jsonStr, final Handler handler) {
        // The operation name adds "ForMe" to the method name, so search by the quoted string when
        // tracing this call on the server side.
        url = com.ixlara.pos.debug.ServerUrls.getTradeServiceUrl(
                context, "dealWithCouponTaskForMe");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }

    /**
     *  查询渠道待发代金券消息
     */
    public boolean queryChannelTaskMsg(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getTradeServiceUrl(
                context, "queryChannelTaskMsgForMe");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }

    /**
     *  渠道待发代金券消息处理
     */
    public boolean dealWithMarketChannelTask(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getTradeServiceUrl(
                context, "dealWithMarketChannelTask");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
}
