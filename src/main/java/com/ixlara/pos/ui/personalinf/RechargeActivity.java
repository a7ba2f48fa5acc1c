/*
 * Lets the user enter an amount, pick one of two payment methods, request an order from
 * RechargeApi and then start the matching payment control. The selection in payType is copied into
 * orderPayType when the order is requested, and payHandler and startPay use that copy to choose
 * the parser and the payment control. Alipay results come back through a listener set in startPay,
 * while WeChat results arrive as a "weixin_pay" broadcast handled by handlePayResult; both success
 * paths go through onPaySuccess. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.response.AliPayResponseBean;
import com.ixlara.pos.dataset.http.response.WechatChargeResponseBean;
import com.ixlara.pos.logic.channel.RechargeApi;
import com.ixlara.pos.pay.AliPayControl;
import com.ixlara.pos.pay.WeChatPayControl;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.ui.BaseTitleActivity;

public class RechargeActivity extends BaseTitleActivity implements View.OnClickListener {
    private EditText amountInput ;
    private View weixinPayView;
    private View alipayView;
    
    /** 0:微信支付 1:支付宝支付 */
    private int payType = 1 ;
    /**
     * Pay type captured when the order was requested, so changing the selection while a request is
     * in flight does not change how its reply is parsed.
     */
    private int orderPayType = 1 ;
    
    /**
     * Filled by payHandler; only the field that matches orderPayType is set before startPay runs.
     */
    private AliPayResponseBean aliPayResponse ;
    private WechatChargeResponseBean wechatResponse ;
    private LayoutInflater inflater ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitleBar();
		// Marks the starting selection, payType 1, before the user taps anything.
		updatePayTypeView();
		registerPayReceiver();
	}

	private void initTitleBar() {
		setTitle("\u5145\u503c");
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View backView = inflater.inflate(R.layout.view_bar_back, null);
		backView.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(backView);

		amountInput = (EditText) findViewById(R.id.one_line_input);
		weixinPayView = findViewById(R.id.rl_weixin_pay);
		weixinPayView.setOnClickListener(this);
		alipayView = findViewById(R.id.rl_alipay);
		alipayView.setOnClickListener(this);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		   
        // Limits the amount to two decimals and to no leading zero. For example, "12.345" is cut
        // to "12.34", because indexOf(".") is 2 and subSequence(0, 5) is kept; "." becomes "0."
        // with the cursor after the dot; "05" becomes "0". Each setText call runs this method
        // again with the corrected text, which then passes the checks.
        amountInput.addTextChangedListener(new TextWatcher() {
			 @Override
			 public void onTextChanged(CharSequence s, int start, int before, int count) {
			     if(s.toString().contains(".")){
			         
			         if (s.length() - 1 - s.toString().indexOf(".") > 2) {
			             s = s.toString().subSequence(0,s.toString().indexOf(".") + 3);
			             amountInput.setText(s);
			             amountInput.setSelection(s.length());
			         } else if (s.toString().trim().equals(".")) {
					     
					     s = "0" + s;
					     amountInput.setText(s);
					     amountInput.setSelection(2);
			         }
			     }
			     if (s.toString().startsWith("0") && s.toString().trim().length() > 1
			             && !s.toString().substring(1, 2).equals(".")) {
				     amountInput.setText(s.subSequence(0, 1));
				     amountInput.setSelection(1);
			         return;
			     }
			 }
			 @Override
			 public void beforeTextChanged(CharSequence s, int start, int count,
			     		int after) {
			 }
			 @Override
			 public void afterTextChanged(Editable s) {
			 }
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_recharge;
	}

	@Override
	public void onClick(View v) {
		
		// The keyboard is hidden on every click, including back.
		hideKeyboard();
		
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.rl_alipay:
			payType = 1 ;
			updatePayTypeView();
			break;
		case R.id.rl_weixin_pay:
			payType = 0 ;
			updatePayTypeView();
			break;
			
		case R.id.btn_ok:
			String amount =amountInput.getText().toString(); 
			if(TextUtils.isEmpty(amount)){
				Toast.makeText(this, "\u91d1\u989d\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165!",Toast.LENGTH_LONG).show();
			}else if(Float.compare(Float.parseFloat(amount), (float)0.0)>0){
				orderPayType = payType ;
				RechargeApi.requestRecharge(amount, payType, payHandler);
			}else{
				Toast.makeText(this, "\u91d1\u989d\u4e3a0\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165!", Toast.LENGTH_LONG).show();	
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Exactly one of the two rows is selected, since the code here only ever sets payType to 0 or
	 * 1.
	 */
	private void updatePayTypeView() {
		weixinPayView.setSelected(payType == 0);
		alipayView.setSelected(payType == 1);
	}
	
	/** 隐藏软键盘 */
	private void hideKeyboard(){
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(amountInput.getWindowToken(), 0);
	}
	
	/**
	 * Uses the order data parsed in payHandler for the pay type the order was requested with.
	 */
	private void startPay(){
		if(orderPayType == 1){
			AliPayControl aliPayControl = new AliPayControl(this);
			aliPayControl.pay(aliPayResponse);
			// Results are handled only in this callback: "9000" leads to onPaySuccess, and every
			// other status only shows a toast.
			aliPayControl.setPayListener(new AliPayControl.PayResultListener() {
				
				@Override
				public void onPayResult(String resultStatus) {
					try {
						if (TextUtils.equals(resultStatus, "9000")) {//支付成功
							Toast.makeText(ControlApplication.context, "\u652f\u4ed8\u6210\u529f!", Toast.LENGTH_SHORT).show();
							onPaySuccess() ;
						} else if(TextUtils.equals(resultStatus, "6001")){//支付取消
							Toast.makeText(ControlApplication.context, "\u652f\u4ed8\u5df2\u7ecf\u53d6\u6d88", Toast.LENGTH_SHORT).show();
						}else if(TextUtils.equals(resultStatus, "4000")){//支付失败
							Toast.makeText(ControlApplication.context, "\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ControlApplication.context, "\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5!", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
		}else{
			WeChatPayControl weChatPayControl = WeChatPayControl.getInstance();
			// When the WeChat client is not ready, the toast asks the user to install it or to
			// upgrade it, checked in that order.
			if(weChatPayControl.isPayReady()){
				weChatPayControl.pay(wechatResponse);
			}else{
				String tipMsg = null ;
				if(!weChatPayControl.isWeChatInstalled()){
					tipMsg = "\u8bf7\u4e0b\u8f7d\u5b89\u88c5\u5fae\u4fe1\u5ba2\u6237\u7aef";
				}else if(!weChatPayControl.isApiSupported()){
					tipMsg = "\u8bf7\u5347\u7ea7\u5fae\u4fe1\u5ba2\u6237\u7aef";
				}
			    Toast.makeText(ControlApplication.context, tipMsg, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Code 12346 parses msg.obj with the parser that matches orderPayType and then calls startPay;
	 * if parsing throws, the exception is printed and no payment starts. Codes 12347 and 12348
	 * show msg.obj as a toast when it is present.
	 */
	private Handler payHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
			case 12346:
			    Logger.info("lln", "getPayOrder" + "  result  : " + msg.obj);
				try {
					if(msg.obj != null){
						if(orderPayType == 1){
							aliPayResponse = RechargeApi.parseAliPayResponse(msg.obj.toString());
						}else{
							wechatResponse = RechargeApi.parseWechatChargeResponse(msg.obj.toString());
						}
						startPay();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			case 12347:
			case 12348:
				if(msg.obj != null){
				    Toast.makeText(ControlApplication.context, "" + msg.obj.toString(),Toast.LENGTH_SHORT).show();
				}
				break;
			}

			return false;
		}
	});
	
	
	/**
	 * Passes the amount still in the input field to the success screen under "rechargeAccount",
	 * then closes this activity.
	 */
	private void onPaySuccess(){
		Intent intent = new Intent(this, RechargeSuccessfulActivity.class);
		intent.putExtra("rechargeAccount", amountInput.getText().toString());
		startActivity(intent);
		finish();
	}
	
	private BroadcastReceiver payReceiver ;
	private void registerPayReceiver() {
		payReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				handlePayResult(intent);
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("weixin_pay");
		// From API 33 (TIRAMISU) a receiver registered at runtime must state whether it is
		// exported; RECEIVER_NOT_EXPORTED limits it to broadcasts from this app.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(payReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(payReceiver, filter);
		}
	}
	
	/**
	 * Acts on three status values: success opens the success screen, cancel and failure show the
	 * "pay_result_info" text, and any other value is ignored.
	 */
	public void handlePayResult(Intent intent) {
		String status = intent.getStringExtra("pay_satus");
		String msg = intent.getStringExtra("pay_result_info");
		
		if(WeChatPayControl.getInstance() == null)
			return ;
			
		if("pay_success".equals(status)){
			onPaySuccess();
		}else if("pay_cancle".equals(status)){
			Toast.makeText(ControlApplication.context, msg, Toast.LENGTH_SHORT).show();
		}else if("pay_failed".equals(status)){
			Toast.makeText(ControlApplication.context, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null check means onDestroy only unregisters a receiver that was actually registered.
		if(payReceiver != null){
			unregisterReceiver(payReceiver);
		}
	}
	
}
