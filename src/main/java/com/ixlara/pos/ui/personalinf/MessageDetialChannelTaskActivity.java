/*
 * Shows the details of one channel-task message and lets the user take the task. onCreate and
 * onNewIntent read the "messageID" extra and pass it to loadDetail, which asks MessageManager for
 * the data and shows a blocking loading dialog. detailHandler parses the reply into a
 * ChannelTaskMsgBean, fills the views and stores the ids and preview URL from it. onClick later
 * reads those stored values, so the confirm and preview taps do nothing until a detail reply has
 * arrived. A confirm tap sends a request whose reply goes to operationHandler, which switches the
 * screen to its finished state.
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
import com.ixlara.pos.dataset.bean.ChannelTaskMsgBean;
import com.ixlara.pos.logic.channel.MessageManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.ixlara.pos.util2.Navigator;
import com.fenvenix.framework.util.MoneyFormatter;
import com.fenvenix.framework.ui.BaseTitleActivity;

public class MessageDetialChannelTaskActivity extends BaseTitleActivity implements View.OnClickListener {
	
	/**
	 * dealLayout holds the action buttons while the task is open, and overLayout holds the status
	 * text once it is taken; each reply that sets them shows exactly one of the two.
	 */
	private LinearLayout dealLayout,overLayout;
	
	private TextView itemTitleView, fromBusinessNameView, couponTypeView, valueView,
	settlementView, remainingDaysView, commissionView, remainingCountView,overView;
	/**
	 * Set only from a parsed detail reply and null until then, which makes onClick skip the
	 * preview and the confirm request.
	 */
	private String fromBusinessGuid, previewUrl, channelRecordGuid,couponId;
	//loading
	private LoadingDialog loadingDialog;
	/* data */
	private String messageId = null;
	private MessageManager messageLogic;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Both request methods take a Handler, and the result comes back as a Message to that
		// Handler rather than as a return value.
		messageLogic = new MessageManager(context);
		loadingDialog = new LoadingDialog.Builder(this)
				.setTitle(getString(R.string.dialog_oper_title)).setMessage(getString(R.string.dialog_wait_msg))
				.setCancelable(false).create();
		initTitleBar();
		// With no extra, loadDetail does nothing, the dialog never appears and the detail
		// container stays in its initial state.
		messageId = getIntent().getStringExtra("messageID");
		loadDetail(messageId);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the id for the new intent; the stored ids and views keep the previous message's
		// values until the new reply is handled.
		messageId = intent.getStringExtra("messageID");
		loadDetail(messageId);
	}
	/**
	 * The dialog cannot be cancelled, so it closes only when one of the handlers dismisses it.
	 */
	private  void loadDetail(String mId){
		if(mId != null){
			messageLogic.requestCouponTaskAck(mId, detailHandler);
			loadingDialog.show();
		}
	}
	/**
	 * Created during construction, so the Handler is bound to the main looper and may touch views.
	 * Payload code 12346 fills the screen, while 12347 toasts the message or falls back to the
	 * no_wifi string when obj is null.
	 */
	private Handler detailHandler = new Handler(new Handler.Callback() {	
		@Override
		public boolean handleMessage(Message msg) {
			if (null != msg) {
				switch (msg.what) {
				case 12346:
					if (null != msg.obj) {
						findViewById(R.id.ll_msg_detial).setVisibility(View.VISIBLE);
						ChannelTaskMsgBean bean =messageLogic.parseChannelTaskMsg(msg.obj.toString());
						Logger.info("main", "ChannelTaskMsgBean.toString="+bean.toString());
						fromBusinessGuid=bean.getFromBusinessGuid();
						previewUrl=bean.getPreviewUrl();
						channelRecordGuid=bean.getChannelRecordGuid();
						couponId=bean.getCouponID();
						itemTitleView.setText(bean.getItemTitle());
						fromBusinessNameView.setText(bean.getFromBusinessName());
						// Item type 0 formats the value as money with a 元 suffix; any other type
						// prints the raw value with 折, so a value of 8.5 shows "8.5折".
						if (bean.getItemType()==0){
							couponTypeView.setText("现");
							valueView.setText(MoneyFormatter.format(bean.getItemValue().doubleValue()) + "元");
						}else{
							couponTypeView.setText("折");
							valueView.setText(bean.getItemValue() + "折");
						}
						// A settlement value other than 0 or 1 leaves the view's text unchanged.
						if (bean.getSettlement()==0){
							settlementView.setText("按领取量");
						}else if(bean.getSettlement()==1){
							settlementView.setText("按核销量");
						}
						remainingDaysView.setText("剩余" +  bean.getRemainingDays() + "天");
						remainingCountView.setText("余量" + bean.getRemainingCount() + "张");
						commissionView.setText("佣金" + MoneyFormatter.format(bean.getCommission().doubleValue()) + "元/张");
						// Only deal state 0 keeps the buttons; every other state shows the taken
						// text.
						if(bean.getDealState()==0){
							dealLayout.setVisibility(View.VISIBLE);
							overLayout.setVisibility(View.GONE);
						}else{
							dealLayout.setVisibility(View.GONE);
							overLayout.setVisibility(View.VISIBLE);
							overView.setText("已领取");
						}
					}
					break;
				case 12347:
					if (null != msg.obj) {
						Toast.makeText(context, msg.obj.toString(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
					}
					break;
				case 12348:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				}
				// Runs after every message, including codes no case matches, so any reply closes
				// the dialog.
				loadingDialog.dismiss();
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});
	/**
	 * Besides the back button, this looks up every view field and registers the click listeners;
	 * it must run before loadDetail because the handlers write into these fields.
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
		return R.layout.activity_msg_detial_channeltask;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.ll_msg:
			Logger.debug("main", "previewUrl=" + previewUrl);
            // The flag is joined with "&", so previewUrl is expected to already carry a query
            // part.
            if (!TextUtils.isEmpty(previewUrl)) {
                Navigator.startWebViewActivity(context, previewUrl + "&hideTitleBar=true", "预览优惠券", true);
            }
			break;
		case R.id.tv_msg_ok:
			// All three ids come from the detail reply; if any is empty the tap is ignored with no
			// feedback.
			if(!TextUtils.isEmpty(fromBusinessGuid) &&!TextUtils.isEmpty(couponId) && !TextUtils.isEmpty(channelRecordGuid)){
				messageLogic.requestPromotionMarketTask(fromBusinessGuid, channelRecordGuid, couponId, operationHandler);
				loadingDialog.show();
			}
			break;
		// Declining logs a tracking event and closes the screen without contacting the server.
		case R.id.tv_msg_cancle:
			AppUtils.trackEvent("refuse_marketdetail_massage_account_click");
			finish();
			break;
		}
	}
	/**
	 * On code 12346 the screen switches to the taken state whether or not obj is set; the toast
	 * appears only when obj is non-null.
	 */
	private Handler  operationHandler= new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (null != msg) {
				switch (msg.what) {
				case 12346:
					dealLayout.setVisibility(View.GONE);
					overLayout.setVisibility(View.VISIBLE);
					overView.setText("已领取");
					if (null != msg.obj) {
						Toast.makeText(context, "已领取",
								Toast.LENGTH_SHORT).show();
					}
					break;
				case 12347:
					if (null != msg.obj) {
						Toast.makeText(context, msg.obj.toString(),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
					}
					break;
				case 12348:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				}
				loadingDialog.dismiss();
			}
			return false;
		}
	});
}
