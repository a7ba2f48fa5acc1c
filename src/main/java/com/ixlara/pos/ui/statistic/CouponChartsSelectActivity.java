/*
 * Lets the user pick one coupon for the statistics chart. It queries the coupon list for the
 * search type and id supplied by the caller, fills CouponListAdapter from the reply, and returns
 * the tapped item under the "coupon" extra with RESULT_OK. The caller's current coupon id goes to
 * the adapter before any data arrives. Leaving through the back button sets no result.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.response.QuerySimpCoupListResp;
import com.ixlara.pos.logic.channel.StatisticManager;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.ArrayList;

/**
 * 优惠券统计查询条件
 */
public class CouponChartsSelectActivity extends BaseTitleActivity implements
		OnClickListener, OnItemClickListener {
	private static final String TAG = "Charts";
	private Context context;
	// 数据加载器
	private StatisticManager dataManager;
	// 加载对话框
	private LoadingDialog loadingDialog;
	// 标题栏
	private View headerView;
	// 标题
	private TextView headerTitleText;
	// 标题栏 图标
	private ImageView backImage;

	// 列表
	private ListView couponListView;
	// 适配器
	private CouponListAdapter couponAdapter;
	// 查询类型
	private int searchType;
	// 查询ID
	private String searchId;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		dataManager = new StatisticManager(context);
		// The type is -1 when the caller supplies none, and searchId may be null. ChartsActivity
		// passes its saved store-based type and id here.
		searchType = getIntent().getIntExtra("searchType", -1);
		searchId = getIntent().getStringExtra("searchID");

		initTitleBar();
		loadCoupons(searchType, searchId);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_charts_select_coupon;
	}

	public static final String EXTRA_CURRENT_COUPON = "extra_current_coupon";

	private void initTitleBar() {
		setTitle("选择优惠券");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View backLayout = inflater.inflate(R.layout.view_bar_back, null);
		backLayout.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(backLayout);
		couponListView = (ListView) findViewById(R.id.list_view);
		couponAdapter = new CouponListAdapter(context);
		
		// Set before the list arrives, so the adapter already holds the caller's coupon id when
		// coupons are added.
		couponAdapter.setSelectedCouponId(getIntent().getStringExtra(EXTRA_CURRENT_COUPON));
		
		couponListView.setAdapter(couponAdapter);
		couponListView.setOnItemClickListener(this);
	}

	private void loadCoupons(int searchType, String searchId) {
		// The dialog is dismissed by responseHandler on each of the three reply codes it handles.
		showLoadingDialog();
		dataManager.querySimpCoupList(searchType, searchId, responseHandler);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			onBackPressed();
			break;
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
		// The adapter item is returned as a Serializable extra. ChartsActivity reads it back with
		// getSerializableExtra("coupon") and reloads its chart from it.
		QuerySimpCoupListResp resp = (QuerySimpCoupListResp) parent.getAdapter()
				.getItem(position);
		Intent intent = new Intent();
		intent.putExtra("coupon", resp);
		setResult(RESULT_OK, intent);
		finish();
	}

	/**
	 * On 12346, the text of msg.obj is parsed and the list is passed to couponAdapter.addCoupons;
	 * a null parse adds nothing. 12347 shows the no_wifi string and 12348 the text of msg.obj.
	 * Every handled code dismisses the dialog, and returning false lets Handler.handleMessage run
	 * afterwards.
	 */
	private Handler responseHandler = new Handler(new Callback() {
		public boolean handleMessage(Message msg) {
			if (null != msg) {
				switch (msg.what) {
				case 12346:
					if (null != msg.obj) {
						ArrayList<QuerySimpCoupListResp> response = dataManager.parseSimpCoupList(msg.obj.toString());
						if (null != response) {
							Logger.error(TAG, "ArrayList<QuerySimpCoupListResp> size = "
											+ response.size());
							couponAdapter.addCoupons(response);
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
