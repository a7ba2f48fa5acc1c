/*
 * Queries promotion-channel store and business lists through ChannelQueryRequest and parses each
 * reply into a list of beans. Both search methods copy their arguments into a signed request bean
 * with a fixed page size of 10, serialize it and return the request call's result, or false if
 * serialization fails. Both parsers return null, not an empty list, when the text cannot be read.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.dataset.bean.PromotionBusinessBean;
import com.ixlara.pos.dataset.bean.PromotionStoreBean;
import com.ixlara.pos.dataset.http.request.SearchBusinessListReq;
import com.ixlara.pos.dataset.http.request.SearchStoreListReq;
import com.ixlara.pos.logic.coupon.ChannelQueryRequest;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.Logger;

import java.io.IOException;
import java.util.ArrayList;

public class PromotionApi {
    private static final String TAG = "main";
    private Context context;

    public PromotionApi(Context context) {
        this.context = context;
    }

    /**
     * Arguments map by position: offset becomes the page index, type the sort key, limit the sort
     * mode and station the coupon ID. For example, offset 2 is sent as page index 2 with page size
     * 10.
     */
    public boolean requestStoreList(String keyword,String industry, int offset, String type,int limit,String station, Handler handler) {
        SearchStoreListReq searchStoreListReq = new SearchStoreListReq();
        searchStoreListReq.setKeyword(keyword);
        searchStoreListReq.setIndustry(industry);
        searchStoreListReq.setPageSize(10);
        searchStoreListReq.setPageIndex(offset);
        searchStoreListReq.setSortKey(type);
        searchStoreListReq.setSortMode(limit);
        searchStoreListReq.setCouponID(station);
        searchStoreListReq.appendToken();
        searchStoreListReq.buildSignParam();
        // A new ChannelQueryRequest is built for each search from the stored Context.
        ChannelQueryRequest request = new ChannelQueryRequest(context);
        try {
            if (request.queryChannelStoreList(JsonUtil.toJson(searchStoreListReq), handler)) {
                return true;
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public ArrayList<PromotionStoreBean> parseStoreList(String jsonString) {
        ArrayList<PromotionStoreBean> list = null;
        try {
            // The TypeReference keeps the element type, so items come back as PromotionStoreBean;
            // on failure, only the exception message is logged.
            list = JsonUtil.fromJsonType(jsonString, new TypeReference<ArrayList<PromotionStoreBean>>() {});
        } catch (IOException e) { Logger.error(TAG, e.getMessage(), e); }
        return list;
    }

    /**
     * Uses the same mapping as requestStoreList, but type and sort are ints; category is also
     * sent, and station again fills the coupon ID.
     */
    public boolean requestBusinessList(String keyword,String industry, int category, int offset,int type,int sort,String station, Handler handler) {
        SearchBusinessListReq searchBusinessListReq = new SearchBusinessListReq();
        searchBusinessListReq.setKeyword(keyword);
        searchBusinessListReq.setIndustry(industry);
        searchBusinessListReq.setPageSize(10);
        searchBusinessListReq.setPageIndex(offset);
        searchBusinessListReq.setSortKey(type);
        searchBusinessListReq.setSortMode(sort);
        searchBusinessListReq.setCouponID(station);
        searchBusinessListReq.setCategory(category);
        searchBusinessListReq.appendToken();
        searchBusinessListReq.buildSignParam();
        ChannelQueryRequest request = new ChannelQueryRequest(context);
        try {
            if (request.queryChannelBusinessList(JsonUtil.toJson(searchBusinessListReq), handler)) {
                return true;
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public ArrayList<PromotionBusinessBean> parseBusinessList(String jsonString) {
        ArrayList<PromotionBusinessBean> list = null;
        try {
            // Fails the same way as parseStoreList: the message is logged and null is returned.
            list = JsonUtil.fromJsonType(jsonString, new TypeReference<ArrayList<PromotionBusinessBean>>() {});
        } catch (IOException e) { Logger.error(TAG, e.getMessage(), e); }
        return list;
    }

}
