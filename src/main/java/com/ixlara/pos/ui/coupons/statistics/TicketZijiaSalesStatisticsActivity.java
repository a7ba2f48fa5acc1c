/*
 * Runs the base statistics screen as type 0, coupon sales totals and rows. statisticsType is set
 * after super.onCreate and before initTitleBar, which needs it for the adapter and the first
 * query.
 */
package com.ixlara.pos.ui.coupons.statistics;

import android.os.Bundle;
import android.view.View;

/**
 * 自家优惠券统计明细
 */
public class TicketZijiaSalesStatisticsActivity extends
		SalesStatisticsBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statisticsType = 0;
		initTitleBar();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		setTitle("优惠券销售总额");
		salesLabel.setText("优惠券销售");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
