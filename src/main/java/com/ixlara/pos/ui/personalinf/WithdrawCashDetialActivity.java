/*
 * Shows one withdrawal record. It requests the detail for the walletRecordID extra, then fills in
 * the amount, account type, account number and an audit timeline. onCreate sends the request
 * behind a non-cancelable wait dialog. The handler parses the reply through the same
 * AccountManager, writes the header views and installs a new AuditListAdapter. withdrawStatus is
 * saved before that adapter is built, because its getView reads the value to style the last
 * timeline node.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.WithdrawBean;
import com.ixlara.pos.dataset.bean.WithdrawDetialBean;
import com.ixlara.pos.logic.channel.AccountManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.fenvenix.framework.util.MoneyFormatter;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.List;

/**
 * @desc 提现详情
 */
public class WithdrawCashDetialActivity extends BaseTitleActivity implements View.OnClickListener{
	private Context context;
	private AccountManager logic;// 钱包逻辑
	private LoadingDialog waitDialog;// 等待框

	/**
	 * Passed unchanged to requestWithdrawDetail; it is null if the extra is missing.
	 */
	private String walletRecordId;

	private TextView moneyView;
	private TextView accountTypeView;
	private TextView accountNumView;
	private ListView auditListView;
	private AuditListAdapter auditAdapter;

	private String orderNum;
	/**
	 * Written by the handler before the adapter exists and read by AuditListAdapter.getView.
	 */
	private int withdrawStatus;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		// logic and waitDialog must exist before requestDetail: the handler uses both.
		logic = new AccountManager(context);

		waitDialog = new LoadingDialog.Builder(this)
		.setTitle(getString(R.string.dialog_oper_title))
		.setMessage(getString(R.string.dialog_wait_msg)).setCancelable(false)
		.create();

		Intent intent=getIntent();
		walletRecordId=intent.getStringExtra("walletRecordID");

		// Views are looked up here, before the request is sent, so the handler finds them when the
		// reply arrives.
		initTitleBar();

		requestDetail(walletRecordId);
	}


	private void requestDetail(String walletRecordId){

		logic.requestWithdrawDetail(walletRecordId, handler);
		waitDialog.show();
	}


	/**
	 * Every handled code closes the wait dialog. Other codes leave it open.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				// 提现详情获取成功
				case 12346:
					// With no obj, the header and list stay empty but the dialog still closes.
					if(msg.obj != null){
						WithdrawDetialBean detialBean=logic.parseWithdrawDetail(msg.obj.toString());
						moneyView.setText(MoneyFormatter.format(detialBean.getWithMoney().doubleValue())+"元");
						int type=detialBean.getAccountType();
						// These numbers follow the AccountType ordinals in WithdrawCashActivity.
						// Any other value shows a generic label.
						if(type==0){
							accountTypeView.setText("银行账号");
						}else if(type==1){
							accountTypeView.setText("对公账号");
						}else if(type==2){
							accountTypeView.setText("支付宝账号");
						}else if(type==3){
							accountTypeView.setText("微信账号");
						}else{
							accountTypeView.setText("其他账号");
						}
						accountNumView.setText(detialBean.getAccountNo());
						withdrawStatus = detialBean.getWithdrawStatus();
						orderNum = detialBean.getOrderNum();
						
						List<WithdrawBean> list=detialBean.getAuditList();
						// A new adapter is created for each successful reply, not updated through
						// setItems.
						auditAdapter=new AuditListAdapter(context, list);
						auditListView.setAdapter(auditAdapter);
						
					}

					waitDialog.dismiss();					
					break;
					// 获取提现详情失败
				case 12347:
					if(msg.obj!=null){
						Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}else{
						// A failure reply without text falls back to a string resource.
						Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
					}			
					waitDialog.dismiss();
					break;
				case 12348:
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					waitDialog.dismiss();
					break;
				}
			}
			return false;
		}
	});

	private void initTitleBar(){
		setTitle("提现详情");
		LayoutInflater smInflater = (LayoutInflater) getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);

		View accountView = smInflater.inflate(R.layout.view_bar_back, null);
		accountView.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(accountView);

		moneyView=(TextView)findViewById(R.id.tv_withmoney);
		accountTypeView=(TextView)findViewById(R.id.tv_account_type);
		accountNumView=(TextView)findViewById(R.id.tv_account_num);
		auditListView=(ListView)findViewById(R.id.lv_withdraw_detial);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_withdraw_cash_detial;
	}


	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back_btn:
			finish();
			break;
		}
	}

	/**
	 * 提现详情适配器
	 */
	public class AuditListAdapter extends BaseAdapter {
		private Context context;
		private List<WithdrawBean> items;
		private LayoutInflater inflater;

		public AuditListAdapter(Context context, List<WithdrawBean> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Replaces the list and redraws. A null list shows no rows.
		 */
		public void setItems(List<WithdrawBean> items) {
			this.items = items;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items == null ? 0 : items.size();
		}

		@Override
		public Object getItem(int position) {
			return getBean(position);
		}

		public WithdrawBean getBean(int position) {
			// Returns null when there are no items. A position out of range throws from List.get.
			return items == null ? null : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.item_withdraw_detial_list, null);
				holder.lineTop = convertView.findViewById(R.id.view_top);
				holder.lineBottom = convertView.findViewById(R.id.view_bottom);
				holder.iconView = (ImageView) convertView.findViewById(R.id.img_icon);
				holder.titleView = (TextView) convertView.findViewById(R.id.tv_node_title);
				// Defaults are captured once, when the row is inflated, before any styling is
				// applied.
				holder.defaultTitleColor = holder.titleView.getTextColors();
				holder.defaultIcon = holder.iconView.getDrawable();
				holder.timeView = (TextView) convertView.findViewById(R.id.tv_node_time);
				holder.remarkView = (TextView) convertView.findViewById(R.id.tv_remark);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder)convertView.getTag();
			}
			WithdrawBean withdrawBean = items.get(position);
			// Recycled rows may still carry another position's hidden lines or orange styling, so
			// every row is reset to its defaults first.
			holder.lineTop.setVisibility(View.VISIBLE);
			holder.lineBottom.setVisibility(View.VISIBLE);
			holder.titleView.setTextColor(holder.defaultTitleColor);
			holder.iconView.setImageDrawable(holder.defaultIcon);
			// The first node hides its upper connector and the last hides its lower one. A
			// one-item list hides both.
			if (position == 0) {
				holder.lineTop.setVisibility(View.INVISIBLE);
			}
			if (position == items.size() - 1) {
				holder.lineBottom.setVisibility(View.INVISIBLE);
				// Only the last node turns orange, and only when the record's withdrawStatus is 4.
				if (withdrawStatus == 4) {
					holder.titleView.setTextColor(Color.parseColor("#ff8e33"));
					holder.iconView.setImageResource(R.drawable.timeline_orange);
				}
			}
			holder.titleView.setText(withdrawBean.getNodeTitle());
			holder.timeView.setText(withdrawBean.getAddTime());
			// The remark row is collapsed when the remark is empty, so it takes no space.
			if (!TextUtils.isEmpty(withdrawBean.getRemark())) {
				holder.remarkView.setText(withdrawBean.getRemark());
				holder.remarkView.setVisibility(View.VISIBLE);
			} else {
				holder.remarkView.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * Caches each row's views together with its original text color and icon, so recycled rows can
	 * be restored.
	 */
	public class ViewHolder {
		View lineTop;
		View lineBottom;
		ImageView iconView;
		TextView titleView;
		TextView timeView;
		TextView remarkView;
		ColorStateList defaultTitleColor;
		Drawable defaultIcon;

	}
}
