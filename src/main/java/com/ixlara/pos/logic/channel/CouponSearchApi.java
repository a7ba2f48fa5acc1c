/*
 * Looks up coupon information by coupon ID through CouponInfoQuery, either for the current store
 * or for a named promotion channel, and parses the JSON reply into a ConponsReq. Both request
 * methods return false when serialization fails or when queryCouponInfo returns false.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.ixlara.pos.dataset.http.request.ConponsReq;
import com.ixlara.pos.dataset.http.request.SearchChannelListInBean;
import com.ixlara.pos.logic.coupon.CouponInfoQuery;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.Logger;

import java.io.IOException;

public class CouponSearchApi {

    private static final String TAG = "SearchTicketInfoManager";
    private Context context;

    public CouponSearchApi(Context context) {
        this.context = context;
    }

     //搜索券信息
    public boolean requestTicketSearch(String param, Handler handler) {
        SearchChannelListInBean channelListRequest = new SearchChannelListInBean();
        // The single search argument is sent as the coupon ID.
        channelListRequest.setCouponID(param);
        channelListRequest.appendToken();
        channelListRequest.buildSignParam();
        CouponInfoQuery request = new CouponInfoQuery(context);
        try {
            if (request.queryCouponInfo(JsonUtil.toJson(channelListRequest), handler)) {
                return true;
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }
    //推广渠道搜索券
    public boolean requestTicketSearchByChannel(String param,String channel, Handler handler) {
        SearchChannelListInBean channelListRequest = new SearchChannelListInBean();
        channelListRequest.setCouponID(param);
        // Here only the sign parameters are built, with no appendToken call as in
        // requestTicketSearch.
        channelListRequest.buildSignParam();
        // The channel reaches the query through the CouponInfoQuery constructor, with an empty
        // string as its second argument, rather than through the bean.
        CouponInfoQuery request = new CouponInfoQuery(context,"",channel);
        try {
            if (request.queryCouponInfo(JsonUtil.toJson(channelListRequest),handler)) {
                return true;
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public ConponsReq parseCoupon(String jsonString) {
        ConponsReq item = null;
        try {
            item = JsonUtil.fromJson(jsonString, ConponsReq.class);
        } catch (IOException e) { Logger.error(TAG, e.getMessage(), e); }
        return item;
    }
}
