/*
 * Shows the details of one wallet recharge record, whose id arrives as an intent extra. onCreate
 * builds the presenter and a non-cancelable loading dialog, binds the views in initTitleBar, and
 * then asks the presenter for the record. The reply comes back through the handler, which parses
 * the JSON text into a RechargeDetialBean and fills the amount, payment type, account number, time
 * and balance views. Whatever the reply, the handler dismisses the loading dialog at the end.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.RechargeDetialBean;
import com.ixlara.pos.logic.channel.AccountManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.util.MoneyFormatter;
import com.fenvenix.framework.ui.BaseTitleActivity;

/**
 * 充值详情页面
 */
public class RechargeDetialActivity extends BaseTitleActivity implements View.OnClickListener {
    
    private Context context;
    
    private AccountManager presenter;                   
    
    private LoadingDialog dialog;                       
    
    /**
     * Record id read from the "walletRecordID" extra (note the capital "ID"); it is passed
     * unchanged to the detail request.
     */
    private String walletRecordId;                      
    
    private TextView moneyText;
    private TextView accountTypeText;
    private TextView accountNumText;
    private TextView rechargeTimeText;
    private TextView balanceText;
    
    
    /**
     * Receives the detail request's reply; only messages with a non-null msg are handled, and
     * every such message, including an unrecognised code, ends with the dialog being dismissed.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                RechargeDetialBean rechargeDetialBean = null;
                switch (msg.what) {
                    case 12346: //请求成功
                        if (msg.obj != null) {
                            // msg.obj holds the response text; the presenter turns it into the
                            // bean whose getters feed the views below.
                            rechargeDetialBean = presenter.parseRechargeDetail(msg.obj.toString());
                            Logger.debug("main", "rechargeDetialBean=" + rechargeDetialBean.toString());
                            // The amount is converted to double for MoneyFormatter and suffixed
                            // with "元", so the formatter decides the decimal places shown.
                            moneyText.setText(MoneyFormatter.format(rechargeDetialBean.getRechargeMoney().doubleValue()) + "元");
                            // Account type 0 is labelled as an Alipay payment and shows the
                            // account number; any other value is labelled as WeChat and the
                            // account-number row is hidden instead of filled.
                            if (rechargeDetialBean.getAccountType() == 0) {
                                accountTypeText.setText("支付宝账户支付");
                                accountNumText.setText(rechargeDetialBean.getAccountNo());
                            } else {
                                accountTypeText.setText("微信账户支付");
                                findViewById(R.id.ll_amount_no).setVisibility(View.GONE);
                            }
                            rechargeTimeText.setText(rechargeDetialBean.getRechargeTime());
                            balanceText.setText(MoneyFormatter.format(rechargeDetialBean.getAccountBalance().doubleValue()) + "元");
                        }
                        break;
                    case 12347:
                        if (msg.obj != null) {
                            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        } else {
                            // With no message text the generic no_wifi string resource is shown.
                            Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 12348:
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
                RechargeDetialActivity.this.dialog.dismiss();
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState );
        this.context = this;
        this.presenter = new AccountManager(context);
        dialog = new LoadingDialog.Builder(this).setTitle(getString(R.string.dialog_oper_title)).setMessage(getString(R.string.dialog_wait_msg)).setCancelable(false).create();
        // A missing extra leaves walletRecordId null, which is still forwarded to the request.
        walletRecordId = getIntent().getStringExtra("walletRecordID");
        
        // The TextViews the handler writes to are looked up here, so this must run before the
        // request is started.
        initTitleBar();
        loadRechargeDetail(walletRecordId);
    }
    
    private void loadRechargeDetail(String walletRecordId) {
        // When the reply is posted to the handler on this main thread, it cannot be handled until
        // onCreate returns, so the dialog is already showing when the handler dismisses it.
        presenter.requestRechargeDetail(walletRecordId, handler);
        dialog.show();
    }
    
    //加载标题栏
    private void initTitleBar() {
        setTitle("充值详情");
        LayoutInflater inflater;
        inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View leftView=inflater.inflate(R.layout.view_bar_back, null);
        // The back button in the inflated title-bar view routes to onClick, which closes the page.
        leftView.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(leftView);
        
        moneyText = (TextView) findViewById(R.id.tv_recharge_money);
        accountTypeText = (TextView) findViewById(R.id.tv_account_type);
        accountNumText = (TextView) findViewById(R.id.tv_account_num);
        rechargeTimeText = (TextView) findViewById(R.id.tv_recharge_time);
        balanceText = (TextView) findViewById(R.id.tv_account_balance);
        
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_detial;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn://返回
                finish();
                break;
        }        
    }
}
