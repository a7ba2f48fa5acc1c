// Stand-in for the WeChat open SDK's API handle (share and pay parts): no WeChat app can be reached here, so it reports itself installed, every share as sent and every payment as cancelled.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.List;

public class IWXAPI {

    /** Every share request sent so far, newest last. */
    public static final List<SendMessageToWX.Req> sent = new ArrayList<SendMessageToWX.Req>();

    /** Pay part: WeChat is never reached, so every payment comes back cancelled; only a test may set ERR_OK. */
    public static int payResult = BaseResp.ErrCode.ERR_USER_CANCEL;

    /** Every pay request sent so far, newest last. */
    public static final List<PayReq> payRequests = new ArrayList<PayReq>();

    private Context context;

    public IWXAPI() {
    }

    public IWXAPI(Context context) {
        this.context = context;
    }

    /** Like WeChat, answers a pay request by starting the app's wxapi.WXPayEntryActivity with the result. */
    public boolean sendReq(PayReq req) {
        payRequests.add(req);
        Intent intent = new Intent();
        intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXPayEntryActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("_wxapi_baseresp_errcode", payResult);
        intent.putExtra("_wxapi_payresp_prepayid", req.prepayId);
        intent.putExtra("_wxapi_payresp_extdata", req.extData);
        context.startActivity(intent);
        return true;
    }

    /** Hands the pay result carried by the intent to the handler. */
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        if (intent == null || !intent.hasExtra("_wxapi_baseresp_errcode")) {
            return false;
        }
        PayResp resp = new PayResp();
        resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", BaseResp.ErrCode.ERR_COMM);
        resp.prepayId = intent.getStringExtra("_wxapi_payresp_prepayid");
        resp.extData = intent.getStringExtra("_wxapi_payresp_extdata");
        handler.onResp(resp);
        return true;
    }

    public boolean registerApp(String appId) {
        return true;
    }

    public boolean sendReq(SendMessageToWX.Req req) {
        sent.add(req);
        return true;
    }

    public boolean isWXAppInstalled() {
        return true;
    }

    public boolean isWXAppSupportAPI() {
        return true;
    }
}
