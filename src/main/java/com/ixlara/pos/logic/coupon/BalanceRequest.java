/*
 * Posts JSON queries and edits for balance records, store revenue, store lists, activity
 * addresses, and balance, withdraw, recharge and channel-settlement details. Every method follows
 * one pattern: pick a service group in ServerUrls (trade, coupon or basic), name the operation,
 * store the resulting address in url, and pass it with the JSON body and Handler to
 * HttpPoster.postJson. The returned true only means the post was handed to HttpPoster without
 * throwing; the server's answer reaches the caller through the Handler.
 */
package com.ixlara.pos.logic.coupon;

import android.content.Context;
import android.os.Handler;

import com.ixlara.pos.util2.HttpPoster;

public class BalanceRequest {
    /**
     * Shared by all methods and rewritten before each post, so no method relies on an earlier
     * value.
     */
    private String url ;
    private Context context;

    public BalanceRequest(Context context) {
        this.context = context;
    }

    public boolean queryBalanceRecords(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getTradeServiceUrl(
                context, "queryBalanceRecord");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
    public boolean queryStoreRevenue(final String jsonStr, final Handler handler) {
        // The store queries and the address list, add and delete calls go to the coupon service,
        // unlike the record lookup above, which goes to the trade service.
        url = com.ixlara.pos.debug.ServerUrls.getCouponServiceUrl(
                context, "queryStoreRevenueEx");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
    public boolean queryStoreList(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getCouponServiceUrl(
                context, "queryStoreListEx");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }

    public boolean queryActAddressList(String jsonString, Handler builderHandler) {
        url = com.ixlara.pos.debug.ServerUrls.getCouponServiceUrl(
                context, "QueryActAddressList");
        HttpPoster.postJson(context, url, jsonString, builderHandler);
        return true;
    }

    public boolean addActAddress(String jsonString, Handler builderHandler) {
        url = com.ixlara.pos.debug.ServerUrls.getCouponServiceUrl(
                context, "addActAddress");
        HttpPoster.postJson(context, url, jsonString, builderHandler);
        return true;
    }

    public boolean deleteActAddress(String jsonString, Handler builderHandler) {
        // Server operation names differ from the method names here and below (for example the
        // abbreviated "Dtl" forms), so search by the quoted string when tracing a call to the
        // server.
        url = com.ixlara.pos.debug.ServerUrls.getCouponServiceUrl(
                context, "delActAddress");
        HttpPoster.postJson(context, url, jsonString, builderHandler);
        return true;
    }

    public boolean querySelfBalanceDetail(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "querySelfBalanceDtl");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }

    public boolean queryWithdrawDetail(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "queryWithdrawDtl");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }

    public boolean queryRechargeDetail(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "queryRechargeDtl");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
    public boolean queryChannelSettleDetail(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "queryChannelSettleDtl");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
}
