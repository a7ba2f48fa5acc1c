/*
 * Covers four account jobs, password change, log out, an expired token and a visitor sent to log
 * in, through Robolectric screens and StubBackend, which is restarted before each test. Screens
 * are built directly, the activity each tap starts is read with MineScreens.nextStarted, and
 * asynchronous replies are awaited with StubBackend.waitFor on toasts, on a screen finishing or on
 * a handler message. loginReply calls LoginControl directly to learn the reply code a password
 * gets, which lets the password test compare the old and new passwords after a change.
 */
package com.ixlara.pos.ui.personalinf;

import static com.ixlara.pos.ui.personalinf.MineScreens.latestDialog;
import static com.ixlara.pos.ui.personalinf.MineScreens.nextStarted;
import static com.ixlara.pos.ui.personalinf.MineScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.view.View;


import com.fenvenix.framework.ControlApplication;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.ui.LoginActivity;
import com.ixlara.pos.ui.MainActivity;
import com.ixlara.pos.util.LoginControl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Change the password, log out, an expired login and a visitor sent to log in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() {
        StubBackend.start();
    }

    private static SharedPreferences userInfo() {
        // Mode 0 is MODE_PRIVATE; the saved token and business name are read from this file to
        // check that log out and expiry clear them.
        return RuntimeEnvironment.getApplication().getSharedPreferences("user_info", 0);
    }

    /** The reply code of a store-number login, without keeping the login. */
    private static int loginReply(String password) {
        // A one-element array lets the handler lambda hand the message code back out, since a
        // captured local must be effectively final.
        final Integer[] what = new Integer[1];
        new LoginControl(RuntimeEnvironment.getApplication()).login(1, "1001", "admin", password,
                new Handler(Looper.getMainLooper(), msg -> {
                    what[0] = msg.what;
                    return true;
                }));
        // The reply arrives asynchronously, so the code is read only after the handler has set it.
        StubBackend.waitFor(() -> what[0] != null);
        return what[0];
    }

    @Test
    public void changePasswordThenOnlyTheNewOneLogsIn() {
        StubBackend.login("1001", "admin", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_reset_pwd).performClick();
        Intent intent = nextStarted();
        ResetPasswordActivity reset = MineScreens.open(intent, ResetPasswordActivity.class);
        View form = reset.getWindow().getDecorView();
        type(form, R.id.old_pwd, "123456");
        type(form, R.id.new_pwd, "654321");
        // The confirmation differs from the new password, so the form is refused before any
        // request is sent, and no PasswordHash appears on the first account.
        type(form, R.id.seure_new_pwd, "654312");
        reset.findViewById(R.id.refesh_btn).performClick();
        assertEquals(reset.getString(R.string.warnning_sure_newpwd), ShadowToast.getTextOfLatestToast());
        assertFalse(StubBackend.state().path("accounts").path(0).has("PasswordHash"));

        // A wrong old password with a matching confirmation does reach the backend, whose refusal
        // shows as a toast while the screen stays open.
        type(form, R.id.old_pwd, "111111");
        type(form, R.id.seure_new_pwd, "654321");
        reset.findViewById(R.id.refesh_btn).performClick();
        StubBackend.waitFor(() -> "原密码不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());

        type(form, R.id.old_pwd, "123456");
        reset.findViewById(R.id.refesh_btn).performClick();
        StubBackend.waitFor(reset::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // Both codes come from the backend's own answer, so they confirm the change was stored
        // there and not only shown on the screen.
        assertEquals(12347, loginReply("123456"));
        assertEquals(12346, loginReply("654321"));
    }

    @Test
    public void logOutFromSettingsClearsTheSavedLogin() {
        StubBackend.login("1001", "admin", "123456");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_loginout).performClick();
        // Log out asks for confirmation first; pressing the latest dialog's confirm button carries
        // it out.
        latestDialog().findViewById(R.id.btn_alert_dialog_confirm).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("isLoginOut", false));
        assertTrue(settings.isFinishing());
        assertEquals("", userInfo().getString("token", ""));
        assertEquals("", userInfo().getString("business_name", ""));
        // The in-memory token in ControlApplication is cleared as well as the saved preferences.
        assertEquals("", ControlApplication.token);
        // back on the login screen nobody is logged in, so it stays
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        assertFalse(screen.isFinishing());
    }

    @Test
    public void expiredLoginGoesBackToLogIn() {
        StubBackend.login("1001", "admin", "123456");
        // the stand-in restarts and no longer knows the saved token
        StubBackend.start();
        // Opening a screen that queries with the old token leads to LoginActivity flagged with
        // tokenOutDate.
        FinanceManagerActivity finance = Robolectric.buildActivity(FinanceManagerActivity.class).setup().get();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("tokenOutDate", false));
        StubBackend.waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", userInfo().getString("token", ""));
        // The screen that hit the expired token is not finished; the login screen is started on
        // top of it and the saved token is cleared.
        assertFalse(finance.isFinishing());
    }

    @Test
    public void visitorIsSentToLogInBeforeCreatingACoupon() {
        // This test logs nobody in, so MainActivity opens as a visitor.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The create-coupon entry can appear after setup, so the test waits for the view to exist
        // before tapping it.
        StubBackend.waitFor(() -> main.findViewById(R.id.ll_ticket_new) != null);
        main.findViewById(R.id.ll_ticket_new).performClick();
        Intent login;
        // More than one activity may have been started, so started intents are taken in order
        // until the one flagged with VISITOR_LOGIN_KEY.
        do {
            login = nextStarted();
        } while (!login.getBooleanExtra(LoginControl.VISITOR_LOGIN_KEY, false));
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}
