/*
 * Text editor for one image-text row: it prefills the passed text, and the complete button returns
 * the trimmed text with the same position and RESULT_OK.
 */
package com.ixlara.pos.ui.coupons.addto;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.ixlara.pos.R;
import com.fenvenix.framework.ui.BaseTitleActivity;

public class CouponsLableActivity extends BaseTitleActivity implements OnClickListener{
	private EditText labelEdit;
	
	public static final String EXTRA_LABEL_KEY = "label_key";
	public static final String EXTRA_LABEL_POS = "label_pos";
	/**
	 * Echoed back unchanged so the caller updates the right row; it is -1 when the extra is
	 * missing, and CouponsImageActivity ignores that.
	 */
	private int labelPos;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_conbons_lable;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("编辑文字");
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View backLayout = inflater.inflate(R.layout.view_bar_back, null);
		backLayout.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(backLayout);
		
		View completeLayout = inflater.inflate(R.layout.view_bar_complete, null);
		completeLayout.findViewById(R.id.complete_btn).setOnClickListener(this);
		rightLayout.addView(completeLayout);
		labelEdit = (EditText) findViewById(R.id.publish_ticket_img_lable_et);
		String key = this.getIntent().getStringExtra(CouponsLableActivity.EXTRA_LABEL_KEY);
		labelPos = this.getIntent().getIntExtra(CouponsLableActivity.EXTRA_LABEL_POS,-1);
		if(!TextUtils.isEmpty(key)){
			labelEdit.setText(key);
		}
	}
	@Override
	public void onClick(View v) 
	{
		switch(v.getId()){
		case R.id.back_btn:
			// Finishing without setResult returns RESULT_CANCELED, so the caller keeps the old
			// text.
			finish();
			break;
		case R.id.complete_btn:
			// Trimmed text may be empty and is still returned; the caller then stores "".
			String tag = labelEdit.getText().toString().trim();
			{
				Intent intent = new Intent();
				intent.putExtra(CouponsLableActivity.EXTRA_LABEL_KEY, tag);
				intent.putExtra(CouponsLableActivity.EXTRA_LABEL_POS, labelPos);
				this.setResult(RESULT_OK, intent );
				this.finish();
			}
			break;
		}
	}

}
