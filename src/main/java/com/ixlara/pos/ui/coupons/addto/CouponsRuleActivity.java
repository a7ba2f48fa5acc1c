/*
 * Edits the free-text coupon rule. The existing rule arrives under INTENT_RESULT and is shown in
 * an EditText with a live character count. On completion the trimmed text is returned under the
 * same key. Back, from either the title bar or the device key, asks whether to save when the field
 * holds non-blank text and otherwise just finishes. Submitting text longer than 500 characters
 * after trimming shows a toast and keeps the screen open.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.logic.dialog.CustomAlertDialog;
import com.fenvenix.framework.ui.BaseTitleActivity;

public class CouponsRuleActivity extends BaseTitleActivity implements View.OnClickListener {
    public static final String INTENT_RESULT = "intent_result";
    private EditText ruleEdit;
    private TextView ruleCounter;
    /**
     * Kept non-null, because initViews calls isEmpty and length on it.
     */
    private String rule = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initTitleBar();
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_store_coupons_rule;
    }

    /**
     * 读取传入的规则
     */
    private void initTitleBar() {
        Intent intent = getIntent();
        if (intent != null) {
            rule = intent.getStringExtra(INTENT_RESULT);
            if (rule == null)
                rule = "";
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        setTitle(R.string.coupons_rule);

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customBack = inflater.inflate(R.layout.view_bar_back, null);
        customBack.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(customBack);

        View customComplate = inflater.inflate(R.layout.view_bar_complete, null);
        customComplate.findViewById(R.id.complete_btn).setOnClickListener(this);
        rightLayout.addView(customComplate);

        ruleEdit = (EditText) findViewById(R.id.et_rule);
        ruleCounter = (TextView) findViewById(R.id.tv_rule);
        // Places the cursor at the end, and the counter shows the untrimmed length, so a
        // 12-character rule shows 12.
        if (!TextUtils.isEmpty(rule)) {
            ruleEdit.setText(rule);
            ruleEdit.setSelection(rule.length());
            ruleCounter.setText(rule.length() + "");
        }

        ruleEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The count is the full text length including spaces; an empty field shows 0.
                if (s != null && s.length() > 0) {
                    ruleCounter.setText(ruleEdit.getText().toString().length() + "");
                    return;
                }
                ruleCounter.setText("0");
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

        });

    }

    /**
     * 按钮点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                handleBack();
                break;
            case R.id.complete_btn:
                submitResult();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // The back key is always consumed here so that it goes through the same prompt as the
        // title-bar button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * 处理返回事件
     */
    private void handleBack() {
        // The prompt depends only on the field being non-blank, not on whether it differs from the
        // rule passed in, so an unchanged rule still triggers it.
        if (!TextUtils.isEmpty(ruleEdit.getText().toString().trim())) {
			CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
					this);
			builder.setTitle(R.string.dialog_oper_title).setCancelable(false);
			builder.setMessage("是否保存填写数据");
			builder.setNegativeButton(R.string.chancle,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							CouponsRuleActivity.this.finish();
						}
					});
			builder.setPositiveButton(R.string.ok,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							submitResult();
						}
					});
			builder.create().show();
		} else {
			finish();
		}
	}

    /**
     * 提交规则并返回优惠券编辑页面
     */
    private void submitResult() {
        // Length is measured after trimming: 501 characters are refused and 500 are accepted. A
        // refusal also keeps the screen open when submitResult is reached from the save prompt.
        if (ruleEdit.getText().toString().trim().length() > 500) {
            Toast.makeText(CouponsRuleActivity.this, R.string.rule_large, Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent();
            intent.putExtra(INTENT_RESULT, ruleEdit.getText().toString().trim());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

}
