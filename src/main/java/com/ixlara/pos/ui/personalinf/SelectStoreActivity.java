/*
 * Shows a paged list of stores fetched through AccountManager, and returns the tapped store's name
 * and guid as the activity result. onCreate requests page 1 behind a loading dialog. A pull-down
 * reloads page 1; a pull-up asks for pageIndex + 1. The refreshing flag, set when each request is
 * made, tells messageHandler whether to replace or append to the shared stores list that
 * StoreAdapter displays. When getRoleType returns 0, a "总部" row is shown that returns that name
 * with an empty guid.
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.request.BicodeReq;
import com.ixlara.pos.logic.channel.AccountManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.ArrayList;

public class SelectStoreActivity extends BaseTitleActivity implements View.OnClickListener
{
	/**
	 * Result extra keys, read by the caller after RESULT_OK.
	 */
	public static final String EXTRA_STORE_NAME = "storeName" ;
	public static final String EXTRA_STORE_GUID = "storeGuid" ;
	private ArrayList<BicodeReq> stores = new ArrayList<BicodeReq>();
	private Context context;
	private PullToRefreshListView pullListView;
	private ListView listView;
	private StoreAdapter storeAdapter;
	/**
	 * Highest page loaded so far. Only messageHandler changes it, when a reply with code 12346
	 * arrives.
	 */
	private int pageIndex;
	/**
	 * Starts true so the first reply replaces the list rather than appending to it.
	 */
	private boolean refreshing = true;
	private AccountManager storeLogic;
	private LoadingDialog loadingDialog;
	private TextView businessNameView;
	private LinearLayout businessLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;
		storeLogic = new AccountManager(context);
		loadingDialog = new LoadingDialog.Builder(this).setTitle(getString(R.string.dialog_oper_title)).setMessage(getString(R.string.dialog_wait_msg)).setCancelable(false).create();
		initTitleBar();
		requestStores(1) ;
	}

	/**
	 * Each request asks for 100 items and passes an empty string argument. The reply reaches
	 * messageHandler, which dismisses the dialog.
	 */
	private void requestStores(int pageNo)
	{
		storeLogic.requestStoreList(pageNo, 100, "", messageHandler);
		loadingDialog.show();
	}

	private void initTitleBar()
	{
		setTitle("选择门店");
		LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.view_bar_back, null);
		v.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(v);
		businessLayout = (LinearLayout) findViewById(R.id.ll_business);
		businessNameView = (TextView) findViewById(R.id.tv_business_name);
		// Only role type 0 sees the "总部" row; other roles have it removed from the layout.
		if (getRoleType("") == 0)
		{
			businessLayout.setVisibility(View.VISIBLE);
			businessNameView.setText("总部");
			businessLayout.setOnClickListener(this);
		}
		else
			businessLayout.setVisibility(View.GONE);
		pullListView = (PullToRefreshListView) findViewById(R.id.lv_store_list);
		// BOTH enables pull-down (reload page 1) and pull-up (next page).
		pullListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				storeLogic.requestStoreList(1, 100, "", messageHandler);
				refreshing = true;
			}

			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
			{
				storeLogic.requestStoreList(pageIndex + 1, 100, "", messageHandler);
				// Set to false so the reply is appended and pageIndex advances. For example, with
				// pageIndex 1 a pull-up requests page 2, and its reply sets pageIndex to 2.
				refreshing = false;
			}
		});
		listView = pullListView.getRefreshableView();
		storeAdapter = new StoreAdapter(context, stores);
		listView.setAdapter(storeAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The pull-to-refresh list places a header row before the items, so positions are
				// shifted by one: tapping the first store at position 1 reads stores.get(0).
				BicodeReq store = stores.get(position - 1);
				Intent intent = new Intent();
				intent.putExtra(EXTRA_STORE_NAME, store.getStoreName());
				intent.putExtra(EXTRA_STORE_GUID, store.getStoreGuid());
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_select_store;
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back_btn:
				finish();
				break;
			case R.id.ll_business:
				Intent intent = new Intent();
				intent.putExtra(EXTRA_STORE_NAME, "总部");
				intent.putExtra(EXTRA_STORE_GUID, "");
				setResult(RESULT_OK, intent);
				finish();
				break;
		}
	}

	/**
	 * Holds the same ArrayList as the activity, so the handler's changes to stores show up after
	 * setStores or notifyDataSetChanged.
	 */
	public class StoreAdapter extends BaseAdapter
	{
		private Context context;
		private ArrayList<BicodeReq> stores;
		private LayoutInflater inflater;

		public StoreAdapter(Context c, ArrayList<BicodeReq> list)
		{
			context = c;
			stores = list;
			inflater = LayoutInflater.from(c);
		}

		public void setStores(ArrayList<BicodeReq> list)
		{
			stores = list;
			notifyDataSetChanged();
		}

		public int getCount()
		{
			return stores != null ? stores.size() : 0;
		}

		public Object getItem(int position)
		{
			return getStore(position);
		}

		public BicodeReq getStore(int position)
		{
			return stores != null ? stores.get(position) : null;
		}

		public long getItemId(int position)
		{
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			// Rows are inflated once and reused through the ViewHolder kept in the view's tag.
			if (convertView == null)
			{
				convertView = inflater.inflate(R.layout.item_select_store, null);
				holder = new ViewHolder();
				holder.nameView = (TextView) convertView.findViewById(R.id.tv_store_name);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			BicodeReq store = stores.get(position);
			holder.nameView.setText(store.getStoreName());
			return convertView;
		}
	}

	public class ViewHolder
	{
		TextView nameView;
	}

	private Handler messageHandler = new Handler(new Handler.Callback()
	{
		public boolean handleMessage(Message msg)
		{
			if (msg != null)
			{
				switch (msg.what)
				{
					case 12346:
						// A reload resets pageIndex to 1 and empties the list before the new page
						// is added. A load-more keeps the list and increments pageIndex.
						if (refreshing)
						{
							pageIndex = 1;
							if (stores != null && stores.size() > 0)
								stores.clear();
						}
						else
						{
							pageIndex += 1;
						}
						// 填充数据
						if (msg.obj != null)
						{
							ArrayList<BicodeReq> items = storeLogic.parseBicodeItems(msg.obj.toString());
							stores.addAll(items);
						}
						storeAdapter.setStores(stores);
						// With no stores after this reply, the list view is hidden and a toast is
						// shown.
						if (stores == null || stores.size() == 0)
						{
							Toast.makeText(context, "没有查询到...", Toast.LENGTH_SHORT).show();
							pullListView.setVisibility(View.GONE);
						}
						break;
					case 12347:
						if (msg.obj != null)
						{
							// On an initial load or reload the list is hidden and the message
							// shown; on a load-more only the no_more string is shown.
							if (refreshing)
							{
								pullListView.setVisibility(View.GONE);
								Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
							}
							else
							{
								Toast.makeText(context, R.string.no_more, Toast.LENGTH_SHORT).show();
							}
						}
						else
						{
							Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
						}
						break;
					case 12348:
						Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						break;
				}
				// Runs for every message code, so the refresh spinner and loading dialog end
				// whatever the reply was.
				pullListView.onRefreshComplete();
				loadingDialog.dismiss();
			}
			return false;
		}
	});
}
