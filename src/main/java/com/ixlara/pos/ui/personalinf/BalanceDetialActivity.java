/*
 * Lists the user's balance records for a date range in a pull-to-refresh list. The range starts at
 * the first of the current month and ends today, and the two date pickers change it after
 * checkDateRange accepts it, reloading from page 1. Every request goes through AccountManager and
 * its reply reaches handler. There isRefresh decides whether the reply replaces the list and
 * resets pageIndex to 1, or is appended and advances pageIndex. The activity and the adapter share
 * one records list, and the adapter formats each row by transaction type and opens a matching
 * detail screen on tap.
 */
package com.ixlara.pos.ui.personalinf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.SelfBalanceDtlBean;
import com.ixlara.pos.dataset.bean.WalletRecordBean;
import com.ixlara.pos.logic.channel.AccountManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.ui.view.TextViewDel;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.util.MoneyFormatter;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class BalanceDetialActivity extends BaseTitleActivity implements
		View.OnClickListener {

	/**
	 * Intent extra keys read by the detail screens this list opens; the record ID is added
	 * whenever a row starts a detail screen, the balance only for type 2.
	 */
	public static final String EXTRA_WALLET_RECORD_ID = "walletRecordID";
	public static final String EXTRA_ACCOUNT_BALANCE = "AccountBalance";

	private LoadingDialog loadingDialog;

	private Context context;
	private AccountManager balanceLogic;
	private TextView beginDateView;
	private TextView endDateView;
	private SimpleDateFormat dateFormat;
	private Calendar calendar;
	private String beginDate;
	private String endDate;
	private Date beginDateValue;
	private Date endDateValue;
	private ListView listView;
	/**
	 * The same list object is handed to the adapter, so clearing or appending here changes the
	 * adapter's data; handler then calls setRecords to redraw.
	 */
	private List<WalletRecordBean> records = new ArrayList<WalletRecordBean>();
	/**
	 * Read by handler when a reply arrives: true clears the list and sets pageIndex to 1, false
	 * appends and increments pageIndex; every request site sets it, so it follows the latest
	 * request.
	 */
	private boolean isRefresh = true;// true表示首次加载或者下拉刷新
	/**
	 * Number of the last page loaded; pulling up asks for pageIndex + 1, and it only advances when
	 * that page's reply arrives, so a failed page is asked for again on the next pull.
	 */
	private int pageIndex;
	private PullToRefreshListView refreshListView;
	private WalletRecordAdapter recordAdapter;

	/**
	 * 加载记录
	 */
	private void loadRecords(String beginDate, String endDate, int pageIndex) {
		// Used only for the first load from onCreate, the one request that shows the loading
		// dialog; pull and date-change requests call AccountManager directly.
		balanceLogic.requestSelfBalanceDetail(beginDate, endDate, pageIndex,
				handler);
		loadingDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;

		balanceLogic = new AccountManager(context);

		// yyyy-MM-dd is both the text shown in the date views and the format sent with each
		// request.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		// This one Calendar is shared by both date pickers, so each picker opens on the last
		// chosen date; set(year, month, day) keeps the hour and minute taken here, so chosen dates
		// carry that time of day.
		calendar = Calendar.getInstance();
		// beginDateValue is parsed back from the string, so it holds midnight of the first day,
		// while endDateValue holds the current moment.
		beginDate = defaultBeginDate();
		try {
			beginDateValue = dateFormat.parse(beginDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		endDateValue = new Date();
		endDate = dateFormat.format(new Date());

		loadingDialog = new LoadingDialog.Builder(this)
				.setTitle(getString(R.string.dialog_oper_title))
				.setMessage(getString(R.string.dialog_wait_msg))
				.setCancelable(false).create();

		// The views and adapter must exist before the first request, since handler writes to the
		// list and the adapter.
		initTitleBar();
		loadRecords(beginDate, endDate, 1);
	}

	private void initTitleBar() {
		setTitle("余额明细");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View leftView = inflater.inflate(R.layout.view_bar_back, null);
		leftView.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(leftView);

		beginDateView = (TextView) findViewById(R.id.tv_date_begin);
		endDateView = (TextView) findViewById(R.id.tv_date_end);
		beginDateView.setText(beginDate);
		endDateView.setText(endDate);
		beginDateView.setOnClickListener(this);
		endDateView.setOnClickListener(this);

		refreshListView = (PullToRefreshListView) findViewById(R.id.lv_msg_list);
		// BOTH enables pull-down to reload page 1 and pull-up to fetch the next page.
		refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				balanceLogic.requestSelfBalanceDetail(beginDate, endDate, 1,
						handler);
				isRefresh = true;
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				balanceLogic.requestSelfBalanceDetail(beginDate, endDate,
						pageIndex + 1, handler);
				isRefresh = false;
			}
		});
		// The adapter goes on the inner ListView returned by getRefreshableView, not on the
		// pull-to-refresh wrapper.
		listView = refreshListView.getRefreshableView();

		recordAdapter = new WalletRecordAdapter(context, records);
		listView.setAdapter(recordAdapter);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_balance_detial;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.tv_date_begin:
			// The picker gets no date-set listener; its positive button is replaced by one that
			// reads the picker directly and validates before anything changes.
			final DatePickerDialog beginDateDialog = new DatePickerDialog(this, null,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			beginDateDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DatePicker datePicker = beginDateDialog.getDatePicker();
							calendar.set(datePicker.getYear(),
									datePicker.getMonth(),
									datePicker.getDayOfMonth());
							// The candidate begin date is checked against the current end; only
							// when it passes are the field, the label and a page-1 reload updated,
							// so a rejected pick keeps the old range.
							if (checkDateRange(calendar.getTime(), endDateValue)) {
								beginDateValue = calendar.getTime();
								beginDate = dateFormat.format(beginDateValue);
								beginDateView.setText(beginDate);
								balanceLogic.requestSelfBalanceDetail(
										beginDate, endDate, 1, handler);

								isRefresh = true;
							}
						}
					});
			beginDateDialog.show();
			break;
		case R.id.tv_date_end:
			final DatePickerDialog endDateDialog = new DatePickerDialog(this, null,
					calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
					calendar.get(Calendar.DAY_OF_MONTH));
			endDateDialog.setButton(DatePickerDialog.BUTTON_POSITIVE, "完成",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							DatePicker datePicker = endDateDialog.getDatePicker();
							calendar.set(datePicker.getYear(),
									datePicker.getMonth(),
									datePicker.getDayOfMonth());
							// Here the end candidate is checked against the current begin; for
							// example, with begin on the 10th, an end on the 5th shows the order
							// toast and keeps the previous end.
							if (checkDateRange(beginDateValue,
									calendar.getTime())) {
								endDateValue = calendar.getTime();
								endDate = dateFormat.format(endDateValue);
								endDateView.setText(endDate);
								balanceLogic.requestSelfBalanceDetail(
										beginDate, endDate, 1, handler);

								isRefresh = true;
							}
						}
					});
			endDateDialog.show();
			break;
		}
	}

	/**
	 * HTTP请求结果处理
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		// For 12346 the reply is parsed and merged. For 12347 a refresh hides the list and toasts
		// the reply text, while a failed next page only toasts no_more, and 12348 toasts the reply
		// text. After every message the pull indicator is completed and the loading dialog
		// dismissed, whichever request started it.
		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case 12346:

					if (isRefresh) {
						pageIndex = 1;
						records.clear();
					} else {
						pageIndex++;
					}

					if (msg.obj != null) {
						SelfBalanceDtlBean resp = balanceLogic
								.parseSelfBalanceDetail(msg.obj.toString());
						Logger.debug("main", "SelfBalanceDtlBean="
								+ resp.toString());
						List<WalletRecordBean> beans = resp.getPageList();
						records.addAll(beans);

						recordAdapter.setRecords(records);

						// The empty view is chosen from the merged list, so a refresh with zero
						// records shows tv_no_data, while an empty next page keeps the earlier
						// rows visible.
						if (records.size() == 0) {
							refreshListView.setVisibility(View.GONE);
							findViewById(R.id.tv_no_data).setVisibility(
									View.VISIBLE);
						} else {
							refreshListView.setVisibility(View.VISIBLE);
							findViewById(R.id.tv_no_data).setVisibility(
									View.GONE);
						}
					}
					break;
				case 12347:
					// 显示失败信息
					if (isRefresh) {
						refreshListView.setVisibility(View.GONE);
						findViewById(R.id.tv_no_data).setVisibility(
								View.VISIBLE);

						Toast.makeText(context, msg.obj.toString(),
								Toast.LENGTH_SHORT).show();

					} else {
						Toast.makeText(context, R.string.no_more,
								Toast.LENGTH_SHORT).show();
					}

					break;

				case 12348:
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;

				}

				refreshListView.onRefreshComplete();

				loadingDialog.dismiss();
			}

			return false;
		}
	});

	/**
	 * Accepts a range only when neither date is after the current moment and begin is not after
	 * end; otherwise it toasts the broken rule and returns false. For example, tomorrow as the end
	 * fails the first test with the past-dates toast, while begin equal to end passes because
	 * after() is false for equal dates.
	 */
	private boolean checkDateRange(Date beginDate, Date endDate) {
		boolean flag = false;
		Log.d("main", "beginDate=" + beginDate + ",endDate+" + endDate);
		if (!beginDate.after(new Date()) && !endDate.after(new Date())) {

			if (beginDate.after(endDate)) {
				Toast.makeText(context, "结束日期不可在开始日期之前",
						Toast.LENGTH_SHORT).show();
				flag = false;
			} else {
				flag = true;
			}
		} else {
			Toast.makeText(context, "仅限查询当天之前的日期", Toast.LENGTH_SHORT)
					.show();
			flag = false;
		}

		return flag;
	}

	/**
	 * Digits in a SimpleDateFormat pattern are copied literally, so this yields the current year
	 * and month with day 01.
	 */
	private String defaultBeginDate() {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-01");
		return sdf.format(new Date());
	}

	/**
	 * Renders each WalletRecordBean from the list reference it is given, which is the activity's
	 * records list.
	 */
	public class WalletRecordAdapter extends BaseAdapter {

		private List<WalletRecordBean> records;
		private Context context;
		private LayoutInflater inflater;

		@Override
		public Object getItem(int position) {
			return getRecord(position);
		}

		public WalletRecordAdapter(Context context,
				List<WalletRecordBean> records) {
			this.context = context;
			this.records = records;
			inflater = LayoutInflater.from(context);
		}

		/**
		 * Called with the same list the adapter already holds, so its main effect is
		 * notifyDataSetChanged.
		 */
		public void setRecords(List<WalletRecordBean> records) {
			this.records = records;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return records != null ? records.size() : 0;
		}

		public WalletRecordBean getRecord(int position) {
			// Only a null list is guarded; an index outside the list still throws from List.get.
			return records != null ? records.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Child lookups happen once when a row view is inflated and are kept in its tag for
			// recycled views.
			ItemViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.item_balance_detial,
						null);
				holder = new ItemViewHolder();
				holder.itemLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_item);
				holder.noteView = (TextView) convertView
						.findViewById(R.id.tv_transaction_note);
				holder.moneyView = (TextViewDel) convertView
						.findViewById(R.id.tv_transaction_money);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_operate_time);
				holder.remarkView = (TextView) convertView
						.findViewById(R.id.tv_remark);
				holder.remarkLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_remark);
				holder.arrowView = (ImageView) convertView
						.findViewById(R.id.iv_arrow_right);
				convertView.setTag(holder);
			} else {
				holder = (ItemViewHolder) convertView.getTag();
			}

			final WalletRecordBean record = records.get(position);

			holder.noteView.setText(record.getTransactionNote());

			// Types 0 and 3 show a minus in the cost color, type 6 a minus with the text line in
			// gray, and every other type a plus in the title bar color; each branch sets the line
			// flag so a recycled row never keeps the previous row's line.
			if (record.getTransactionType() == 0||record.getTransactionType()==3) {
				holder.moneyView.setText("-"
						+ MoneyFormatter.format(record.getTransactionMoney())
						+ "元");
				holder.moneyView.setTextColor(getResources().getColor(
						R.color.text_cost_color));
				holder.moneyView.setHasTextLine(false);
			} else if (record.getTransactionType() == 6) {
				holder.moneyView.setText("-"
						+ MoneyFormatter.format(record.getTransactionMoney())
						+ "元");
				holder.moneyView.setTextColor(getResources().getColor(
						R.color.text_cost_color));
				holder.moneyView.setHasTextLine(true);
				holder.moneyView.setTextLineColor(Color.GRAY);
			} else {
				holder.moneyView.setText("+"
						+ MoneyFormatter.format(record.getTransactionMoney())
						+ "元");
				holder.moneyView.setTextColor(getResources().getColor(
						R.color.title_bar_bg));
				holder.moneyView.setHasTextLine(false);
			}

			holder.timeView.setText(record.getOperateTime());

			// Types 0, 1, 2 and 6 get an arrow and a clickable row with no remark; other types
			// show their remark and the row is disabled.
			if (record.getTransactionType() == 0
					|| record.getTransactionType() == 1
					|| record.getTransactionType() == 2
					|| record.getTransactionType() == 6) {
				holder.remarkLayout.setVisibility(View.GONE);
				holder.arrowView.setVisibility(View.VISIBLE);
				holder.itemLayout.setClickable(true);
				holder.itemLayout.setEnabled(true);
			} else {
				holder.remarkLayout.setVisibility(View.VISIBLE);
				holder.arrowView.setVisibility(View.GONE);
				holder.itemLayout.setClickable(false);
				holder.itemLayout.setEnabled(false);
				holder.remarkView.setText(record.getRemark());
			}

			// The listener is set on every bind, replacing the one from a recycled row; types with
			// no target screen leave the intent null, so nothing starts.
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = null;
					if (record.getTransactionType() == 0
							|| record.getTransactionType() == 6) {
						intent = new Intent(BalanceDetialActivity.this.context,
								WithdrawCashDetialActivity.class);
					} else if (record.getTransactionType() == 1) {
						intent = new Intent(BalanceDetialActivity.this.context,
								RechargeDetialActivity.class);
					} else if (record.getTransactionType() == 2) {
						intent = new Intent(BalanceDetialActivity.this.context,
								CommissionSettlementActivity.class);
						// Only the commission screen receives the balance, already formatted by
						// MoneyFormatter.
						intent.putExtra(
								EXTRA_ACCOUNT_BALANCE,
								MoneyFormatter.format(record.getAccountBalance()));
					}

					String walletRecordID = record.getWalletRecordID();
					// A row with an empty or null record ID opens nothing even when its type has a
					// target screen.
					if (intent != null && !TextUtils.isEmpty(walletRecordID)) {
						intent.putExtra(EXTRA_WALLET_RECORD_ID, walletRecordID);
						startActivity(intent);
					}

				}
			});

			return convertView;
		}

	}

	/**
	 * Holds a row's child views so getView can rebind without searching the view tree again.
	 */
	public class ItemViewHolder {
		LinearLayout itemLayout;
		TextView noteView, timeView;
		TextViewDel moneyView;

		LinearLayout remarkLayout;
		TextView remarkView;
		ImageView arrowView;
	}
}
