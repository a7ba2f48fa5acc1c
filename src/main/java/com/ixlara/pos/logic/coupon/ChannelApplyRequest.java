/*
 * Submits and audits channel money applications and reads their logs and related message info by
 * posting JSON through HttpPoster.postJson to operations resolved by ServerUrls. Three calls go to
 * the trade service and queryApplyMessageInfo goes to the basic service. Each one rewrites url
 * before posting and returns true once the post has been handed off, and the reply is delivered to
 * the given Handler.
 */
package com.ixlara.pos.logic.coupon;

import android.content.Context;
import android.os.Handler;

import com.ixlara.pos.util2.HttpPoster;

public class ChannelApplyRequest {
    /**
     * Holds the last address posted; every method reassigns it.
     */
    private String url ;
    private Context context;

    public ChannelApplyRequest(Context context) {
        this.context = context;
    }

    public boolean queryStoreCommApplyLogs(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getTradeServiceUrl(
                context, "queryStoreCommApplyLogs");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
    public boolean applyChannelMoney(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getTradeServiceUrl(
                context, "applyChannelMoney");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
    public boolean queryApplyMessageInfo(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "queryApplyMessageInfo");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
    public boolean auditChannelMoney(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getTradeServiceUrl(
                context, "auditChannelMoney");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
}
