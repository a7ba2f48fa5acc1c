/*
 * Runs the base statistics screen as type 1, commission totals and rows. statisticsType is set
 * after super.onCreate and before initTitleBar, which needs it for the adapter and the first
 * query.
 */
package com.ixlara.pos.ui.coupons.statistics;

import android.os.Bundle;
import android.view.View;

/**
 * 代发优惠券提成统计明细
 */
public class TicketDaifaSalesStatisticsActivity extends
		SalesStatisticsBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statisticsType = 1;
		initTitleBar();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		setTitle("代发优惠券佣金");
		salesLabel.setText("代发券销售");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
