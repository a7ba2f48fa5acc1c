/*
 * Receives WeChat SDK callbacks and turns a pay response into a broadcast with action
 * WeChatPayControl.PAY_TYPE_WEIXIN, limited to this app's package. Both onCreate and onNewIntent
 * hand the launching intent to WeChatPayControl.handleIntent with this activity as the event
 * handler, which is how onResp gets called. The broadcast carries a status, a message text and the
 * raw error code.
 */
package com.ixlara.pos.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixlara.pos.pay.WeChatPayControl;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

/**
 * 微信支付结果回调页面（类名由微信 SDK 约定）：把支付结果转成 "weixin_pay" 广播，交给充值页面处理
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WeChatPayControl.getInstance().handleIntent(getIntent(), this);
        // The activity sets no content view and finishes right after dispatching, so it shows no
        // screen of its own.
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent() in step with the latest launch for any later code that reads
        // it.
        setIntent(intent);
        WeChatPayControl.getInstance().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        Intent intent = new Intent(WeChatPayControl.PAY_TYPE_WEIXIN);
        intent.setPackage(getPackageName());
        // Any errCode other than OK or user cancel counts as failed. The raw errCode is still sent
        // as KEY_RESULT_CODE, so a receiver can tell failures apart.
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            intent.putExtra(WeChatPayControl.KEY_PAY_STATUS, WeChatPayControl.STATUS_SUCCESS);
            intent.putExtra(WeChatPayControl.KEY_RESULT_INFO, "微信支付成功");
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            intent.putExtra(WeChatPayControl.KEY_PAY_STATUS, WeChatPayControl.STATUS_CANCEL);
            intent.putExtra(WeChatPayControl.KEY_RESULT_INFO, "微信支付已取消");
        } else {
            intent.putExtra(WeChatPayControl.KEY_PAY_STATUS, WeChatPayControl.STATUS_FAILED);
            intent.putExtra(WeChatPayControl.KEY_RESULT_INFO, "微信支付失败");
        }
        intent.putExtra(WeChatPayControl.KEY_RESULT_CODE, resp.errCode);
        sendBroadcast(intent);
    }
}
