/*
 * A two-pane store picker for the statistics chart: the left pinned-header list holds cities and
 * the right list holds the entries for the tapped city. Tapping an entry returns it under the
 * "store" extra with RESULT_OK. The city list starts with fixed StatisticFilters entries and is
 * extended by an async city query. Tapping a city either shows one fixed entry or shows an
 * all-in-city entry and queries that city's stores. A request counter lets only the reply for the
 * latest tap reach the store list.
 */
package com.ixlara.pos.ui.statistic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.response.QueryCoupCityListResp;
import com.ixlara.pos.dataset.http.response.QueryCoupStoreListResp;
import com.ixlara.pos.logic.channel.StatisticManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.ui.view.PinnedHeaderListView;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店统计查询条件
 */
public class StoreChartsSelectActivity extends BaseTitleActivity implements
		OnClickListener, OnItemClickListener, CityClickListener {

	private static final String TAG = "Charts";
	/**
	 * Read in onCreate and defaults to true; when false, the all-cities entry is left out of the
	 * city list.
	 */
	public static final String EXTRA_CONTAIN_CITY_ALL = "extra_contain_city_all";
	/**
	 * The caller's current selection, which is a store guid or a city id. It is passed to the
	 * store adapter.
	 */
	public static final String EXTRA_CURRENT_STORE = "extra_current_store";

	private Context context;
	// 数据加载器
	private StatisticManager dataManager;
	// 加载对话框
	private LoadingDialog loadingDialog;

	// 城市分组列表
	private PinnedHeaderListView cityListView;
	// 城市分组列表适配器
	private CityListAdapter cityAdapter;

	// 门店列表
	private ListView storeListView;
	// 门店列表适配器
	private StoreListAdapter storeAdapter;
	// 最近一次门店查询的序号
	private int storeRequest;

	private boolean containsCityAll = true;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		dataManager = new StatisticManager(context);
		containsCityAll = getIntent().getBooleanExtra(
				StoreChartsSelectActivity.EXTRA_CONTAIN_CITY_ALL, true);
		initTitleBar();
		loadCities();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_charts_select_store;
	}

	private void initTitleBar() {
		setTitle("选择门店");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View backLayout = inflater.inflate(R.layout.view_bar_back, null);
		backLayout.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(backLayout);
		cityListView = (PinnedHeaderListView) findViewById(R.id.list_view_left);

		// The fixed entries are added first so they sit at the top. Cities from the query come
		// later through cityAdapter.addCities.
		List<QueryCoupCityListResp> cities = new ArrayList<QueryCoupCityListResp>();

		// 顶部
		if (containsCityAll) {
			cities.add(StatisticFilters.allCities());
		}

		// 隐藏顶部标签栏
		findViewById(R.id.ll_tab_select_store).setVisibility(View.GONE);

		// 隐藏底部按钮
		findViewById(R.id.ll_step_buttom).setVisibility(View.GONE);

		cities.add(StatisticFilters.headOffice());

		cityAdapter = new CityListAdapter(context);
		cityAdapter.setCities(cities);
		cityAdapter.setListener(this);
		cityListView.setAdapter(cityAdapter);

		storeAdapter = new StoreListAdapter(context);
		storeAdapter.setSelectedStoreId(getIntent().getStringExtra(
				EXTRA_CURRENT_STORE));
		storeListView = (ListView) findViewById(R.id.list_view_right);
		storeListView.setAdapter(storeAdapter);
		storeListView.setOnItemClickListener(this);
	}

	private void loadCities() {
		// No loading dialog is shown for the city query. cityHandler still dismisses whatever
		// dialog loadingDialog holds, which may be one from a store query.
		dataManager.queryCoupCityList(cityHandler);
	}

	private void loadStores(String cityId) {
		showLoadingDialog();
		// Each store query takes a new sequence number. The wrapping Handler forwards a reply to
		// storeHandler only if no newer query or city tap has raised storeRequest since. For
		// example, starting from 0, tapping city A makes onCityClick raise the counter to 1 and
		// loadStores to 2. Tapping city B then raises it to 3 and 4. A's late reply compares 2
		// with 4 and is dropped, so A's stores never reach B's list.
		final int request = ++storeRequest;
		dataManager.queryCoupStoreList(cityId, new Handler(new Callback() {
			public boolean handleMessage(Message msg) {
				if (request == storeRequest) {
					// dispatchMessage runs storeHandler's callback right away on this thread
					// instead of queuing the message again.
					storeHandler.dispatchMessage(msg);
				}
				return false;
			}
		}));
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
		}
	}

	@Override
	public void onCityClick(QueryCoupCityListResp obj) {
		String fatherID = obj.getCityID();
		// A store reply still pending for an earlier city is dropped.
		storeRequest++;
		// City ids "-1" and "-2" each show a single fixed StatisticFilters entry with no query.
		// Any other id first shows an all-stores-in-city entry for that city, then calls
		// loadStores with its id.
		if ("-1".equals(fatherID)) {// 所有商家门店
			storeAdapter.setStore(StatisticFilters.allStores());
		} else if ("-2".equals(fatherID)) {// 无
			storeAdapter.setStore(StatisticFilters.currentStore());
		} else {
			storeAdapter.setStore(StatisticFilters.allStoresInCity(obj));
			loadStores(fatherID);
		}
	}

	private void showLoadingDialog() {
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

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The item may be a fixed StatisticFilters entry or a queried store. ChartsActivity tells
		// them apart by store guid ("-3", "-4", "-5" or a real guid).
		QueryCoupStoreListResp obj = (QueryCoupStoreListResp) parent
				.getAdapter().getItem(position);
		Intent intent = new Intent();
		intent.putExtra("store", obj);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * Uses the same three reply codes as storeHandler. On success the parsed cities go to
	 * cityAdapter.addCities after the fixed entries, and a null parse adds nothing.
	 */
	private Handler cityHandler = new Handler(new Callback() {
		public boolean handleMessage(Message msg) {
			if (null != msg) {
				switch (msg.what) {
				case 12346:
					if (null != msg.obj) {
						ArrayList<QueryCoupCityListResp> cities = dataManager.parseCoupCityList(msg.obj.toString());
						if (null != cities) {
							Logger.error(TAG, "ArrayList<QueryCoupCityListResp> size = "
											+ cities.size());
							cityAdapter.addCities(cities);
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

	/**
	 * Reached only through the per-request wrapper in loadStores, so it sees replies for the
	 * latest city tap only. Parsed stores go to storeAdapter.addStores.
	 */
	private Handler storeHandler = new Handler(new Callback() {
		public boolean handleMessage(Message msg) {
			if (null != msg) {
				switch (msg.what) {
				case 12346:
					if (null != msg.obj) {
						ArrayList<QueryCoupStoreListResp> response = dataManager.parseCoupStoreList(msg.obj.toString());
						if (null != response) {
							Logger.error(TAG, "ArrayList<QueryCoupStoreListResp> size = "
											+ response.size());
							storeAdapter.addStores(response);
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
}
