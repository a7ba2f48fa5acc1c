/*
 * Runs a paged pull-to-refresh list inside the shared title layout, driven by request results
 * posted to one Handler. A pull down or the network-error panel restarts at page 1, and a pull up
 * computes the next page from how many rows are held. Each result message updates dataList, hands
 * it to the adapter, and switches among list, no-data and network-error panels. loadMode, shared
 * by the pull callbacks and the handler, decides whether a result replaces or extends the rows and
 * which pull animation gets finished. Subclasses supply the adapter and parseCount.
 */
package com.fenvenix.framework.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.response.TicketSearchBackBean;
import com.fenvenix.framework.widget.PullAbleListView;
import com.fenvenix.framework.widget.PullToRefreshLayout;
import com.ixlara.pos.logic.dialog.LoadingDialog;

import java.util.ArrayList;

public abstract class BaseRefreshListFragment extends BaseTitleFragment implements PullToRefreshLayout.OnRefreshListener {

	protected LoadingDialog loadingDialog;
	protected PullAbleListView listView;
	protected PullToRefreshLayout refreshLayout;
	private ArrayList<TicketSearchBackBean> ticketBeans;
	protected ArrayList dataList;
	protected BaseListAdapter adapter;
	protected LinearLayout listLayout;
	private LinearLayout noDataLayout;
	private LinearLayout loadingLayout;
	private LinearLayout netErrorLayout;
	/**
	 * Set by onRefresh and onLoadMore; it is the layout whose refresh or load-more animation
	 * finishRefreshing ends.
	 */
	private PullToRefreshLayout activeRefreshLayout;

	protected View rootView;
	
	protected int offset = 0;
	protected int pageSize = 5;
	
	protected int  firstPage=1;
	protected int pageNo = 1;
	/**请求列表返回的条数*/
	protected int  itemsPerPage=5;
	
	//加载数据的模式（2：刷新  4：加载）
	private int  loadMode  = 5;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent inflates the title layout plus the subclass content, and rootView must be set
		// before initViews searches it.
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		initViews();
		return rootView;
	}

	protected void initViews() {
		listLayout = (LinearLayout)rootView.findViewById(R.id.list_layout_bg);
		loadingDialog = new LoadingDialog.Builder(getActivity())
				.setTitle(getString(R.string.dialog_oper_title))
				.setMessage(getString(R.string.dialog_wait_msg))
				.setCancelable(false).create();

		noDataLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_no_data);
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_loading);
		netErrorLayout = (LinearLayout) rootView
				.findViewById(R.id.layout_net_error);
		netErrorLayout.setClickable(true);
		//监听刷新控件
		refreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.pull_refresh_view);
		refreshLayout.setOnRefreshListener(this);
		// Tapping the error panel restarts from the first page in refresh mode.
		netErrorLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				updatePage(true);
			}
		});
		listView = (PullAbleListView) rootView.findViewById(R.id.ticket_list);
		// The subclass adapter is created once here and later receives dataList through setData.
		adapter = createAdapter();
		listView.setAdapter(adapter);
		
	}
	@Override
	protected int getLayoutId() {
		return 0;
	}
	/**
	 * Only sets pageNo and loadMode and sends no request itself; true means page 1 in refresh
	 * mode, false leaves loadMode unchanged.
	 */
	protected  void updatePage(Boolean isFirstPageOrAddPage) {
		try {
		if (isFirstPageOrAddPage) {
			pageNo = 1;
			loadMode=2;
		} else {
			// 下一页
			if (dataList != null) {
				// Integer division on the held row count: 12 rows with itemsPerPage 5 give 12 / 5
				// = 2, so the next page becomes 3.
				pageNo = (dataList.size()) / itemsPerPage;
				pageNo++;
			} else {
				pageNo = 1;
			}
		}} catch (Exception e) {
		e.printStackTrace();
	}
	}
	protected abstract int parseCount(String js);

	private void finishRefreshing(){
		if(loadMode==2){
			if(null!=activeRefreshLayout){
				activeRefreshLayout.refreshFinish(PullToRefreshLayout.SUCCEED);
			}
		}else if(loadMode==4) {
			if(null!=activeRefreshLayout){
				activeRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
			}
		}
		
	}
	/**
	 * Built at field initialisation, so it binds to the Looper of the thread that creates the
	 * fragment.
	 */
	protected Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				// 不为null的才结束进度条
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				// The dialog is dismissed first, then panels are left alone once the activity is
				// gone or finishing.
				if (getActivity() == null || getActivity().isFinishing()) {
					return false;
				}
				
				int what = msg.what;
				switch (what) {
				case 12346: // request succeeded
					if (msg.obj != null) {
						if(dataList==null){
							dataList=new ArrayList();
						}else{
							// A refresh replaces the rows; in load mode, new rows are added to the
							// existing ones.
							if(loadMode==2){
								dataList.clear();
							}
						}
						// dataList goes to the adapter only after parseCount, so rows that
						// parseCount adds to it are displayed.
						int count=parseCount(msg.obj.toString());
						adapter.setData(dataList);
						// A short page turns off further loading: with itemsPerPage 5, a count of
						// 3 disables scrolling for more, while 5 or a negative count keeps it on.
						if(count >=0 && count <itemsPerPage){
							listView.setCanScroll(false);
						}else{
							listView.setCanScroll(true);
						}
						if (dataList.size() > 0) {
							showList();
						} else {
							showNoData();
						}
					}else{
						if(msg.obj ==null){
							//加载时没有数据了，需要屏蔽加载功能
							if(loadMode!= 4){
								showNoData();
							}else{
								listView.setCanScroll(false);
							}
						}
					}
					finishRefreshing();
					break;
				case 12347: // request failed
					if(msg.obj ==null){
						//加载时没有数据了，需要屏蔽加载功能
						if(loadMode!= 4){
							showNoData();
						}else{
							listView.setCanScroll(false);
						}
					}
					if(activeRefreshLayout!=null){
						activeRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					}
					if(dataList!=null && dataList.size()<= 0){
						showNoData();
					}
					finishRefreshing();
					break;
				case 12348: // network error
					// The error panel replaces every other panel whatever mode is active.
					showNetError();
					finishRefreshing();
					break;
				default:
					break;
				}
			}
			return false;
		}
	});

	
	protected void showNoData() {
		noDataLayout.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.GONE);
	}

	private void showNetError() {
		noDataLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		netErrorLayout.setVisibility(View.VISIBLE);
	}

	protected void hideListLoading() {
		if (!getActivity().isFinishing() && loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	protected void showList() {
		// Panels change only when the list is GONE, so an already visible list leaves the other
		// layouts untouched.
		if (listView.getVisibility() == View.GONE) {
			noDataLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			netErrorLayout.setVisibility(View.GONE);
		}
	}

	protected abstract BaseListAdapter createAdapter();

	@Override
	public void onDestroy() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Refresh mode is set before updatePage, which sets it again and resets pageNo to 1.
		loadMode=2;
		activeRefreshLayout=pullToRefreshLayout;
		updatePage(true);
	}
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		updatePage(false);
		// updatePage(false) leaves loadMode alone, so load mode has to be set here.
		loadMode=4;
		activeRefreshLayout=pullToRefreshLayout;
	}
}
