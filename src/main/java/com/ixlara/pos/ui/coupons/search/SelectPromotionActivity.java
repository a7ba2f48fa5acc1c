/*
 * Lets the user pick stores (or, on the second radio tab, business entries) for the coupon whose
 * id arrives as "CouponID", and returns the picks to the caller under "ChannelSetList". onCreate
 * loads page 1 of stores through PromotionApi, whose replies arrive on storeHandler; that handler
 * uses isFirstPage to decide whether a reply replaces or extends storeList, and keeps pageNo in
 * step. Pull-down reloads page 1 and pull-up asks for pageNo + 1. Row taps in StoreAdapter and the
 * select-all box fill the selection sets that the OK button turns into request objects. Switching
 * tabs or coming back from the keyword search clears selection and paging through resetSelection.
 */
package com.ixlara.pos.ui.coupons.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.PromotionBusinessBean;
import com.ixlara.pos.dataset.bean.PromotionStoreBean;
import com.ixlara.pos.dataset.http.request.CreateDesignatedChannelReq;
import com.ixlara.pos.logic.channel.PromotionApi;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/*
 * 选择渠道
 */
public class SelectPromotionActivity extends BaseTitleActivity implements android.view.View.OnClickListener,RadioGroup.OnCheckedChangeListener{
	/**
	 * Request code that onActivityResult matches to recognise the reply from the keyword search
	 * screen.
	 */
	private static final int SEARCH_REQUEST_CODE = 1;
	private Context context;
	private PromotionApi promotionLogic;
	private PullToRefreshListView pullToRefreshList;
	private RadioGroup typeRadioGroup;
	private RadioButton storeRadio;
	private RadioButton businessRadio;
	private ListView listView;
	/**
	 * Keyword returned by the search screen; when null or empty the refresh listeners send an
	 * empty keyword instead, and every tab switch sets it back to null.
	 */
	private String searchName;
	private LoadingDialog waitDialog;
	/**
	 * Rows of the store tab; storeAdapter is built on this same list instance, so clearing or
	 * appending here changes what the adapter shows once it is notified.
	 */
	private List<PromotionStoreBean> storeList=new ArrayList<PromotionStoreBean>();
	private List<PromotionBusinessBean> businessList=new ArrayList<PromotionBusinessBean>();
	private StoreAdapter storeAdapter;
	private BusinessAdapter businessAdapter;
	/**
	 * Stores the user has ticked; StoreAdapter reads and edits this set directly and the OK button
	 * builds its result from it.
	 */
	private HashSet<PromotionStoreBean> selectedStores=new HashSet<PromotionStoreBean>();
	private HashSet<PromotionBusinessBean> selectedBusinesses=new HashSet<PromotionBusinessBean>();
	private CheckBox selectAllBox;
	/**
	 * 0 selects the store tab and 1 the business tab; clicks, refreshes and the search result all
	 * branch on it.
	 */
	private int selectedType=0;
	private String couponId;
	/**
	 * Direction of the next select-all press for stores: true adds every row, false removes them;
	 * syncStoreSelectAll recomputes it after each press.
	 */
	private boolean storeSelectAllNext=true;
	private boolean businessSelectAllNext=true;
	/**
	 * Number of the last page merged into storeList: storeHandler sets it to 1 after a first-page
	 * reply and adds one after a later page, and resetSelection sets it to 0.
	 */
	private int pageNo;
	/**
	 * Tells storeHandler whether a success reply replaces the list (true) or is appended (false);
	 * the refresh listeners set it and resetSelection sets it to true.
	 */
	private boolean isFirstPage=true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context=this;
		promotionLogic = new PromotionApi(this);
		waitDialog=new LoadingDialog.Builder(this)
		.setTitle(getString(R.string.dialog_oper_title)).setMessage(getString(R.string.dialog_wait_msg)).setCancelable(false).create();
		// The coupon id is passed with every store request.
		couponId = getIntent().getStringExtra("CouponID");
		// Creates the list view and storeAdapter that storeHandler fills, so it runs before the
		// first load.
		initTitleBar();

		// Unfiltered page 1; isFirstPage starts true, so the reply replaces storeList and sets
		// pageNo to 1.
		loadStores("", couponId, 1);
	}
	@Override
	protected int getLayoutId() {
		return R.layout.activity_channel_search2;
	}
	
	/**
	 * Adds back and search buttons to the title bar, looks up the tab group, list and select-all
	 * box, wires pull-to-refresh paging and installs storeAdapter as the first adapter.
	 */
	private void initTitleBar() {
		setTitle(R.string.sh_title);
		LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
		// Back btn control left layout
		View backView = inflater.inflate(R.layout.view_bar_back, null);
		backView.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(backView);
		
		View searchView = inflater.inflate(R.layout.view_bar_search, null);
		ImageView ivSearch = (ImageView)searchView.findViewById(R.id.iv_bar_search);
		rightLayout.addView(searchView);
		ivSearch.setOnClickListener(this);
		
		typeRadioGroup=(RadioGroup)findViewById(R.id.rg_search);
		typeRadioGroup.setOnCheckedChangeListener(this);
		storeRadio=(RadioButton)findViewById(R.id.rb_store);
		businessRadio=(RadioButton)findViewById(R.id.rb_business);
		pullToRefreshList=(PullToRefreshListView)findViewById(R.id.sh_list);
		selectAllBox = (CheckBox)findViewById(R.id.cb_select_all);
		
		View okView = findViewById(R.id.tv_select_ok);
		okView.setOnClickListener(this);
		// BOTH enables pull-down (reload page 1) and pull-up (load the next page).
		pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pullToRefreshList.setRefreshing(true);
				if (selectedType == 0) {
					// Page 1 with the current keyword, or with an empty keyword when none is set.
					if (!TextUtils.isEmpty(searchName)) {
						promotionLogic.requestStoreList(searchName, "", 1, "CouponCount", 0,
								couponId, storeHandler);
					} else {
						promotionLogic.requestStoreList("", "", 1, "CouponCount", 0,
								couponId, storeHandler);
					}
					
				}else{
					if (!TextUtils.isEmpty(searchName)) {
						// TODO 根据关键词搜索商圈列表接口
						
					}else{
						// TODO 搜索商圈列表接口
						
					}
				}
				// Marks the coming reply as a replacement, so storeHandler empties the list and
				// sets pageNo back to 1.
				isFirstPage=true;
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (selectedType == 0) {
					if (!TextUtils.isEmpty(searchName)) {
						// Example: after pages 1 and 2 have loaded pageNo is 2, so this asks for
						// page 3.
						promotionLogic.requestStoreList(searchName, "", pageNo + 1, "CouponCount", 0,
								couponId, storeHandler);
					} else {
						promotionLogic.requestStoreList("", "", pageNo + 1, "CouponCount", 0,
								couponId, storeHandler);
					}
					
				}else{
					if (!TextUtils.isEmpty(searchName)) {
						// TODO 根据关键词搜索商圈列表接口
						
					}else{
						// TODO 搜索商圈列表接口
						
					}
				}
				// Makes storeHandler append the reply and count one more page instead of clearing
				// the list.
				isFirstPage=false;
			}
		});
		// The adapter goes on the ListView wrapped by the pull-to-refresh widget, not on the
		// wrapper itself.
		listView=pullToRefreshList.getRefreshableView();
		storeAdapter = new StoreAdapter(context, storeList);
		listView.setAdapter(storeAdapter);
		selectAllBox.setOnClickListener(this);
		
	}

	/**
	 * Copies the business adapter's all-selected state into the select-all box and sets
	 * businessSelectAllNext to the opposite, so the next press undoes the current state.
	 */
	private void syncBusinessSelectAll() {
		if (businessAdapter != null) {
			if (businessAdapter.isAllSelected()) {
				businessSelectAllNext = false;
				selectAllBox.setChecked(true);
			} else {
				businessSelectAllNext = true;
				selectAllBox.setChecked(false);
			}
		}
	}
	
	/**
	 * Store twin of syncBusinessSelectAll. isAllSelected compares marked positions with row count,
	 * so an empty list counts as all selected: the box ends checked and the next press removes.
	 */
	private void syncStoreSelectAll() {
		if (storeAdapter != null) {
			if (storeAdapter.isAllSelected()) {
				storeSelectAllNext = false;
				selectAllBox.setChecked(true);
			} else {
				storeSelectAllNext = true;
				selectAllBox.setChecked(false);
				}
			}
		}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// OK turns the current tab's selection into ChannelSetStore or ChannelSetBusiness objects
		// and returns them with RESULT_OK; an empty selection only shows a toast and the screen
		// stays open.
		case R.id.tv_select_ok: {
			// 生成列表,并返回
			ArrayList<CreateDesignatedChannelReq.ChannelSetStore> storeList=new ArrayList<CreateDesignatedChannelReq.ChannelSetStore>();
			ArrayList<CreateDesignatedChannelReq.ChannelSetBusiness> businessList=new ArrayList<CreateDesignatedChannelReq.ChannelSetBusiness>();
			if (selectedType == 0) {
				if (selectedStores.size() > 0) {
					// HashSet iteration order decides the result order, which need not match the
					// order of rows on screen.
					Iterator<PromotionStoreBean> it = selectedStores.iterator();
					while (it.hasNext()) {
						PromotionStoreBean promotionStoreBean = it.next();
						Logger.debug("main", promotionStoreBean.getStoreName() + "");
						// Each store entry carries its business guid, store guid and store name.
						storeList.add(new CreateDesignatedChannelReq.ChannelSetStore(
								promotionStoreBean.getBusinessGuid(), 
								promotionStoreBean.getStoreGuid(),
								promotionStoreBean.getStoreName()));
					}
					Intent intent = new Intent();
					intent.putExtra("ChannelSetList", storeList);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(context, "请先选择...", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (selectedBusinesses.size() > 0) {
					Iterator<PromotionBusinessBean> it = selectedBusinesses.iterator();
					while (it.hasNext()) {
						PromotionBusinessBean promotionBusinessBean = it.next();
						Logger.debug("main", promotionBusinessBean.getBusinessName() + "");
						businessList.add(new CreateDesignatedChannelReq.ChannelSetBusiness(
								promotionBusinessBean.getBusinessGuid(), 
								promotionBusinessBean.getBusinessName()));
					}
					Intent intent = new Intent();
					intent.putExtra("ChannelSetList", businessList);
					setResult(RESULT_OK, intent);
					finish();
				} else {
					Toast.makeText(context, "请先选择...", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
		// Outside the OK block storeList and businessList mean the fields again. The direction
		// flag picks add or remove for every row, the adapter's positions are marked or cleared to
		// match, and the sync call flips the flag. Example: 5 rows with storeSelectAllNext true
		// add 5 beans, mark positions 0 to 4, isAllSelected becomes true, so the flag turns false
		// and the box stays checked.
		case R.id.cb_select_all:
			if (selectedType == 0) {
				if (storeList != null && storeAdapter != null) {
					for (int i = 0; i < storeList.size(); i++) {
						if (storeSelectAllNext) {
							selectedStores.add(storeList.get(i));
							storeAdapter.selectAll();
						} else {
							selectedStores.remove(storeList.get(i));
							storeAdapter.deselectAll();
						}
					}
					syncStoreSelectAll();
				}
			} else {
				if (businessList != null && businessAdapter != null) {
					for (int i = 0; i < businessList.size(); i++) {
						if (businessSelectAllNext) {
							selectedBusinesses.add(businessList.get(i));
							businessAdapter.selectAll();
						} else {
							selectedBusinesses.remove(businessList.get(i));
							businessAdapter.deselectAll();
						}
					}
					syncBusinessSelectAll();
				}
			}
			break;
		case R.id.back_btn:
			finish();
			break;
		// The keyword comes back through onActivityResult with SEARCH_REQUEST_CODE.
		case R.id.iv_bar_search:
			Intent intent=new Intent(context, SearchShByKeyWordActivity.class);
			startActivityForResult(intent, SEARCH_REQUEST_CODE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shows the non-cancelable wait dialog; storeHandler dismisses it on every reply, success or
	 * not. Every store request in this class passes "", "CouponCount" and 0 in the same slots.
	 */
	private void loadStores(String searchName,String couponId,int pageNo) {
		
			promotionLogic.requestStoreList(searchName, "", pageNo, "CouponCount", 0,
					couponId, storeHandler);
			waitDialog.show();
	}

	
	private void loadBusinesses(String searchName, String couponId,int pageNo) {
		// TODO 请求商圈列表
		
		waitDialog.show();
	}
	/**
	 * A tab switch drops the keyword, the selection and the paging state, empties both lists, puts
	 * a fresh adapter for the chosen tab on the list and loads page 1.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		searchName=null;
		resetSelection();
		switch (checkedId) {
			case R.id.rb_store:
				if (businessList != null) {
					businessList.clear();
				}
				selectedType=0;
				typeRadioGroup.setBackgroundResource(R.drawable.ticket_type_self);
				storeRadio.setTextColor(0xFFFFFFFF);
				businessRadio.setTextColor(getResources().getColor(R.color.moren_9));
				storeList.clear();
				// A new adapter starts with no marked positions while still wrapping the same
				// storeList instance.
				storeAdapter = new StoreAdapter(context, storeList);
				listView.setAdapter(storeAdapter);
				loadStores("",couponId,1);
				break;
			case R.id.rb_business:
				if (storeList != null) {
					storeList.clear();
				}
				selectedType=1;
				typeRadioGroup.setBackgroundResource(R.drawable.ticket_type_else);
				businessRadio.setTextColor(0xFFFFFFFF);
				storeRadio.setTextColor(getResources().getColor(R.color.moren_9));
				businessList.clear();
				businessAdapter=new BusinessAdapter(context, businessList);
				listView.setAdapter(businessAdapter);
				loadBusinesses("",couponId,1);
				break;
		}
	}
	
	/**
	 * Returns paging to no page loaded and clears both selection sets, the select-all box and both
	 * select-all directions; the row lists are left as they are.
	 */
	private void resetSelection() {
		pageNo=0;
		isFirstPage=true;
		selectAllBox.setChecked(false);
		storeSelectAllNext=true;
		businessSelectAllNext=true;
		if (selectedStores != null) {
			selectedStores.clear();
		}
		if (selectedBusinesses != null) {
			selectedBusinesses.clear();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case SEARCH_REQUEST_CODE:
				if (data != null) {
					// The keyword is kept in searchName, so later pull-to-refresh requests keep
					// using it until the next tab switch.
					searchName = data.getStringExtra("searchName");
					Logger.debug("main", "searchName="+searchName);
					if (selectedType == 0) {
						loadStores(searchName,couponId,1);
					} else {
						loadBusinesses(searchName,couponId,1);
					}
					// Also sets isFirstPage to true, so the reply to this search replaces the list
					// instead of extending it.
					resetSelection();
				}
				break;
			}
		}
	}
	
	/**
	 * Handles store replies from PromotionApi. Every message ends the pull animation and dismisses
	 * the wait dialog before its what code is read.
	 */
	private Handler storeHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				pullToRefreshList.onRefreshComplete();
				waitDialog.dismiss();
				switch (msg.what) {
				case 12346: // request succeeded
					// A success clears both the ticked stores and the adapter's marked positions,
					// so no tick from the old rows carries over to the new ones.
					if (selectedStores != null) {
						if (selectedStores.size() > 0) {
							selectedStores.clear();
							selectAllBox.setChecked(false);
						}
					}
					if (storeAdapter != null) {
						storeAdapter.deselectAll();
					}
					storeSelectAllNext=true;
					// Example: isFirstPage false and pageNo 2 gives pageNo 3 and appends the new
					// rows; isFirstPage true gives pageNo 1 and an empty list before the append.
					if (isFirstPage) {
						pageNo=1;
						if (storeList != null && storeAdapter != null) {
							storeList.clear();
							storeAdapter.notifyDataSetChanged();
						}
					}else{
						++pageNo;
					}
					if (msg.obj != null) {
						
						// The reply body is parsed as text into beans; setData gets the same
						// storeList instance, so the call mainly redraws.
						ArrayList<PromotionStoreBean> reslist = promotionLogic.parseStoreList(msg.obj.toString());
						storeList.addAll(reslist);
						storeAdapter.setData(storeList);
					}
					break;
				case 12347: // request failed
					if (msg.obj != null) {
						// A failure on a first page shows the message from the reply; on a later
						// page it shows the no_more text, treating the failure as the end of the
						// data. With no message the no_wifi text is shown.
						if (isFirstPage) {
							Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, R.string.no_more, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
					}
					break;
				case 12348: // request threw an exception
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				}
			}

			// Returning false lets the Handler's own handleMessage run too; a plain Handler does
			// nothing there.
			return false;

		}
	});
	
	private Handler businessHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				pullToRefreshList.onRefreshComplete();
				waitDialog.dismiss();
				switch (msg.what) {
				case 12346: // request succeeded
					if (selectedBusinesses != null) {
						if (selectedBusinesses.size() > 0) {
							selectedBusinesses.clear();
							selectAllBox.setChecked(false);
						}
					}
					if (isFirstPage) {
						pageNo=1;
						if (businessList != null && businessAdapter != null) {
							businessList.clear();
							businessAdapter.notifyDataSetChanged();
						}
					}else{
						++pageNo;
					}
					if (msg.obj != null) {
						ArrayList<PromotionBusinessBean> reslist = promotionLogic.parseBusinessList(msg.obj.toString());
						businessList.addAll(reslist);
						businessAdapter.setData(businessList);
					}
					break;
				case 12347: // request failed
					if (msg.obj != null) {
						if (isFirstPage) {
							Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(context, R.string.no_more, Toast.LENGTH_SHORT).show();
						}
					} else {
						Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
					}
					break;
				case 12348: // request threw an exception
					Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
					break;
				}
			}

			return false;

		}
	});
	
	/**
	 * Business rows use the same row layout and holder fields as store rows. selectedPositions
	 * holds indexes marked by select-all and is kept apart from the activity's selectedBusinesses
	 * set.
	 */
	public class BusinessAdapter extends BaseAdapter{
		private Context context;
		private List<PromotionBusinessBean> items;
		private LayoutInflater inflater;
		private HashSet<Integer> selectedPositions=new HashSet<Integer>();
		public BusinessAdapter(Context context,List<PromotionBusinessBean> items){
			this.context=context;
			this.items=items;
			this.inflater=LayoutInflater.from(context);
		}
		
		/**
		 * Marks every index from 0 to size - 1 and redraws.
		 */
		public void selectAll() {
			for(int i=0;i<items.size();i++){
				if(!selectedPositions.contains(i)){
					selectedPositions.add(i);
				}
			}
			notifyDataSetChanged();
		}
		
		public void deselectAll() {
			for(int i=0;i<=items.size();i++){
				if(selectedPositions.contains(i)){
					selectedPositions.remove(i);
				}
			}
			notifyDataSetChanged();
		}
		
		/**
		 * True when the number of marked positions equals the row count, including 0 of 0.
		 */
		public boolean isAllSelected() {
			if (selectedPositions.size() == this.getCount()) {
				return true;
			}
			return false;
		}
		
		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}
		
		public void setData(List<PromotionBusinessBean> items) {
			this.items = items;
			this.notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return getBusiness(position);
		}

		public PromotionBusinessBean getBusiness(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BusinessViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_store_list, null);
				holder = new BusinessViewHolder();
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_cb_name);
				holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.industryText=(TextView) convertView.findViewById(R.id.tv);
				holder.gotCountText=(TextView) convertView.findViewById(R.id.tv_gotCount);
				holder.gotPercentText=(TextView) convertView.findViewById(R.id.tv_gotPercent);
				holder.usedPercentText=(TextView) convertView.findViewById(R.id.tv_UsedPercent);
				holder.addressText=(TextView) convertView.findViewById(R.id.tv_address);
				holder.titleLayout=(LinearLayout) convertView.findViewById(R.id.ll_title);
				holder.callPhoneIcon=(ImageView)convertView.findViewById(R.id.iv_call_phone);
				convertView.setTag(holder);
			} else {
				holder = (BusinessViewHolder) convertView.getTag();
			}
			// Each bind writes every text field again, because a recycled row still holds the
			// previous item's values.
			final PromotionBusinessBean business = items.get(position);
			holder.nameText.setText(business.getBusinessName());
			holder.industryText.setText(business.getIndustry());
			holder.gotCountText.setText(business.getGotCount()+"");
			holder.gotPercentText.setText(business.getGotPercent()+"%");
			holder.usedPercentText.setText(business.getUsedPercent()+"%");
			holder.addressText.setText("地址:"+business.getAddress());
			// A non-empty logo URL loads through the shared Universal Image Loader instance;
			// otherwise the launcher icon is shown so a recycled row does not keep an old logo.
			if (!TextUtils.isEmpty(business.getLogoUrl())) {
				ImageLoader.getInstance().displayImage(business.getLogoUrl(), holder.logoView);
			} else {
				holder.logoView.setImageResource(R.drawable.ic_launcher);
			}
			
			// The call icon is hidden when the receive tel status is 0 and shown for any other
			// value.
			if(business.getReceiveTelStatus() == 0){
				holder.callPhoneIcon.setVisibility(View.GONE);
			}else{
				holder.callPhoneIcon.setVisibility(View.VISIBLE);
			}
			
			holder.callPhoneIcon.setOnClickListener(
					new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							AppUtils.trackEvent("choosepushagent_call_click");
							// ACTION_DIAL opens the dialer with the number filled in and leaves
							// placing the call to the user; NEW_TASK is set on the intent.
							Intent callIntent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+business.getTelephone()));
							callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(callIntent);
						}
					}
			);
			return convertView;
		}
		
		private void removeSelected(PromotionBusinessBean promotionBusinessBean){
			if(selectedBusinesses.contains(promotionBusinessBean)){
				selectedBusinesses.remove(promotionBusinessBean);
			}
			this.notifyDataSetChanged();
		}
		
		private void addSelected(PromotionBusinessBean promotionBusinessBean){
			if(!selectedBusinesses.contains(promotionBusinessBean)){
				selectedBusinesses.add(promotionBusinessBean);
			}
			this.notifyDataSetChanged();
		}
		
		public class BusinessViewHolder {
			ImageView checkIcon;
			ImageView logoView;
			TextView nameText;
			TextView industryText;
			TextView gotCountText;
			TextView gotPercentText;
			TextView usedPercentText;
			TextView addressText;
			LinearLayout titleLayout;
			ImageView callPhoneIcon;
		}
	}
	
	/**
	 * Adapter for store rows. Row ticks come from the activity's selectedStores, while
	 * selectedPositions holds the indexes marked by select-all and is only read by isAllSelected.
	 */
	public class StoreAdapter extends BaseAdapter {
		private Context context;
		private List<PromotionStoreBean> items;
		private LayoutInflater inflater;
		private HashSet<Integer> selectedPositions=new HashSet<Integer>();
		public StoreAdapter(Context context, List<PromotionStoreBean> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		/**
		 * Marks every index from 0 to size - 1; the ticked look of a row still comes from
		 * selectedStores.
		 */
		public void selectAll() {
			for(int i=0;i<items.size();i++){
				if(!selectedPositions.contains(i)){
					selectedPositions.add(i);
				}
			}
			notifyDataSetChanged();
		}
		
		/**
		 * Unmarks every position in the loop's range and redraws.
		 */
		public void deselectAll() {
			for(int i=0;i<=items.size();i++){
				if(selectedPositions.contains(i)){
					selectedPositions.remove(i);
				}
			}
			notifyDataSetChanged();
		}

		/**
		 * True when the number of marked positions equals the row count; an empty list counts as
		 * all selected.
		 */
		public boolean isAllSelected() {
			if (selectedPositions.size() == this.getCount()) {
				return true;
			}
			return false;
		}
		
		@Override
		public int getCount() {
			return items != null ? items.size() : 0;
		}
		
		/**
		 * Replaces the list reference and redraws; storeHandler passes the list this adapter
		 * already holds.
		 */
		public void setData(List<PromotionStoreBean> items) {
			this.items = items;
			this.notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return getStore(position);
		}

		public PromotionStoreBean getStore(int position) {
			return items != null ? items.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StoreViewHolder holder = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_store_list, null);
				holder = new StoreViewHolder();
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.iv_cb_name);
				holder.logoView = (ImageView) convertView.findViewById(R.id.iv_logo);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.industryText=(TextView) convertView.findViewById(R.id.tv);
				holder.gotCountText=(TextView) convertView.findViewById(R.id.tv_gotCount);
				holder.gotPercentText=(TextView) convertView.findViewById(R.id.tv_gotPercent);
				holder.usedPercentText=(TextView) convertView.findViewById(R.id.tv_UsedPercent);
				holder.addressText=(TextView) convertView.findViewById(R.id.tv_address);
				holder.titleLayout=(LinearLayout) convertView.findViewById(R.id.ll_title);
				holder.callPhoneIcon=(ImageView)convertView.findViewById(R.id.iv_call_phone);
				convertView.setTag(holder);
			} else {
				holder = (StoreViewHolder) convertView.getTag();
			}
			final PromotionStoreBean store = items.get(position);
			holder.nameText.setText(store.getStoreName());
			holder.industryText.setText(store.getIndustry());
			holder.gotCountText.setText(store.getGotCount()+"");
			holder.gotPercentText.setText(store.getGotPercent()+"%");
			holder.usedPercentText.setText(store.getUsedPercent()+"%");
			holder.addressText.setText("地址:"+store.getAddress());
			if (!TextUtils.isEmpty(store.getLogoUrl())) {
				ImageLoader.getInstance().displayImage(store.getLogoUrl(), holder.logoView);
			} else {
				holder.logoView.setImageResource(R.drawable.ic_launcher);
			}
			if(store.getReceiveTelStatus() == 0){
				holder.callPhoneIcon.setVisibility(View.GONE);
			}else{
				holder.callPhoneIcon.setVisibility(View.VISIBLE);
			}
			holder.checkIcon.setTag(position);
			// Rows are recycled, so the check state and the click are bound on every bind.
			holder.checkIcon.setSelected(selectedStores.contains(store));
			// A tap on the title area toggles the store in selectedStores; the helper then
			// notifies the adapter, so the icon redraws with the new state.
			holder.titleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedStores.contains(store)) {
						removeSelected(store);
					} else {
						addSelected(store);
					}
				}
			});
			
			holder.callPhoneIcon.setOnClickListener(
					new View.OnClickListener(){
						@Override
						public void onClick(View v) {
							AppUtils.trackEvent("choosepushagent_call_click");
							Intent callIntent=new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+store.getTelephone()));
							callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(callIntent);
						}
					}
			);
			return convertView;
		}

		/**
		 * Removes the store from the activity's selectedStores and redraws.
		 */
		private void removeSelected(PromotionStoreBean promotionStoreBean){
			if(selectedStores.contains(promotionStoreBean)){
				selectedStores.remove(promotionStoreBean);
			}
			this.notifyDataSetChanged();
		}
		
		/**
		 * Adds the store to the activity's selectedStores and redraws; the row's tick then shows
		 * on the next bind.
		 */
		private void addSelected(PromotionStoreBean promotionStoreBean){
			if(!selectedStores.contains(promotionStoreBean)){
				selectedStores.add(promotionStoreBean);
			}
			this.notifyDataSetChanged();
		}
		
		public class StoreViewHolder {
			ImageView checkIcon;
			ImageView logoView;
			TextView nameText;
			TextView industryText;
			TextView gotCountText;
			TextView gotPercentText;
			TextView usedPercentText;
			TextView addressText;
			LinearLayout titleLayout;
			ImageView callPhoneIcon;
		}
	}
}
