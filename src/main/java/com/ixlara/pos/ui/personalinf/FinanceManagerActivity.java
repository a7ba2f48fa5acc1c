/*
 * Shows the account's finance summary and a paged, pull-to-refresh list of per-unit transaction
 * totals, plus buttons for withdraw, recharge and balance detail. onCreate binds the views and
 * requests page 1. Pull-down requests page 1 again and pull-up requests the next page, and each
 * sets isRefreshing to record which kind of load is pending. resultHandler reads that flag to
 * either reset pageNo and clear transList, or advance pageNo and append. It then refreshes the
 * summary texts, the empty-state view and the withdraw button, and keeps the latest formatted
 * balance in the static cachedBalance until the activity is destroyed.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.FinanceInfoBean;
import com.ixlara.pos.dataset.bean.TransInfoBean;
import com.ixlara.pos.logic.channel.AccountManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.util.MoneyFormatter;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.ArrayList;

public class FinanceManagerActivity extends BaseTitleActivity implements View.OnClickListener {

	private Context context;
	private LoadingDialog loadingDialog;
	private AccountManager financeService;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private FinanceAdapter adapter;
	/**
	 * Static, so it is shared across instances and readable without a reference to this Activity.
	 * It is set to the formatted balance on each successful load and put back to "0" in onDestroy.
	 */
	public static String cachedBalance = "0"; // 账户余额
	private TextView balanceText;// 账户余额
	private TextView incomeText;
	private TextView spendText;
	/**
	 * Backing list for the adapter: the handler clears it on a refresh and appends to it on a page
	 * load, and item clicks index into it directly.
	 */
	private ArrayList<TransInfoBean> transList = new ArrayList<TransInfoBean>();
	/**
	 * Number of the last page loaded successfully. It starts at 0 and becomes 1 on the first
	 * success, because isRefreshing starts true.
	 */
	private int pageNo;

	/**
	 * True while the pending request is a first-page load and false for a next-page load; it
	 * starts true so the onCreate load is handled as a refresh.
	 */
	private boolean isRefreshing = true;
	public static final String EXTRA_UNIT_NAME = "UnitName";
	public static final String EXTRA_UNIT_GUID = "UnitGuid";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		initTitleBar();
		financeService = new AccountManager(context);
		loadingDialog = new LoadingDialog.Builder(this).setTitle(getString(R.string.dialog_oper_title))
				.setMessage(getString(R.string.dialog_wait_msg)).setCancelable(false).create();
		// Only this first load shows the loading dialog; the pull gestures rely on the list's own
		// refresh indicator.
		loadPage(1);

	}

	private void loadPage(int pageNo) {
		financeService.requestSearchList(pageNo, resultHandler);
		loadingDialog.show();
	}

	private void initTitleBar() {
		setTitle("财务管理");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View backView = inflater.inflate(R.layout.view_bar_back, null);
		backView.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(backView);

		View balanceView = inflater.inflate(R.layout.view_save, null);
		TextView detialBtn = (TextView) balanceView.findViewById(R.id.refesh_btn);
		detialBtn.setText("余额明细");
		detialBtn.setOnClickListener(this);
		rightLayout.addView(balanceView);

		balanceText = (TextView) findViewById(R.id.tv_balance);
		incomeText = (TextView) findViewById(R.id.tv_income);
		spendText = (TextView) findViewById(R.id.tv_spend);

		findViewById(R.id.ll_income).setOnClickListener(this);
		findViewById(R.id.ll_speed).setOnClickListener(this);
		findViewById(R.id.tv_withdraw_cash).setOnClickListener(this);

		// When the inherited role check returns 2, the recharge button is hidden and never gets a
		// click listener; otherwise it opens RechargeActivity.
		if (getRoleType("") == 2) {
			findViewById(R.id.tv_recharge).setVisibility(View.GONE);
		} else {
			findViewById(R.id.tv_recharge).setOnClickListener(this);
		}

		pullListView = (PullToRefreshListView) findViewById(R.id.lv_finance_store);
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				financeService.requestSearchList(1, resultHandler);
				isRefreshing = true;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for pageNo + 1 but leaves pageNo alone; the handler increments it only on
				// success, so after a failed pull-up the same page is requested again. Example:
				// with pages 1 and 2 loaded, pageNo is 2, pull-up asks for 3, and a success makes
				// pageNo 3.
				financeService.requestSearchList(pageNo + 1, resultHandler);
				isRefreshing = false;
			}
		});
		listView = pullListView.getRefreshableView();
		adapter = new FinanceAdapter(context, transList);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AppUtils.trackEvent("shop_finance_homepage_click");
				// Subtracts one because positions reported by the refreshable view count the
				// pull-to-refresh header row. The tapped row's unit name and GUID go to the
				// revenue screen.
				TransInfoBean currentBean = transList.get(position - 1);
				openMessageDetail(currentBean.getUnitName(), currentBean.getUnitGuid());

			}
		});

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_finance_manager;
	}

	@Override
	public void onClick(View v) {
		// Only the cases that set intent start an activity after the switch; back finishes, and
		// the income and spend areas open the revenue screen themselves.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.ll_income: // 收入
			AppUtils.trackEvent("revenue_finance_homepage_click");
			// Income and spend both open the revenue screen with the headquarters label and an
			// empty unit GUID, unlike list rows, which pass their own unit.
			openMessageDetail("总部", "");
			break;
		case R.id.ll_speed: // 支出
			AppUtils.trackEvent("pay_finance_homepage_click");
			openMessageDetail("总部", "");
			break;
		case R.id.tv_withdraw_cash: // 提现
			intent = new Intent(this, SafetyCertificationActivity.class);
			break;

		case R.id.tv_recharge: // 充值
			intent = new Intent(this, RechargeActivity.class);
			break;

		case R.id.back_btn: // 返回
			finish();
			break;
		case R.id.refesh_btn: // 余额明细
			intent = new Intent(context, BalanceDetialActivity.class);
			break;
		}
		if (intent != null)
			startActivity(intent);

	}

	/**
	 * Passes the unit under the public EXTRA_UNIT_NAME and EXTRA_UNIT_GUID keys.
	 */
	private void openMessageDetail(String unitName, String unitGuid) {
		Intent intent = new Intent(context, TicketRevenueActivity.class);
		intent.putExtra(EXTRA_UNIT_NAME, unitName);
		intent.putExtra(EXTRA_UNIT_GUID, unitGuid);
		startActivity(intent);

	}

	private Handler resultHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message message) {
			if (message != null) {
				// Runs before the switch, so the pull indicator and the loading dialog are cleared
				// for every code, including unmatched ones.
				pullListView.onRefreshComplete();
				loadingDialog.dismiss();
				switch (message.what) {
				case 12346: // 成功

					// This bookkeeping happens before the null check on obj, so a success with no
					// body still resets or advances pageNo and, on a refresh, empties the list.
					if (isRefreshing)
						pageNo = 1;
					else
						pageNo++;
					if (isRefreshing)
						transList.clear();

					if (message.obj != null) {
						FinanceInfoBean financeInfoBean = financeService.parseFinanceInfo(message.obj.toString());
						Logger.info("main", "financeInfoBean=" + financeInfoBean.toString());

						cachedBalance = MoneyFormatter.format(financeInfoBean.getBalance()); // 账户余额
						balanceText.setText("" + MoneyFormatter.format(financeInfoBean.getBalance()));
						incomeText.setText("+" + MoneyFormatter.format(financeInfoBean.getIncome()));
						spendText.setText("-" + MoneyFormatter.format(financeInfoBean.getCost()));
						ArrayList<TransInfoBean> transInfoList = financeInfoBean.getTransInfoList();
						Logger.info("main", "TransInfoList=" + transInfoList.toString());
						transList.addAll(transInfoList);
						// The adapter already holds transList, so passing it again mainly triggers
						// notifyDataSetChanged.
						adapter.setItems(transList);

						// An empty list after merging swaps the list for the tv_no_data view, and
						// any rows bring the list back.
						if (transList.size() == 0) {
							pullListView.setVisibility(View.GONE);
							findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
						} else {
							pullListView.setVisibility(View.VISIBLE);
							findViewById(R.id.tv_no_data).setVisibility(View.GONE);
						}

						// Compared without truncation, so a balance such as 0.99 keeps withdraw
						// available.
						if (financeInfoBean.getBalance() == 0) { // 当余额等于0时，提现为灰色不可点
							// A zero balance grays out the withdraw button and makes it
							// unclickable; any other value restores the normal background, text
							// color and clickability, so this state is recomputed on every
							// successful load.
							findViewById(R.id.tv_withdraw_cash).setBackgroundColor(getResources().getColor(R.color.gray));
							((TextView) findViewById(R.id.tv_withdraw_cash)).setTextColor(getResources().getColor(R.color.white));
							findViewById(R.id.tv_withdraw_cash).setClickable(false);
						} else {
							findViewById(R.id.tv_withdraw_cash).setBackgroundResource(R.drawable.store_ticket_item_bg);
							((TextView) findViewById(R.id.tv_withdraw_cash)).setTextColor(getResources().getColor(R.color.moren));
							findViewById(R.id.tv_withdraw_cash).setClickable(true);
						}

					}
					break;
				case 12347: // 失败
					if (message.obj != null) {
						// On a refresh failure the list is hidden and the server text is shown; on
						// a load-more failure the text is replaced by the no_more string, and
						// pageNo stays as it was.
						if (isRefreshing) {
							pullListView.setVisibility(View.GONE);
							Toast.makeText(context, message.obj.toString(), Toast.LENGTH_SHORT).show();
						} else
							Toast.makeText(context, R.string.no_more, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
					}
					break;
				case 12348: // 异常
					Toast.makeText(context, message.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				}

			}
			return false;
		}
	});

	/**
	 * Adapter over transList; a null list yields zero rows. Each row shows the unit name with its
	 * sub income and sub cost, labeled as yesterday's income and spending.
	 */
	public class FinanceAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<TransInfoBean> items;
		private LayoutInflater inflater;

		public FinanceAdapter(Context context, ArrayList<TransInfoBean> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		public void setItems(ArrayList<TransInfoBean> items) {
			this.items = items;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}

		public TransInfoBean getItemAt(int position) {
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
			// Recycles rows the same way as the commission list: a newly inflated row gets a
			// holder with three text views as its tag, and a reused row reads that holder back.
			FinanceViewHolder holder = null;
			if (convertView == null) {
				holder = new FinanceViewHolder();
				convertView = inflater.inflate(R.layout.item_finance_store_list, null);
				holder.storeNameText = (TextView) convertView.findViewById(R.id.tv_store_name);
				holder.incomeText = (TextView) convertView.findViewById(R.id.tv_income);
				holder.costText = (TextView) convertView.findViewById(R.id.tv_cost);
				convertView.setTag(holder);
			} else {
				holder = (FinanceViewHolder) convertView.getTag();
			}

			TransInfoBean currentBean = items.get(position);
			holder.storeNameText.setText(currentBean.getUnitName());
			holder.incomeText.setText("昨日收入(元):+" + MoneyFormatter.format(currentBean.getSubIncome()));
			holder.costText.setText("昨日支出(元):-" + MoneyFormatter.format(currentBean.getSubCost()));
			return convertView;
		}
	}

	public class FinanceViewHolder {
		TextView storeNameText;
		TextView incomeText;
		TextView costText;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this reset, a later instance and any reader of cachedBalance see "0" until the
		// next successful load.
		cachedBalance = "0";
	}

}
