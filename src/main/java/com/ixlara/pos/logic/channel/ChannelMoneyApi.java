/*
 * Builds signed request beans for the store commission-application workflow: listing applications,
 * fetching one application message, submitting a new application and auditing one. Each request
 * method fills its bean, appends the token, builds the sign parameters, serializes the bean with
 * JsonUtil and hands the JSON plus the caller's Handler to a new ChannelApplyRequest. It returns
 * the boolean that call gives back, or false if serialization throws. The two parse methods turn
 * JSON text into StoreCommApplyLogBean or ApplyMessageInfoBean, and return null when the text
 * cannot be read.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.ixlara.pos.dataset.bean.ApplyMessageInfoBean;
import com.ixlara.pos.dataset.bean.AuditChannelMoneyInBean;
import com.ixlara.pos.dataset.bean.ChannelMoneyInBean;
import com.ixlara.pos.dataset.bean.StoreCommApplyLogBean;
import com.ixlara.pos.dataset.http.request.ApplyMessageInfoReq;
import com.ixlara.pos.dataset.http.request.SearchListReq;
import com.ixlara.pos.logic.coupon.ChannelApplyRequest;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.Logger;

import java.io.IOException;

public class ChannelMoneyApi {
    private static final String TAG = "main";
    /**
     * Held only to construct a fresh ChannelApplyRequest on every call, so no request object is
     * shared between calls.
     */
    private Context context;

    public ChannelMoneyApi(Context context) {
        this.context = context;
    }

    /**
     * 申请提成记录列表
     */
    public boolean requestChannelList(int page, Handler handler) {
        SearchListReq searchListReq = new SearchListReq();
        // The page size is fixed at 10, so the caller chooses only the page index; for example,
        // page 3 is sent as index 3 with 10 rows per page.
        searchListReq.setPageSize(10);
        searchListReq.setPageIndex(page);
        searchListReq.appendToken();
        // Signing is the last step before serialization in every request method here, after the
        // token and all fields are set.
        searchListReq.buildSignParam();
        ChannelApplyRequest request = new ChannelApplyRequest(context);
        try {
            if (request.queryStoreCommApplyLogs(JsonUtil.toJson(searchListReq), handler)) {
                return true;
            }
        } catch (JsonProcessingException e) {
            // A serialization failure is only printed, and the method then returns false, the same
            // value as a request call that returned false.
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 申请提成记录详情
     * @param messageId
     */
    public boolean requestApplyMessageDetail(String messageId, Handler handler) {
        ApplyMessageInfoReq applyMessageInfoReq = new ApplyMessageInfoReq();
        applyMessageInfoReq.setMessageID(messageId);
        applyMessageInfoReq.appendToken();
        applyMessageInfoReq.buildSignParam();
        ChannelApplyRequest request = new ChannelApplyRequest(context);
        try {
            if (request.queryApplyMessageInfo(JsonUtil.toJson(applyMessageInfoReq), handler)) {
                return true;
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public StoreCommApplyLogBean parseStoreCommApplyLog(String msg) {
        StoreCommApplyLogBean item = null;
        try {
            item = JsonUtil.fromJson(msg, StoreCommApplyLogBean.class);
        } catch (IOException e) { Logger.error(TAG, "parseResponseFinanceData" + msg, e); }
        return item;
    }
    public ApplyMessageInfoBean parseApplyMessageInfo(String msg) {
        ApplyMessageInfoBean item = null;
        try {
            item = JsonUtil.fromJson(msg, ApplyMessageInfoBean.class);
        } catch (IOException e) { Logger.error(TAG, "parseResponseFinanceData" + msg, e); }
        return item;
    }
    /**
     * 提交申请店铺提成
     * @param applyInfo
     *
     */
    public boolean requestChannelMoney(String applyMoney,String applyInfo, Handler handler) {
        ChannelMoneyInBean channelMoneyInBean = new ChannelMoneyInBean();
        channelMoneyInBean.setApplyMoney(applyMoney);
        channelMoneyInBean.setApplyInfo(applyInfo);
        channelMoneyInBean.appendToken();
        channelMoneyInBean.buildSignParam();
        ChannelApplyRequest request = new ChannelApplyRequest(context);
        try {
            if (request.applyChannelMoney(JsonUtil.toJson(channelMoneyInBean), handler)) {
                return true;
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 审核提成记录
     * @param auditRemark（不通过理由）
     * @param applyID（申请记录ID）
     * @param status
     *
     */
    public boolean requestAuditChannelMoney(String auditRemark,String applyID,int status, Handler handler) {
        AuditChannelMoneyInBean auditChannelMoneyInBean = new AuditChannelMoneyInBean();
        auditChannelMoneyInBean.setAuditRemark(auditRemark);
        auditChannelMoneyInBean.setApplyID(applyID);
        // The status int is sent as given; no range check happens here.
        auditChannelMoneyInBean.setStatus(status);
        auditChannelMoneyInBean.appendToken();
        auditChannelMoneyInBean.buildSignParam();
        ChannelApplyRequest request = new ChannelApplyRequest(context);
        try {
            if (request.auditChannelMoney(JsonUtil.toJson(auditChannelMoneyInBean),handler)) {
                return true;
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
            return false;
    }
}
