/*
 * Lets the user change their password by entering the old password and the new one twice. Tapping
 * the save button in the title bar validates the three fields in order and, only if all pass,
 * sends the old and new values through MainApi and shows a non-cancelable loading dialog. The
 * handler receives the outcome: on success it toasts, closes the page and dismisses the dialog; on
 * the other recognised codes it dismisses the dialog and shows the server text or a fallback
 * string.
 */
package com.ixlara.pos.ui.personalinf;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.fenvenix.framework.ui.BaseTitleActivity;

/**
 * 重置密码页面
 */
public class ResetPasswordActivity extends BaseTitleActivity implements View.OnClickListener{

	private Context context;
	private LoadingDialog dialog;
	private MainApi presenter;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	/**
	 * These hold the values read on the last save tap; submitNewPassword sends oldPwd and newPwd
	 * from here rather than rereading the fields.
	 */
	private String oldPwd;
	private String newPwd;
	private String confirmPwd;
	
	private Handler handler = new Handler(new Handler.Callback() {
        
        @Override
        public boolean handleMessage(Message msg) {
            if (msg != null) {
                switch (msg.what) {
                    case 12346: //请求成功
                        // finish() runs before dismiss(), so the dialog is closed while the
                        // activity is finishing.
                        Toast.makeText(ResetPasswordActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                        dialog.dismiss();
                        break;
                    case 12347:
                    	dialog.dismiss();
                        if(msg.obj!=null){
                            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        }else{
                            // When no message text comes back, the sys_error string resource is
                            // shown instead.
                            Toast.makeText(context, R.string.sys_error, Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case 12348:
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        if(dialog!=null){
                            dialog.dismiss();
                        }
                        break;
                }
            }
            return false;
        }
    });
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState );
        this.context = this;
        presenter=new MainApi(this);
        // Not cancelable, so the user cannot back out of the dialog while the request is pending;
        // only the handler closes it.
        dialog = new LoadingDialog.Builder(this).setTitle(getString(R.string.dialog_oper_title)).setMessage(getString(R.string.dialog_wait_msg)).setCancelable(false).create();
        initTitleBar();
    }
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_reset_password;
	}
	
	@SuppressLint("InflateParams")
	private void initTitleBar(){
		setTitle(R.string.reset_pwd_title);
		LayoutInflater inflater;
		inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View leftView=inflater.inflate(R.layout.view_bar_back, null);
		leftView.findViewById(R.id.back_btn).setOnClickListener(this);
		leftLayout.addView(leftView);
		View rightView=inflater.inflate(R.layout.view_save, null);
		// The button with id refesh_btn in the view_save layout is the submit action, handled in
		// onClick.
		rightView.findViewById(R.id.refesh_btn).setOnClickListener(this);
		rightLayout.addView(rightView);
		
		oldPwdEdit = (EditText) findViewById(R.id.old_pwd);
		newPwdEdit = (EditText) findViewById(R.id.new_pwd);
		confirmPwdEdit = (EditText) findViewById(R.id.seure_new_pwd);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.refesh_btn:
			oldPwd = oldPwdEdit.getText().toString();
			newPwd = newPwdEdit.getText().toString();
			confirmPwd = confirmPwdEdit.getText().toString();
			// Checks run in a fixed order and each failure toasts and leaves the switch, so only
			// the first problem found is reported and nothing is sent.
			if (TextUtils.isEmpty(oldPwd)) {
				Toast.makeText(ResetPasswordActivity.this,R.string.warnning_oldpwd,Toast.LENGTH_SHORT).show();
				break;
			}
			if (TextUtils.isEmpty(newPwd) || TextUtils.isEmpty(confirmPwd)) {
				Toast.makeText(ResetPasswordActivity.this,R.string.warnning_newpwd,Toast.LENGTH_SHORT).show();
				break;
			}
			// The comparison is exact and case-sensitive; surrounding spaces are not trimmed, so
			// "abc " and "abc" count as different.
			if (!newPwd.equals(confirmPwd)) {
				Toast.makeText(ResetPasswordActivity.this,R.string.warnning_sure_newpwd,Toast.LENGTH_SHORT).show();
				break;
			}
			submitNewPassword();
			break;

		default:
			break;
		}
	}
	
	private void submitNewPassword() {
		// The request is started before the dialog is shown; the handler is what later dismisses
		// it.
		presenter.resetPassword(oldPwd, newPwd, handler);
		dialog.show();
	}

}
