/*
 * Shows a coupon task assigned to the user and lets them accept or reject it. The "messageID"
 * extra from onCreate or onNewIntent drives loadDetail, whose reply detailHandler parses into a
 * CouponTaskForMeBean to fill the views and store the ids and preview URL. Accept and reject both
 * call dealWithCouponTask with those ids and action code 1 or 2. iScontent records which action
 * was sent, and operationHandler reads it to label the result.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.CouponTaskForMeBean;
import com.ixlara.pos.logic.channel.MessageManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.ixlara.pos.util2.Navigator;
import com.fenvenix.framework.util.MoneyFormatter;
import com.fenvenix.framework.ui.BaseTitleActivity;

public class MessageDetialCouponActivity extends BaseTitleActivity implements View.OnClickListener {
	private TextView itemTitleView, fromBusinessNameView, couponTypeView, valueView,
	settlementView, remainingDaysView, commissionView, remainingCountView,overView;
	private LinearLayout dealLayout,overLayout;
	/**
	 * Null until a detail reply is parsed; the accept, reject and preview taps check these before
	 * doing anything.
	 */
	private String fromBusinessGuid, previewUrl, channelDetailGuid,couponId;
	/**
	 * Written when an accept or reject request is sent and read when its reply arrives; with two
	 * requests in flight, the label follows the last tap.
	 */
	private boolean iScontent;
	//loading
	private LoadingDialog loadingDialog;
	/* data */
	private String messageIdHolder = null;
	private MessageManager messageLogic;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		messageLogic = new MessageManager(context);
		loadingDialog = new LoadingDialog.Builder(this)
				.setTitle(getString(R.string.dialog_oper_title)).setMessage(getString(R.string.dialog_wait_msg))
				.setCancelable(false).create();
		initTitleBar();
		messageIdHolder = getIntent().getStringExtra("messageID");
		loadDetail(messageIdHolder);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		messageIdHolder = intent.getStringExtra("messageID");
		loadDetail(messageIdHolder);
	}
	/**
	 * Shows the non-cancellable dialog after the request starts; only the handler's dismiss calls
	 * close it.
	 */
	private  void loadDetail(String mId){
		if(mId != null){
			messageLogic.requestCouponTaskDetail(mId, detailHandler);
			loadingDialog.show();
		}
	}
	/**
	 * Bound to the main looper at construction. Each case dismisses the dialog itself, so a
	 * message with a code no case matches leaves the dialog showing.
	 */
	private Handler detailHandler = new Handler(new Handler.Callback() {	
		@Override
		public boolean handleMessage(Message msg) {
			if (null != msg) {
				switch (msg.what) {
				case 12346:
					if (null != msg.obj) {
						findViewById(R.id.ll_msg_detial).setVisibility(View.VISIBLE);
						CouponTaskForMeBean bean =messageLogic.parseCouponTaskForMe(msg.obj.toString());
						Logger.info("main", "CouponTaskForMeBean.toString="+bean.toString());
						fromBusinessGuid=bean.getFromBusinessGuid();
						previewUrl=bean.getPreviewUrl();
						channelDetailGuid=bean.getChannelDetailGuid();
						couponId=bean.getCouponID();
						itemTitleView.setText(bean.getItemTitle());
						fromBusinessNameView.setText(bean.getFromBusinessName());
						// Type 0 prints a formatted amount with 元; any other type prints the raw
						// value with 折.
						if (bean.getItemType()==0){
							couponTypeView.setText("现");
							valueView.setText(MoneyFormatter.format(bean.getItemValue().doubleValue()) + "元");
						}else{
							couponTypeView.setText("折");
							valueView.setText(bean.getItemValue() + "折");
						}
						if (bean.getSettlement()==0){
							settlementView.setText("按领取量");
						}else if(bean.getSettlement()==1){
							settlementView.setText("按核销量");
						}
						remainingDaysView.setText("剩余" +  bean.getRemainingDays() + "天");
						remainingCountView.setText("余量" + bean.getRemainingCount() + "张");
						commissionView.setText("佣金" + MoneyFormatter.format(bean.getCommission().doubleValue()) + "元/张");
						// Three states: 0 shows the accept and reject buttons, 1 shows "已接受", and
						// every other value shows "已拒绝".
						if(bean.getDealState()==0){
							dealLayout.setVisibility(View.VISIBLE);
							overLayout.setVisibility(View.GONE);
						}else if(bean.getDealState()==1){//接受
							dealLayout.setVisibility(View.GONE);
							overLayout.setVisibility(View.VISIBLE);
							overView.setText("已接受");
						}else{//拒绝
							dealLayout.setVisibility(View.GONE);
							overLayout.setVisibility(View.VISIBLE);
							overView.setText("已拒绝");
						}
					}
					loadingDialog.dismiss();
					break;
				case 12347:
					if (null != msg.obj) {
						Toast.makeText(context, msg.obj.toString(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
					}
					loadingDialog.dismiss();
					break;
				case 12348:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					loadingDialog.dismiss();
					break;
				}
			}
			return false;
		}
	});
	/**
	 * Looks up every view the handlers write to and registers the click listeners, so it must run
	 * before loadDetail.
	 */
	private void initTitleBar() {
		setTitle("消息详情");
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View leftView = layoutInflater.inflate(R.layout.view_bar_back, null);
		leftView.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(leftView);
		itemTitleView=(TextView) findViewById(R.id.tv_ItemTitle);
		fromBusinessNameView=(TextView) findViewById(R.id.tv_FromBusinessName);
		couponTypeView=(TextView) findViewById(R.id.tv_coupon_type);
		valueView=(TextView)findViewById(R.id.tv_coupon_price);
		settlementView=(TextView)findViewById(R.id.tv_mi_type);
		remainingDaysView=(TextView)findViewById(R.id.tv_remaining_days);
		commissionView=(TextView)findViewById(R.id.tv_commission);
		remainingCountView=(TextView)findViewById(R.id.tv_remaining_count);
		overView=(TextView) findViewById(R.id.tv_msg_over);
		overLayout=(LinearLayout)findViewById(R.id.ll__msg_over);
		dealLayout=(LinearLayout)findViewById(R.id.ll_msg_deal);
		findViewById(R.id.tv_msg_ok).setOnClickListener(this);
		findViewById(R.id.tv_msg_cancle).setOnClickListener(this);
		findViewById(R.id.ll_msg).setOnClickListener(this);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_msg_detial_coupon;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.ll_msg:
			Logger.debug("main", "previewUrl=" + previewUrl);
            // The flag is appended with "&", so the stored URL is expected to already contain a
            // query part.
            if (!TextUtils.isEmpty(previewUrl)) {
                Navigator.startWebViewActivity(context, previewUrl + "&hideTitleBar=true", "预览优惠券", true);
            }
			break;
		case R.id.tv_msg_ok:
			// Accept sends action code 1; without the three ids from a loaded reply the tap does
			// nothing.
			if(!TextUtils.isEmpty(fromBusinessGuid) &&!TextUtils.isEmpty(couponId) && !TextUtils.isEmpty(channelDetailGuid)){
				messageLogic.dealWithCouponTask(fromBusinessGuid, channelDetailGuid, couponId, 1, operationHandler);
				loadingDialog.show();
				// Set after the request starts, but before any reply can be handled, because
				// replies arrive as later messages on the same main looper.
				iScontent=true;
			}
			break;
		case R.id.tv_msg_cancle:
			// The tracking event is logged even when the ids are missing and no request follows.
			AppUtils.trackEvent("refuse_assigndetail_massage_account_click");
			if(!TextUtils.isEmpty(fromBusinessGuid) &&!TextUtils.isEmpty(couponId) && !TextUtils.isEmpty(channelDetailGuid)){
				// Reject sends action code 2 to the same endpoint and handler as accept.
				messageLogic.dealWithCouponTask(fromBusinessGuid, channelDetailGuid, couponId, 2, operationHandler);
				loadingDialog.show();
				iScontent=false;
			}
			break;
		}
	}
	/**
	 * On code 12346 the label comes from iScontent rather than from the reply, and the toast shows
	 * the reply's own text when obj is set.
	 */
	private Handler  operationHandler= new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (null != msg) {
				switch (msg.what) {
				case 12346:
					dealLayout.setVisibility(View.GONE);
					overLayout.setVisibility(View.VISIBLE);
					if(iScontent){
						overView.setText("已接受");
					}else{
						overView.setText("已拒绝");
					}
					if (null != msg.obj) {
						Toast.makeText(context, msg.obj.toString(),
								Toast.LENGTH_SHORT).show();
					}
					if(loadingDialog!=null){
						loadingDialog.dismiss();
					}
					break;
				case 12347:
					// Here the dialog closes before the toast, while the other cases toast first;
					// each branch closes it once.
					if(loadingDialog!=null){
						loadingDialog.dismiss();
					}
					if (null != msg.obj) {
						Toast.makeText(context, msg.obj.toString(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
					}
					break;
				case 12348:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					if(loadingDialog!=null){
						loadingDialog.dismiss();
					}
					break;
				}
			}
			return false;
		}
	});
}
