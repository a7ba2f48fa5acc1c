/*
 * Static helpers for the withdrawal flow. One posts a phone number, verification code and use flag
 * for checking. One fetches the bound withdrawal account data, and one parses that data into
 * QueryWithdrawBindInfoResponseBean. Both posts go through HttpPoster with the caller's Handler.
 */
package com.ixlara.pos.logic.channel;

import android.os.Handler;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.dataset.bean.BaseInBean;
import com.ixlara.pos.dataset.http.request.WithdrawVerificationCodeRequestBean;
import com.ixlara.pos.dataset.http.response.QueryWithdrawBindInfoResponseBean;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.HttpPoster;
import com.fenvenix.framework.ControlApplication;

import java.io.IOException;

public class WithdrawApi {
    /**
     * 请求校验验证码
     * @param phone
     * @param useFlag
     *
     */
    public static void requestWithdrawVerificationCode(String phone, int useFlag, String valiCode, Handler handler) {
        WithdrawVerificationCodeRequestBean requestBean = new WithdrawVerificationCodeRequestBean();
        requestBean.setmPhone(phone);
        requestBean.setmValiCode(valiCode);
        requestBean.setUseFlag(useFlag);
        // Only the sign parameters are built; unlike requestWithdrawBindInfo, no token is appended
        // first.
        requestBean.buildSignParam();
        // validCaptcha is the operation name resolved by ServerUrls with the application-wide
        // Context.
        final String url = ServerUrls.getBasicServiceUrl(ControlApplication.appContext, "validCaptcha");
        try {
            final String jsonString = JsonUtil.toJson(requestBean);
            HttpPoster.postJson(ControlApplication.appContext,url, jsonString, handler);
        } catch (Exception e) {
        }
    }
    /**
     * 请求获取提现绑定数据
     *
     */
    public static void requestWithdrawBindInfo(Handler handler) {
        BaseInBean item = new BaseInBean();
        item.appendToken();
        item.buildSignParam();
        // QueryWithdrawBindInfo is the operation name; the reply is meant for
        // parseWithdrawBindInfo.
        final String url = ServerUrls.getBasicServiceUrl(ControlApplication.appContext, "QueryWithdrawBindInfo");
        try {
            final String jsonString = JsonUtil.toJson(item);
            HttpPoster.postJson(ControlApplication.appContext,url, jsonString, handler);
        } catch (Exception e) {
        }
    }

    public static QueryWithdrawBindInfoResponseBean parseWithdrawBindInfo(String jsonString) throws IOException {
        // Read errors are thrown to the caller rather than logged or turned into null.
        return JsonUtil.fromJsonType(jsonString, new TypeReference<QueryWithdrawBindInfoResponseBean>() {});
    }
}
