/*
 * Shows a confirmation screen after a cash withdrawal. onCreate keeps the launching Intent, then
 * initTitleBar sets the title and adds a back button to the base class's left title area. It wires
 * that button and the OK button to close the screen, and fills three text views from the intent
 * extras for amount, account type and account number.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.fenvenix.framework.ui.BaseTitleActivity;

public class WithdrawCashSuccessfulActivity extends BaseTitleActivity implements View.OnClickListener{
	
	private LayoutInflater inflater;

	private TextView withdrawMoneyView;
	private TextView accountTypeView;
	private TextView accountNumberView;
	
	private Intent intent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The intent is stored before initTitleBar runs, because that method reads the three
		// extras from it.
		intent = getIntent();
		initTitleBar();
	}

	private void initTitleBar() {
		setTitle("提现成功");

		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View vw = inflater.inflate(R.layout.view_bar_back, null);
		vw.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(vw);
		findViewById(R.id.btn_ok).setOnClickListener(this);
		
		withdrawMoneyView	= (TextView) findViewById(R.id.withdraw_money);
		accountTypeView 	= (TextView) findViewById(R.id.account_type);
		accountNumberView	= (TextView) findViewById(R.id.account_number);
		
		// The amount extra is shown as given with the currency character appended. An absent extra
		// becomes the text null through string concatenation.
		withdrawMoneyView.setText(intent.getStringExtra("withdraw_cash_money")+"元");
		accountTypeView.setText(intent.getStringExtra("withdraw_account_type"));
		accountNumberView.setText(intent.getStringExtra("withdraw_account_number"));
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_withdraw_cash_successful;
	}
	
	@Override
	public void onClick(View v) {
		// The back button and the OK button both just finish this activity, so either returns to
		// the previous screen.
		switch(v.getId()){
			case R.id.back_btn:
				this.finish();
				break;
			case R.id.btn_ok:
				this.finish();
				break;
			default:
				break;
		}
	}
	
}
