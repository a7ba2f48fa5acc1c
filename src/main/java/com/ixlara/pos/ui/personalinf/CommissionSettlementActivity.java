/*
 * Shows the settlement detail of one wallet record. onCreate reads the record ID and a balance
 * string from the launching Intent, asks AccountManager for the detail, and shows a blocking
 * loading dialog until resultHandler receives the answer. On the success code the handler parses
 * the response text into a ChannelSettleDetialBean. It then writes the income, channel commission,
 * platform commission and settle time into the header views, and hands the bean's detail list to a
 * new CommissionAdapter. The failure and exception codes only show a toast, and the balance shown
 * comes from the Intent, not from the response.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.ChannelSettleDetialBean;
import com.ixlara.pos.dataset.bean.CommissionDetialBean;
import com.ixlara.pos.logic.channel.AccountManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.util.MoneyFormatter;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.List;

public class CommissionSettlementActivity extends BaseTitleActivity implements View.OnClickListener {

	private Context context;
	private LoadingDialog loadingDialog;
	private AccountManager commissionService;
	private TextView incomeText;
	private TextView channelCommissionText;
	private TextView platCommissionText;
	private TextView settleTimeText;
	private TextView accountBalanceText;
	private ListView commissionListView;
	private CommissionAdapter detailAdapter;

	/**
	 * Read once in onCreate from the extra keyed "walletRecordID" and passed unchanged to the
	 * detail request.
	 */
	private String walletRecordId; // 钱包记录ID
	/**
	 * Kept as the raw extra string and only joined with the currency unit on success; if the extra
	 * is absent it stays null and string concatenation shows "null元".
	 */
	private String accountBalance; // 账户余额

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		commissionService = new AccountManager(context);
		// Runs before loadSettlement, so every view the result handler writes to is already bound
		// when the answer arrives.
		initTitleBar();
		// Not cancelable, so the user cannot dismiss it; resultHandler dismisses it after any
		// non-null message, whatever its code.
		loadingDialog = new LoadingDialog.Builder(this).setTitle(getString(R.string.dialog_oper_title))
				.setMessage(getString(R.string.dialog_wait_msg)).setCancelable(false).create();

		// 获取传入的钱包记录ID和账户余额
		walletRecordId = getIntent().getStringExtra("walletRecordID");
		accountBalance = getIntent().getStringExtra("AccountBalance");
		loadSettlement(walletRecordId);

	}

	/**
	 * 加载代发佣金收入结算
	 */
	private void loadSettlement(String id) {
		// The answer comes back through resultHandler rather than as a return value, and the
		// dialog is shown right after the request is issued.
		commissionService.requestChannelSettleDetail(id, resultHandler);
		loadingDialog.show();
	}

	private void initTitleBar() {

		setTitle("代发佣金结算详情");
		// Adds the back button to the inherited left title area and also binds the detail views
		// that the result handler fills later.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View backView = inflater.inflate(R.layout.view_bar_back, null);
		backView.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(backView);

		incomeText = (TextView) findViewById(R.id.tv_income);
		channelCommissionText = (TextView) findViewById(R.id.tv_channel_commission);
		platCommissionText = (TextView) findViewById(R.id.tv_plat_commission);
		settleTimeText = (TextView) findViewById(R.id.tv_settle_time);
		accountBalanceText = (TextView) findViewById(R.id.tv_account_balance);
		commissionListView = (ListView) findViewById(R.id.lv_commission);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_commission_settlement;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Handler created together with the Activity instance; it receives the request result and
	 * returns false, so Handler's own handleMessage also runs after this callback.
	 */
	private Handler resultHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			if (message != null) {
				switch (message.what) {
				// Success: obj holds the response text, parsed by the same AccountManager that
				// issued the request. With a null obj nothing is drawn, but the dialog still
				// closes.
				case 12346: // 成功
					if (message.obj != null) {
						ChannelSettleDetialBean channelSettleDetialBean = commissionService.parseChannelSettleDetail(message.obj.toString());
						Logger.debug("main", "ChannelSettleDetialBean=" + channelSettleDetialBean.toString());

						incomeText.setText(MoneyFormatter.format(channelSettleDetialBean.getIncome().doubleValue()) + "元");
						channelCommissionText.setText(MoneyFormatter.format(channelSettleDetialBean.getChannelCommission().doubleValue()) + "元");
						// Platform commission is shown as a deduction by putting a minus sign in
						// front of the formatted amount.
						platCommissionText.setText("-" + MoneyFormatter.format(channelSettleDetialBean.getPlatCommission().doubleValue()) + "元");
						settleTimeText.setText(channelSettleDetialBean.getSettleTime());
						accountBalanceText.setText(accountBalance + "元");

						List<CommissionDetialBean> commissionDetialBeans = channelSettleDetialBean.getCommissionDtlList();
						// A new adapter is built on each success instead of calling setItems, so
						// the list shows exactly the latest response's entries.
						detailAdapter = new CommissionAdapter(context, commissionDetialBeans);
						commissionListView.setAdapter(detailAdapter);
					}
					break;
				case 12347: // 失败
					if (message.obj != null) {
						Toast.makeText(context, message.obj.toString(), Toast.LENGTH_SHORT).show();
					} else {
						// A failure with no message text falls back to the no_wifi string
						// resource.
						Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
					}
					break;
				case 12348: // 异常
					Toast.makeText(context, message.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				}
				loadingDialog.dismiss();
			}
			return false;
		}
	});

	/**
	 * Adapter over the detail list. A null list yields zero rows, so getView is only reached when
	 * items is non-null.
	 */
	public class CommissionAdapter extends BaseAdapter {
		private Context context;
		private List<CommissionDetialBean> items;
		private LayoutInflater inflater;

		public CommissionAdapter(Context context, List<CommissionDetialBean> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		public void setItems(List<CommissionDetialBean> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		public CommissionDetialBean getItemAt(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public Object getItem(int position) {
			return getItemAt(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated and its six text views are cached in a
			// CommissionViewHolder stored as its tag, and a reused row reads that holder back from
			// the tag.
			CommissionViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_commission_detial_list, null);
				holder = new CommissionViewHolder();
				holder.typeText = (TextView) convertView.findViewById(R.id.tv_settlement_type);
				holder.titleText = (TextView) convertView.findViewById(R.id.tv_item_title);
				holder.incomeText = (TextView) convertView.findViewById(R.id.tv_channel_income);
				holder.deptNameText = (TextView) convertView.findViewById(R.id.tv_from_deptname);
				holder.commissionText = (TextView) convertView.findViewById(R.id.tv_commission);
				holder.settleCountText = (TextView) convertView.findViewById(R.id.tv_settle_count);
				convertView.setTag(holder);
			} else {
				holder = (CommissionViewHolder) convertView.getTag();
			}

			CommissionDetialBean currentBean = items.get(position);
			// Settlement code 0 labels the row "按领取量"; any other value, not only 1, labels it
			// "按核销量".
			if (currentBean.getSettlement() == 0) {
				holder.typeText.setText("按领取量");
			} else {
				holder.typeText.setText("按核销量");
			}

			holder.titleText.setText(currentBean.getItemTitle());
			holder.incomeText.setText(MoneyFormatter.format(currentBean.getChannelIncome().doubleValue()) + "元");
			holder.deptNameText.setText(currentBean.getFromDeptName());
			holder.commissionText.setText("单张佣金:" + MoneyFormatter.format(currentBean.getCommission().doubleValue()) + "元");
			holder.settleCountText.setText("结算数量:" + currentBean.getSettleCount() + "张");

			return convertView;
		}
	}

	/**
	 * Caches one row's text views so getView skips repeated findViewById calls on recycled rows.
	 */
	public class CommissionViewHolder {
		TextView typeText;
		TextView titleText;
		TextView incomeText;
		TextView deptNameText;
		TextView commissionText;
		TextView settleCountText;
	}
}
