/*
 * Builds signed message and coupon-task requests and hands each serialized request, with the
 * caller's Handler, to a new MessageRequest. It also parses reply strings into message beans.
 * Request methods return true only when serialization succeeds and the MessageRequest call returns
 * true. Parse methods log and return null on Jackson read errors. requestMessageList and
 * requestMessageCount set their token from getToken, which reads the cached user info, while the
 * other request methods call appendToken on the bean. The constructor's Context serves both the
 * MessageRequest instances and the token cache.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.dataset.bean.BaseInBean;
import com.ixlara.pos.dataset.bean.ChannelTaskMsgBean;
import com.ixlara.pos.dataset.bean.CouponTaskForMeBean;
import com.ixlara.pos.dataset.bean.MessageListBean;
import com.ixlara.pos.dataset.bean.MessageNormalBean;
import com.ixlara.pos.dataset.bean.MsgBaseBean;
import com.ixlara.pos.dataset.http.request.CouponTaskForMeReq;
import com.ixlara.pos.dataset.http.request.DealWithCouponTaskForMeReq;
import com.ixlara.pos.dataset.http.request.PromotionMarketTaskRequestBean;
import com.ixlara.pos.dataset.http.request.SearchListReq;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.logic.coupon.MessageRequest;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.util.ConponsReqCache;

import java.io.IOException;
import java.util.ArrayList;

public class MessageManager {
    /**
     * Tag used by every parse-error log in this class.
     */
    private static final String TAG = "main";
    private Context context;

    public MessageManager(Context applicationContext) {
        this.context = applicationContext;
    }

    /**
     * 消息列表查询
     */
    public boolean requestMessageList(int pageIndex,Handler handler) {
        SearchListReq searchListReq = new SearchListReq();
        // Page size is fixed at 10; only the page index comes from the caller.
        searchListReq.setPageSize(10);
        searchListReq.setPageIndex(pageIndex);
        // The token is read from the cache through getToken and set before buildSignParam; with no
        // cached token it falls back to the empty default.
        searchListReq.setToken(getToken());
        searchListReq.buildSignParam();
        try {
            String json = JsonUtil.toJson(searchListReq);
            if (new MessageRequest(context).queryMessages(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 解析消息列表
     */
    public ArrayList<MessageListBean> parseMessageList(String responseData) {
        ArrayList<MessageListBean> messageListBeen = null;
        try {
            TypeReference<ArrayList<MessageListBean>> typeof = new TypeReference<ArrayList<MessageListBean>>() {
            };
            // Reads a JSON array into a MessageListBean list; null if reading throws.
            messageListBeen = JsonUtil.fromJsonType(responseData, typeof);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return messageListBeen;
    }


    /**
     *查询消息数量
     */
    public boolean requestMessageCount(Handler handler) {
        BaseInBean baseInBean = new BaseInBean();
        baseInBean.setToken(getToken());
        baseInBean.buildSignParam();
        try {
            String json = JsonUtil.toJson(baseInBean);
            // The count request posts through MessageRequest.updateMessageReadState with a body of
            // only token and sign.
            if (new MessageRequest(context).updateMessageReadState(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 领取优惠券
     */
    public boolean requestCouponTask(String messageID,Handler handler) {
        CouponTaskForMeReq couponTaskForMeReq = new CouponTaskForMeReq();
        // The message ID is passed on unchecked, and the request goes through queryNormalMessages.
        couponTaskForMeReq.setMessageID(messageID);
        couponTaskForMeReq.appendToken();
        couponTaskForMeReq.buildSignParam();

        try {
            String json = JsonUtil.toJson(couponTaskForMeReq);
            if (new MessageRequest(context).queryNormalMessages(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 普通消息
     */
    public MessageNormalBean parseMessageNormal(String data) {
        MessageNormalBean messageNormalBean = null;
        try {
            // Reads the reply into MessageNormalBean; null on an IOException.
            messageNormalBean = JsonUtil.fromJson(data, MessageNormalBean.class);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return messageNormalBean;
    }


    /**
     * 优惠卷详情页
     */
    public boolean requestCouponTaskDetail(String data,Handler handler) {
        // Same body as requestCouponTask and requestCouponTaskAck; only the MessageRequest call
        // differs, here queryCouponTaskForMe.
        CouponTaskForMeReq couponTaskForMeReq = new CouponTaskForMeReq();
        couponTaskForMeReq.setMessageID(data);
        couponTaskForMeReq.appendToken();
        couponTaskForMeReq.buildSignParam();

        try {
            String json = JsonUtil.toJson(couponTaskForMeReq);
            if (new MessageRequest(context).queryCouponTaskForMe(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 优惠卷详情页
     */
    public CouponTaskForMeBean parseCouponTaskForMe(String data) {
        CouponTaskForMeBean couponTaskForMeBean = null;
        try {
            couponTaskForMeBean = JsonUtil.fromJson(data, CouponTaskForMeBean.class);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return couponTaskForMeBean;
    }


    /**
     * 营销任务消息
     */
    public MsgBaseBean parseMsgBase(String data) {
        MsgBaseBean msgBaseBean = null;
        try {
            // Reads the reply into MsgBaseBean; null on an IOException.
            msgBaseBean = JsonUtil.fromJson(data, MsgBaseBean.class);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return msgBaseBean;
    }



    /**
     * 营销任务处理
     */
    public boolean dealWithCouponTask(String mFromBusinessGuid,String mChannelRecordGuid,String mCouponID,int mDealState,Handler handler) {
        DealWithCouponTaskForMeReq dealWithCouponTaskForMeReq = new DealWithCouponTaskForMeReq();
        dealWithCouponTaskForMeReq.setFromBusinessGuid(mFromBusinessGuid);
        // The caller's channel record GUID is sent in the ChannelDetailGuid field here, whereas
        // requestPromotionMarketTask sends it as ChannelRecordGuid.
        dealWithCouponTaskForMeReq.setChannelDetailGuid(mChannelRecordGuid);
        dealWithCouponTaskForMeReq.setCouponID(mCouponID);
        // The deal state is passed through without any range check.
        dealWithCouponTaskForMeReq.setDealState(mDealState);
        dealWithCouponTaskForMeReq.appendToken();
        dealWithCouponTaskForMeReq.buildSignParam();

        try {
            String json = JsonUtil.toJson(dealWithCouponTaskForMeReq);
            if (new MessageRequest(context).dealWithCouponTask(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 确认规则详情页
     */
    public boolean requestCouponTaskAck(String data,Handler handler) {
        CouponTaskForMeReq couponTaskForMeReq = new CouponTaskForMeReq();
        couponTaskForMeReq.setMessageID(data);
        couponTaskForMeReq.appendToken();
        couponTaskForMeReq.buildSignParam();

        try {
            String json = JsonUtil.toJson(couponTaskForMeReq);
            // Same body as requestCouponTaskDetail, sent through queryChannelTaskMsg instead.
            if (new MessageRequest(context).queryChannelTaskMsg(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }


    /**
     * 解析返回创建优惠卷任务
     */
    public ChannelTaskMsgBean parseChannelTaskMsg(String json) {
        ChannelTaskMsgBean channelTaskMsgBean = null;
        try {
            channelTaskMsgBean = JsonUtil.fromJson(json, ChannelTaskMsgBean.class);
        } catch (IOException e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        return channelTaskMsgBean;
    }

    /**
     * 通知平台及活动营销
     */
    public boolean requestPromotionMarketTask(String mFromBusinessGuid,String mChannelRecordGuid,String mCouponID,Handler handler) {
        PromotionMarketTaskRequestBean promotionMarketTaskRequestBean = new PromotionMarketTaskRequestBean();
        promotionMarketTaskRequestBean.setFromBusinessGuid(mFromBusinessGuid);
        promotionMarketTaskRequestBean.setCouponID(mCouponID);
        // Unlike dealWithCouponTask, no deal state is sent, and the record GUID goes into
        // ChannelRecordGuid.
        promotionMarketTaskRequestBean.setChannelRecordGuid(mChannelRecordGuid);
        promotionMarketTaskRequestBean.appendToken();
        promotionMarketTaskRequestBean.buildSignParam();

        try {
            String json = JsonUtil.toJson(promotionMarketTaskRequestBean);
            if (new MessageRequest(context).dealWithMarketChannelTask(json,handler))
                return true;
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }



    public String getToken() {
       // Reads key "token" from the "user_info" cache on every call, since this class stores
       // nothing; the empty string is the default when the key is missing.
       return new ConponsReqCache(context).getString("user_info", "token", "");
    }

}
