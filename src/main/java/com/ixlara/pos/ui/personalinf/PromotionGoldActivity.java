/*
 * Shows a paged, pull-to-refresh list of ApplyLogListBean records together with a balance, and
 * lets the user submit a new application through a dialog. loadPage and the two pull listeners ask
 * ChannelMoneyApi for a page, and each reply lands in loadHandler, which uses isRefresh to decide
 * whether to replace or extend applyLogs before handing it to ApplyLogAdapter. Submitting the
 * dialog sends the request with applyHandler as the reply target, and applyHandler's first case
 * calls loadPage(firstPage) so the list and balance are reloaded. initTitleBar must run before
 * loadPage, because the handlers write to the list view, the balance view and the adapter that it
 * creates.
 */
package com.ixlara.pos.ui.personalinf;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.ApplyLogListBean;
import com.ixlara.pos.dataset.bean.StoreCommApplyLogBean;
import com.ixlara.pos.logic.channel.ChannelMoneyApi;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.util.MoneyFormatter;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class PromotionGoldActivity extends BaseTitleActivity implements
		View.OnClickListener {

	private ImageButton applyButton;
	private Context context;
	private PullToRefreshListView pullToRefreshListView;
	private ListView listView;
	/**
	 * Single list shared with ApplyLogAdapter: the adapter is built on it and setData hands it
	 * back, so clearing or appending here changes what the list shows after notifyDataSetChanged.
	 */
	private List<ApplyLogListBean> applyLogs = new ArrayList<ApplyLogListBean>();
	private ApplyLogAdapter adapter;
	/**
	 * Number of the last page whose reply was applied. A first-page reply sets it to 1 and each
	 * later reply increments it, and onPullUpToRefresh asks for pageIndex + 1.
	 */
	private int pageIndex;
	private static final int firstPage = 1;
	private CustomAlertDialog channelMoneyDialog;
	private ChannelMoneyApi channelMoneyApi;
	private LoadingDialog loadingDialog;
	/**
	 * True when the pending request is for the first page; loadHandler reads it to choose between
	 * clearing and appending, and to choose which failure toast to show.
	 */
	private boolean isRefresh = true;
	private TextView balanceView;
	/**
	 * Static, so it outlives this instance; each list reply writes the formatted balance here and
	 * onDestroy resets it to "0".
	 */
	public static String commBalance = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		// Must precede loadPage, since loadHandler touches pullToRefreshListView, balanceView and
		// adapter, all created here.
		initTitleBar();

		channelMoneyApi = new ChannelMoneyApi(context);
		loadingDialog = new LoadingDialog.Builder(this)
				.setTitle(getString(R.string.dialog_oper_title))
				.setMessage(getString(R.string.dialog_wait_msg))
				.setCancelable(false).create();
		loadPage(firstPage);
	}

	private void loadPage(int page) {
		// Recorded before sending so the reply handler knows whether to replace or append;
		// loadPage(1) sets it true and loadPage(3) sets it false.
		isRefresh = page == firstPage;
		channelMoneyApi.requestChannelList(page, loadHandler);
		loadingDialog.show();
	}

	/**
	 * Every reply first ends the pull animation and dismisses the loading dialog, so both are
	 * cleared whatever the code, including codes with no case below.
	 */
	private Handler loadHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				// 刷新结束 去掉等待loading
				pullToRefreshListView.onRefreshComplete();
				loadingDialog.dismiss();

				switch (msg.what) {

				case 12346:
					// The page counter moves before msg.obj is checked, so a reply with no payload
					// still advances it; after replies for pages 1 and 2 pageIndex is 2 and the
					// next pull-up asks for page 3.
					if (isRefresh) {
						pageIndex = 1;
						applyLogs.clear();
					} else {
						pageIndex++;
					}

					if (msg.obj != null) {

						StoreCommApplyLogBean financeInfoBean = channelMoneyApi
								.parseStoreCommApplyLog(msg.obj.toString());

						Logger.info("main", "financeInfoBean="
								+ financeInfoBean.toString());

						// The balance is reformatted and redisplayed on every page reply, not only
						// on the first page.
						commBalance = MoneyFormatter.format(financeInfoBean
								.getCommBalance());

						balanceView.setText(commBalance);

						List<ApplyLogListBean> TransInfoList = financeInfoBean
								.getApplyLogList();

						Logger.info("main", "TransInfoList=" + TransInfoList);

						// A null or empty page adds nothing but still goes through setData and the
						// empty-view toggle below.
						if (TransInfoList != null && TransInfoList.size() != 0) {
							applyLogs.addAll(TransInfoList);
						}

						adapter.setData(applyLogs);
						// With no rows at all the list is hidden and tv_no_data shown; with any
						// rows it is the reverse.
						if (applyLogs.size() == 0) {
							pullToRefreshListView.setVisibility(View.GONE);
							findViewById(R.id.tv_no_data).setVisibility(
									View.VISIBLE);
						} else {
							pullToRefreshListView.setVisibility(View.VISIBLE);
							findViewById(R.id.tv_no_data).setVisibility(
									View.GONE);
						}
					}
					break;

				case 12347:
					if (msg.obj != null) {
						// With a message, a first-page failure hides the list and shows the
						// message text, while a load-more failure shows the no_more string; with
						// no message the no_wifi string is shown in either case.
						if (isRefresh) {
							pullToRefreshListView.setVisibility(View.GONE);
							Toast.makeText(context, msg.obj.toString(),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, R.string.no_more,
									Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, R.string.no_wifi,
								Toast.LENGTH_SHORT).show();
					}
					break;

				case 12348:
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;

				}

			}

			return false;
		}
	});
	/**
	 * Receives the reply to a submitted application. Code 12346 shows a toast and reloads page one
	 * through loadPage, which also refreshes the balance; codes 12347 to 12349 show msg.obj as a
	 * toast.
	 */
	private Handler applyHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				// 刷新结束 去掉等待loading
				pullToRefreshListView.onRefreshComplete();
				loadingDialog.dismiss();

				switch (msg.what) {

				case 12346:
					Toast.makeText(getApplicationContext(), "\u7533\u8bf7\u6210\u529f",
							Toast.LENGTH_SHORT).show();
					loadPage(firstPage);
					break;

				case 12347:
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_LONG).show();
					break;

				case 12348:
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;

				case 12349:
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_LONG).show();
					break;

				}

			}

			return false;
		}
	});

	InputFilter amountFilter = new InputFilter() {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			CharSequence result = null;
			if (!"".equals(source.toString())) {
				String[] parts = dest.toString().split("//.");
				if (parts.length > 1) {
					int decimals = parts[1].length() + 1 - 1;
					if (decimals > 0) {
						result = source.subSequence(start, end - decimals);
					}
				}
			}
			return result;
		}
	};

	/**
	 * Creates every view reference the handlers use and binds the adapter to applyLogs; onCreate
	 * calls it before any request is sent.
	 */
	private void initTitleBar() {
		setTitle("\u63a8\u5e7f\u989d\u5ea6");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// init left bar
		View backView = inflater.inflate(R.layout.view_bar_back, null);
		backView.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(backView);

		// right titlebar

		View rightView = inflater.inflate(R.layout.view_save, null);
		rightLayout.addView(rightView);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.lv_application_record);
		// Mode BOTH enables pull-down, which reloads page one, and pull-up, which requests the
		// next page.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		applyButton = (ImageButton) findViewById(R.id.apply_channel_money);

		applyButton.setOnClickListener(this);

		findViewById(R.id.right_layout).setVisibility(View.GONE);

		balanceView = (TextView) findViewById(R.id.tv_balance);
		balanceView.setText("");

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Unlike loadPage, the pull listeners do not show the loading dialog,
						// though loadHandler still dismisses it on each reply.
						channelMoneyApi.requestChannelList(firstPage,
								loadHandler);
						isRefresh = true;

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						channelMoneyApi.requestChannelList(pageIndex + 1,
								loadHandler);
						isRefresh = false;
					}
				});
		listView = pullToRefreshListView.getRefreshableView();
		adapter = new ApplyLogAdapter(context, applyLogs);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				AppUtils.trackEvent("shop_finance_homepage_click");
			}
		});
	}

	/**
	 * Row adapter for the application list; getCount and getApplyLog treat a null or empty list as
	 * zero rows.
	 */
	public class ApplyLogAdapter extends BaseAdapter {
		private Context context;
		private List<ApplyLogListBean> data;
		private LayoutInflater inflater;

		public ApplyLogAdapter(Context context, List<ApplyLogListBean> data) {
			this.context = context;
			this.data = data;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * loadHandler passes applyLogs here, the same list given to the constructor, and
		 * notifyDataSetChanged makes the list view redraw from it.
		 */
		public void setData(List<ApplyLogListBean> data) {
			this.data = data;
			this.notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			if (data == null || data.size() == 0) {
				return 0;
			} else {
				return data.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return getApplyLog(position);
		}

		/**
		 * Returns null for a null or empty list; otherwise List.get, which throws for a position
		 * outside the list.
		 */
		public ApplyLogListBean getApplyLog(int position) {
			if (data == null || data.size() == 0) {
				return null;
			} else {
				return data.get(position);
			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView and its ViewHolder tag when one is given, inflating
		 * item_apply_log_list only for new rows. The status picks the colours and texts: statuses
		 * 0, 1 and 2 prefix the amount with a plus sign and status 3 with a minus sign, formatted
		 * to two decimals, so 12.5 shows as "+12.50".
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View v = convertView;

			if (convertView == null) {
				holder = new ViewHolder();
				v = inflater.inflate(R.layout.item_apply_log_list, null);

				holder.amountView = (TextView) v
						.findViewById(R.id.ap_comm_apply_log);
				holder.statusView = (TextView) v.findViewById(R.id.ap_status);
				holder.timeView = (TextView) v.findViewById(R.id.ap_apply_time);

				v.setTag(holder);

			} else {
				holder = (ViewHolder) v.getTag();
			}

			ApplyLogListBean apply = data.get(position);

			if (2 == apply.getStatus()) {// 不通过
				holder.statusView.setTextColor(Color.parseColor("#e34a45"));
				holder.amountView.setTextColor(Color.parseColor("#D1D2D2"));
				
				
				holder.amountView.setText("+"
						+ new DecimalFormat("0.00").format(apply
								.getApplyMoney()));
				holder.statusView.setText("\u5ba1\u6838\u4e0d\u901a\u8fc7");
			}

			if (apply.getStatus() == 0) {// 未审核
				holder.statusView.setTextColor(Color.parseColor("#e59c00"));
				holder.amountView.setTextColor(Color.parseColor("#4E4E4E"));
				
				holder.amountView.setText("+"
						+ new DecimalFormat("0.00").format(apply
								.getApplyMoney()));
				holder.statusView.setText("\u672a\u5ba1\u6838");
			}

			if (1 == apply.getStatus()) {// 已审核
				holder.statusView.setTextColor(Color.parseColor("#00a756"));
				holder.amountView.setTextColor(Color.parseColor("#4E4E4E"));
				
				holder.amountView.setText("+"
						+ new DecimalFormat("0.00").format(apply
								.getApplyMoney()));
				holder.statusView.setText("\u5ba1\u6838\u901a\u8fc7");
			}
			
			// Status 3 is the only case whose amount is shown with a minus sign, for example
			// "-8.00".
			if(3 == apply.getStatus()){
				holder.statusView.setTextColor(Color.parseColor("#666666"));
				holder.amountView.setTextColor(Color.parseColor("#4E4E4E"));
				
				holder.amountView.setText("-"
						+ new DecimalFormat("0.00").format(apply
								.getApplyMoney()));
				holder.statusView.setText("\u63a8\u5e7f\u652f\u51fa");
			}

			// The time is set for every row, whatever its status.
			holder.timeView.setText(apply.getApplyTime());
			return v;
		}

	}

	/**
	 * Holds the three text views of one row so that a reused row skips findViewById.
	 */
	public class ViewHolder {
		TextView amountView;
		TextView statusView;
		TextView timeView;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_promotion_gold;
	}

	/**
	 * The back button closes the activity; the apply button logs an event and then opens the
	 * application dialog.
	 */
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.apply_channel_money:
			AppUtils.trackEvent("pushlimit_apply_click");
			showChannelMoneyDialog();
			break;
		}

		if (null != intent) {
			startActivity(intent);
		}
	}

	/**
	 * Builds a new dialog on each call and keeps it in channelMoneyDialog so that both button
	 * listeners can dismiss it.
	 */
	@SuppressLint("InflateParams")
	private void showChannelMoneyDialog() {
		LayoutInflater inflater = (LayoutInflater) getApplication().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		final CustomAlertDialog.Builder customBuilder = new CustomAlertDialog.Builder(this);
		View dialogView = inflater.inflate(R.layout.dialog_channe_money, null);
		customBuilder.setCustomView(dialogView);
		customBuilder.setTitle("\u7533\u8bf7\u63a8\u5e7f\u989d\u5ea6");

		final EditText channelMoneyInput = (EditText) dialogView
				.findViewById(R.id.channe_money);
		final EditText ChannelUsedInput = (EditText) dialogView
				.findViewById(R.id.channe_used);
		TextView applyTextView = (TextView) dialogView.findViewById(R.id.tv_ok);
		TextView canCelTextView = (TextView) dialogView
				.findViewById(R.id.tv_cancle);
		channelMoneyDialog = customBuilder.create();
		applyTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order and stop at the first failure: empty amount, non-numeric
				// amount, amount equal to zero, then empty remark. An amount such as "0" that
				// passes isNumeric parses to 0.0 and gets the zero toast.
				String value = channelMoneyInput.getText().toString().trim();
				if (TextUtils.isEmpty(value)) {
					Toast.makeText(getApplication(), "\u8bf7\u8f93\u5165\u7533\u8bf7\u91d1\u989d",
							Toast.LENGTH_LONG).show();
				} else if (!AppUtils.isNumeric(value)) {
					Toast.makeText(PromotionGoldActivity.this, "\u8bf7\u6b63\u786e\u7533\u8bf7\u91d1\u989d,\u53ef\u4fdd\u7559\u5c0f\u6570\u70b9\u540e\u4fe9\u4f4d",
							Toast.LENGTH_SHORT).show();
				} else if (0.0 == Double.valueOf(value)) {
					Toast.makeText(getApplication(), "\u7533\u8bf7\u91d1\u989d\u9700\u5927\u4e8e0\u5143",
							Toast.LENGTH_LONG).show();
				} else if (TextUtils.isEmpty(ChannelUsedInput.getText()
						.toString())) {
					Toast.makeText(getApplication(), "\u8bf7\u8f93\u5165\u5907\u6ce8",
							Toast.LENGTH_LONG).show();
				} else {

					// The reply goes to applyHandler; the dialog closes at once without waiting
					// for it.
					channelMoneyApi.requestChannelMoney(channelMoneyInput
							.getText().toString(), ChannelUsedInput.getText()
							.toString(), applyHandler);

					channelMoneyDialog.dismiss();

					AppUtils.trackEvent("pushlimit_commit_click");
				}
			}
		});
		canCelTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				channelMoneyDialog.dismiss();
			}
		});
		channelMoneyDialog.show();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the static balance, so a later instance starts from "0" and not from the last
		// value shown.
		commBalance = "0";
	}
}
