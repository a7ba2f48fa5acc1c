/*
 * Verifies the user by SMS before they withdraw cash. On creation it shows a loading dialog and
 * requests the withdrawal binding info; the reply is stored in bindInfo and the bound mobile
 * number is shown masked. Both the get-code and next buttons refuse to act until bindInfo is set.
 * Get-code asks for an SMS code for that mobile and starts a countdown using the length the server
 * returns. Next sends the entered code for checking, and on success opens WithdrawCashActivity
 * with bindInfo attached and closes this page. Each of the three requests has its own handler.
 */
package com.ixlara.pos.ui.personalinf;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.PwdManagerLnter;
import com.ixlara.pos.dataset.http.response.QueryWithdrawBindInfoResponseBean;
import com.ixlara.pos.logic.channel.WithdrawApi;
import com.ixlara.pos.logic.dialog.LoadingDialog;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现时安全认证页面
 */
public class SafetyCertificationActivity extends BaseTitleActivity implements View.OnClickListener {

    /**
     * Extra key under which bindInfo is passed to WithdrawCashActivity; the receiving page must
     * read the same key.
     */
    public static final String WITHDRAW_BIND_INFO_KEY = "Withdraw_Bind_Info";
    
    /**
     * The same code type is used both when requesting the SMS code and when verifying it, so the
     * two requests refer to one kind of code.
     */
    private static final int SMS_CODE_TYPE = 2;
    
    private LayoutInflater inflater;
    
    private LoadingDialog dialog;
    
    private Button nextButton;
    private TextView getCodeText;
    private TextView phoneText;
    private EditText codeEdit;
    
    /**
     * Stays null until the binding-info reply is parsed; the button handlers check this before
     * using the mobile number.
     */
    private QueryWithdrawBindInfoResponseBean bindInfo;
    
    /**
     * Set each time a code request succeeds; onDestroy cancels it so no tick touches the views
     * after the page is gone.
     */
    private CountdownTimer countdownTimer;
    
    private Handler codeHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 12346: //请求成功
                    if (msg.obj != null) {
                        String result = msg.obj.toString();
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            // The reply carries the wait in seconds under "Countdown"; for example
                            // 60 becomes a 60000 ms timer ticking every 1000 ms.
                            int countdown = jsonObject.getInt("Countdown");
                            countdownTimer = new CountdownTimer(countdown * 1000, 1000);
                            countdownTimer.start();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 12347:
                case 12348:
                    if (msg.obj != null) {
                        Toast.makeText(ControlApplication.appContext, "" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            return false;
        }
    });
    
    private Handler verifyHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 12346: //请求成功
                    // Reached only after the code was accepted; bindInfo is forwarded so the
                    // withdraw page does not need to fetch it again.
                    Intent intent = new Intent(SafetyCertificationActivity.this, WithdrawCashActivity.class);
                    intent.putExtra(WITHDRAW_BIND_INFO_KEY, SafetyCertificationActivity.this.bindInfo);
                    startActivity(intent);
                    finish();
                    break;
                case 12347:
                case 12348:
                    if (msg.obj != null) {
                        Toast.makeText(ControlApplication.appContext, "" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            return false;
        }
    });
    
    private Handler bindInfoHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // The loading dialog shown in onCreate is dismissed first, whatever code the reply
            // carries.
            SafetyCertificationActivity.this.dialog.dismiss();
            switch (msg.what) {
                case 12346: //请求成功
                    try {
                        SafetyCertificationActivity.this.bindInfo = WithdrawApi.parseWithdrawBindInfo(msg.obj.toString());
                        if (SafetyCertificationActivity.this.bindInfo != null) {
                            // Keeps the first three and the characters from index 7 on; an
                            // 11-digit number such as 12345678901 is shown as 123****8901. A
                            // number shorter than 7 characters would make substring throw.
                            String startStr = bindInfo.getMobile().substring(0, 3);
                            String endStr = bindInfo.getMobile().substring(7);
                            phoneText.setText(startStr + "****" + endStr);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    break;
                case 12347:
                case 12348:
                    if (msg.obj != null) {
                        Toast.makeText(ControlApplication.appContext, "" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
            return false;
        }
    });
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState );
        initTitleBar();
        initDialog();
        // Shown before the request starts; bindInfoHandler dismisses it on the reply, and it is
        // cancelable, so the user may also close it.
        dialog.show();
        //获取提现所需的绑定信息
        WithdrawApi.requestWithdrawBindInfo(bindInfoHandler);
    }
    
    //加载标题栏
    private void initTitleBar() {
        setTitle("安全认证");
        inflater=(LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View leftView=inflater.inflate(R.layout.view_bar_back, null);
        leftView.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(leftView);

        getCodeText = (TextView) findViewById(R.id.get_phone_code);
        phoneText = (TextView) findViewById(R.id.input_phone);
        codeEdit = (EditText) findViewById(R.id.input_code);
        nextButton = (Button) findViewById(R.id.next_btn);
        
        
        getCodeText.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_safety_certification;
    }

    @Override
    public void onClick(View v) { 
        switch (v.getId()) {
            case R.id.back_btn://返回
                finish();
                break;
            case R.id.get_phone_code://获取验证码
                // Without binding info there is no mobile number to send the code to, so the user
                // is told and nothing is requested.
                if (bindInfo == null) {
                    Toast.makeText(ControlApplication.appContext, "绑定信息未获取", Toast.LENGTH_SHORT).show();
                    break;
                }
                PwdManagerLnter.getValicodeByTel(bindInfo.getMobile(), SMS_CODE_TYPE, codeHandler);
                break;
            case R.id.next_btn: //下一步
                if (bindInfo == null) {
                    Toast.makeText(ControlApplication.appContext, "绑定信息未获取", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The code is trimmed, so input made only of spaces counts as empty and is not
                // sent.
                String verifyCode = codeEdit.getText().toString().trim();
                if(!TextUtils.isEmpty(verifyCode)){
                    WithdrawApi.requestWithdrawVerificationCode(bindInfo.getMobile(), SMS_CODE_TYPE, verifyCode, verifyHandler);
                }else{
                    Toast.makeText(ControlApplication.appContext, "验证码不能为空", Toast.LENGTH_SHORT).show();
                }
                break;
        }        
    }

    private class CountdownTimer extends CountDownTimer {

        public CountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabling on every tick keeps the get-code text from being tapped again until
            // onFinish re-enables it.
            getCodeText.setClickable(false);
            getCodeText.setEnabled(false);
            // Whole seconds left, truncated; with 59400 ms remaining the text reads "重新发送 59秒".
            getCodeText.setText("重新发送 " + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Restores the get-code text and makes it tappable again once the wait has run out.
            getCodeText.setClickable(true);
            getCodeText.setEnabled(true);
            getCodeText.setText("获取验证码");
        }

    }
    
    @Override
    protected void onDestroy() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }
    
    private void initDialog() {
        // Unlike the other pages' loading dialogs, this one is cancelable.
        dialog = new LoadingDialog.Builder(this).setTitle(getString(R.string.dialog_oper_title)).setMessage(getString(R.string.dialog_wait_msg)).setCancelable(true).create();
    }
}
