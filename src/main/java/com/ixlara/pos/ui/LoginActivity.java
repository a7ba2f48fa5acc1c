/*
 * Login screen with two modes, chosen by whether the store-name row is visible. Visible means
 * merchant code plus account (mode 1); hidden means phone number (mode 0). onCreate reads the
 * intent flags and binds the views. It then jumps straight to MainActivity when a business or user
 * name is already stored, and fills the fields from LoginControl's saved values. The login button
 * validates the inputs and passes them to LoginControl.login, whose reply arrives on loginHandler;
 * on success the returned data is saved and the screen is left. The sign-up and password screens
 * return a phone and password through onActivityResult, which logs in with them directly.
 */
package com.ixlara.pos.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixlara.pos.R;
import com.ixlara.pos.ui.tool.UserPwdManagerActivity;
import com.ixlara.pos.util.LoginControl;
import com.ixlara.pos.util2.AppUtils;
import com.ixlara.pos.util2.Logger;
import com.fenvenix.framework.ui.BaseActivity;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    private EditText storeNameEdit;
    private EditText accountEdit;
    private EditText pwdEdit;
    private Button loginBtn;

    private TextView signUpTv;
    /**
     * 登录模式切换
     */
    private TextView loginTypeTv;
    /**
     * 忘记密码
     */
    private TextView forgetPwdTv;
    private LinearLayout storeLayout;

    /**
     * Copies of the three inputs, which doLogin sends; they are re-read from the fields on each
     * login click and overwritten from the returned data in onActivityResult.
     */
    private String storeName, account, password;
    /**
     * Time of the last back press that showed the exit hint; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime;

    // 以游客身份打开登录页时，返回只回传结果
    private boolean isVisitorLogin;
    /**
     * token是否过期
     */
    private boolean tokenOutDate;
    /**
     * Like tokenOutDate, set from an intent extra; either one makes a confirmed back press
     * relaunch MainActivity with an "exit" extra.
     */
    private boolean isLoginOut;

    private LoginControl loginManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginManager = new LoginControl(this);
        readIntentFlags();
        initViews();
        // finish inside goToMain only schedules teardown, so updateLoginMode still runs after an
        // auto-login.
        checkAutoLogin();
        updateLoginMode();
    }

    private void readIntentFlags() {
        tokenOutDate = this.getIntent().getBooleanExtra("tokenOutDate", false);
        isLoginOut = this.getIntent().getBooleanExtra("isLoginOut", false);
        isVisitorLogin = this.getIntent().getBooleanExtra("is_visitor_login", false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    private void initViews() {
        storeLayout = (LinearLayout) findViewById(R.id.store_layout);
        loginTypeTv = (TextView) findViewById(R.id.login_type_tv);
        forgetPwdTv = (TextView) findViewById(R.id.login_forget_pwd_tv);
        storeNameEdit = (EditText) findViewById(R.id.store_name);
        accountEdit = (EditText) findViewById(R.id.user_acount);
        pwdEdit = (EditText) findViewById(R.id.user_pwd);
        loginBtn = (Button) findViewById(R.id.btn_login);

        loginBtn.setOnClickListener(this);

        // These reads happen before updateLoginMode fills the fields, so they hold only layout
        // defaults until the next login click refreshes them.
        storeName = storeNameEdit.getText().toString().trim();
        account = accountEdit.getText().toString().trim();
        password = pwdEdit.getText().toString().trim();

        signUpTv = (TextView) findViewById(R.id.sign_up_tv);
        signUpTv.setOnClickListener(this);
        loginTypeTv.setOnClickListener(this);
        forgetPwdTv.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

    }

    private void updateLoginMode() {
        // A stored login type of "0" shows the store row, which doLogin later sends as mode 1; any
        // other value, including the empty default, selects phone login.
        if (loginManager.getLoginType("").equals("0")) { // 上次设置成用商户号密码登陆
            storeLayout.setVisibility(View.VISIBLE);
            String s = loginManager.getLoginId("");
            accountEdit.setText(s);
            accountEdit.setHint(getString(R.string.login_code_hine));
            accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
            // Merchant accounts take free text up to 32 characters, while phone mode below takes
            // digits up to 12.
            accountEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
            loginTypeTv.setText("手机号登录");
            storeNameEdit.setFocusable(true);
        } else {
            storeLayout.setVisibility(View.INVISIBLE);
            String s = loginManager.getPhoneNum("");
            accountEdit.setText(s);
            accountEdit.setHint(getString(R.string.login_by_phone_hint));
            loginTypeTv.setText("商户号登录");
            accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
            accountEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});

            accountEdit.setFocusable(true);
        }
        // The store name is filled in both modes, so switching back to merchant login keeps it.
        storeNameEdit.setText(loginManager.getBusinessId(""));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // A visitor caller only needs a result, so the screen closes with RESULT_OK and an
                // empty intent instead of opening MainActivity.
                if (isVisitorLogin) {
                    this.setResult(RESULT_OK, new Intent());
                    finish();
                } else
                    goToMain();
                break;
            case R.id.btn_login:
                storeName = storeNameEdit.getText().toString().trim();
                account = accountEdit.getText().toString().trim();
                password = pwdEdit.getText().toString().trim();
                // Checks run in the order store name, account, password, and only the first empty
                // one is reported; the store name is required only in merchant mode.
                int loginmode = storeLayout.getVisibility() == View.VISIBLE ? 1 : 0;
                if (1 == loginmode && TextUtils.isEmpty(storeName)) {
                    Toast.makeText(this, "请输入商户号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(account)) {
                    Toast.makeText(this, loginmode == 1 ? "请输入账号" : "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(password)) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else {
                    doLogin();
                }
                break;
            case R.id.login_type_tv:
                // The field is cleared first, then each branch refills it with the saved value for
                // the mode being switched to, mirroring updateLoginMode.
                accountEdit.setText("");
                if (storeLayout.getVisibility() == View.VISIBLE) {
                    AppUtils.trackEvent("login_phone_click");
                    storeLayout.setVisibility(View.INVISIBLE);
                    accountEdit.setText(loginManager.getPhoneNum(""));
                    accountEdit.setHint(getString(R.string.login_by_phone_hint));
                    loginTypeTv.setText("商户号登录");
                    accountEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                    accountEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(12)});
                    accountEdit.setFocusable(true);

                } else {
                    AppUtils.trackEvent("login_shop_click");
                    storeLayout.setVisibility(View.VISIBLE);
                    accountEdit.setText(loginManager.getLoginId(""));
                    accountEdit.setHint(getString(R.string.login_code_hine));
                    accountEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    accountEdit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(32)});
                    loginTypeTv.setText("手机号登录");
                    storeNameEdit.setFocusable(true);
                }

                break;
            case R.id.login_forget_pwd_tv:
                int mode = storeLayout.getVisibility() == View.VISIBLE ? 1 : 0;
                // Merchant users go to the dialer with the support number from resources; phone
                // users get the password screen with pwd_key 1. Sign-up below uses pwd_key 0, and
                // both share request code 123.
                if (1 == mode) {
                    AppUtils.trackEvent("400CC_click");
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.login_telphone)));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {
                    AppUtils.trackEvent("password_phone_click");
                    Intent intent = new Intent(this, UserPwdManagerActivity.class);
                    intent.putExtra("pwd_key", 1);
                    startActivityForResult(intent, 123);
                }
                break;
            case R.id.sign_up_tv:
                AppUtils.trackEvent("register_click");
                Intent intent = new Intent(this, UserPwdManagerActivity.class);
                intent.putExtra("pwd_key", 0);
                startActivityForResult(intent, 123);
                break;
        }
    }

    private void doLogin() {
        int mode = storeLayout.getVisibility() == View.VISIBLE ? 1 : 0;
        loginManager.login(mode, storeName, account, password, loginHandler);
        // The loading indicator is hidden at the start of loginHandler's callback, whatever the
        // result.
        showLoading();
    }

    private void checkAutoLogin() {
        // A non-empty value for either stored name counts as an existing session, so the form is
        // skipped.
        if (!TextUtils.isEmpty(getBusinessName("")) || !TextUtils.isEmpty(getUserName(""))) {
            goToMain();
        }

    }

    private void goToMain() {
        // Visitor callers are returned to without launching MainActivity.
        if (!isVisitorLogin) {
            startActivity(new Intent(this, MainActivity.class));
        }
        LoginActivity.this.finish();
    }

    /**
     * Kept as a field because inside the Handler callback "this" refers to the callback, not the
     * activity.
     */
    private Context context = this;
    private Handler loginHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            hideLoading();
            if (null != msg) {
                switch (msg.what) {
                    case 12346: // 登录成功
                        // Login info is saved before leaving, and only when the reply carries
                        // data; a null object on success leaves the screen open.
                        if (msg.obj != null) {
                            loginManager.saveLoginInfo(msg.obj.toString());
                            goToMain();
                        }
                        break;
                    case 12347: // 登录失败，无提示信息时按网络问题提示
                        if (msg.obj != null)
                            Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        else
                            Toast.makeText(context, R.string.no_wifi, Toast.LENGTH_SHORT).show();
                        break;
                    case 12348:
                        Toast.makeText(context, msg.obj.toString(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }
    });

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == RESULT_OK && data != null) {
            // Hiding the store row makes doLogin compute mode 0, so credentials returned from
            // either screen are sent as a phone login.
            storeLayout.setVisibility(View.GONE);
            account = data.getStringExtra("user_phone");
            password = data.getStringExtra("user_pwd");
            accountEdit.setText(account);
            pwdEdit.setText(password);
            doLogin();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isVisitorLogin) {
                // With a 3000 ms window, a second press 2000 ms after the first exits, while one
                // 3500 ms later only shows the hint again and restarts the window.
                if (System.currentTimeMillis() - lastBackPressTime > 3000) {
                    Toast.makeText(this, "再按一次退出爱发券", Toast.LENGTH_SHORT).show();
                    lastBackPressTime = System.currentTimeMillis();
                } else {
                    LoginActivity.this.finish();
                    Logger.debugDefault("tokenOutDate=" + tokenOutDate);
                    // After an expired token or a logout, MainActivity is started with "exit" set
                    // instead of simply closing this screen.
                    if (tokenOutDate || isLoginOut) {
                        Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                        intent.putExtra("exit", true);
                        startActivity(intent);
                    }
                }
            } else {
                // Visitors leave on the first press with RESULT_OK, skipping the double-press
                // check.
                this.setResult(RESULT_OK, new Intent());
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
