/*
 * Builds signed coupon and store queries and picks the service URL from the caller's flags. It
 * posts the JSON with HttpPoster, passing along the caller's Handler, and none of these methods
 * returns the reply. Each URL is the ServerUrls base for a named .svc service plus an operation
 * name. A couponSource of 0 selects the merchant-coupon variant, and any other value selects the
 * platform one. The parse methods turn reply strings into beans or lists, logging and returning
 * null on Jackson errors, except parseGroupLoginTickets, which walks the JSON by hand.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.dataset.bean.PublishStoreCreateAuthorityBean;
import com.ixlara.pos.dataset.http.request.GroupLoginSearchBean;
import com.ixlara.pos.dataset.http.request.QueryChannelBusAndStoreReq;
import com.ixlara.pos.dataset.http.request.TicketSearchInBean;
import com.ixlara.pos.dataset.http.response.GroupLoginTicketInfo;
import com.ixlara.pos.dataset.http.response.QueryChannelBusAndStoreResp;
import com.ixlara.pos.dataset.http.response.TicketSearchBackBean;
import com.ixlara.pos.dataset.http.response.TicketSearchResp;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.HttpPoster;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ControlApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 跟账号相关参数解析
 */
public class GroupLoginSearchManager {
    /**
     * Tag for parse errors; request URLs are logged under "info" instead.
     */
    private static final String TAG = "GroupLoginSearchManger";
    private Context context;

    public GroupLoginSearchManager(Context applicationContext) {
        this.context = applicationContext;
    }

    /**
     * 查询张数
     */
    public void requestCouponCount(int couponSource,int pageIndex,int pageSize,Handler handler) {
        GroupLoginSearchBean groupLoginSearchBean = new GroupLoginSearchBean();
        groupLoginSearchBean.setPageSize(pageSize);
        groupLoginSearchBean.setPageIndex(pageIndex);
        groupLoginSearchBean.appendToken();
        groupLoginSearchBean.buildSignParam();

        String mUrl;
        // Example: couponSource 0 posts to CouponService.svc queryCountOfSelfCoupons with the app
        // version name added. A value of 1, or any other nonzero value, posts to
        // queryCountOfChannelCoupons without a version.
        if(couponSource == 0){
            groupLoginSearchBean.setVersionNo(AppUtils.getVersionName(ControlApplication.appContext));
            mUrl = ServerUrls.getServiceBaseUrl(context, "CouponService.svc") + "queryCountOfSelfCoupons";  // 商家券
        }else{
            mUrl = ServerUrls.getServiceBaseUrl(context, "CouponService.svc") + "queryCountOfChannelCoupons";  // 平台券
        }
        Logger.info("info", "mUrl :" + mUrl);
        try {
            // If serialization throws, the stack trace is printed and postJson is never called, so
            // no request goes out and the method still returns normally.
            HttpPoster.postJson(context, mUrl, JsonUtil.toJson(groupLoginSearchBean), handler);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 商家券请求
     */
    public void requestChannelBusAndStore(String mStoreGuid,Handler handler) {
        QueryChannelBusAndStoreReq queryChannelBusAndStoreReq = new QueryChannelBusAndStoreReq();
        // The store GUID is set only when non-empty, so null or "" leaves that field of the bean
        // untouched.
        if (!TextUtils.isEmpty(mStoreGuid))
            queryChannelBusAndStoreReq.setStoreGuid(mStoreGuid);
        queryChannelBusAndStoreReq.appendToken();
        queryChannelBusAndStoreReq.buildSignParam();
        String mUrl = ServerUrls.getServiceBaseUrl(context, "TradeService.svc") + "queryChannelBusAndStore";  //商家
        try {
            HttpPoster.postJson(context, mUrl, JsonUtil.toJson(queryChannelBusAndStoreReq), handler);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    /**
     * 转化商家券
     */
    public QueryChannelBusAndStoreResp parseChannelBusAndStore(String data) {
        QueryChannelBusAndStoreResp groupLoginTicketInfo = null;
        try {
            // Reads the reply into QueryChannelBusAndStoreResp; null when reading throws.
            groupLoginTicketInfo = JsonUtil.fromJson(data, QueryChannelBusAndStoreResp.class);
        } catch (IOException e) {
            Logger.error(TAG,e.getMessage(), e);
        }
        return groupLoginTicketInfo;
    }


    /**
     *  查询平台和商家的商圈和门店
     */
    public void requestTicketSearch(int couponType, int couponSource, int mCategory, String mStoreGuid, String mBusGuid, String mStoreCode, int mPageIndex, int mPageSize,Handler handler){
        TicketSearchInBean ticketSearchInBean = new TicketSearchInBean();
        ticketSearchInBean.setPageSize(mPageSize);
        ticketSearchInBean.setPageIndex(mPageIndex);
        // Same non-empty rule for the store GUID as in requestChannelBusAndStore.
        if(!TextUtils.isEmpty(mStoreGuid))
            ticketSearchInBean.setStoreGuid(mStoreGuid);
        // The version name is sent only for couponSource 0, matching the merchant-coupon URLs
        // chosen below.
        if(couponSource == 0)
            ticketSearchInBean.setVersionNo(AppUtils.getVersionName(ControlApplication.appContext));
        ticketSearchInBean.setmCategory(mCategory);
        // Business GUID and store code are set unconditionally, even when null or empty.
        ticketSearchInBean.setChannelBusinessGuid(mBusGuid);
        ticketSearchInBean.setChannelStoreGuid(mStoreCode);
        ticketSearchInBean.appendToken();
        ticketSearchInBean.buildSignParam();

        String mUrl;
        // Three inputs choose the URL. Example: couponType 0, couponSource 1 and an empty
        // mStoreGuid give CouponService.svc + queryChannelCouponsByBusinessEx. Any nonzero
        // couponType with couponSource 1 gives TradeService.svc + queryChannelCouponsByStore,
        // whatever mStoreGuid is. The store GUID affects the URL only when couponType is 0.
        if(couponType==0){  //商圈
            if(couponSource == 0){ //商家券
                if(!TextUtils.isEmpty(mStoreGuid))
                    mUrl = ServerUrls.getServiceBaseUrl(context, "CouponService.svc") + "querySelfCouponsOfStoreByBusinessEx";  // 商家券查询-查询门店下面的转赠-（POS/商类型：2）
                else
                    mUrl = ServerUrls.getServiceBaseUrl(context, "CouponService.svc") + "querySelfCouponsByBusinessEx";  // 商家券查询（POS/商类型：2）
            }else{               //平台券
                if(!TextUtils.isEmpty(mStoreGuid))
                    mUrl = ServerUrls.getServiceBaseUrl(context, "CouponService.svc") + "queryChannelCouponsOfStoreByBusinessEx";  // 平台券查询-查询门店下面的转赠-（POS/商类型：3）
                else
                    mUrl = ServerUrls.getServiceBaseUrl(context, "CouponService.svc") + "queryChannelCouponsByBusinessEx";  //平台券查询（POS/商类型：2）
                }
        } else {                //门店
            if(couponSource == 0){   //商家券
                mUrl = ServerUrls.getServiceBaseUrl(context, "CouponService.svc") + "querySelfCouponsByStore";  //商家卷查询-门店列表查询优惠券
            }else{    //平台券
                mUrl = ServerUrls.getServiceBaseUrl(context, "TradeService.svc") + "queryChannelCouponsByStore";  //平台券查询-门店列表查询优惠券
            }
        }
        Logger.info("info", "mUrl :" + mUrl);
        try {
            HttpPoster.postJson(context, mUrl, JsonUtil.toJson(ticketSearchInBean), handler);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }


    /**
     * 解析返回请求后门店显示数据
     */
    public List<GroupLoginTicketInfo> parseGroupLoginTickets(String data,int couponSource){
        List<GroupLoginTicketInfo> groupLoginTicketInfos = null;
        try {
            // The list is created before any parsing. A malformed reply or a missing array key
            // therefore gives an empty list, and a failure part way through returns the entries
            // read so far, never null.
            groupLoginTicketInfos = new ArrayList<>();
            JSONObject jsonObject = new JSONObject(data);
            JSONArray jsonArray;
            // The array key follows couponSource: "StoreList" for 0 and "StoreChannelCouponList"
            // otherwise. getJSONArray throws when the key is absent, which lands in the catch
            // below.
            if(couponSource == 0){
                jsonArray = jsonObject.getJSONArray("StoreList");
            }else{
                jsonArray = jsonObject.getJSONArray("StoreChannelCouponList");
            }
            for(int i = 0; i < jsonArray.length();i++){
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                GroupLoginTicketInfo groupLoginTicketInfo = new GroupLoginTicketInfo();
                // The opt getters do not throw on missing fields: a missing count becomes 0 and
                // missing strings become empty.
                groupLoginTicketInfo.setCouponCount(jsonObject1.optInt("CouponCount"));
                groupLoginTicketInfo.setStoreName(jsonObject1.optString("StoreName"));
                groupLoginTicketInfo.setStoreGuid(jsonObject1.optString("StoreGuid"));
                groupLoginTicketInfo.setCityCode(jsonObject1.optString("CityCode"));
                groupLoginTicketInfos.add(groupLoginTicketInfo);
            }
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return  groupLoginTicketInfos;
    }


    /**
     * 解析优惠券查询结果列表
     */
    public ArrayList<TicketSearchBackBean> parseTicketSearchBack(String data) {
        ArrayList<TicketSearchBackBean> ticketSearchBackBeen = null;
        try {
            TypeReference<ArrayList<TicketSearchBackBean>> typeof = new TypeReference<ArrayList<TicketSearchBackBean>>() {
            };
            // Reads a JSON array into a TicketSearchBackBean list; null if reading throws.
            ticketSearchBackBeen = JsonUtil.fromJsonType(data, typeof);

        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return ticketSearchBackBeen;
    }

    /**
     * 优惠券查询转化
     */
    public TicketSearchResp parseTicketSearchResp(String data) {
        TicketSearchResp ticketSearchResp = null;
        try {
            // Reads the reply into TicketSearchResp; null when reading throws.
            ticketSearchResp = JsonUtil.fromJson(data, TicketSearchResp.class);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return ticketSearchResp;
    }


    /**
     * @Description 查询店铺自我创建权限
     */
    public static void requestStoreCreateAuthority(Handler handle){
        // Static, so it needs no instance. It uses ControlApplication.appContext both to build the
        // URL and to post.
        PublishStoreCreateAuthorityBean publishStoreCreateAuthorityBean = new PublishStoreCreateAuthorityBean();
        publishStoreCreateAuthorityBean.appendToken();
        publishStoreCreateAuthorityBean.buildSignParam();
        String mUrl = ServerUrls.getServiceBaseUrl(ControlApplication.appContext, "BasicService.svc") + "QueryStoreCreateAuthority";
        Logger.info("info", "mUrl :" + mUrl);
        try {
            HttpPoster.postJson(ControlApplication.appContext, mUrl, JsonUtil.toJson(publishStoreCreateAuthorityBean), handle);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }


}
