/*
 * Lists promotion-market coupons page by page, with filters for industry, sort order and city, and
 * a keyword search. The popup windows report a choice back through onItemSelected or the city
 * listener, which update categoryId, sortType or cityId. reloadList then resets to page 1, clears
 * promotionList and asks PromotionMarketControl.queryMarketList for data, whose reply arrives in
 * dataHandler. A pull-up fetches the next page into the same list. Views are built in
 * onCreateView, and the popups, service and adapter in onActivityCreated, before onResume triggers
 * the first load. The share button in each row sends a channel-task request whose reply goes to
 * shareHandler, which opens the share dialog.
 */
package com.ixlara.pos.ui.promotionmarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.response.DealWithMarketChannelTaskResponseBean;
import com.ixlara.pos.dataset.http.response.PromotionMarketResponseBean;
import com.ixlara.pos.dataset.http.response.QueryCoupCityListResp;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.ui.WebViewActivity;
import com.ixlara.pos.ui.coupons.search.SearchShByKeyWordActivity;
import com.ixlara.pos.util.LoginControl;
import com.ixlara.pos.util.PromotionMarketControl;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ui.BaseFragment;
import com.fenvenix.framework.util.MoneyFormatter;

import java.util.ArrayList;

public class PromotionMarketActivity extends BaseFragment implements OnClickListener,
		OnItemClickListener, SelectionPopupWindow.SelectionListener {

	/**
	 * Argument key under which newInstance stores the initial sort value that onCreateView reads
	 * back.
	 */
	public static final String SORT_FLAG_KEY = "flag_sort";

	/**
	 * Request code used when starting the keyword search screen, matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_SEARCH = 1;

	private Activity activity;
	private LoadingDialog listLoadingDialog;

	// views
	private View rootView;
	private View sortContainer, industryContainer, subtitleContainer,
			cityContainer, cityVertical;
	private ImageView industryIcon, sortIcon, cityIcon;
	private View rightView;

	private TextView industryNameView, sortNameView, cityNameView;
	private PullToRefreshListView listView;
	private ListView refreshableListView;

	private EditText searchEditText;

	private SelectionPopupWindow categoryPopup, sortPopup;
	private CityPopupWindow cityPopup;

	/**
	 * Created in onActivityCreated; every list query and share request goes through it, so
	 * reloadList must not run before that.
	 */
	private PromotionMarketControl promotionService;

	/**
	 * Backing list for the adapter; pages are appended here, and reloadList or a new search clears
	 * it.
	 */
	private ArrayList<PromotionMarketResponseBean> promotionList = new ArrayList<PromotionMarketResponseBean>();
	private PromotionAdapter adapter;

	/**
	 * Parallel to categoryIds: choosing categoryNames[i] in the popup hands back categoryIds[i] as
	 * the id.
	 */
	private String[] categoryNames = { "全部行业", "休闲娱乐", "丽人", "运动健身", "生活服务",
			"餐饮", "酒店", "购物", "家装", "宠物", "教育培训", "其他" };
	private String[] categoryIds = { "",
			"B6D756A8-E18C-4E2F-AA03-36C80D8F9CB9",
			"013DDC56-3081-4A44-A9FF-1DA7E6B07F58",
			"AF7DBFEF-AA9D-4B0B-B87E-6D494E62E70C",
			"C0A5DE52-9A98-4A78-8FC2-A3B472F42966",
			"285EDB34-1F49-49C3-A5B5-0645AFFAAE7E",
			"1D5DDE36-A490-42DA-A2FA-C7A8EC9578FB",
			"850728F1-59A9-4991-8EF4-0981464E310A",
			"DB669CD4-8546-4CF6-A1A0-4FCBB0B3D71E",
			"ED154F35-C5CD-45CB-B130-6ECCF26C00F6",
			"F6C601F3-FE2D-42F2-8874-04BE2BD333E2",
			"BCB80433-59FE-490B-934C-722F8C18D96A" };

	/**
	 * Parallel to sortValues; the chosen name's value is parsed to an int and stored in sortType.
	 */
	private String[] sortNames = { "默认", "佣金由高到低", "佣金由低到高", "距离由近到远",
			"距离由远到近", "售价由低到高" };
	private String[] sortValues = { "4", "0", "1", "2", "3", "5" };

	/**
	 * Current query state sent with every queryMarketList call; 4 matches the first sort entry,
	 * and newInstance arguments can override it.
	 */
	private int sortType = 4;
	private String categoryId = "";
	private String cityId = "";

	/**
	 * One-based page number: reloadList sets it to 1, a pull-up raises it by one, and failed
	 * replies lower it again when above 1.
	 */
	private int pageIndex = 1;

	/**
	 * Kept in step with the search box by the TextWatcher, or set from the search screen's result;
	 * sent with every page request.
	 */
	private String searchKeyword = "";

	/**
	 * 推广市场页面，sort 为排序方式（SORT_FLAG_KEY）
	 */
	public static PromotionMarketActivity newInstance(int sort) {
		// The sort value goes into the fragment arguments rather than a field, so onCreateView can
		// read it with getArguments.
		PromotionMarketActivity fragment = new PromotionMarketActivity();
		Bundle args = new Bundle();
		args.putInt(SORT_FLAG_KEY, sort);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		activity = super.getActivity();
		// Falls back to 4 when no sort argument was supplied.
		sortType = getArguments().getInt(SORT_FLAG_KEY, 4);

		// Clearing here keeps a recreated view from starting with rows left in the list from an
		// earlier view.
		promotionList.clear();

		createLoadingDialog();
		initViews();
		return rootView;
	}

	private void initViews() {
		rootView.findViewById(R.id.back_btn).setVisibility(View.GONE);
		searchEditText = (EditText) rootView.findViewById(R.id.et_search_sh);
		// Gives the search box focus as soon as the views are set up.
		searchEditText.requestFocus();
		searchEditText.findFocus();
		final ImageView deleteButton = (ImageView) rootView
				.findViewById(R.id.iv_et_delete);
		rightView = rootView.findViewById(R.id.tv_right);
		rightView.setOnClickListener(this);
		// Shows the delete icon only while there is text, and mirrors the trimmed text into
		// searchKeyword so later queries use it.
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s != null && s.length() > 0) {
					deleteButton.setVisibility(View.VISIBLE);
					searchKeyword = searchEditText.getText().toString().trim();

				} else {
					deleteButton.setVisibility(View.GONE);
					searchKeyword = "";

				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		// The keyboard's search action runs a fresh first-page query with the current keyword,
		// then hides the keyboard and leaves search mode.
		searchEditText.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					reloadList();
					hideKeyboard();
					exitSearchMode();
					return true;
				}
				return false;
			}
		});
		searchEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				enterSearchMode();
			}
		});
		deleteButton.setOnClickListener(this);
		rootView.findViewById(R.id.iv_bar_search).setOnClickListener(this);

		subtitleContainer = rootView.findViewById(R.id.subtitle_container);

		industryContainer = rootView.findViewById(R.id.industry_container);
		industryContainer.setOnClickListener(this);
		industryIcon = (ImageView) rootView.findViewById(R.id.industry_icon);
		sortContainer = rootView.findViewById(R.id.sort_container);
		sortContainer.setOnClickListener(this);
		cityContainer = rootView.findViewById(R.id.city_container);
		cityContainer.setOnClickListener(this);
		cityVertical = rootView.findViewById(R.id.city_vertical);

		// For role types 0 and 2, the city filter is shown and the sort choices drop the two
		// distance orders. This must happen before onActivityCreated builds sortPopup from
		// sortNames and sortValues.
		if (getRoleType("") == 0
				|| 2 == getRoleType("")) {
			cityContainer.setVisibility(View.VISIBLE);
			cityVertical.setVisibility(View.VISIBLE);
			sortNames = new String[] { "默认", "佣金由高到低", "佣金由低到高", "售价由低到高" };
			sortValues = new String[] { "4", "0", "1", "5" };
		}

		sortIcon = (ImageView) rootView.findViewById(R.id.sort_icon);
		cityIcon = (ImageView) rootView.findViewById(R.id.city_icon);

		industryNameView = (TextView) rootView.findViewById(R.id.industry_name);
		sortNameView = (TextView) rootView.findViewById(R.id.sort_name);
		// Only sort values 0 and 5 change the label here; any other value keeps the label the
		// layout already has.
		if (sortType == 0) {
			sortNameView.setText("佣金由高到低");
		} else if (sortType == 5) {
			sortNameView.setText("售价由低到高");
		}
		cityNameView = (TextView) rootView.findViewById(R.id.city_name);
		listView = (PullToRefreshListView) rootView
				.findViewById(R.id.promotion_market_list);
		// BOTH enables pull-down to reload page 1 and pull-up to append the next page.
		listView.setMode(Mode.BOTH);
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				listView.setRefreshing(true);
				reloadList();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The page number is raised before the request, and dataHandler lowers it again if
				// the request fails.
				pageIndex++;
				promotionService.queryMarketList(categoryId, sortType,
						pageIndex, searchKeyword, cityId, dataHandler);
			}
		});

		// Item clicks are set on the inner ListView that the pull-to-refresh wrapper holds.
		refreshableListView = listView.getRefreshableView();
		refreshableListView.setOnItemClickListener(this);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	/**
	 * While typing a search, the gray overlay and cancel view appear, and pulling, list taps and
	 * all three filters are disabled; exitSearchMode restores each of them.
	 */
	private void enterSearchMode() {
		rootView.findViewById(R.id.view_gray).setVisibility(View.VISIBLE);
		rightView.setVisibility(View.VISIBLE);
		listView.setMode(Mode.DISABLED);
		refreshableListView.setEnabled(false);
		industryContainer.setEnabled(false);
		cityContainer.setEnabled(false);
		sortContainer.setEnabled(false);
	}

	private void exitSearchMode() {
		rootView.findViewById(R.id.view_gray).setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
		listView.setMode(Mode.BOTH);
		refreshableListView.setEnabled(true);
		industryContainer.setEnabled(true);
		cityContainer.setEnabled(true);
		sortContainer.setEnabled(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Both selection popups report to this fragment through onItemSelected, which compares the
		// popup instance to tell category from sort.
		categoryPopup = new SelectionPopupWindow(activity, categoryNames,
				categoryIds);
		categoryPopup.setSelectionListener(this);
		categoryPopup.setPopupWindow(categoryPopup);

		sortPopup = new SelectionPopupWindow(activity, sortNames, sortValues);
		sortPopup.setSelectionListener(this);
		sortPopup.setPopupWindow(sortPopup);

		cityPopup = new CityPopupWindow(activity);
		cityPopup.setListener(new CityPopupWindow.CityPickListener() {

			@Override
			public void onCitySelected(QueryCoupCityListResp bean) {
				// refresh for new city
				cityId = bean.getCityID();
				cityNameView.setText(bean.getCityName());
				reloadList();
				AppUtils.trackEventParam("city_market_click", "city", bean.getCityName());
			}

			@Override
			public void onDismiss() {
				cityIcon.setImageResource(R.drawable.promotion_market_arrow_down);
			}
		});

		promotionService = new PromotionMarketControl(activity);
		adapter = new PromotionAdapter();

	}

	/**
	 * Runs on every resume, so returning to this screen always reloads from page 1; the dialog is
	 * dismissed by dataHandler when any reply arrives.
	 */
	@Override
	public void onResume() {
		super.onResume();
		reloadList();
		listLoadingDialog.show();
	}

	/**
	 * Resets paging and empties the list before requesting page 1. The adapter is notified first
	 * so the list view does not keep showing rows that are no longer in promotionList.
	 */
	private void reloadList() {
		pageIndex = 1;
		promotionList.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		promotionService.queryMarketList(categoryId, sortType, pageIndex,
				searchKeyword, cityId, dataHandler);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_promotion_market;
	}

	/**
	 * Any click hides the keyboard first. Each filter button closes the other two popups and
	 * toggles its own, so at most one dropdown is open, and its arrow points up while it is shown.
	 */
	@Override
	public void onClick(View v) {
		hideKeyboard();

		switch (v.getId()) {

		case R.id.industry_container:
			cityPopup.dismiss();
			sortPopup.dismiss();

			if (categoryPopup.isShowing()) {
				categoryPopup.dismiss();
			} else {
				industryIcon
						.setImageResource(R.drawable.promotion_market_arrow_up);
				categoryPopup.showAsDropDown(subtitleContainer);

			}
			break;
		case R.id.sort_container:
			categoryPopup.dismiss();
			cityPopup.dismiss();

			if (sortPopup.isShowing()) {
				sortPopup.dismiss();
			} else {
				sortIcon.setImageResource(R.drawable.promotion_market_arrow_up);
				sortPopup.showAsDropDown(subtitleContainer);
			}
			break;
		case R.id.city_container:
			categoryPopup.dismiss();
			sortPopup.dismiss();

			// The city popup opens only when it already holds a city list; otherwise a toast
			// reports that the list failed to load.
			if (cityPopup.hasCities()) {
				if (cityPopup.isShowing()) {
					cityPopup.dismiss();
				} else {
					cityIcon.setImageResource(R.drawable.promotion_market_arrow_up);
					cityPopup.showAsDropDown(subtitleContainer);
				}
			} else {
				showToast("城市列表加载失败!");
			}
			break;
		// Clearing the text lets the TextWatcher reset searchKeyword to empty and hide the delete
		// icon; no query is sent.
		case R.id.iv_et_delete:
			searchEditText.setText("");
			hideKeyboard();
			break;
		// Cancel clears the keyword and leaves search mode without reloading, so the list keeps
		// whatever the last query returned.
		case R.id.tv_right:
			hideKeyboard();
			searchEditText.setText("");
			exitSearchMode();
			break;
		// Opens the separate search screen; its chosen keyword comes back through onActivityResult
		// under REQUEST_SEARCH.
		case R.id.iv_bar_search:
			Intent intent = new Intent(getActivity(),
					SearchShByKeyWordActivity.class);
			intent.putExtra("is_from_promotionmarket", true);
			startActivityForResult(intent, REQUEST_SEARCH);
			break;
		}
	}

	/**
	 * The category popup hands back a category id string. The sort popup hands back one of the
	 * numeric sortValues strings, which is parsed to an int. Either change triggers a reload from
	 * page 1.
	 */
	@Override
	public void onItemSelected(SelectionPopupWindow popup, String id,
			String name) {
		if (categoryPopup == popup) {
			this.categoryId = id;
			industryNameView.setText(name);
			AppUtils.trackEventParam("category_market_click", "category", name);
		} else {
			this.sortType = Integer.parseInt(id);
			sortNameView.setText(name);
			AppUtils.trackEventParam("sort_market_click", "sort", name);
		}

		reloadList();
	}

	/**
	 * Both arrow icons are reset because this callback does not say which selection popup closed.
	 */
	@Override
	public void onSelectionDismissed() {
		industryIcon.setImageResource(R.drawable.promotion_market_arrow_down);
		sortIcon.setImageResource(R.drawable.promotion_market_arrow_down);

	}

	/**
	 * Handles every list reply: it always closes the loading dialog and ends the refresh animation
	 * first, then acts on msg.what.
	 */
	private Handler dataHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			listLoadingDialog.dismiss();
			listView.onRefreshComplete();
			switch (msg.what) {
			case 12346:
				Logger.info("lln", "success :\u3000" + msg.obj.toString());
				try {
					ArrayList<PromotionMarketResponseBean> tmpList = promotionService
							.parseMarketList(msg.obj.toString());
					// A non-empty page is appended. The adapter is attached on the first page with
					// data and only notified after that, so the list has no adapter until some
					// data arrives.
					if (refreshableListView != null && tmpList != null
							&& tmpList.size() > 0) {
						promotionList.addAll(tmpList);
						if (refreshableListView.getAdapter() == null) {
							refreshableListView.setAdapter(adapter);
						} else {
							adapter.notifyDataSetChanged();
						}
					} else {
						// An empty or unparsed reply leaves promotionList as it is and just
						// refreshes the list, which after reloadList shows it empty.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 12347:
				// A failed page is requested again on the next pull-up.
				if (pageIndex > 1) {
					pageIndex--;
				}
				if (msg.obj != null) {
					showToast(msg.obj.toString());
				} else {
					showToast(getString(R.string.promotion_market_list_failed));
				}
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				break;
			// This reply code also rolls back the page number, then shows the message text carried
			// in msg.obj.
			case 12348:
				if (pageIndex > 1) {
					pageIndex--;
				}
				showToast(msg.obj.toString());
				break;
			}
			return false;
		}
	});

	/**
	 * Built once per view; the cancelable flag lets the user close it before the first reply
	 * arrives.
	 */
	private void createLoadingDialog() {
		listLoadingDialog = new LoadingDialog.Builder(activity)
				.setTitle(getString(R.string.dialog_oper_title))
				.setMessage(getString(R.string.dialog_wait_msg))
				.setCancelable(true).create();

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// The click position is offset by one from promotionList because the pull-to-refresh list
		// puts a header row before the items, so position 1 maps to index 0.
		PromotionMarketResponseBean promotionBean = promotionList.get(position - 1);
		if (promotionBean != null) {
			String url = promotionBean.getPreviewUrl();
			// Only rows with a preview URL open the web view. The parameter appended to the URL
			// hides that page's title bar, and the full bean and commission travel along as
			// extras.
			if(!TextUtils.isEmpty(url)){
				Intent intent = new Intent(this.getActivity(), WebViewActivity.class);
				intent.putExtra("WebpViewUrl", url + "&hideTitleBar=true");
				intent.putExtra("is_show_share_view", true);
				intent.putExtra("intent_commission", promotionBean.getCommission());
				intent.putExtra("intent_promotion_market_response_bean", promotionBean);
				startActivity(intent);

				AppUtils.trackEvent("preview_market_click");
			}
		}
	}

	/**
	 * Reads rows straight from promotionList, so callers must notify it after every change to that
	 * list.
	 */
	private class PromotionAdapter extends BaseAdapter {
		public static final String RECEIVE_SETTLEMENT = "0"; // 按领取量
		public static final String WRITE_OFF_SETTLEMENT = "0";

		@Override
		public int getCount() {
			return promotionList.size();
		}

		@Override
		public Object getItem(int position) {
			return promotionList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// Reused rows carry their ViewHolder as the tag, so only a newly inflated row runs the
			// findViewById lookups.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();

				LayoutInflater inflater = (LayoutInflater) activity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.promotion_market_item2, null);
				holder.ticketNameView = (TextView) convertView
						.findViewById(R.id.tv_ticket_name);
				holder.salePriceView = (TextView) convertView
						.findViewById(R.id.tv_sale_price);
				holder.ticketContentView = (TextView) convertView
						.findViewById(R.id.tv_ticket_content);
				holder.logoView = (ImageView) convertView
						.findViewById(R.id.iv_logo);
				holder.businessNameView = (TextView) convertView
						.findViewById(R.id.tv_business_name);
				holder.priceRightView = (TextView) convertView
						.findViewById(R.id.tv_price_right);
				holder.shareView = (TextView) convertView
						.findViewById(R.id.tv_share);

				convertView.setTag(holder);
			}
			// 为每条“优惠券”设置信息
			final PromotionMarketResponseBean item = promotionList.get(position);
			// 赋值在这里：
			String tmpStr = "";
			int len = 0;
			// Item type 1 shows a discount value; any other type shows a formatted face value. len
			// is the length of that value's text, used to color just the number.
			if (item.getItemType() == 1) {
				// 折扣
				tmpStr = "折扣" + item.getItemValue() + "折,"
						+ item.getItemTitle();
				len = String.valueOf(item.getItemValue()).length();

			} else {
				// 面值
				tmpStr = "面值" + MoneyFormatter.format(item.getItemValue()) + "元,"
						+ item.getItemTitle();
				len = MoneyFormatter.format(item.getItemValue()).length();
			}
			SpannableString ss = new SpannableString(tmpStr);
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(
					getResources()
							.getColor(R.color.title_bar_bg));
			// 只改变面值金额的颜色
			int positionStart = 2;
			// The span starts after the two-character prefix. A discount of 8 gives len 1,
			// coloring characters 2 to 3 of the text; a formatted face value of 10.00 gives len 5,
			// coloring characters 2 to 7.
			int positionEnd = positionStart + len;
			ss.setSpan(colorSpan, positionStart, positionEnd,
					Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

			holder.ticketNameView.setText(ss);

			holder.salePriceView.setText("售价：￥"
					+ MoneyFormatter.format(item.getItemPrice()));

			// The settlement value is compared as a string: "0" selects the first billing label,
			// and anything else selects the second.
			String settlementStr = RECEIVE_SETTLEMENT
					.equals(String.valueOf(item.getSettlement())) ? "按领取量" : "按核销量";

			// Item type 2 counts the remaining stock with the group unit; all other types use the
			// sheet unit.
			holder.ticketContentView
					.setText(settlementStr + "计费，剩余" + item.getRemainingDays()
							+ "天，" + item.getRemainingCount()
							+ (item.getItemType() == 2 ? "组" : "张"));

			if (!TextUtils.isEmpty(item.getLogo())) {
				ImageLoader.getInstance().displayImage(item.getLogo(),
						holder.logoView);
			}

			holder.businessNameView.setText(item.getFromBusinessName());
			holder.priceRightView.setText("￥" + item.getCommission());

			holder.shareView.setTextColor(Color.WHITE);
			holder.shareView.setText("分享");

			// The listener is set on every bind because rows are recycled, so it always captures
			// the item shown in that row. A logged-in user gets a channel-task request; otherwise
			// the visitor login flow starts.
			holder.shareView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.trackEvent("task_market_click");
					if(isUserLogin()) {
						promotionService.dealWithChannelTask(
								item.getFromBusinessGuid(), item.getCouponID(),
								item.getChannelRecordGuid(), shareHandler);
					} else {
						LoginControl.visitorLogin(getActivity());
					}
				}
			});

			return convertView;
		}

		/**
		 * Caches the seven row views so a reused row does not look them up again.
		 */
		class ViewHolder {
			TextView ticketNameView; // 优惠券名称1
			TextView salePriceView; // 优惠券售价2
			TextView ticketContentView; // 优惠券内容3
			ImageView logoView; // 商家图标4
			TextView businessNameView; // 商家名称5
			TextView priceRightView; // 优惠券佣金6
			TextView shareView; // 传播7
		}
	}

	/**
	 * Handles the reply to a share request: a parsed result opens the share dialog, and the other
	 * handled codes only show a toast.
	 */
	private Handler shareHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 12346:
				// The parsed result is stored in shareBean, which showShareDialog reads, so it
				// must be set before that call.
				shareBean = promotionService.parseDealResponse(msg.obj
						.toString());
				if (shareBean == null) {
					Toast.makeText(activity, "无分享内容", Toast.LENGTH_SHORT).show();
				} else {
					showShareDialog();
				}
				break;
			case 12347:
				showToast(getString(R.string.promotion_market_get_failed));
				break;
			case 12348:
				showToast(msg.obj.toString());
				break;
			}
			return false;
		}
	});

	/**
	 * Holds the most recent share response; it is replaced on each successful share reply.
	 */
	private DealWithMarketChannelTaskResponseBean shareBean;

	/**
	 * Prepares the share items before handing the stored title, content, logo and URL to the base
	 * class's share dialog.
	 */
	private void showShareDialog() {
		initShareItems();
		this.showShareDialog(shareBean.getShareTitle(),
				shareBean.getShareContent(),
				shareBean.getLogo(),
				shareBean.getItemUrl(), false, true);
	}

	private Toast toast;

	/**
	 * Cancels the previous toast first, so a new message replaces it at once instead of waiting in
	 * a queue.
	 */
	private void showToast(String tips) {
		if (toast != null) {
			toast.cancel();
		}
		toast = Toast.makeText(activity, tips, Toast.LENGTH_LONG);
		toast.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debugDefault("PromotionMarketActivity onActivityResult");
		// Only a successful result from the search screen that carries data starts a new query;
		// cancelled or empty results leave the list unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_SEARCH:
				if (null != data) {
					// The returned key is kept in searchKeyword, so later pull-up pages use it too.
					searchKeyword = data.getStringExtra("searchName");
					// Resets paging and empties the list as reloadList does, so the results for
					// the new keyword start from page 1.
					pageIndex = 1;
					promotionList.clear();
					promotionService.queryMarketList(categoryId, sortType,
							pageIndex, searchKeyword, cityId, dataHandler);
				}
				break;
			}
		}
	}
}
