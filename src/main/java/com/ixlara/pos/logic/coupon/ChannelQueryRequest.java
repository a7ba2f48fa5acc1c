/*
 * Looks up channel stores and channel businesses by posting JSON to two trade-service operations
 * through HttpPoster.postJson, with replies delivered to the caller's Handler. Each method
 * rewrites url before posting and returns true once the post is handed off.
 */
package com.ixlara.pos.logic.coupon;

import android.content.Context;
import android.os.Handler;

import com.ixlara.pos.util2.HttpPoster;

public class ChannelQueryRequest {
    private String url ;
    private Context context;

    public ChannelQueryRequest(Context context) {
        this.context = context;
    }

    public boolean queryChannelStoreList(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getTradeServiceUrl(
                context, "queryChannelStoreListEx");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }

    public boolean queryChannelBusinessList(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getTradeServiceUrl(
                context, "queryChannelBusinessListEx");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
}
