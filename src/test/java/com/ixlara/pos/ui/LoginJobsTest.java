/*
 * Robolectric tests that drive LoginActivity, UserPwdManagerActivity and MainActivity through
 * their views, against a StubBackend that each test starts again in setUp. A test types into
 * fields and clicks buttons. Where one screen opens another, the test builds the next activity
 * from the intent the first one recorded and hands its result back by hand. A login counts as done
 * when three things hold: MainActivity is the next started activity, the user_info preferences
 * hold the account's data, and ControlApplication.token equals the token the backend stored for
 * the first account.
 */
package com.ixlara.pos.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.fenvenix.framework.ControlApplication;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.ui.tool.UserPwdManagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Start, log in, register and reset a password. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test begins from the state StubBackend.start sets up,
        // not from logins or registrations left by an earlier test.
        StubBackend.start();
    }

    /**
     * Sets the text directly rather than sending key events; it throws ClassCastException if the
     * id is not an EditText.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static Intent waitForStart(Activity activity) {
        // Peeks first because getNextStartedActivity removes the entry it returns; polling with it
        // would drop the intent the test is waiting for.
        StubBackend.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Consumes the recorded start, so a second call waits for a later one.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void launcherOpensLoginAndALoggedInUserGoesStraightToMain() {
        // The same intent a home screen sends. Resolving it through the package manager checks
        // that the manifest's launcher entry is LoginActivity.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.ixlara.pos");
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(LoginActivity.class.getName(), info.activityInfo.name);

        LoginActivity fresh = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Without a saved login, the launcher screen stays open and starts nothing.
        assertFalse(fresh.isFinishing());
        assertNull(shadowOf(fresh).getNextStartedActivity());

        StubBackend.login("1001", "admin", "123456");
        // Clearing the static token makes the final assertion depend on what onCreate restores,
        // not on any value left in memory.
        ControlApplication.token = null;
        // the next start: the application reloads the saved token, then the launcher forwards
        ((ControlApplication) RuntimeEnvironment.getApplication()).onCreate();
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // With a token restored, the launcher screen forwards to MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        assertTrue(next.isFinishing());
        // "/accounts/0/Token" is a JSON pointer into the backend state, so the app must hold the
        // token the backend issued to the first account.
        assertEquals(StubBackend.state().at("/accounts/0/Token").asText(), ControlApplication.token);
    }

    @Test
    public void logInWithStoreNumberAndWithPhone() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The toggle is clicked before typing into store_name, which is the store-number login.
        // The phone login below types no store number.
        activity.findViewById(R.id.login_type_tv).performClick();
        type(activity, R.id.store_name, "1001");
        type(activity, R.id.user_acount, "admin");
        type(activity, R.id.user_pwd, "123456");
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart(activity).getComponent().getClassName());
        // business_name is read from the user_info preferences the login wrote. The expected value
        // is the backend's name for store 1001.
        assertEquals("乐享餐饮总部", activity.getSharedPreferences("user_info", 0).getString("business_name", ""));
        assertEquals(StubBackend.state().at("/accounts/0/Token").asText(), ControlApplication.token);

        // Clears the first login's saved user data, so the phone login starts without it.
        activity.getSharedPreferences("user_info", 0).edit().clear().commit();
        LoginActivity byPhone = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(byPhone, R.id.user_acount, "13800000002");
        type(byPhone, R.id.user_pwd, "123456");
        byPhone.findViewById(R.id.btn_login).performClick();
        assertEquals(MainActivity.class.getName(), waitForStart(byPhone).getComponent().getClassName());
        // role_type is saved as a string; "1" is the value the backend gives this phone account.
        assertEquals("1", byPhone.getSharedPreferences("user_info", 0).getString("role_type", ""));
    }

    @Test
    public void emptyFieldSendsNothingAndWrongPasswordShowsServerMessage() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.user_acount, "13800000001");
        activity.findViewById(R.id.btn_login).performClick();
        // With the password empty, the click stops at a local prompt toast.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The first account still has no Token node, which shows that no login reached the
        // backend. This relies on the account having no token before any login.
        assertTrue(StubBackend.state().at("/accounts/0/Token").isMissingNode());

        type(activity, R.id.user_pwd, "wrong");
        activity.findViewById(R.id.btn_login).performClick();
        // The refusal comes back from an asynchronous request as the server's message in a toast,
        // so the test waits for it instead of reading the toast at once.
        StubBackend.waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /** Runs the SMS-code form that LoginActivity opened and hands its result back. */
    private static void fillPasswordForm(LoginActivity login, String phone, String password) {
        // Precondition: the last activity LoginActivity started is the SMS form. This call
        // consumes that entry.
        Intent form = shadowOf(login).getNextStartedActivity();
        UserPwdManagerActivity activity = Robolectric.buildActivity(UserPwdManagerActivity.class, form).setup().get();
        type(activity, R.id.forget_pwd_input_phone, phone);
        activity.findViewById(R.id.forget_pwd_get_phone_code).performClick();
        // sms(phone) stays empty until the backend has handled the code request, then holds the
        // code it sent to that number.
        StubBackend.waitFor(() -> !StubBackend.sms(phone).isEmpty());
        type(activity, R.id.forget_pwd_input_code, StubBackend.sms(phone));
        type(activity, R.id.forget_pwd_input_pwd, password);
        activity.findViewById(R.id.save_btn).performClick();
        // Saving is asynchronous; the form finishes only once the backend accepts the code and the
        // password.
        StubBackend.waitFor(activity::isFinishing);
        // Robolectric does not route results between activities. Passing the original form intent
        // lets LoginActivity match the result to its request, as onActivityResult would.
        shadowOf(login).receiveResult(form, shadowOf(activity).getResultCode(), shadowOf(activity).getResultIntent());
    }

    @Test
    public void registerThenResetPasswordBySmsCodeAndLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Sign-up opens the same SMS form. After registration, the returned result is enough for
        // LoginActivity to start MainActivity.
        login.findViewById(R.id.sign_up_tv).performClick();
        fillPasswordForm(login, "13700000009", "abc123");
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        // a merchant of its own: one more merchant, none of another's coupons
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView merchants = main.findViewById(R.id.tv_count_sh_and_store);
        // The count text fills in after an asynchronous load, so the test waits for any text
        // before checking that it starts with four merchants.
        StubBackend.waitFor(() -> merchants.getText().length() > 0);
        assertTrue(merchants.getText().toString().startsWith("4家商户"));
        assertEquals("自家的券(0)", ((TextView) main.findViewById(R.id.tv_tab_ticket_zijia)).getText().toString());

        login.getSharedPreferences("user_info", 0).edit().clear().commit();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The forgot-password link reuses the form for an existing phone. Success with "new456"
        // then logs in directly.
        again.findViewById(R.id.login_forget_pwd_tv).performClick();
        fillPasswordForm(again, "13700000009", "new456");
        assertEquals(MainActivity.class.getName(), waitForStart(again).getComponent().getClassName());
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        // Starts the form directly with pwd_key set to 1, without going through LoginActivity.
        Intent intent = new Intent().putExtra("pwd_key", 1);
        UserPwdManagerActivity activity = Robolectric.buildActivity(UserPwdManagerActivity.class, intent).setup().get();
        type(activity, R.id.forget_pwd_input_phone, "13800000003");
        // No code was requested for this phone, and the backend refuses the typed one.
        type(activity, R.id.forget_pwd_input_code, "000000");
        type(activity, R.id.forget_pwd_input_pwd, "abc123");
        activity.findViewById(R.id.save_btn).performClick();
        StubBackend.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // On a refused code, the form stays open for another try.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theChosenTabIsTheOnlyPageAfterRotation() {
        StubBackend.login("1001", "admin", "123456");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The mine tab's page loads asynchronously, so the test waits for tv_my_name both before
        // and after recreate.
        controller.get().findViewById(R.id.my_tab).performClick();
        StubBackend.waitFor(() -> controller.get().findViewById(R.id.tv_my_name) != null);
        // recreate tears the activity down and builds it again with its saved state, as a rotation
        // does.
        controller.recreate();
        MainActivity main = controller.get();
        StubBackend.waitFor(() -> main.findViewById(R.id.tv_my_name) != null);
        // one page shows in the content area, and it is the mine tab's
        ViewGroup content = main.findViewById(R.id.id_content);
        List<View> shown = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
                shown.add(content.getChildAt(i));
            }
        }
        // More than one visible child would mean pages overlap in the content area after the
        // restore.
        assertEquals(1, shown.size());
        assertNotNull(shown.get(0).findViewById(R.id.tv_my_name));
    }
}
