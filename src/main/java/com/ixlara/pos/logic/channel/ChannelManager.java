/*
 * Builds signed requests for coupon distribution channels, sends them, and parses the JSON lists
 * that come back. The request operations cover listing channels, listing claim records, updating
 * send counts, marking a record invalid, and creating three kinds of channel. Every request method
 * follows the same steps: it fills the request fields, calls appendToken and then buildSignParam,
 * serializes the request to JSON and passes it with the caller's Handler to a new per-operation
 * request class. It returns that class's boolean, or false if serialization throws. The two parse
 * methods turn a JSON array string into a list of response beans and return null when parsing
 * fails.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.dataset.http.CreateDesignatedChannelInter;
import com.ixlara.pos.dataset.http.CreateMarketChannelInter;
import com.ixlara.pos.dataset.http.CreateSelfChannelInter;
import com.ixlara.pos.dataset.http.QueryChannelDetailInter;
import com.ixlara.pos.dataset.http.QueryChannelListInter;
import com.ixlara.pos.dataset.http.SetChannelRecordInvalidInter;
import com.ixlara.pos.dataset.http.UpdateSendCountOfCouponInter;
import com.ixlara.pos.dataset.http.request.CreateDesignatedChannelReq;
import com.ixlara.pos.dataset.http.request.CreateMarketChannelReq;
import com.ixlara.pos.dataset.http.request.CreateSelfChannelReq;
import com.ixlara.pos.dataset.http.request.QueryChannelDetailReq;
import com.ixlara.pos.dataset.http.request.QueryChannelListReq;
import com.ixlara.pos.dataset.http.request.SetChannelRecordInvalidReq;
import com.ixlara.pos.dataset.http.request.UpdateSendCountOfCouponReq;
import com.ixlara.pos.dataset.http.response.QueryChannelDetailResp;
import com.ixlara.pos.dataset.http.response.QueryChannelListResp;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChannelManager {

    /**
     * Log tag used by the two parse methods when a response cannot be parsed.
     */
    private static final String tag = "ChannelManager";

    /**
     * Kept from construction and handed to every request class created per call, so the manager
     * lives no longer than this Context should.
     */
    private Context context;

    public ChannelManager(Context context){
        this.context=context;
    }

    /**
     * 获取商家有效的渠道列表
     */
    public boolean queryChannelList(String CouponID,int pageIndex,Handler handler){

        // The page size is fixed at 10 here, so callers can only move through results by changing
        // pageIndex.
        QueryChannelListReq req=new QueryChannelListReq();
        req.setCouponID(CouponID);
        req.setPageSize(10);
        req.setPageIndex(pageIndex);
        req.appendToken();
        req.buildSignParam();

        try {
            // A fresh QueryChannelListInter is made per call and its boolean is returned
            // unchanged. A JsonProcessingException from toJson is printed and falls through to
            // false.
            if (new QueryChannelListInter(context).query(JsonUtil.toJson(req), handler)) {
                return true;
            }
        }catch (JsonProcessingException e){
            e.printStackTrace();
        }
        // Reached when the request class returns false or serialization failed; callers cannot
        // tell these two cases apart.
        return false;
    }

    /**
     * 获取渠道详情的领取记录
     */
    public boolean queryChannelDetail(String channelRecordGuid,int pageIndex,Handler handler){

        // Same flow as queryChannelList, but it is keyed by a channel record GUID instead of a
        // coupon ID, again with 10 records per page.
        QueryChannelDetailReq req=new QueryChannelDetailReq();
        req.setChannelRecordGuid(channelRecordGuid);
        req.setPageSize(10);
        req.setPageIndex(pageIndex);
        req.appendToken();
        req.buildSignParam();

        try {
            if (new QueryChannelDetailInter(context).query(JsonUtil.toJson(req), handler)) {
                return true;
            }
        }catch (JsonProcessingException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 更新已派发渠道的详情的派发数
     */
    public boolean updateSendCount(String channelRecordGuid,int sendCount,Handler handler) {

        // Has no paging fields, and sendCount is passed on exactly as given with no range check in
        // this method.
        UpdateSendCountOfCouponReq req = new UpdateSendCountOfCouponReq();
        req.setChannelRecordGuid(channelRecordGuid);
        req.setSendCount(sendCount);
        req.appendToken();
        req.buildSignParam();

       try {
           if(new UpdateSendCountOfCouponInter(context).update(JsonUtil.toJson(req),handler)){
               return true;
           }
       }catch (JsonProcessingException e){
           e.printStackTrace();
       }

        return false;
    }

    /**
     * 设置渠道已失效
     */
    public boolean setChannelRecordInvalid(String channelRecordGuid,Handler handler){

        // Only the record GUID is sent besides the token and signature. The request class's method
        // here is request rather than query.
        SetChannelRecordInvalidReq req=new SetChannelRecordInvalidReq();
        req.setChannelRecordGuid(channelRecordGuid);
        req.appendToken();
        req.buildSignParam();

        try {
            if (new SetChannelRecordInvalidInter(context).request(JsonUtil.toJson(req), handler)) {
                return true;
            }
        }catch (JsonProcessingException e){
            e.printStackTrace();
        }
        return false;

    }



    /**
     * 创建定向渠道
     */
    public boolean createDesignatedChannel(String couponID, int sendCount, double commission, int Settlement, List<CreateDesignatedChannelReq.ChannelSetListBean> channelSetList, Handler handler){

        // A designated channel carries everything a market channel does plus the per-channel
        // setting list. That list is attached unchecked, so a null or empty list goes to the
        // serializer as is.
        CreateDesignatedChannelReq req=new CreateDesignatedChannelReq();
        req.setCouponID(couponID);
        req.setSendCount(sendCount);
        req.setCommission(commission);
        req.setSettlement(Settlement);
        req.setChannelSetList(channelSetList);
        req.appendToken();
        req.buildSignParam();
        try {
               if(new CreateDesignatedChannelInter(context).create(JsonUtil.toJson(req),handler)){
                    return true;
               }
            }catch (JsonProcessingException e){
            e.printStackTrace();
        }

        return  false;

    }

    /**
     * 创建营销渠道
     */
    public boolean createMarketChannel(String couponID, int sendCount, double commission, int Settlement,Handler handler){

        // Same fields and order as createDesignatedChannel without channelSetList. The token is
        // still appended before signing.
        CreateMarketChannelReq req=new CreateMarketChannelReq();
        req.setCouponID(couponID);
        req.setSendCount(sendCount);
        req.setCommission(commission);
        req.setSettlement(Settlement);
        req.appendToken();
        req.buildSignParam();
        try {
            if(new CreateMarketChannelInter(context).create(JsonUtil.toJson(req),handler)){
                return true;
            }
        }catch (com.fasterxml.jackson.core.JsonProcessingException e){
            e.printStackTrace();
        }
        return false;

    }

    /**
     * 创建自有渠道
     */
    public boolean createSelfChannel(String couponID,String channelNote,int sendCount,Handler handler){


        // A self channel sends a free-text note and a send count but no commission or settlement.
        CreateSelfChannelReq req=new CreateSelfChannelReq();
        req.setCouponID(couponID);
        req.setChannelNote(channelNote);
        req.setSendCount(sendCount);
        req.appendToken();
        req.buildSignParam();

        try {
            if (new CreateSelfChannelInter(context).create(JsonUtil.toJson(req), handler)) {
                return true;
            }
        }catch (com.fasterxml.jackson.core.JsonProcessingException e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 处理响应的Json字符串，转换成对象
     */
    public ArrayList<QueryChannelListResp> parseChannelList(String responJsonStr){
        // Stays null if parsing throws, so callers must check for null before iterating.
        ArrayList<QueryChannelListResp> list=null;
        try {

            // The anonymous TypeReference subclass keeps the generic element type at runtime, so
            // Jackson builds QueryChannelListResp elements instead of generic maps.
            list=JsonUtil.fromJsonType(responJsonStr, new TypeReference<ArrayList<QueryChannelListResp>>() {});

        }catch (IOException e){
            // The IOException is logged, not rethrown, and the null list is returned.
            Logger.error(tag,e.getMessage(),e);
        }
        return list;
    }

    /**
     * Detail-record counterpart of parseChannelList. It uses the same TypeReference technique and
     * also returns null on an IOException.
     */
    public ArrayList<QueryChannelDetailResp> parseChannelDetailList(String responJsonStr){

        ArrayList<QueryChannelDetailResp> list=null;

        try {

            list=JsonUtil.fromJsonType(responJsonStr, new TypeReference<ArrayList<QueryChannelDetailResp>>() {});

        }catch (IOException e){
            Logger.error(tag,e.getMessage(),e);
        }
        return list;
    }


}
