/*
 * Wraps the app's account-level calls: own info, unread message count, password change, version
 * check, feedback submission and feedback history. Each builds a bean, serializes it with JsonUtil
 * and passes it with the caller's Handler to a fresh AccountRequest. Most requests append the
 * token and build sign parameters first; the version check does neither and lets a serialization
 * error propagate. Paired parse methods turn reply JSON into MyInfo, UnreadMessageInfo,
 * VersUpdateRes or a list of FeedbackRecord, and return null when the text cannot be read.
 */
package com.ixlara.pos.logic.channel;

import android.content.Context;
import android.os.Handler;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.dataset.bean.BaseInBean;
import com.ixlara.pos.dataset.bean.ResetPwdInBean;
import com.ixlara.pos.dataset.http.request.MyInfoReq;
import com.ixlara.pos.dataset.http.request.ProblemFeedBackReq;
import com.ixlara.pos.dataset.http.request.VersUpdateReq;
import com.ixlara.pos.dataset.http.response.MyInfo;
import com.ixlara.pos.dataset.http.response.UnreadMessageInfo;
import com.ixlara.pos.dataset.http.response.VersUpdateRes;
import com.ixlara.pos.logic.coupon.AccountRequest;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.util.Encryptor;

import java.io.IOException;
import java.util.ArrayList;

public class MainApi {
    private static final String TAG = "main";
    private Context context;

    public MainApi(Context context) {
        this.context = context;
    }

    /**
     *请求我的信息
     */
    public boolean requestMyInfo(Handler handler) {
        MyInfoReq myInfoReq = new MyInfoReq();
        // The installed app's version name from AppUtils is sent with the info request.
        myInfoReq.setAppVersion(AppUtils.getVersionName(context));
        myInfoReq.appendToken();
        myInfoReq.buildSignParam();
        AccountRequest request = new AccountRequest(context);
        try {
            // The info request goes through AccountRequest.queryMerchantBalance, with the Handler
            // passed on unchanged.
            if (request.queryMerchantBalance(JsonUtil.toJson(myInfoReq), handler)) {
                return true;
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public MyInfo parseMyInfo(String msg) {
        MyInfo item = null;
        try {
            item = JsonUtil.fromJson(msg, MyInfo.class);
        } catch (IOException e) { Logger.error(TAG, "parseMyInfoData" + msg, e); }
        return item;
    }

    /**
     *请求我的未读消息
     */
    public boolean requestUnreadMessage(Handler handler) {
        // A bare BaseInBean carries only the token and the sign parameters, which is all the
        // unread-count request sends.
        BaseInBean baseInBean = new BaseInBean();
        baseInBean.appendToken();
        baseInBean.buildSignParam();
        AccountRequest request = new AccountRequest(context);
        try {
            if (request.queryUnreadMessageCount(JsonUtil.toJson(baseInBean), handler)) {
                return true;
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public UnreadMessageInfo parseUnreadMessage(String msg) {
        UnreadMessageInfo item = null;
        try {
            item = JsonUtil.fromJson(msg, UnreadMessageInfo.class);
        } catch (IOException e) { Logger.error(TAG, "parseUnReadMsgData" + msg, e); }
        return item;
    }

    /**
     * 重置修改
     * @param oldPassword
     * @param password
     */
    public boolean resetPassword(String oldPassword,String password, Handler handler) {
        ResetPwdInBean resetPwdInBean = new ResetPwdInBean();
        // Both passwords go through Encryptor.encrypt and are upper-cased before being set, so the
        // bean never holds the plain text.
        resetPwdInBean.setNewPassword(Encryptor.encrypt(password).toUpperCase());
        resetPwdInBean.setOldPassword(Encryptor.encrypt(oldPassword).toUpperCase());
        resetPwdInBean.appendToken();
        resetPwdInBean.buildSignParam();
        AccountRequest request = new AccountRequest(context);
        try {
            if (request.updateLoginPassword(JsonUtil.toJson(resetPwdInBean),handler)) {
                return true;
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 版本管理
     */
    public boolean requestVersionUpdate(String versionName,String appPackageName, Handler handler) throws JsonProcessingException {
        // Unlike the other requests here, no token or sign parameters are added, and a
        // JsonProcessingException reaches the caller instead of becoming false.
        VersUpdateReq updateReq = new VersUpdateReq();
        updateReq.setAppPackage(appPackageName);
        updateReq.setVersion(versionName);
        AccountRequest request = new AccountRequest(context);
        return request.selectVersionIfNew(JsonUtil.toJson(updateReq),handler);
    }

    public VersUpdateRes parseVersionUpdate(String msg) {
        VersUpdateRes item = null;
        try {
            item = JsonUtil.fromJson(msg, VersUpdateRes.class);
        } catch (IOException e) { Logger.error(TAG, "parseVersionUpdateData" + msg, e); }
        return item;
    }

    /**
     * 意见反馈
     */
    public boolean submitFeedback(String msg, Handler handler) {
        ProblemFeedBackReq problemFeedBackReq = new ProblemFeedBackReq();
        // The caller's text is sent as the feedback subject.
        problemFeedBackReq.setSubject(msg);
        problemFeedBackReq.appendToken();
        problemFeedBackReq.buildSignParam();
        AccountRequest request = new AccountRequest(context);
        try {
            // Feedback is submitted as a work order through addWorkOrder.
            if (request.addWorkOrder(JsonUtil.toJson(problemFeedBackReq), handler)) {
               return true;
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * 意见反馈记录
     */
    public boolean requestFeedbackList(Handler handler) {
        BaseInBean baseInBean = new BaseInBean();
        baseInBean.appendToken();
        baseInBean.buildSignParam();
        AccountRequest request = new AccountRequest(context);
        try {
            // The history is read through queryWorkOrderList; its reply is meant for
            // parseFeedbackList.
            if (request.queryWorkOrderList(JsonUtil.toJson(baseInBean),handler)) {
                return true;
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
        return false;
    }

    public ArrayList<FeedbackRecord> parseFeedbackList(String jsonString) {
        ArrayList<FeedbackRecord> list = null;
        try {
            // The anonymous TypeReference keeps the element type, so Jackson builds FeedbackRecord
            // items instead of maps. On failure, null is returned rather than an empty list.
            list = JsonUtil.fromJsonType(jsonString, new TypeReference<ArrayList<FeedbackRecord>>() {});
        } catch (IOException e) { Logger.error(TAG, e.getMessage(), e); }
        return list;
    }
}
