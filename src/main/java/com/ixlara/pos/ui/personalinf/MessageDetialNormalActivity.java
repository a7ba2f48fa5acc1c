/*
 * Shows a plain text message: the title comes straight from the "messageTitle" intent extra, and
 * the body is fetched with the "messageID" extra and parsed into a MessageNormalBean. The only
 * interactive control is the back button, and unlike the task screens this one does not handle
 * onNewIntent.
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
import com.ixlara.pos.dataset.bean.MessageNormalBean;
import com.ixlara.pos.logic.channel.MessageManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ui.BaseTitleActivity;

public class MessageDetialNormalActivity extends BaseTitleActivity implements View.OnClickListener {
	private TextView messageTitleView, contentView;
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
		messageLogic = new MessageManager(context);
		loadingDialog = new LoadingDialog.Builder(this)
				.setTitle(getString(R.string.dialog_oper_title)).setMessage(getString(R.string.dialog_wait_msg))
				.setCancelable(false).create();
		// Must run before the extras are read, because messageTitleView is looked up there.
		initTitleBar();
		// With no intent, messageId stays null, loadMessage does nothing and only the empty layout
		// shows.
		if (getIntent() != null) {
			messageId = getIntent().getStringExtra("messageID");
			messageTitleView.setText(getIntent().getStringExtra("messageTitle"));
		}
		loadMessage(messageId);
	}
	
	/**
	 * A null id skips both the request and the dialog.
	 */
	private void loadMessage(String msgId){
		if (msgId != null) {
			messageLogic.requestCouponTask(msgId, detailHandler);
			loadingDialog.show();
		}
	}
	/**
	 * Bound to the main looper at construction so it can update views; each case dismisses the
	 * dialog itself.
	 */
	private Handler detailHandler = new Handler(new Handler.Callback() {	
		@Override
		public boolean handleMessage(Message msg) {
			if (null != msg) {
				switch (msg.what) {
				case 12346:
					// The container becomes visible even when obj is null or parsing returns null,
					// in which case the content view stays empty.
					findViewById(R.id.ll_msg_nomal).setVisibility(View.VISIBLE);
					if(null != msg.obj){
						MessageNormalBean bean= messageLogic.parseMessageNormal(msg.obj.toString());
						if(bean !=null){
							Logger.info("main", "MessageNormalBean.toString="+bean.toString());
							contentView.setText(bean.getMessageContent());
						}
					}
					loadingDialog.dismiss();
					break;
				case 12347:
					loadingDialog.dismiss();
					// A null payload falls back to the no_wifi string resource.
					if (null != msg.obj) {
						Toast.makeText(context, msg.obj.toString(),Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
					}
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
	 * Besides the back button, this fills messageTitleView and contentView, which onCreate and
	 * detailHandler write to.
	 */
	private void initTitleBar() {
		setTitle("消息详情");
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		View leftView = layoutInflater.inflate(R.layout.view_bar_back, null);
		leftView.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(leftView);
		messageTitleView=(TextView) findViewById(R.id.tv_msg_title);
		contentView=(TextView)findViewById(R.id.tv_msg_content);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_msg_detial_normal;
	}
	
	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, so only its id is handled.
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		}
	}
}
