/*
 * Sends account-related JSON requests (merchant balance, unread message count, login password
 * change, version check, work orders) to server operations and leaves the reply to a Handler. Each
 * public method resolves the operation's address through ServerUrls, stores it in url, then hands
 * the context, address, JSON body and handler to HttpPoster.postJson. The class only chooses the
 * endpoint, so the body format and reply handling belong to the caller and to HttpPoster.
 */
package com.ixlara.pos.logic.coupon;

import android.content.Context;
import android.os.Handler;

import com.ixlara.pos.util2.HttpPoster;

public class AccountRequest {
    /**
     * Overwritten at the start of every call before it is posted, so it only holds the address of
     * the most recent request.
     */
    private String url ;
    private Context context;

    public AccountRequest(Context context) {
        this.context = context;
    }

    public boolean queryMerchantBalance(final String jsonStr, final Handler handler) {
        // The balance query uses the trade service; every other method here uses the basic
        // service.
        url = com.ixlara.pos.debug.ServerUrls.getTradeServiceUrl(
                context, "queryMerchantBalance");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
    public boolean queryUnreadMessageCount(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "queryUnreadMessageCount");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }

    public boolean updateLoginPassword(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "updateLoginPassword");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }

    public boolean selectVersionIfNew(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "SelectVersionIfNew");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }

    public boolean addWorkOrder(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "addWorkOrder");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
    public boolean queryWorkOrderList(final String jsonStr, final Handler handler) {
        url = com.ixlara.pos.debug.ServerUrls.getBasicServiceUrl(
                context, "queryWorkOrderList");
        HttpPoster.postJson(context, url, jsonStr, handler);
        return true;
    }
}
