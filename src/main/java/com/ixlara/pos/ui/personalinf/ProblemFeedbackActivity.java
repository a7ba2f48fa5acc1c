/*
 * Collects a problem report from a text field and sends it through MainApi, or opens
 * ProblemFeedBackLogActivity to list past reports. On confirm the input is trimmed, and empty
 * input is rejected with a toast. Otherwise submitFeedback sends the text and showLoading starts
 * the indicator that the reply handler hides. The screen closes only on a 12346 reply; 12347 and
 * 12348 just show a message.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.logic.channel.MainApi;
import com.ixlara.pos.util2.AppUtils;
import com.fenvenix.framework.ui.BaseTitleActivity;

public class ProblemFeedbackActivity extends BaseTitleActivity implements View.OnClickListener {
	private MainApi feedbackLogic;
	private EditText problemInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		feedbackLogic = new MainApi(this);
		initTitleBar();
	}
	
	private void initTitleBar() {
		setTitle("问题反馈");
		View view = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_bar_back, null);
		view.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(view);
		findViewById(R.id.tv_confirm).setOnClickListener(this);
		findViewById(R.id.tv_feedback_log).setOnClickListener(this);
		problemInput = (EditText) findViewById(R.id.et_problem_feedback);
	}
	
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_problem_feedback;
	}
	/**
	 * Each reply hides the loading indicator started in onClick and shows any text it carries.
	 */
	private void submitFeedback(String content) {
		feedbackLogic.submitFeedback(content, new Handler(new Handler.Callback() {
			
			@Override
			public boolean handleMessage(Message msg) {
				hideLoading();
				if (msg != null) {
					switch (msg.what) {
					case 12346:
						if (msg.obj != null) {
							Toast.makeText(ProblemFeedbackActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						}
						// Closes the screen on 12346 even when the reply has no text.
						ProblemFeedbackActivity.this.finish();
						break;
					case 12347:
						if (msg.obj != null) {
							Toast.makeText(ProblemFeedbackActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						} else {
							// A 12347 reply with no text falls back to the no_wifi string. The
							// screen stays open so the user can try again.
							Toast.makeText(ProblemFeedbackActivity.this, R.string.no_wifi, Toast.LENGTH_SHORT).show();
						}
						break;
					case 12348:
						if (msg.obj != null) {
							Toast.makeText(ProblemFeedbackActivity.this, msg.obj.toString(), Toast.LENGTH_SHORT).show();
						}
						break;
					default:
						break;
					}
				}
				return false;
			}
		}));
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			this.finish();
			break;
		case R.id.tv_confirm:
			// The event is logged before validation, so taps with empty input are counted too.
			AppUtils.trackEvent("feedback_commit_click");
			String content = problemInput.getText().toString().trim();
			// The text is trimmed first, so input of only spaces is rejected here. For example, "
			// " becomes "".
			if (TextUtils.isEmpty(content)) {
				Toast.makeText(this, "请输入反馈内容", Toast.LENGTH_SHORT).show();
			} else {
				submitFeedback(content);
				// The loading indicator starts after the request is sent, and the handler's
				// hideLoading ends it.
				showLoading();
			}
			break;
		case R.id.tv_feedback_log:
			Intent intent = new Intent(this, ProblemFeedBackLogActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	
}
