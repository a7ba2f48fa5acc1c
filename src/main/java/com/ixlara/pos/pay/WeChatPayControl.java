/*
 * Sends WeChat payment requests through one shared WeChat API object created against the
 * application context. The constructor builds that object and registers the app once. pay copies
 * the server's charge fields into a PayReq and sends it, while handleIntent hands returned intents
 * to a caller-supplied event handler so the callbacks can be read. The readiness checks each
 * return false when the API object was not created.
 */
package com.ixlara.pos.pay;

import android.content.Intent;

import com.ixlara.pos.dataset.http.response.WechatChargeResponseBean;
import com.ixlara.pos.util2.Logger;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.fenvenix.framework.ControlApplication;

/**
 * 微信支付控制。
 * <p>使用 <code> getInstance() </code>获得单例。<p/>
 */
public class WeChatPayControl {
    /**
     * 支付状态
     */
    public static final String KEY_PAY_STATUS = "pay_satus";
    /**
     * 支付成功
     */
    public static final String STATUS_SUCCESS = "pay_success";
    /**
     * 支付取消
     */
    public static final String STATUS_CANCEL = "pay_cancle";
    /**
     * 支付失败
     */
    public static final String STATUS_FAILED = "pay_failed";
    /**
     * 返回结果描述
     */
    public static final String KEY_RESULT_INFO = "pay_result_info";
    /**
     * 返回结果编码
     */
    public static final String KEY_RESULT_CODE = "pay_result_code";
    /**
     * 附加数据
     */
    public static final String KEY_EXT_DATA = "extData";
    /**
     * pay_type
     */
    public static final String PAY_TYPE_WEIXIN = "weixin_pay";

    private static WeChatPayControl instance;
    private IWXAPI api;

    /**
     * Synchronized so that concurrent first calls cannot build two instances, each of which would
     * create and register its own API object.
     */
    public static synchronized WeChatPayControl getInstance() {
        if (instance == null)
            instance = new WeChatPayControl();

        return instance;
    }

    private WeChatPayControl() {
        api = WXAPIFactory.createWXAPI(ControlApplication.appContext, "YOUR_WECHAT_APP_ID", true);

        // 将该app注册到微信
        if (api != null)
            registerApp();
    }

    public void pay(WechatChargeResponseBean paramKeyBean) {
        PayReq req = new PayReq();

        req.appId = paramKeyBean.getAppId();
        req.partnerId = paramKeyBean.getPartnerId();
        req.prepayId = paramKeyBean.getPrepayId();
        req.packageValue = paramKeyBean.getmPackage();
        req.nonceStr = paramKeyBean.getNoncestr();
        req.timeStamp = paramKeyBean.getTimestamp();
        req.sign = paramKeyBean.getSign();
        req.extData = paramKeyBean.toString();
        Logger.info("info", req.appId + "," + req.nonceStr + "," + req.packageValue + "," + req.partnerId + "," + req.sign + "," + req.prepayId + "," + req.timeStamp);
        // Uses api without a null check, unlike the query methods, so pay needs a successfully
        // created API object.
        api.sendReq(req);
    }

    /**
     * 将该app注册到微信
     */
    private boolean registerApp() {
        return api != null ? api.registerApp("YOUR_WECHAT_APP_ID") : false;
    }

    public boolean isPayReady() {
        // The non-short-circuit & means all three calls run every time, so registration is
        // repeated on each check even when the client is missing.
        return isApiSupported() & isWeChatInstalled() & registerApp();
    }

    /**
     * 判断微信客户端是否支持api
     */
    public boolean isApiSupported() {
        return api != null ? api.isWXAppSupportAPI() : false;
    }

    /**
     * 判断微信客户端是否已安装
     */
    public boolean isWeChatInstalled() {
        return api != null ? api.isWXAppInstalled() : false;
    }

    public void handleIntent(Intent intent, IWXAPIEventHandler eventHandler) {
        // Like pay, this needs a non-null api; eventHandler receives the callbacks parsed from the
        // intent.
        api.handleIntent(intent, eventHandler);
    }
}
