/*
 * Drives the merchant home screen fragment: yesterday's coupon figures, an advert banner, a
 * qualification bar, a code entry box with a scan button, and a role-dependent bottom button.
 * onCreateView binds the views, and onActivityCreated builds the StatisticManager and
 * LoginControl. onResume then sets the title, requests yesterday's figures and rebinds the bottom
 * button, so the helpers must exist before the first resume. The request result comes back through
 * messageHandler, which fills the counts, banner and qualification bar and ends the
 * pull-to-refresh state. Typed and scanned codes both end in submitInputCode, which opens the
 * ticket detail screen.
 */
package com.ixlara.pos.ui.recordquery;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ixlara.pos.R;
import com.ixlara.pos.util.LoginControl;
import com.ixlara.pos.dataset.bean.TicketStateOrOperationBean;
import com.ixlara.pos.dataset.http.response.QueryOperateInfoResp;
import com.ixlara.pos.util2.DateFormats;
import com.ixlara.pos.util2.Logger;
import com.ixlara.pos.util2.Navigator;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.logic.channel.StatisticManager;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.ixlara.pos.ui.MainActivity;
import com.ixlara.pos.ui.personalinf.FinanceManagerActivity;
import com.ixlara.pos.ui.personalinf.TicketRevenueActivity;
import com.ixlara.pos.ui.view.BannerLayout;
import com.ixlara.pos.ui.view.TicketCommonView;
import com.fenvenix.framework.ui.BaseTitleFragment;

import java.util.ArrayList;
import java.util.List;

public class ChannelMainActivity extends BaseTitleFragment implements
		View.OnClickListener {
	private TicketCommonView operationLayout;
	private PullToRefreshScrollView refreshView;
	private ScrollView scrollView;
	private View authLayout;
	private TextView authText;
	private View operationBottom;
	private TextView operationBottomText;
	private BannerLayout banner;
	private Context context;
	private EditText inputView;
	private StatisticManager queryManager;
	private LoginControl helper;
	private int operationType; // 2:财务管理 1:发券营收

	/**
	 * URL opened by the qualification bar. updateAuthStatus sets it only for flag 0 or 1 and
	 * clears it otherwise. The bar's listener reads it at click time, so a later response replaces
	 * it.
	 */
	private String authUrl;
	/**
	 * Holds the last code read, either from the input box or from a scan result.
	 */
	private String ticketCode; // 核销码
	
	private View rootView;

	/**
	 * Built with only a callback, so it runs on the looper of the thread that constructs the
	 * fragment. queryOperateInfo is handed this handler to deliver its results. Returning false
	 * lets Handler's own handleMessage run after the callback.
	 */
	private Handler messageHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			if (msg == null) {
				return false;
			}
			// Three result codes are handled: 12346 carries response text to parse, 12347 an error
			// text or nothing, and 12348 a text to show. Each of these cases ends the refresh so
			// the spinner does not stay up after a reply.
			switch (msg.what) {
			case 12346:
				if (msg.obj != null) {
					QueryOperateInfoResp info = queryManager
							.parseOperateInfo(msg.obj.toString());
					// A null parse result leaves the previous counts, banner and bar unchanged,
					// but the refresh is still ended below.
					if (info != null) {
						showTicketCounts(info.getGotCount(),
								info.getUseCount(), info.getSelfCouponCount(),
								info.getChanelCouponCount());
						showAdverts(info.getAdsLists());
						updateAuthStatus(info.getPlatUrl(),
								info.getCertifyFlag());
					}
				}
				refreshView.onRefreshComplete();
				break;
			case 12347:
				if (msg.obj != null) {
					Toast.makeText(context, msg.obj.toString(),
							Toast.LENGTH_SHORT).show();
				} else {
					// With no message text, the failure is reported with the no_wifi string.
					Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT)
							.show();
				}
				refreshView.onRefreshComplete();
				break;
			case 12348:
				Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT)
						.show();
				refreshView.onRefreshComplete();
				break;

			}
			return false;
		}
	});
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = super.onCreateView(inflater, container, savedInstanceState);
		// initViews builds the count tiles with context, and it runs before onActivityCreated, so
		// context must be set here first.
		context = getActivity();
		initViews();
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Logger.debugDefault("ChannelMainActivity onActivityCreated");
		super.onActivityCreated(savedInstanceState);
		// queryManager and helper are only set from here on; context is first set in onCreateView. Click handlers read the
		// fields at click time, not when they are created.
		context = getActivity();	
		queryManager = new StatisticManager(context);
		helper = new LoginControl(context);

	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_channel_main;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Falls back to a fixed title when the stored business name is empty.
		setTitle(!TextUtils.isEmpty(helper.getBusinessName("")) ? helper
				.getBusinessName("") : "爱发券");
		// This shows the refreshing state without scrolling the header into view. The library
		// fires onRefresh only for a user's pull, so refreshData is called here and yesterday's
		// figures reload on every resume.
		refreshView.setRefreshing(false);
		refreshData();
		bindOperationButton();
	}

	/**
	 * 根据角色显示财务管理或发券营收
	 */
	private void bindOperationButton() {
		// Re-read on every resume, so a role change since the last visit updates both the label
		// and the click target.
		operationType = getRoleType("");
		// Roles 0, -1 and 2 get the same label and open finance management, and role 1 opens
		// coupon revenue. Any other value keeps the layout's label, and a logged-in click then
		// does nothing.
		if (operationType == 0
				|| operationType == -1) {
			operationBottomText.setText("财务管理");
		} else if (operationType == 1) {
			operationBottomText.setText("发券营收");
		} else if (operationType == 2) {
			operationBottomText.setText("财务管理");
		}

		// The listener reads operationType when clicked, not when attached, so the role from the
		// latest resume wins.
		operationBottom.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isUserLogin()) {
					if (operationType == 0
							|| operationType == -1) {
						AppUtils.trackEvent("finance_homepage_click");
						openFinanceManager();
					} else if (operationType == 1) {
						AppUtils.trackEvent("couponrevenue_homepage_click");
						openTicketRevenue();
					} else if (operationType == 2) {
						AppUtils.trackEvent("finance_homepage_click");
						openFinanceManager();
					}
				} else {
					LoginControl.visitorLogin(getActivity());
				}
			}
		});
	}

	private void initViews() {
		inputView = (EditText) rootView.findViewById(R.id.input);
		inputView.setOnClickListener(this);
		// The keyboard's search or done action submits the code. Other actions return false so the
		// framework handles them.
		inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| actionId == EditorInfo.IME_ACTION_DONE) {
					AppUtils.trackEvent("verify_button_click");
					submitInputCode();
					handled = true;
				}
				return handled;
			}
		});
		inputView.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					AppUtils.trackEvent("verify_frame_click");
				}
			}
			
		});
		inputView.clearFocus();
		rootView.findViewById(R.id.scan).setOnClickListener(this);
		refreshView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.pull_refresh_scrollview);
		// A user pull reloads yesterday's figures through the same request that onResume sends.
		refreshView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				refreshData();
			}
		});
		scrollView = refreshView.getRefreshableView();
		authLayout = rootView.findViewById(R.id.auth_layout);
		authText = (TextView) rootView.findViewById(R.id.auth_tv);
		banner = (BannerLayout) rootView.findViewById(R.id.banner);

		// 显示领取量 核销量等信息
		operationLayout = (TicketCommonView) rootView
				.findViewById(R.id.operation_layout);
		// Shows four zero tiles until the first response arrives.
		showTicketCounts(0 , 0 , 0 , 0);
		operationBottom = rootView.findViewById(R.id.operation_bottom);
		operationBottomText = (TextView) rootView
				.findViewById(R.id.operation_bottom_tv);
	}

	/**
	 * Rebuilds all four tiles on each call from the given numbers. Click handlers read login state
	 * and operationType at click time: a logged-out user is sent to visitor login, and role 2 gets
	 * the qualification dialog on the first three tiles. When logged in, the last tile always
	 * switches to search tab 1. The casts require the host activity to be MainActivity.
	 */
	private void showTicketCounts(int got, int consume, int ownCount, int issueCount) {
		TicketStateOrOperationBean bean1 = new TicketStateOrOperationBean(
				R.drawable.sh_lingquliang, "昨日领取量", String.valueOf(got), true) {
			@Override
			public void itemClick(View view) {		
				AppUtils.trackEvent("getcoupon_homepage_click");
				if (isUserLogin()) {
					if (operationType == 2) {
						showAuthDialog();
					} else {
						Navigator.startChartsActivity(context);
					}
				} else {
					LoginControl.visitorLogin(getActivity());
				}
			}
		};
		TicketStateOrOperationBean bean2 = new TicketStateOrOperationBean(
				R.drawable.sh_hexiaolv, "昨日核销量", String.valueOf(consume), true) {
			@Override
			public void itemClick(View view) {
				AppUtils.trackEvent("verifycoupon_homepage_click");
				if (isUserLogin()) {
					if (operationType == 2) {
						showAuthDialog();
					} else {
						Navigator.startChartsActivity(context);
					}
				} else {
					LoginControl.visitorLogin(getActivity());
				}
			}
		};
		TicketStateOrOperationBean bean3 = new TicketStateOrOperationBean(
				R.drawable.coupon_zijia, "自家的券", String.valueOf(ownCount), true) {
			@Override
			public void itemClick(View view) {
				AppUtils.trackEvent("mycoupon_homepage_click");
				if (isUserLogin()) {
					if (operationType == 2) {
						showAuthDialog();
					} else {
						((MainActivity) getActivity()).selectSearchTab(0);
					}
				} else {
					LoginControl.visitorLogin(getActivity());
				}
			}
		};
		TicketStateOrOperationBean bean4 = new TicketStateOrOperationBean(
				R.drawable.coupon_daifa, "代发的券", String.valueOf(issueCount), true) {
			@Override
			public void itemClick(View view) {
				AppUtils.trackEvent("agentcoupon_homepage_click");		
				if (isUserLogin()) {
					((MainActivity) getActivity()).selectSearchTab(1);
				} else {
					LoginControl.visitorLogin(getActivity());
				}
			}
		};
		TicketStateOrOperationBean[] beans = { bean1, bean2, bean3, bean4};
		operationLayout.initView(context, 2, beans, null);

	}

	private void showAdverts(ArrayList<QueryOperateInfoResp.Advert> adList) {
		if (adList != null && adList.size() > 0) {
			int mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
			ViewGroup.LayoutParams params = banner.getLayoutParams();
			params.width = mScreenWidth;
			// The banner keeps a 3.2:1 ratio at full screen width. For example, a 1080 px wide
			// screen gives 1080 / 3.2 = 337.5, which the cast cuts to 337 px high.
			params.height = (int) (mScreenWidth / 3.2F);
			banner.setLayoutParams(params);
			banner.setVisibility(View.VISIBLE);
			// Both lists are filled in the same loop, so banner position i maps to adverts entry
			// i, which the click listener relies on.
			final List<String> urls = new ArrayList<String>();
			final List<Object> adverts = new ArrayList<Object>();
			for (QueryOperateInfoResp.Advert advert : adList) {
				urls.add(advert.getAdvertUrl());
				adverts.add(advert);
			}
			banner.setViewUrls(urls);
			banner.setOnBannerItemClickListener(new BannerLayout.OnBannerItemClickListener() {
				@Override
				public void onItemClick(int position) {					
					Navigator.startAdvertActivity(context,
							(QueryOperateInfoResp.Advert) adverts.get(position), "文章详情", true, 1);
					AppUtils.trackEvent("ad_homepage_click");
				}
			});
		} else {
			// A null or empty list hides the banner, including one shown by an earlier response.
			banner.setVisibility(View.GONE);
		}

	}

	// flag 0:未认证 1:审核中
	private void updateAuthStatus(String platUrl, int flag) {
		// Flags 0 and 1 show the bar with different text. Every other flag hides it and clears
		// authUrl.
		if (flag == 0 || flag == 1) {
			this.authUrl = platUrl;
			authLayout.setVisibility(View.VISIBLE);
			// Reads authUrl at click time, so the URL from the latest response is opened.
			authLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					Navigator.startWebViewActivity(context, authUrl, "资质认证",
							false);
				}
			});
			String authStatusText;
			if (flag == 0) {
				authStatusText = "仅需2步，快速完成开店入驻";
			} else {
				authStatusText = "资质审核中，请耐心等待";
			}
			authText.setText(authStatusText);
		} else if (flag == 2) {
			this.authUrl = null;
			authLayout.setVisibility(View.GONE);
		} else {
			this.authUrl = null;
			authLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		// Tapping the input only acts for visitors, sending them to login. Logged-in users just
		// type.
		switch (v.getId()) {
		case R.id.input:
			if (!isUserLogin()) {
				LoginControl.visitorLogin(getActivity());
			}
			break;
		case R.id.scan:
			if (isUserLogin()) {
				AppUtils.trackEvent("verify_barcodebutton_click");		
				openScanner();
			} else {
				LoginControl.visitorLogin(getActivity());
			}
			break;
		}
	}

	/**
	 * 进入条形码扫描界面
	 */
	private void openScanner() {
		Intent intent = new Intent(getActivity(), SearchScanActivity.class);
		// Request code 10001 is the one matched in onActivityResult.
		startActivityForResult(intent, 10001);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 10001:
			// Cancelled scans are ignored. A non-empty result is put in the box and takes the same
			// submit path as typed input, which reads it back from the box.
			if (Activity.RESULT_OK == resultCode) {
				ticketCode = data.getStringExtra("intent_scan_result");
				if (!TextUtils.isEmpty(ticketCode)) {
					inputView.setText(ticketCode);
					submitInputCode();
				} else {
					Toast.makeText(getActivity(), "请输入核销码！",
							Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}

	/**
	 * 提交核销码进行查询
	 */
	private void submitInputCode() {
		// Reads the box rather than a parameter, so callers must set the text first.
		ticketCode = inputView.getText().toString();
		if (TextUtils.isEmpty(ticketCode)) {
			Toast.makeText(getActivity(), "请输入券核销码", Toast.LENGTH_SHORT)
					.show();
		} else {
			Intent intent = new Intent(getActivity(),
					ChannelTicketInfoActivity.class);
			intent.putExtra("BARCODE", ticketCode);
			// The box is cleared before the detail screen opens, so returning shows an empty box.
			inputView.setText("");
			startActivity(intent);
		}
	}

	private void refreshData() {
		// Yesterday is both start and end date, so the counts cover that single day. The reply
		// arrives on messageHandler.
		queryManager.queryOperateInfo(DateFormats.getYesterday(),
				DateFormats.getYesterday(), messageHandler);

	}

	/**
	 * 跳转到财务管理界面
	 */
	private void openFinanceManager() {
		startActivity(new Intent(context, FinanceManagerActivity.class));
	}

	/**
	 * 跳转到营收界面
	 */
	private void openTicketRevenue() {
		Intent intent = new Intent(context, TicketRevenueActivity.class);
		// Passes the business name and an empty unit id.
		intent.putExtra("UnitName", getBusinessName(""));
		intent.putExtra("UnitGuid", "");
		startActivity(intent);
	}

	/**
	 * The positive button reuses the listener that updateAuthStatus attaches to the qualification
	 * bar, so it opens the stored authUrl.
	 */
	private void showAuthDialog() {
		CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
				getActivity());
		builder.setTitle(R.string.dialog_oper_title);
		builder.setMessage("您还未进行资质认证，\n完成认证即可推广自己的店铺！");
		builder.setNegativeButton(R.string.chancle,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton("去认证",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						authLayout.performClick();
						dialog.dismiss();
					}
				});
		builder.create().show();
	}
}
