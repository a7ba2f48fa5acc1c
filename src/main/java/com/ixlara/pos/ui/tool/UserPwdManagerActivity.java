/*
 * Screen for registering (mode 0) or recovering a password, driven by a phone number, an SMS
 * verification code and a new password. The mode comes from the EXTRA_PWD_KEY intent extra and is
 * passed to both PwdManagerLnter calls. Requesting a code hands codeHandler to the network layer;
 * its reply carries a Countdown in seconds that starts CodeCountDownTimer, which disables the code
 * button until it finishes. Submitting first stores the phone and password, then sends them with
 * submitHandler. On message 12346 that handler returns those stored values to the caller and
 * closes the screen.
 */
package com.ixlara.pos.ui.tool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.dataset.http.PwdManagerLnter;
import com.fenvenix.framework.ControlApplication;
import com.fenvenix.framework.ui.BaseTitleActivity;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class UserPwdManagerActivity extends BaseTitleActivity implements View.OnClickListener {
    /**
     * EXTRA_PWD_KEY is read from the starting intent; EXTRA_PHONE and EXTRA_PWD are the keys of
     * the result intent built in returnResultToCaller.
     */
    public static final String EXTRA_PWD_KEY = "pwd_key", EXTRA_PHONE = "user_phone", EXTRA_PWD = "user_pwd";
    // Current pwd mode: 0 for registration, any other value for password recovery
    private int pwdMode;
    private TextView codeButton;
    private Button saveButton;
    protected View backBar;
    private EditText phoneInput, codeInput, pwdInput;
    private ImageView pwdToggleImage;
    /**
     * Starts false to match the hidden input and the unselected toggle image; flipped only when
     * the password field is non-empty.
     */
    private boolean pwdVisible = false;
    /**
     * At most one timer is kept: a new code reply cancels the old one before replacing it, and
     * onDestroy cancels whatever is left.
     */
    private CodeCountDownTimer timer;
    /**
     * Set in showNewMessageDialog and read only in returnResultToCaller.
     */
    private String submittedPhone, submittedPwd;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_forget_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extra the default -1 is not 0, so the screen falls into password recovery mode.
        pwdMode = getIntent().getIntExtra(UserPwdManagerActivity.EXTRA_PWD_KEY, -1);
        // Must run before the mode branch, because initTitleBar assigns saveButton; calling
        // setText earlier would throw a NullPointerException.
        initTitleBar();
        if (pwdMode == 0) {
            setTitle("注 册");
            saveButton.setText("立即注册");
        } else {
            setTitle("找回密码");
        }
    }

    @Override
    protected void onDestroy() {
        // Stops pending ticks, which would otherwise keep updating codeButton after the screen is
        // gone.
        if (timer != null)
            timer.cancel();
        super.onDestroy();
    }

    private void initTitleBar() {
        // Inflated without a parent and then added to leftLayout, which the base title activity
        // provides.
        backBar = LayoutInflater.from(this).inflate(R.layout.view_bar_back, null);
        backBar.findViewById(R.id.back_btn).setOnClickListener(this);
        leftLayout.addView(backBar);
        codeButton = (TextView) findViewById(R.id.forget_pwd_get_phone_code);
        phoneInput = (EditText) findViewById(R.id.forget_pwd_input_phone);
        codeInput = (EditText) findViewById(R.id.forget_pwd_input_code);
        pwdInput = (EditText) findViewById(R.id.forget_pwd_input_pwd);
        pwdToggleImage = (ImageView) findViewById(R.id.pwd_can_see_img);
        pwdToggleImage.setSelected(false);
        saveButton = (Button) findViewById(R.id.save_btn);
        backBar.setOnClickListener(this);
        codeButton.setOnClickListener(this);
        pwdToggleImage.setOnClickListener(this);
        saveButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.forget_pwd_get_phone_code:
                // validatePhone shows its own toast on failure, so no request is sent and nothing
                // else is reported here.
                String phone = phoneInput.getText().toString().trim();
                if (validatePhone(phone))
                    requestVerifyCode(phone);
                break;
            case R.id.pwd_can_see_img:
                String pwd = pwdInput.getText().toString().trim();
                // With an empty password the toggle does nothing, and both pwdVisible and the
                // image state stay as they were.
                if (!TextUtils.isEmpty(pwd)) {
                    if (!pwdVisible) {
                        pwdInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        pwdToggleImage.setSelected(true);
                    } else {
                        pwdInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                        pwdToggleImage.setSelected(false);
                    }
                    pwdVisible = pwdVisible ? false : true;
                    pwdInput.invalidate();
                    // Moves the cursor to the end of the text; the trimmed length never exceeds
                    // the real length, so the index is always in range.
                    pwdInput.setSelection(pwd.length());
                }

                break;
            case R.id.save_btn:
                String phonex = phoneInput.getText().toString().trim();
                if (validatePhone(phonex)) {
                    String code = codeInput.getText().toString().trim();
                    String newPwd = pwdInput.getText().toString().trim();
                    // Both the code and the password are required, and return leaves onClick
                    // without sending anything.
                    if (TextUtils.isEmpty(code) || TextUtils.isEmpty(newPwd)) {
                        Toast.makeText(ControlApplication.appContext, "验证码或者密码不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // At least 6 word characters
										if(newPwd.length() >= 6 && Pattern.matches("^\\w+$", newPwd)) {
                  	    // Reached only when the password is at least 6 characters drawn from ASCII
                  	    // letters, digits and underscore, with no upper length bound; for example
                  	    // "abc_12" passes, while "abc-12" or "abc12" goes to the toast below.
                  	    showNewMessageDialog(phonex, code, newPwd);
										} else {
											 Toast.makeText(ControlApplication.appContext, "6-20位英文字母、数字或符号组成", Toast.LENGTH_SHORT).show();
										}
                }
                break;
        }
    }

    /**
     * Returns true only for exactly 11 digits beginning with 1; for example "12345678901" passes
     * and "2345678901" fails. Otherwise it toasts one of two messages, depending on whether the
     * input was empty or malformed.
     */
    private boolean validatePhone(String phone) {
        boolean result = false;
        if (!TextUtils.isEmpty(phone)) {
            // 11 digit number starting with 1
            if (Pattern.matches("^1\\d{10}$", phone)) {
                result = true;
            } else {
                Toast.makeText(ControlApplication.appContext, "请正确输入手机号码", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(ControlApplication.appContext, "请输入手机号码", Toast.LENGTH_SHORT).show();
        }
        return result;
    }

    /**
     * The no-argument Handler binds to the looper of the thread creating the activity. Replies to
     * requestVerifyCode arrive here: what 12346 carries JSON with the countdown, and 12347 and
     * 12348 only show the text in msg.obj.
     */
    private Handler codeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12346:
                    if (msg.obj != null) {
                        String json = msg.obj.toString();
                        try {
                            JSONObject jsonObject = new JSONObject(json);
                            // A missing or non-integer Countdown throws JSONException, which is
                            // caught; no timer then starts and the code button stays enabled.
                            int countdown = jsonObject.getInt("Countdown");
                            if (timer != null)
                                timer.cancel();
                            // Converts seconds to milliseconds with one tick per second; for
                            // example, Countdown 60 gives 60000 ms.
                            timer = new CodeCountDownTimer(countdown * 1000, 1000);
                            timer.start();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 12347:
                case 12348:
                    if (msg.obj != null)
                        Toast.makeText(ControlApplication.appContext, "" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    private class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            codeButton.setClickable(false);
            codeButton.setEnabled(false);
            // Integer division rounds down, so 59999 ms remaining shows 59.
            codeButton.setText("重新发送 " + millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // Runs once the countdown ends and restores the button, so a new code can be
            // requested.
            codeButton.setClickable(true);
            codeButton.setEnabled(true);
            codeButton.setText("获取验证码");
        }
    }

    /**
     * What 12346 shows any message and then ends the screen with a result; 12347 and 12348 only
     * show the message and keep the form open for another try.
     */
    private Handler submitHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 12346:
                    if (msg.obj != null)
                        Toast.makeText(ControlApplication.appContext, "" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    returnResultToCaller();
                    break;
                case 12347:
                case 12348:
                    if (msg.obj != null)
                        Toast.makeText(ControlApplication.appContext, "" + msg.obj.toString(), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * request a verification code for the given phone number
     */
    private void requestVerifyCode(String phone) {
        // pwdMode is passed along so the code request matches registration or recovery.
        PwdManagerLnter.getValicodeByTel(phone, this.pwdMode, codeHandler);
    }

    /**
     * submit registration (pwdMode=0) or password reset
     */
    private void showNewMessageDialog(String phone, String code, String pwd) {
        // Stored before the request is sent, so the values are already set when submitHandler
        // handles the reply.
        submittedPhone = phone;
        submittedPwd = pwd;
        PwdManagerLnter.userPweManager(this.pwdMode, phone, code, pwd, submitHandler);
    }


    /**
     * return phone-pwd tuple to caller
     */
    private void returnResultToCaller() {
        // The values sent with the request are returned, not whatever the fields hold now.
        String phone = submittedPhone;
        String pwd = submittedPwd;
        Intent intent = new Intent();
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_PWD, pwd);
        // The caller receives RESULT_OK with the phone and password under EXTRA_PHONE and
        // EXTRA_PWD in its activity result.
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
