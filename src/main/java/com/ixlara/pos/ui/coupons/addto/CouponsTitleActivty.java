/*
 * Edits the coupon title. The current title arrives under INTENT_RESULT and is shown in the
 * EditText. On completion the trimmed text is returned under the same key with RESULT_OK. Blank
 * titles and titles longer than 500 characters are refused with a toast, and back finishes without
 * a result.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.fenvenix.framework.ui.BaseTitleActivity;

/**
 * 代金券标题
 */
public class CouponsTitleActivty extends BaseTitleActivity implements View.OnClickListener {

    private EditText titleEdit;
    /**
     * Kept non-null so that setText and length in initViews always get a string.
     */
    private String title = "";

	public static final String INTENT_RESULT = "intent_result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initTitleBar();
		initViews();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_store_coupons_title;
	}

    /**
     * 读取传入的标题
     */
    private void initTitleBar() {
        Intent intent = getIntent();
        if (intent != null) {
            title = intent.getStringExtra(INTENT_RESULT);
            if (title == null)
                title = "";
        }
    }


    /**
     * 初始化视图
     */
    private void initViews() {
        setTitle("标题");

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customBack = inflater.inflate(R.layout.view_bar_back, null);
        customBack.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(customBack);

        View customComplate = inflater.inflate(R.layout.view_bar_complete, null);
        customComplate.findViewById(R.id.complete_btn).setOnClickListener(this);
        rightLayout.addView(customComplate);

        titleEdit = (EditText) findViewById(R.id.et_rule);
        // setText runs unconditionally; the guarded block only moves the cursor to the end of a
        // non-empty title.
        titleEdit.setText(title);
        if (!TextUtils.isEmpty(title)) {
            titleEdit.setText(title);
            titleEdit.setSelection(title.length());
        }

    }

    /**
     * 按钮点击事件
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.complete_btn:
                // Checked on trimmed text, so a title of only spaces counts as empty and shows the
                // coupons_yz_titile toast.
                if(titleEdit.getText().toString().trim().equals("")){
                    Toast.makeText(CouponsTitleActivty.this, R.string.coupons_yz_titile, Toast.LENGTH_SHORT).show();
                    break;
                }else if (titleEdit.getText().toString().trim().length() > 500) {
                    Toast.makeText(CouponsTitleActivty.this, R.string.rule_large, Toast.LENGTH_SHORT).show();
                    break;
                }else {
                    Intent intent = new Intent();
                    intent.putExtra(INTENT_RESULT, titleEdit.getText().toString().trim());
                    setResult(RESULT_OK, intent);
                    finish();
                    break;
                }
            // Every complete_btn branch ends in its own break, so nothing falls through to here.
            default:
                break;
        }
    }

}
