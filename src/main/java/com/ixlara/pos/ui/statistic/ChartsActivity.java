/*
 * Shows daily coupon "got" and "used" counts as a chart in a WebView, with totals and per-day
 * detail lists, for a date range and a store or coupon filter. onCreate builds the views and date
 * pickers and loads a local HTML page. The first store and coupon filters are set only when that
 * page finishes loading, and loadChartData returns early while either filter is null. Each later
 * change (a picked date, or a store or coupon returned through onActivityResult) calls
 * loadChartData. It turns the filters into a search type and id and queries StatisticManager. The
 * reply arrives on responseHandler, which passes the daily list to the page's JavaScript, updates
 * the totals and keeps the list for openDetail.
 */
package com.ixlara.pos.ui.statistic;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.ChannelRecordOutBean;
import com.ixlara.pos.dataset.http.response.QueryCoupStoreListResp;
import com.ixlara.pos.dataset.http.response.QueryCouponGotAndUseResp;
import com.ixlara.pos.dataset.http.response.QueryCouponGotAndUseResp.CouponGotAndUse;
import com.ixlara.pos.dataset.http.response.QuerySimpCoupListResp;
import com.ixlara.pos.logic.channel.StatisticManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.DateFormats;
import com.ixlara.pos.util2.Logger;
import com.ixlara.pos.util2.Navigator;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;

public class ChartsActivity extends BaseTitleActivity implements
		OnClickListener {
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult to tell
	 * the store picker's result from the coupon picker's.
	 */
	private static final int REQUEST_STORE = 1234;
	private static final int REQUEST_COUPON = 2345;
	private static final String TAG = "Charts";
	private Context context;
	// 领取明细
	private TextView gotCountText;
	private View gotDetailView;
	// 核销明细
	private TextView useCountText;
	private View useDetailView;

	// 数据加载器
	private StatisticManager dataManager;
	// 加载对话框
	private LoadingDialog loadingDialog;
	// 选择店铺触发区域
	private View storeFilterContainer;
	// 选择店铺
	private TextView storeFilterNameText;
	// 选择优惠券触发区域
	private View couponFilterContainer;
	// 选择优惠券
	private TextView couponFilterNameText;
	// 开始日期触发区域
	private View beginningTimeLayout;
	// 开始日期
	private TextView beginningTimeText;
	// 结束日期触发区域
	private View endingTimeLayout;
	// 结束日期
	private TextView endingTimeText;
	// 优惠券领取与核销的统计图
	private WebView wv;
	// 优惠券领取与核销的每日统计
	private List<CouponGotAndUse> gotAndUseList;
	// 开始日期
	private Calendar beginningCalendar;
	// 结束日期
	private Calendar endingCalendar;
	// 店铺类型选择结果
	private QueryCoupStoreListResp storeResp;
	// 优惠券类型选择结果
	private QuerySimpCoupListResp couponResp;
	/**
	 * Set in onCreate from getRoleType. When false, the store filter is hidden, initWebView pins
	 * storeResp to the current store, and loadChartData searches by store with type 0 and an empty
	 * id.
	 */
	private boolean isAllStore = true;
	// 搜索参数
	private int searchType = 0;
	/**
	 * Copy of the parameters of the most recent query that loadChartData actually sent.
	 */
	private String searchId = "";
	// 保存的搜索参数
	private int savedSearchType = 0;
	/**
	 * Updated only when the search was chosen from the store filter. A coupon-based search (type
	 * 4) leaves these as they were. startCouponSelect sends them, so the coupon list stays scoped
	 * to the last store choice.
	 */
	private String savedSearchId = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		dataManager = new StatisticManager(context);
		initTitleBar();
		initDateFilters();
		initWebView();
		// A role type of 0 shows the store filter; any other value hides it.
		isAllStore = getRoleType("") == 0;
		storeFilterContainer.setVisibility(isAllStore ? View.VISIBLE
				: View.GONE);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_charts;
	}

	private void initTitleBar() {
		setTitle("领取核销记录");
		// The back button is inflated into the base class's leftLayout, and its clicks reach
		// onClick through the back_btn id.
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View backLayout = inflater.inflate(R.layout.view_bar_back, null);
		backLayout.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(backLayout);
		// 选择店铺触发区域
		storeFilterContainer = findViewById(R.id.store_filter_container);
		storeFilterContainer.setOnClickListener(this);
		// 选择店铺类型
		storeFilterNameText = (TextView) findViewById(R.id.store_filter_name_tv);
		// 选择优惠券触发区域
		couponFilterContainer = findViewById(R.id.coupon_filter_container);
		couponFilterContainer.setOnClickListener(this);
		// 选择优惠券类型
		couponFilterNameText = (TextView) findViewById(R.id.coupon_filter_name_tv);
		// 开始日期触发区域
		beginningTimeLayout = findViewById(R.id.beginning_time_layout);
		// 开始日期
		beginningTimeText = (TextView) findViewById(R.id.beginning_time_tv);
		// 结束日期触发区域
		endingTimeLayout = findViewById(R.id.ending_time_layout);
		// 结束日期
		endingTimeText = (TextView) findViewById(R.id.ending_time_tv);
		// 领取
		gotDetailView = findViewById(R.id.got_detail_container);
		gotDetailView.setOnClickListener(this);
		// 核销
		useDetailView = findViewById(R.id.use_detail_container);
		useDetailView.setOnClickListener(this);
		// 领取数量
		gotCountText = (TextView) findViewById(R.id.got_count_tv);
		// 核销数量
		useCountText = (TextView) findViewById(R.id.use_count_tv);
	}

	private void initDateFilters() {
		// The default range runs from seven days before today to yesterday. It relies on
		// Calendar's lenient rollover: on March 3 of a non-leap year, DATE becomes -4, which
		// resolves to February 24. The time of day is kept.
		beginningCalendar = Calendar.getInstance();
		// 查询条件--一周
		beginningCalendar.set(Calendar.DATE,
				beginningCalendar.get(Calendar.DATE) - 7);
		beginningTimeText.setText(DateFormats.format(beginningCalendar));
		beginningTimeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The picker opens on the current begin date. The chosen date replaces only year,
				// month and day, and loadChartData runs whether or not the new begin date is after
				// the end date.
				DatePickerDialog dialog = new DatePickerDialog(context,
						new OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								beginningCalendar.set(Calendar.YEAR, year);
								beginningCalendar.set(Calendar.MONTH,
										monthOfYear);
								beginningCalendar.set(Calendar.DATE,
										dayOfMonth);
								beginningTimeText
										.setText(DateFormats.format(beginningCalendar));
								loadChartData();
							}
						}, beginningCalendar.get(Calendar.YEAR),
						beginningCalendar.get(Calendar.MONTH),
						beginningCalendar.get(Calendar.DATE));
				dialog.setTitle("请选择开始日期");
				dialog.show();
				AppUtils.trackEvent("startdate_getcoupon_homepage_click");
			}
		});
		// The end date defaults to yesterday through the same rollover, so on the 1st it becomes
		// the last day of the previous month.
		endingCalendar = Calendar.getInstance();
		endingCalendar.set(Calendar.DATE,
				endingCalendar.get(Calendar.DATE) - 1);
		endingTimeText.setText(DateFormats.format(endingCalendar));
		endingTimeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Dialog dialog = new DatePickerDialog(context,
						new OnDateSetListener() {
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								endingCalendar.set(Calendar.YEAR, year);
								endingCalendar.set(Calendar.MONTH, monthOfYear);
								endingCalendar.set(Calendar.DATE, dayOfMonth);
								endingTimeText.setText(DateFormats
										.format(endingCalendar));
								loadChartData();
							}
						}, endingCalendar.get(Calendar.YEAR),
						endingCalendar.get(Calendar.MONTH),
						endingCalendar.get(Calendar.DATE));
				dialog.setTitle("请选择结束日期");
				dialog.show();
				AppUtils.trackEvent("enddate_getcoupon_homepage_click");
			}
		});
	}

	private void showLoadingDialog() {
		// A dialog still showing is dismissed before a new one is built, so only the newest dialog
		// stays referenced. The response handlers dismiss whichever dialog loadingDialog holds at
		// that moment.
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
			loadingDialog = null;
		}
		loadingDialog = new LoadingDialog.Builder(context)
				.setTitle(context.getString(R.string.dialog_oper_title))
				.setMessage(context.getString(R.string.dialog_wait_msg))
				.setCancelable(true).create();
		loadingDialog.show();
	}

	private void loadChartData() {
		// 日期范围
		int days = (int) ((endingCalendar.getTimeInMillis() - beginningCalendar
				.getTimeInMillis()) / (1000 * 60 * 60 * 24));
		if (days >= 0)
			AppUtils.trackEventParam("daterange_getcoupon_homepage",
					"range", String.valueOf(days));

		// Both filters stay null until the WebView page has finished loading, so date picks made
		// before then only track the range and send no query.
		if (null == storeResp || null == couponResp) {
			return;
		}
		showLoadingDialog();
		// 搜索参数
		int searchType = 0;
		String searchId = "";

		// 判断当前加载图表、列表数据的条件
		if (!"-6".equals(couponResp.getCouponID())) {// 优惠券ID不为“-6”
			searchType = 4;
			searchId = couponResp.getCouponID();
		} else {// 根据店铺选择结果设置搜索类型
			// Without the store filter, the search is type 0 with an empty id, whatever storeResp
			// holds.
			if (!isAllStore) {
				searchType = 0;
				searchId = "";
			} else if ("-3".equals(storeResp.getStoreGuid())) {
				searchType = 0;
				searchId = "";
			} else if ("-4".equals(storeResp.getStoreGuid())) {
				searchType = 1;
				searchId = "";
			} else if ("-5".equals(storeResp.getStoreGuid())) {
				searchType = 2;
				searchId = storeResp.getCityId();
			} else {
				searchType = 3;
				searchId = storeResp.getStoreGuid();
			}
			// 保存当前设置的“店铺类型”参数
			savedSearchType = searchType;
			savedSearchId = searchId;
		}

		// 声明搜索参数
		this.searchType = searchType;
		this.searchId = searchId;

		// 设置筛选店铺类型名称
		storeFilterNameText.setText(storeResp.getStoreName());
		// 设置筛选优惠券类型名称
		couponFilterNameText.setText(couponResp.getCoupTitle());

		// 设置开始和结束时间
		String begin = beginningTimeText.getText().toString();
		String end = endingTimeText.getText().toString();

		dataManager.queryCouponGotAndUse(searchType, searchId, begin, end,
				responseHandler);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.store_filter_container:// 选择店铺
			startStoreSelect();
			AppUtils.trackEvent("shop_getcoupon_homepage_click");
			break;
		case R.id.coupon_filter_container:// 选择优惠券
			startCouponSelect();
			AppUtils.trackEvent("coupon_getcoupon_homepage_click");
			break;
		case R.id.got_detail_container:// 查看领取数量列表明细
			openDetail(0);
			AppUtils.trackEvent("gdetail_getcoupon_homepage_click");
			break;
		case R.id.use_detail_container:// 查看核销数量列表明细
			openDetail(1);
			AppUtils.trackEvent("vdetail_getcoupon_homepage_click");
			break;
		case R.id.back_btn:
			onBackPressed();
			break;
		}
	}

	/**
	 * Clicks before the first filters exist are ignored. The picker is told the city id when the
	 * store guid is "-5" and the store guid otherwise, matching how loadChartData picks searchId
	 * for types 2 and 3.
	 */
	private void startStoreSelect() {
		if (null == storeResp) {
			return;
		}
		Intent intent = new Intent(this, StoreChartsSelectActivity.class);
		if ("-5".equals(storeResp.getStoreGuid())) {
			intent.putExtra(StoreChartsSelectActivity.EXTRA_CURRENT_STORE,
					storeResp.getCityId());
		} else {
			intent.putExtra(StoreChartsSelectActivity.EXTRA_CURRENT_STORE,
					storeResp.getStoreGuid());
		}
		startActivityForResult(intent, REQUEST_STORE);
	}

	private void startCouponSelect() {
		// Sends the saved store-based parameters rather than this.searchType, which may be type 4,
		// so the coupon list is built from the store choice.
		if (null == couponResp) {
			return;
		}
		Intent intent = new Intent(this, CouponChartsSelectActivity.class);
		intent.putExtra("searchType", savedSearchType);
		intent.putExtra("searchID", savedSearchId);
		intent.putExtra(CouponChartsSelectActivity.EXTRA_CURRENT_COUPON,
				couponResp.getCouponID());
		startActivityForResult(intent, REQUEST_COUPON);
	}

	// 接受上一个Activity传递过来的结果
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result with a code other than RESULT_OK or with null data leaves both filters
		// unchanged and sends no query. A new store also resets the coupon filter to
		// StatisticFilters.allCoupons() before reloading.
		switch (requestCode) {
		case REQUEST_STORE:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					storeResp = (QueryCoupStoreListResp) data
							.getSerializableExtra("store");
					// 重置为默认优惠券
					couponResp = StatisticFilters.allCoupons();
					loadChartData();
				}
			}
			break;
		case REQUEST_COUPON:
			if (resultCode == RESULT_OK) {
				if (data != null) {
					couponResp = (QuerySimpCoupListResp) data
							.getSerializableExtra("coupon");
					loadChartData();
				}
			}
			break;
		}
	}

	/**
	 * Handles replies to queryCouponGotAndUse. On 12346, the text of msg.obj is parsed, and a null
	 * parse result leaves the chart and totals as they were. 12347 shows the no_wifi string and
	 * 12348 shows the text of msg.obj. Each of these three codes dismisses the loading dialog.
	 * Returning false lets the Handler's own handleMessage run afterwards.
	 */
	private Handler responseHandler = new Handler(new Callback() {
		public boolean handleMessage(Message msg) {
			if (null != msg) {
				switch (msg.what) {
				case 12346:
					if (null != msg.obj) {
						QueryCouponGotAndUseResp obj = dataManager.parseCouponGotAndUse(msg.obj
								.toString());
						if (null != obj) {
							Logger.error(TAG, "all got count="
									+ obj.getAllGotCount());
							showGotAndUseChart(obj.getGotAndUseList());
							showTotalCounts(obj.getAllGotCount(),
									obj.getAllUseCount());
						}
					}
					if (null != loadingDialog) {
						loadingDialog.dismiss();
					}
					break;
				case 12347:
					Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
					if (null != loadingDialog) {
						loadingDialog.dismiss();
					}
					break;
				case 12348:
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					if (null != loadingDialog) {
						loadingDialog.dismiss();
					}
					break;
				}
			}
			return false;
		}
	});

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		wv = (WebView) findViewById(R.id.chart_wb);
		WebSettings settings = wv.getSettings();
		// JavaScript must stay enabled because showGotAndUseChart calls the page function a
		// through a javascript: URL. The page itself is loaded from the app's assets.
		settings.setAllowFileAccess(true);
		settings.setJavaScriptEnabled(true);
		wv.loadUrl("file:///android_asset/echart/echarts.html");
		// onPageFinished is where the first filters are created and the first query is sent, so no
		// chart data is pushed before the page exists.
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// 页面加载完成后再加载图表数据
				if (isAllStore) {
					storeResp = StatisticFilters.allStores();
				} else {
					storeResp = StatisticFilters.currentStore();
				}
				couponResp = StatisticFilters.allCoupons();
				loadChartData();
			}
		});
	}

	/**
	 * 显示领取和核销图
	 */
	private void showGotAndUseChart(ArrayList<CouponGotAndUse> list) {
		// Kept so openDetail works from the same daily list the chart shows.
		gotAndUseList = list;

		JSONArray xArray = new JSONArray();
		JSONArray gotCounts = new JSONArray();
		JSONArray usedCounts = new JSONArray();

		// Builds three parallel arrays in list order. For example, two days give an x of [d1,d2]
		// and a y of [[g1,g2],[u1,u2]], got counts first and used counts second.
		for (CouponGotAndUse item : list) {
			xArray.put(item.getGotDate());
			gotCounts.put(item.getGotCount());
			usedCounts.put(item.getUseCount());
		}

		String yArray = "[" + gotCounts.toString() + "," + usedCounts.toString() + "]";
		Logger.debug("chart", xArray.toString());
		Logger.debug("chart", yArray.toString());
		// The JSON text is placed directly in a javascript: URL that calls the page's a(x, y).
		wv.loadUrl("javascript:a(" + xArray.toString() + "," + yArray.toString() + ");");
	}

	/**
	 * 显示领取和核销的合计
	 */
	private void showTotalCounts(int gotCount, int useCount) {
		gotCountText.setText("总领取量" + gotCount + "张");
		useCountText.setText("总核销量" + useCount + "张");
	}

	/**
	 * 打开领取或核销明细
	 */
	private void openDetail(int dateType) {// 0领取,1核销
		// Details need loaded chart data and a coupon id other than "-6"; otherwise a toast asks
		// the user to pick a coupon.
		if (gotAndUseList != null
				&& !"-6".equals(couponResp.getCouponID())) {
			ArrayList<ChannelRecordOutBean> records = new ArrayList<ChannelRecordOutBean>();
			ChannelRecordOutBean record = null;
			// Walks the daily list backwards, so records come out in reverse chart order, and
			// drops days whose chosen count is zero. Type 0 takes the got count and type 1 the use
			// count, both dated by the got date. For example, days [A: got 2, use 0] and [B: got
			// 0, use 1] with type 1 give only [B: 1].
			for (int i = gotAndUseList.size() - 1; i >= 0; i--) {
				CouponGotAndUse item = gotAndUseList.get(i);
				record = new ChannelRecordOutBean();
				if (dateType == 0) {
					record.setUseDate(item.getGotDate());
					record.setUseCount(item.getGotCount());
				} else if (dateType == 1) {
					record.setUseDate(item.getGotDate());
					record.setUseCount(item.getUseCount());
				}

				if (record.getUseCount() > 0) {
					records.add(record);
				}
			}
			// Records are handed over through AppUtils.cacheRecords. Only the returned key goes to
			// the next screen, together with the detail type and the coupon id.
			String tempCachedKey = AppUtils.cacheRecords(records);
			Navigator.startChannelRecordActivity(context, dateType,
					couponResp.getCouponID(), null, null, null, 0,
					tempCachedKey);
		} else {
			Toast.makeText(context, "请选择要查看的优惠券", Toast.LENGTH_SHORT).show();
		}
	}
}
