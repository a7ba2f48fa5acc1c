/*
 * Creates a recharge order on the basic service and offers parsers for the two payment-parameter
 * replies, Alipay and WeChat. The request is posted through HttpPoster with the caller's Handler,
 * and the caller picks which parser to apply to the reply text. Both parsers throw read errors to
 * the caller.
 */
package com.ixlara.pos.logic.channel;

import android.os.Handler;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixlara.pos.dataset.http.request.RechargeRequestBean;
import com.ixlara.pos.dataset.http.response.AliPayResponseBean;
import com.ixlara.pos.dataset.http.response.WechatChargeResponseBean;
import com.ixlara.pos.debug.ServerUrls;
import com.ixlara.pos.util.JsonUtil;
import com.ixlara.pos.util2.HttpPoster;
import com.fenvenix.framework.ControlApplication;

import java.io.IOException;

public class RechargeApi {
    /**
     * 请求充值
     * @param chargeType
     *
     */
    public static void requestRecharge(String money, int chargeType, Handler handler) {
        RechargeRequestBean item = new RechargeRequestBean();
        item.setChargeType(chargeType);
        // money stays a string, so no amount formatting or rounding happens here; chargeType is
        // also sent as given.
        item.setMoney(money);
        item.appendToken();
        item.buildSignParam();
        // CreateRechargeOrder is the operation name that ServerUrls resolves, using the
        // application-wide Context.
        final String url = ServerUrls.getBasicServiceUrl(ControlApplication.appContext, "CreateRechargeOrder");
        try {
            final String jsonString = JsonUtil.toJson(item);
            HttpPoster.postJson(ControlApplication.appContext,url, jsonString, handler);
        } catch (Exception e) {
        }
    }
    /**
     * 解析请求充值返回的支付宝参数
     * @param jsonString
     *
     */
    public static AliPayResponseBean parseAliPayResponse(String jsonString) throws IOException {
        // The TypeReference wraps a plain class here, which reads the same as passing the class
        // itself.
        return JsonUtil.fromJsonType(jsonString, new TypeReference<AliPayResponseBean>() {});
    }

    /**
     * 解析请求充值返回的微信参数
     * @param jsonString
     *
     */
    public static WechatChargeResponseBean parseWechatChargeResponse(String jsonString) throws IOException {
        return JsonUtil.fromJsonType(jsonString, new TypeReference<WechatChargeResponseBean>() {});
    }
}
