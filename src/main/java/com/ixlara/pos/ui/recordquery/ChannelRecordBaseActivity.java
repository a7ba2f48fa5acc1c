/*
 * Shows a pull-to-refresh list of channel records, filled either from records cached under the
 * history key or from paged requests through ChannelRecordControl. onCreate reads the query
 * parameters from the intent extras, builds the views and loads the first page. Pull-down reloads
 * page 1, and pull-up asks for the page after pageIndex. Results arrive as messages to
 * refreshHandler, which replaces the list, or to loadMoreHandler, which appends to it; both hand
 * the records field to the adapter and call onDataLoaded, except in the system-error case.
 * Subclasses supply the row adapter through initTitleBar and react to loaded data in the two
 * hooks.
 */
package com.ixlara.pos.ui.recordquery;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.ChannelRecordOutBean;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util.ChannelRecordControl;
import com.ixlara.pos.util2.AppUtils;
import com.fenvenix.framework.ui.BaseListAdapter;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * 渠道使用操作记录基类
 */
public class ChannelRecordBaseActivity extends BaseTitleActivity implements View.OnClickListener {
	/** 历史记录对应的跳转参数 */
	public static final String ticketGetListKey = "ticket_get_list_key";
	/** 前一个页面的消费券类型 */
	public static final String ticketTypeKey = "ticket_type";
	/** 用于调用后台接口的参数 */
	public static final String userFlagKey = "user_flag";
	/** 用于调用后台接口的参数 */
	public static final String ticketIdKey = "ticket_id";
	/** 用于调用后台接口的参数 */
	public static final String businessIdKey = "businiss_id";
	/** 用于调用后台接口的参数 */
	public static final String recordIdKey = "record_id";
	/** 用于调用后台接口的参数 */
	public static final String channelIdKey = "channel_id";
	/** 按照日期查询条数的日期 */
	public static final String dateIdKey = "date_id";

	/** 无数据显示的文字 */
	protected TextView noInfoView;
	/** 搜索文本 */
	protected String searchText;
	/** 名称 */
	protected TextView ticketNameView;
	/**
	 * Left empty here; the by-date subclass writes the summed use count into it.
	 */
	protected TextView ticketNumView;
	/** 上拉刷新控件 */
	protected PullToRefreshListView pullToRefreshList;
	/** 记录列表 */
	protected ListView listView;
	/** 记录集合数据 */
	protected ArrayList<ChannelRecordOutBean> records;
	/** RecordsList 适配器 */
	protected BaseListAdapter adapter;
	/** 历史记录的跳转参数值，非空时使用缓存的记录 */
	protected String ticketGetList;
	/** 前一个页面的消费券类型 */
	protected int ticketType;
	/** 渠道 ID */
	protected String channelId;
	/** 记录Id */
	protected String recordId;
	/** 商家Id */
	protected String businessId;
	/** 券Id */
	protected String ticketId;
	/** 0为领取记录，1为核销记录 */
	protected int userFlag;
	/** 按照日期查询条数的日期 */
	protected String dateId;
	/** 手机号布局 */
	protected LinearLayout phoneLayout;
	/** 按照日期查询的Layout */
	protected LinearLayout dateLayout;

	/** 搜索框 */
	protected EditText searchInput;
	/** 搜索按钮 */
	protected TextView searchButton;

	/**
	 * Built non-cancelable in onCreate; every refreshHandler message dismisses it.
	 */
	protected LoadingDialog loadingDialog;

	/** 数据加载控制器 */
	protected ChannelRecordControl dataLoader;

	protected String keyword = null;

	/** 每页返回条数 */
	protected int pageSize = 10;

	/** 页数 默认从第一页开始 */
	protected int pageIndex = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader is created first because loadFirstPage, called at the end of onCreate, needs
		// it.
		dataLoader = new ChannelRecordControl(ChannelRecordBaseActivity.this);
		loadingDialog = new LoadingDialog.Builder(ChannelRecordBaseActivity.this).setTitle(getString(R.string.dialog_oper_title)).setMessage(getString(R.string.dialog_wait_msg)).setCancelable(false).create();
		ticketGetList = getIntent().getStringExtra(ticketGetListKey);
		ticketType = getIntent().getIntExtra(ticketTypeKey, 0);
		businessId = getIntent().getStringExtra(businessIdKey);
		channelId = getIntent().getStringExtra(channelIdKey);
		recordId = getIntent().getStringExtra(recordIdKey);
		ticketId = getIntent().getStringExtra(ticketIdKey);
		userFlag = getIntent().getIntExtra(userFlagKey, 0);
		dateId = getIntent().getStringExtra(dateIdKey);

		// Must run before the cache copy below, because initViews is what creates the records
		// list.
		initViews();
		// 手动展示加载动画
		pullToRefreshList.setRefreshing(true);

		// In cached mode only the cached list is shown, and loadFirstPage sends message 0 instead
		// of a request.
		if (!TextUtils.isEmpty(ticketGetList)) {
			ArrayList<ChannelRecordOutBean> historyRecord = AppUtils.getCachedRecords(ticketGetList);
			if (historyRecord != null && !historyRecord.isEmpty()) {
				records.addAll(historyRecord);
			}
		}
		// setRefreshing does not call the refresh listener, so the first page is loaded here.
		loadFirstPage();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_channel_record;
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View titleView = inflater.inflate(R.layout.view_bar_back, null);
		titleView.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(titleView);

		noInfoView = (TextView) findViewById(R.id.no_info);
		searchInput = (EditText) findViewById(R.id.user_acount);
		searchButton = (TextView) findViewById(R.id.search);
		searchButton.setOnClickListener(this);

		ticketNumView = (TextView) findViewById(R.id.ticket_num);
		records = new ArrayList<ChannelRecordOutBean>();
		ticketNameView = (TextView) findViewById(R.id.ticket_name);
		// The title text comes from the extra keyed "NAMEs", which is separate from the key
		// constants above.
		String name = getIntent().getStringExtra("NAMEs");
		ticketNameView.setText(name);
		phoneLayout = (LinearLayout) findViewById(R.id.phone_layout);
		dateLayout = (LinearLayout) findViewById(R.id.ticket_record_bydate_layout);
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.ticket_lv);

		// Set a listener to be invoked when the list should be refreshed.
		pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		// Pull-down always restarts at page 1, while pull-up appends the page after the last one
		// that returned data.
		pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadFirstPage();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				loadNextPage();
			}
		});
		listView = pullToRefreshList.getRefreshableView();
		// 设置适配器
		adapter = initTitleBar();
		if (adapter != null) {
			listView.setAdapter(adapter);
		}
	}

	/**
	 * Hook through which subclasses hand back the list adapter during initViews.
	 */
	protected BaseListAdapter initTitleBar() {
		return null;
	}

	/**
	 * 加载第一页数据
	 */
	private void loadFirstPage() {
		// Cached lists are not paged, so both loaders just re-show the same records through
		// message 0.
		if (!TextUtils.isEmpty(ticketGetList)) {
			refreshHandler.sendEmptyMessage(0);
		} else {
			// Always asks for page 1 with the current searchText; pageIndex is reset only when a
			// non-empty result arrives.
			dataLoader.requestChannelRecords(ticketType, userFlag, ticketId, searchText, businessId, channelId, recordId, dateId, pageSize, 1, refreshHandler);
		}

	}

	/**
	 * 加载下一页数据
	 */
	private void loadNextPage() {
		if (!TextUtils.isEmpty(ticketGetList)) {
			refreshHandler.sendEmptyMessage(0);
		} else {
			// 类型为2时不分页加载
			if (ticketType == 2) {
				return;
			}
			// pageIndex counts the pages already shown, so from pageIndex 1 this requests page 2.
			// If page 2 returns rows, loadMoreHandler raises pageIndex to 2, and the next pull
			// asks for page 3.
			dataLoader.requestChannelRecords(ticketType, userFlag, ticketId, searchText, businessId, channelId, recordId, dateId, pageSize, pageIndex + 1, loadMoreHandler);
		}
	}

	/*
	 * 下载记录的handler，区分刷新和下一页
	 */
	protected Handler refreshHandler = new Handler(new android.os.Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				// Dismissed for every message code, before the case is chosen.
				loadingDialog.dismiss();
				switch (msg.what) {
					// Sent by loadFirstPage and loadNextPage in cached mode, to redisplay records
					// as they are.
					case 0: {
						pullToRefreshList.onRefreshComplete();
						adapter.setData(records);
						onDataLoaded();
					}
					break;
					case 12346: {
						// 加载数据成功
						if (msg.obj != null) {
							// The parsed list replaces records outright, dropping cached rows and
							// any pages appended earlier.
							records = dataLoader.parseChannelRecords(msg.obj.toString());
							if (records != null && records.size() > 0) {
								adapter.setData(records);
								pageIndex = 1;
								listView.setVisibility(View.VISIBLE);
								onDataLoaded();
							} else {
								// An empty result becomes an empty list rather than null, so
								// onDataLoaded and later appends still have a list to use.
								// onDataLoaded runs before the list is hidden, so the list stays
								// hidden whatever the hook sets.
								records = new ArrayList<ChannelRecordOutBean>();
								onDataLoaded();
								listView.setVisibility(View.GONE);
								adapter.setData(null);
							}
							pullToRefreshList.onRefreshComplete();
						}
					}
					break;
					case 12347: {
						// 加载数据失败
						adapter.setData(null);
						pullToRefreshList.onRefreshComplete();
						loadingDialog.dismiss();
						onDataLoaded();
						Toast.makeText(ChannelRecordBaseActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}
					break;
					case 12348: {
						// 系统错误
						pullToRefreshList.onRefreshComplete();
						adapter.setData(null);
						loadingDialog.dismiss();
						Toast.makeText(ChannelRecordBaseActivity.this, R.string.sys_error, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
			// Returning false lets the Handler's own handleMessage run after this callback as
			// well.
			return false;
		}
	});

	/**
	 * This hook runs after every first-page load (cached, filled, empty or failed) and after each
	 * load-more success.
	 */
	protected void onDataLoaded() {
	}
	/*
	 * 下载记录的handler，区分刷新和下一页
	 */
	protected Handler loadMoreHandler = new Handler(new android.os.Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {

					case 12346: {
						// 加载数据成功
						if (msg.obj != null) {
							// A parsed empty or null page leaves pageIndex and records unchanged,
							// so the next pull retries the same page number.
							ArrayList<ChannelRecordOutBean> data = dataLoader.parseChannelRecords(msg.obj.toString());
							if (data != null && data.size() > 0) {
								pageIndex++;
								records.addAll(data);
								adapter.setData(records);
							}
							pullToRefreshList.onRefreshComplete();
							onDataLoaded();
							onMoreDataLoaded();
						}
					}
					break;
					case 12347: {
						// 加载数据失败
						adapter.setData(records);
						pullToRefreshList.onRefreshComplete();
						loadingDialog.dismiss();
						onDataLoaded();
						Toast.makeText(ChannelRecordBaseActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					}
					break;
					case 12348: {
						// 系统错误
						pullToRefreshList.onRefreshComplete();
						adapter.setData(records);
						loadingDialog.dismiss();
						Toast.makeText(ChannelRecordBaseActivity.this, R.string.sys_error, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			}
			return false;
		}
	});

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back_btn:
				finish();
				break;
			case R.id.search: {
				searchText = searchInput.getText().toString();
				if (!TextUtils.isEmpty(searchText)) {
					// Accepts a 1 followed by one to ten digits: "138" and "13800138000" pass,
					// while "1" or "238" are rejected with a toast and no request.
					if (Pattern.matches("^1\\d{1,10}$", searchText)) {
						loadFirstPage();
					} else {
						Toast.makeText(this, "请正确输入手机号码", Toast.LENGTH_SHORT).show();
					}
				}else {
					// An empty box leaves searchText as "", so the reload runs without a phone
					// filter.
					loadFirstPage();
				}
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Called after each load-more success, straight after onDataLoaded.
	 */
	protected void onMoreDataLoaded() {
	}

}
