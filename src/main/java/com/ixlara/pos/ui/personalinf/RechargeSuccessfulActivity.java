/*
 * Shows a confirmation that a recharge succeeded, displaying the amount passed in the
 * "rechargeAccount" extra with a "元" suffix. Both the title-bar back button and the OK button just
 * close the page.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.fenvenix.framework.ui.BaseTitleActivity;

/**
 * 充值成功页面
 */
public class RechargeSuccessfulActivity extends BaseTitleActivity implements View.OnClickListener {
    
    private LayoutInflater inflater;
    
    private Intent intent;
    
    private TextView chargeMoneyText;


    @Override  
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState );
        // Kept so initTitleBar can read the amount extra after the layout is in place.
        intent = getIntent();
        initTitleBar();
    }
    
    //加载标题栏
    private void initTitleBar() {
        setTitle("充值成功");
        inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View leftView=inflater.inflate(R.layout.view_bar_back, null);
        leftView.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(leftView);

        findViewById(R.id.btn_ok).setOnClickListener(this);
        
        chargeMoneyText = (TextView) findViewById(R.id.charge_money);
        // The extra is used as already-formatted text; if it is absent, string concatenation shows
        // "null元".
        chargeMoneyText.setText(intent.getStringExtra("rechargeAccount")+"元");
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_successful;
    }

    @Override
    public void onClick(View v) { 
        switch (v.getId()) {
            case R.id.back_btn://返回
            // Back falls through to the OK case, so both buttons finish the activity the same way.
            case R.id.btn_ok:
                finish();
                break;
        }        
    }

}
