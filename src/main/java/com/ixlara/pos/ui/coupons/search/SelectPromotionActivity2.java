/*
 * Lets the user pick businesses and stores for a coupon, whose id comes from the starting intent,
 * and returns the picks to the caller. A paged pull-to-refresh list is loaded through PromotionApi
 * using the current search text, industry id, scope and sort values. Results arrive as messages to
 * a main-thread Handler, which either replaces the list or appends a page depending on
 * isRefreshing. Tapping a row adds it to or removes it from a selection set shared with the row
 * adapter, and a popup lets the user review and prune a copy of that set before saving it back.
 * The confirm button turns each selected bean into a business or store entry and finishes with
 * RESULT_OK.
 */
package com.ixlara.pos.ui.coupons.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixlara.pos.R;
import com.ixlara.pos.dataset.bean.PromotionBusinessBean;
import com.ixlara.pos.dataset.http.request.CreateDesignatedChannelReq;
import com.ixlara.pos.logic.channel.PromotionApi;
import com.ixlara.pos.ui.promotionmarket.SelectionPopupWindow;
import com.ixlara.pos.ui.promotionmarket.SelectionPopupWindow.SelectionListener;
import com.ixlara.pos.util2.AppUtils;
import com.fenvenix.framework.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Implements the click listener for its own views and SelectionListener, so the three filter
 * dropdowns report picks and dismissals to this activity.
 */
public class SelectPromotionActivity2 extends BaseActivity implements
		View.OnClickListener, SelectionListener {
	/**
	 * Request code matched in onActivityResult, where a result carrying a "searchName" extra
	 * replaces the search text and reloads the list.
	 */
	private static final int REQUEST_CODE_SEARCH = 1;
	private Context context;
	private View popupView;

	private TextView okButton;
	private ImageView sortIconView;
	private ImageView industryIconView;
	private ImageView categoryIconView;
	private TextView sortNameView;
	private TextView industryNameView;
	private TextView categoryNameView;
	private ListView listView;
	private TextView selectedCountView;
	private EditText searchEdit;
	private TextView cancelView;
	private PullToRefreshListView refreshList;
	private com.ixlara.pos.ui.coupons.search.PromotionBusinessAdapter selectedAdapter;
	private PopupWindow popupWindow;
	private SelectionPopupWindow industryPopup;
	private SelectionPopupWindow categoryPopup;
	private SelectionPopupWindow sortPopup;
	/**
	 * Decides how the handler applies the next list result. When true, businesses is cleared and
	 * paging restarts at page 1; when false, the page is appended. reloadList and pull-down set it
	 * to true, and pull-up sets it to false.
	 */
	private boolean isRefreshing = true;
	private PromotionApi promotionLogic;
	/**
	 * Labels and ids go together to the industry SelectionPopupWindow, which hands back an id and
	 * a name in onItemSelected. Keep the two arrays in the same order and at the same length (12
	 * each). The chosen id is sent as a string without parsing.
	 */
	private String[] industryNames = { "全部行业", "休闲娱乐", "丽人", "运动健身",
			"生活服务", "餐饮", "酒店", "购物", "家装", "宠物", "教育培训", "其他" };
	private String[] industryIds = { "",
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
	 * Scope and sort values are parsed with Integer.parseInt in onItemSelected, so each must stay
	 * a numeric string or picking it throws NumberFormatException. Their first values, "0", match
	 * the defaults of categoryId and sortId.
	 */
	private String[] scopeNames = { "所有", "商户", "门店" };
	private String[] scopeValues = { "0", "1", "2" };
	private String[] sortNames = { "默认", "按领取量降序", "按领取率降序", "按核销率降序" };
	private String[] sortValues = { "0", "1", "2", "3" };
	/**
	 * Backing list of the loaded rows. The list adapter holds this same instance, so clearing or
	 * appending here is what the list shows after notifyDataSetChanged.
	 */
	private List<PromotionBusinessBean> businesses = new ArrayList<PromotionBusinessBean>();
	private String couponId;
	public static final String EXTRA_COUPON_ID = "intent_coupon_id";
	public static final String EXTRA_CHANNEL_SET_LIST = "intent_channel_set_list";
	/**
	 * Selected rows across all pages and filter changes. Membership uses the bean's equals and
	 * hashCode, and HashSet iteration order is unspecified, so the returned result list has no
	 * guaranteed order.
	 */
	private HashSet<PromotionBusinessBean> selectedBusinesses = new HashSet<PromotionBusinessBean>();
	private View sortContainer;
	private View industryContainer;
	private View subtitleContainer;
	private View categoryContainer;
	/**
	 * Current filter state, sent with every list request. searchText follows the edit box but only
	 * takes effect when a reload happens.
	 */
	private String industryId = "";
	private int categoryId;
	private int sortId;
	private String searchText = "";
	/**
	 * Last page merged into businesses: 0 before any result, 1 after a refresh, and one more after
	 * each appended page. Pull-up requests pageIndex + 1.
	 */
	private int pageIndex;
	private PromotionListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		promotionLogic = new PromotionApi(this);
		// couponId may be null if the extra is absent; it is passed unchanged to every list
		// request.
		couponId = getIntent().getStringExtra(EXTRA_COUPON_ID);

		initViews();
		hideKeyboard();
		// Initial load uses the default filters: empty search, the first industry entry, scope 0
		// and sort 0.
		reloadList();

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_channel_search;
	}

	private void initViews() {

		// back btn
		this.findViewById(R.id.back_btn).setOnClickListener(this);
		// 搜索框
		searchEdit = (EditText) findViewById(R.id.et_search_sh);
		searchEdit.clearFocus();
		final ImageView deleteView = (ImageView) findViewById(R.id.iv_et_delete);
		cancelView = (TextView) findViewById(R.id.tv_right);
		cancelView.setOnClickListener(this);
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// searchText is kept trimmed, so typing "  tea " stores "tea". Changing the text
				// does not send a request by itself.
				if (s != null && s.length() > 0) {
					deleteView.setVisibility(View.VISIBLE);
					searchText = searchEdit.getText().toString().trim();
				} else {
					deleteView.setVisibility(View.GONE);
					searchText = "";
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		searchEdit
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// Only the keyboard's search action runs the query. reloadList hides the
						// keyboard before the dimmed search mode is left.
						if (actionId == EditorInfo.IME_ACTION_SEARCH) {
							// hide keyboard
							reloadList();
							hideSearchMode();
							return true;
						}
						return false;
					}
				});
		searchEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Entering search mode disables the list and filters until the search action or
				// the cancel text restores them.
				searchEdit.requestFocus();
				showSearchMode();
			}
		});
		deleteView.setOnClickListener(this);

		// 选择条
		subtitleContainer = findViewById(R.id.subtitle_container);
		industryContainer = findViewById(R.id.industry_container);
		industryContainer.setOnClickListener(this);
		categoryContainer = findViewById(R.id.category_container);
		categoryContainer.setOnClickListener(this);
		sortContainer = findViewById(R.id.sort_container);
		sortContainer.setOnClickListener(this);
		industryNameView = (TextView) findViewById(R.id.industry_name);
		categoryNameView = (TextView) findViewById(R.id.category_name);
		sortNameView = (TextView) findViewById(R.id.sort_name);
		industryIconView = (ImageView) findViewById(R.id.industry_icon);
		categoryIconView = (ImageView) findViewById(R.id.category_icon);
		sortIconView = (ImageView) findViewById(R.id.sort_icon);

		// Each popup gets this activity as its listener, and onItemSelected tells them apart by
		// reference.
		industryPopup = new SelectionPopupWindow(this, industryNames,
				industryIds);
		industryPopup.setSelectionListener(this);
		industryPopup.setPopupWindow(industryPopup);
		categoryPopup = new SelectionPopupWindow(this, scopeNames, scopeValues);
		categoryPopup.setSelectionListener(this);
		categoryPopup.setPopupWindow(categoryPopup);
		sortPopup = new SelectionPopupWindow(this, sortNames, sortValues);
		sortPopup.setSelectionListener(this);
		sortPopup.setPopupWindow(sortPopup);

		// 列表
		refreshList = (PullToRefreshListView) findViewById(R.id.sh_list);
		// 列表：底部
		selectedCountView = (TextView) findViewById(R.id.tv_has_select_count);
		selectedCountView.setOnClickListener(this);
		okButton = (TextView) findViewById(R.id.tv_select_ok);
		okButton.setOnClickListener(this);

		// 下拉以及上拉监听器
		refreshList.setMode(Mode.BOTH);
		refreshList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Requests page 1 and marks a refresh, so the handler clears the list before
				// adding results.
				refreshList.setRefreshing(true);
				promotionLogic.requestBusinessList(searchText, industryId,
						categoryId, 1, sortId, 0, couponId, handler);
				isRefreshing = true;
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the page after the last merged one; for example, pageIndex 2 requests
				// page 3. pageIndex only advances when the result arrives.
				promotionLogic.requestBusinessList(searchText, industryId,
						categoryId, pageIndex + 1, sortId, 0, couponId, handler);
				isRefreshing = false;
			}
		});
		listView = refreshList.getRefreshableView();

		// The adapter shares the businesses list rather than copying it.
		adapter = new PromotionListAdapter(context, businesses);
		listView.setAdapter(adapter);
	}

	/**
	 * 显示搜索状态
	 */
	private void showSearchMode() {

		// The gray overlay and the disabled controls stop list taps, filters and confirm from
		// firing while the user types.
		findViewById(R.id.view_gray).setVisibility(View.VISIBLE);
		cancelView.setVisibility(View.VISIBLE);
		refreshList.setMode(Mode.DISABLED);

		listView.setEnabled(false);
		industryContainer.setEnabled(false);
		categoryContainer.setEnabled(false);
		sortContainer.setEnabled(false);
		selectedCountView.setEnabled(false);
		okButton.setEnabled(false);
	}

	/**
	 * 隐藏搜索状态
	 */
	private void hideSearchMode() {

		findViewById(R.id.view_gray).setVisibility(View.GONE);
		cancelView.setVisibility(View.GONE);
		// Restores pulling in both directions, undoing the DISABLED mode set by showSearchMode.
		refreshList.setMode(Mode.BOTH);

		listView.setEnabled(true);
		industryContainer.setEnabled(true);
		categoryContainer.setEnabled(true);
		sortContainer.setEnabled(true);
		selectedCountView.setEnabled(true);
		okButton.setEnabled(true);
	}

	private void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the search field's window token, which hides the keyboard for this window whichever
		// view has focus.
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.iv_et_delete:
			hideKeyboard();
			// Clearing the text runs the watcher, which empties searchText, but nothing is
			// reloaded until a search action or cancel.
			searchEdit.setText("");
			break;
		case R.id.tv_right:
			//隐藏键盘
			hideKeyboard();
			searchEdit.setText("");
			hideSearchMode();
			reloadList();
			break;
		case R.id.industry_container:
			// Only one filter dropdown is open at a time. The arrow turned up here is turned down
			// again in onSelectionDismissed.
			categoryPopup.dismiss();
			sortPopup.dismiss();
			if (industryPopup.isShowing()) {
				industryPopup.dismiss();
			} else {
				industryIconView
						.setImageResource(R.drawable.promotion_market_arrow_up);
				industryPopup.showAsDropDown(subtitleContainer);
			}
			break;
		case R.id.category_container:
			industryPopup.dismiss();
			sortPopup.dismiss();
			if (categoryPopup.isShowing()) {
				categoryPopup.dismiss();
			} else {
				categoryIconView
						.setImageResource(R.drawable.promotion_market_arrow_up);
				categoryPopup.showAsDropDown(subtitleContainer);
			}
			break;
		case R.id.sort_container:
			industryPopup.dismiss();
			categoryPopup.dismiss();
			if (sortPopup.isShowing()) {
				sortPopup.dismiss();
			} else {
				sortIconView
						.setImageResource(R.drawable.promotion_market_arrow_up);
				sortPopup.showAsDropDown(subtitleContainer);
			}
			break;

		// 显示已选择
		case R.id.tv_has_select_count:

			// 如果为空，提示用户
			if (selectedBusinesses == null
					| selectedBusinesses.size() <= 0) {
				Toast.makeText(context, "请先选择...", Toast.LENGTH_SHORT).show();
			} else {
				// 显示已选列表
				showSelectedPopup();
			}
			break;

		// 确定按钮
		case R.id.tv_select_ok:

			// Holds ChannelSetBusiness and ChannelSetStore objects, hence the Object element type.
			// It is put into the result intent under EXTRA_CHANNEL_SET_LIST.
			ArrayList<Object> businessList = new ArrayList<Object>();

			if (selectedBusinesses.size() <= 0) {
				Toast.makeText(context, "请先选择...", Toast.LENGTH_SHORT).show();
			} else {
				for (PromotionBusinessBean business : selectedBusinesses) {
					// 如果是商户，则直接添加
					if (business.getUnitFlag() == 0) {
						// A unitFlag of 0 yields a business entry with guid and name. Any other
						// value yields a store entry that also carries the store guid.
						businessList
								.add(new CreateDesignatedChannelReq.ChannelSetBusiness(
										business.getBusinessGuid(), business
												.getBusinessName()));
					} else {
						// 如果标识为门店，则添加门店信息
						businessList
								.add(new CreateDesignatedChannelReq.ChannelSetStore(
										business.getBusinessGuid(), business
												.getStoreGuid(), business
												.getBusinessName()));
					}
				}

				// With nothing selected the activity stays open; otherwise the caller receives the
				// list with RESULT_OK.
				Intent result = new Intent();
				result.putExtra(EXTRA_CHANNEL_SET_LIST, businessList);
				setResult(RESULT_OK, result);
				finish();
			}
			break;
		default:
			break;
		}
	}

	private void showSelectedPopup() {
		// Copies the selection so that deletions in the popup do not touch selectedBusinesses. The
		// set is replaced only when the popup's save button is pressed, and closing with the
		// cancel icon leaves it unchanged.
		List<PromotionBusinessBean> selectItems = new ArrayList<PromotionBusinessBean>();

		for (PromotionBusinessBean business : selectedBusinesses) {
			selectItems.add(business);
		}

		popupView = getLayoutInflater().inflate(
				R.layout.view_popup_promotion_list, null);
		popupWindow = new PopupWindow(popupView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// 设置遮罩
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Dims the whole activity window to 0.6 alpha while the popup is open; the dismiss
		// listener sets it back to 1.
		params.alpha = 0.6f;
		getWindow().setAttributes(params);
		// 设置透明度
		Drawable drawable = new ColorDrawable(0xb0000000);
		popupWindow.setBackgroundDrawable(drawable);

		final TextView countView = ((TextView) popupView
				.findViewById(R.id.tv_pop_count));
		// Title count, so three selections show "(3)". The listener below recomputes it from the
		// adapter's list after each deletion.
		countView.setText("选择推广商户(" + selectItems.size() + ")");
		ListView selectionListView = (ListView) popupView
				.findViewById(R.id.lv_promotion_items);
		selectedAdapter = new com.ixlara.pos.ui.coupons.search.PromotionBusinessAdapter(
				this, selectItems);
		selectionListView.setAdapter(selectedAdapter);
		selectedAdapter
				.setOnBusinessDeleteListener(new PromotionBusinessAdapter.OnBusinessDeleteListener() {
					@Override
					public void onBusinessDeleted() {
						countView.setText("选择推广商户("
								+ selectedAdapter.getBusinesses().size() + ")");
					}
				});

		// 关闭按钮
		popupView.findViewById(R.id.iv_pop_cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
					}
				});

		// 确定按钮
		popupView.findViewById(R.id.tv_pop_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						popupWindow.dismiss();
						// Replaces the selection with what remains in the popup, then refreshes
						// the count text and the main list so removed rows lose their check marks.
						selectedBusinesses.clear();
						for (PromotionBusinessBean business : selectedAdapter
								.getBusinesses()) {
							selectedBusinesses.add(business);
						}

						selectedCountView.setText("已选择("
								+ selectedBusinesses.size() + ")");

						adapter.notifyDataSetChanged();
					}
				});

		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getWindow()
						.getAttributes();
				// Runs on every way of closing the popup (cancel, save or an outside touch), so
				// the dimming is always undone.
				params.alpha = 1f;
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				getWindow().setAttributes(params);
			}
		});
		popupWindow.setAnimationStyle(R.style.popWindow_animation);
		popupWindow.showAtLocation(subtitleContainer,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		popupWindow.showAsDropDown(subtitleContainer);
	}

	@Override
	public void onItemSelected(SelectionPopupWindow menu, String selectItemId,
			String selectItemName) {
		// Popups are compared by reference to find which filter changed; the other two filters
		// keep their values.
		if (industryPopup == menu) {
			industryId = selectItemId;
			industryNameView.setText(selectItemName);
		} else if (categoryPopup == menu) {
			categoryId = Integer.parseInt(selectItemId);
			categoryNameView.setText(selectItemName);
		} else if (sortPopup == menu) {
			sortId = Integer.parseInt(selectItemId);
			sortNameView.setText(selectItemName);
		}

		// Any pick reloads from page 1 with the combined filters. Loaded pages are replaced, but
		// the selection set is kept.
		reloadList();
	}

	@Override
	public void onSelectionDismissed() {
		// Resets all three arrows because the callback does not say which popup closed.
		industryIconView
				.setImageResource(R.drawable.promotion_market_arrow_down);
		categoryIconView
				.setImageResource(R.drawable.promotion_market_arrow_down);
		sortIconView.setImageResource(R.drawable.promotion_market_arrow_down);
	}

	/**
	 * 刷新列表
	 */
	private void reloadList() {
		hideKeyboard();

		// pageIndex drops to 0 and page 1 is requested; the handler sets pageIndex to 1 once the
		// result arrives.
		pageIndex = 0;
		promotionLogic.requestBusinessList(searchText, industryId, categoryId,
				pageIndex + 1, sortId, 0, couponId, handler);
		isRefreshing = true;
		showLoading();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_SEARCH:
				if (data != null) {
					// 获取搜索名称
					searchText = data.getStringExtra("searchName");

					// A missing extra becomes empty, so later requests never receive a null search
					// text.
					if (searchText == null) {
						searchText = "";
					}
					reloadList();
				}
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Created on the main thread during field initialisation, so callbacks run on the UI thread
	 * and may touch views directly.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (msg != null) {
				// Stops the pull animation and the loading indicator for every message before
				// dispatching on msg.what.
				refreshList.onRefreshComplete();
				hideLoading();
				switch (msg.what) {
				// 获取列表成功
				case 12346:
					// A refresh replaces the list and a load-more appends to it; for example,
					// after page 2 is appended pageIndex becomes 2. pageIndex advances even when
					// msg.obj is null.
					if (isRefreshing) {
						pageIndex = 1;
						if (businesses != null) {
							businesses.clear();

						}
					} else {
						pageIndex = pageIndex + 1;
					}
					if (msg.obj != null) {
						// PromotionApi turns the response text into beans.
						ArrayList<PromotionBusinessBean> bizs = promotionLogic
								.parseBusinessList(msg.obj.toString());
						businesses.addAll(bizs);
					}
					// Passes the same list instance back, so the main effect is
					// notifyDataSetChanged.
					adapter.setBusinesses(businesses);
					break;
				// 获取列表失败
				case 12347:
					if (msg.obj != null) {
						// During a refresh the message text is shown, and for a failed load-more
						// the no_more string is shown instead. A null obj shows the no_wifi
						// string.
						Toast.makeText(
								context,
								isRefreshing ? msg.obj.toString()
										: getResources().getString(
												R.string.no_more),
								Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(context, R.string.no_wifi,
								Toast.LENGTH_SHORT).show();
					}
					break;
				// 获取列表出错
				case 12348:
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
					break;

				default:
					break;
				}
			}
			// Returning false lets the Handler's own handleMessage run as well; the default
			// implementation does nothing.
			return false;
		}
	});

	/**
	 * A non-static inner class, so rows can read and change the activity's selectedBusinesses and
	 * selectedCountView.
	 */
	public class PromotionListAdapter extends BaseAdapter {
		private List<PromotionBusinessBean> items;
		private Context context;
		private LayoutInflater inflater;

		public PromotionListAdapter(Context context,
				List<PromotionBusinessBean> businesses) {
			this.context = context;
			this.items = businesses;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// A null list counts as empty.
			return this.items != null ? this.items.size() : 0;
		}

		public void setBusinesses(List<PromotionBusinessBean> date) {
			this.items = date;
			notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return getBusiness(position);
		}

		public PromotionBusinessBean getBusiness(int index) {
			// Returns null only when there is no list; an out-of-range index still throws from
			// List.get.
			return this.items != null ? this.items.get(index) : null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows keep their ViewHolder in the view tag, so findViewById runs only when
			// a row is first inflated.
			ViewHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.view_store_list, null);
				holder = new ViewHolder();
				holder.checkIcon = (ImageView) convertView
						.findViewById(R.id.iv_cb_name);
				holder.logoView = (ImageView) convertView
						.findViewById(R.id.iv_logo);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);
				holder.industryView = (TextView) convertView
						.findViewById(R.id.tv);

				holder.gotCountView = (TextView) convertView
						.findViewById(R.id.tv_gotCount);
				holder.gotPercentView = (TextView) convertView
						.findViewById(R.id.tv_gotPercent);
				holder.usedPercentView = (TextView) convertView
						.findViewById(R.id.tv_UsedPercent);
				holder.addressView = (TextView) convertView
						.findViewById(R.id.tv_address);
				holder.titleLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_title);
				holder.callIcon = (ImageView) convertView
						.findViewById(R.id.iv_call_phone);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			final PromotionBusinessBean business = items.get(position);

			holder.nameView.setText(business.getBusinessName());

			holder.industryView.setText(business.getIndustry());

			holder.gotCountView.setText("" + business.getGotCount());
			// Percent values get a "%" suffix, so a value of 12 shows as "12%".
			holder.gotPercentView.setText(business.getGotPercent() + "%");
			holder.usedPercentView.setText(business.getUsedPercent() + "%");

			holder.addressView.setText("地址:" + business.getAddress());

			// A null or empty logo URL falls back to the launcher icon; otherwise ImageLoader
			// loads the image into the view. Setting the image in both branches stops a recycled
			// row from keeping an old logo.
			if (!TextUtils.isEmpty(business.getLogoUrl())) {
				ImageLoader.getInstance().displayImage(business.getLogoUrl(),
						holder.logoView);
			} else {
				holder.logoView.setImageResource(R.drawable.ic_launcher);
			}

			// The call icon is hidden when the status is 0 and shown for any other value.
			if (business.getReceiveTelStatus() == 0) {
				holder.callIcon.setVisibility(View.GONE);
			} else {
				holder.callIcon.setVisibility(View.VISIBLE);
			}

			// The check state comes from the shared set, so it stays correct across pages, filter
			// changes and row recycling.
			if (selectedBusinesses.contains(business)) {
				holder.checkIcon.setSelected(true);
			} else {
				holder.checkIcon.setSelected(false);
			}

			// Listeners are attached again on every bind, so a recycled row acts on the business
			// it now shows, not the earlier one.
			holder.titleLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (selectedBusinesses.contains(business)) {
						deselectBusiness(business);
					} else {
						selectBusiness(business);
					}

					selectedCountView.setText("已选择("
							+ selectedBusinesses.size() + ")");
				}
			});

			holder.callIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					AppUtils.trackEvent("choosepushagent_call_click");
					// ACTION_DIAL opens the dialer with the number filled in and does not place
					// the call itself.
					Intent phoneIntent = new Intent(Intent.ACTION_DIAL,
							Uri.parse("tel:" + business.getTelephone()));
					phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(phoneIntent);
				}
			});

			return convertView;
		}

		private void deselectBusiness(PromotionBusinessBean business) {
			if (selectedBusinesses.contains(business)) {
				selectedBusinesses.remove(business);
			}

			// notifyDataSetChanged redraws every visible row, so the tapped row's check icon
			// changes.
			notifyDataSetChanged();

		}

		private void selectBusiness(PromotionBusinessBean business) {
			if (!selectedBusinesses.contains(business)) {
				selectedBusinesses.add(business);
			}

			notifyDataSetChanged();
		}

		/**
		 * Holds the view references found once per inflated row.
		 */
		public class ViewHolder {
			ImageView checkIcon;
			ImageView logoView;
			TextView nameView;
			TextView industryView;


			TextView gotCountView;
			TextView gotPercentView;
			TextView usedPercentView;
			TextView addressView;
			LinearLayout titleLayout;
			ImageView callIcon;

		}
	}

}
