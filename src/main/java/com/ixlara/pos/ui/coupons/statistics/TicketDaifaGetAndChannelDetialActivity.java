/*
 * Shows the type-2 got-and-used statistics. onCreate sets the type before initTitleBar so the
 * adapter and query use it, and the title bar override hides the money total and shows the
 * right-hand label.
 */
package com.ixlara.pos.ui.coupons.statistics;

import android.os.Bundle;
import android.view.View;

import com.ixlara.pos.R;

/**
 * 商家代发的卷领取与核销的统计的activity
 */
public class TicketDaifaGetAndChannelDetialActivity extends
		SalesStatisticsBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		statisticsType =  2;
		initTitleBar();
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		setTitle("代发的券领取核销明细");
		salesLabel.setText("代发的券");
		findViewById(R.id.tv_sale_txt_right).setVisibility(View.VISIBLE);
		totalMoneyView.setVisibility(View.GONE); // 此界面隐藏顶部总量

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

}
