/*
 * Robolectric tests of push handling against the backend started by StubBackend, checked through
 * its /stub/state JSON. The first test follows one device through login, binding, an in-app
 * message dialog, a tapped notification, logout and a second login. The second checks that a push
 * without custom content, or a broadcast with foreign extras, opens nothing. Both find this
 * device's binding through the fixed ANDROID_ID set in setUp.
 */
package com.ixlara.pos.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;


import com.baidu.android.pushservice.PushManager;
import com.fasterxml.jackson.databind.JsonNode;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.ui.LoginActivity;
import com.ixlara.pos.ui.MainActivity;
import com.ixlara.pos.ui.personalinf.MessageDetialChannelTaskActivity;
import com.ixlara.pos.ui.personalinf.MessageDetialCouponActivity;
import com.ixlara.pos.ui.personalinf.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Push: binding after login, the new-message dialog, the notification, unbinding on logout, binding after the next login. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubBackend.start();
        // binding() looks this device up by the same ANDROID_ID value as DeviceID, so the two must
        // stay equal.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /**
     * Returns the first pushBindings entry for this device, or null before any binding exists. A
     * missing pushBindings array yields no items, so that case also returns null.
     */
    private static JsonNode binding() {
        for (JsonNode item : StubBackend.state().path("pushBindings")) {
            if (item.path("DeviceID").asText().equals("a1b2c3d4e5f60718")) {
                return item;
            }
        }
        return null;
    }

    /**
     * Waits, up to StubBackend's 10 s limit, until the latest dialog is showing and contains
     * viewId. That check tells the wanted alert apart from dialogs shown earlier.
     */
    private static Dialog waitForDialog(int viewId) {
        StubBackend.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(viewId) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void boundAfterLoginAPushShowsTheDialogAndOpensTheDetail() {
        StubBackend.login("1001", "admin", "123456");
        // The controller is kept so the same MainActivity can receive a new intent at the end of
        // the test.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // Binding happens asynchronously after MainActivity starts, so the backend state is polled
        // rather than checked once.
        StubBackend.waitFor(() -> binding() != null);
        JsonNode bound = binding();
        assertEquals("A1001", bound.path("AccountID").asText());
        assertTrue(bound.path("Bound").asBoolean());
        assertEquals(3, bound.path("DeviceType").asInt());
        // asText on a missing field gives an empty string, so this also fails when PushChannelId
        // is absent.
        assertFalse(bound.path("PushChannelId").asText().isEmpty());

        // a message delivered while the app is open: the dialog, then its detail
        PushManager.deliverNotification(app, "推广市场有新任务", "鲜果饮品第二杯半价", "{\"key1\":\"M103\",\"key2\":\"2\"}");
        // In this test key1 becomes the detail's messageID and key2 picks the screen: 2 leads to
        // MessageDetialChannelTaskActivity here, 1 to MessageDetialCouponActivity below.
        Dialog dialog = waitForDialog(R.id.btn_alert_dialog_confirm);
        assertEquals("您有一条新的消息", ((TextView) dialog.findViewById(R.id.dialog_alert_title)).getText().toString());
        assertEquals("推广市场有新任务", ((TextView) dialog.findViewById(R.id.dialog_alert_message)).getText().toString());
        dialog.findViewById(R.id.btn_alert_dialog_confirm).performClick();
        // The dialog's confirm starts the detail from MainActivity, so it is read from main's
        // started-activity queue.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(MessageDetialChannelTaskActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("M103", detail.getStringExtra("messageID"));
        MessageDetialChannelTaskActivity task = Robolectric.buildActivity(MessageDetialChannelTaskActivity.class, detail).setup().get();
        // The detail loads its content from the backend, so the title is polled until the loaded
        // text appears.
        StubBackend.waitFor(() -> "牛肉面立减5元".contentEquals(((TextView) task.findViewById(R.id.tv_ItemTitle)).getText()));
        task.findViewById(R.id.tv_msg_ok).performClick();
        StubBackend.waitFor(() -> "已领取".equals(ShadowToast.getTextOfLatestToast()));

        // tapping the notification opens the coupon task, which can be accepted there
        PushManager.deliverNotification(app, "小李面馆邀请您推广优惠券", "牛肉面立减5元", "{\"key1\":\"M102\",\"key2\":\"1\"}");
        // Idling lets the second push be posted as a notification.
        ShadowLooper.idleMainLooper();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // The first push also produced a notification, so there are two and the newest is last.
        assertEquals(2, shown.size());
        Notification notification = shown.get(shown.size() - 1);
        assertEquals("小李面馆邀请您推广优惠券", notification.extras.getString(Notification.EXTRA_TITLE));
        try {
            // Sending contentIntent acts like a tap. The screen it opens is started from the
            // application, so it is read from app's queue below rather than main's.
            notification.contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MessageDetialCouponActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("M102", opened.getStringExtra("messageID"));
        MessageDetialCouponActivity coupon = Robolectric.buildActivity(MessageDetialCouponActivity.class, opened).setup().get();
        TextView title = coupon.findViewById(R.id.tv_ItemTitle);
        StubBackend.waitFor(() -> "牛肉面立减5元".contentEquals(title.getText()));
        assertEquals("小李面馆", ((TextView) coupon.findViewById(R.id.tv_FromBusinessName)).getText().toString());
        coupon.findViewById(R.id.tv_msg_ok).performClick();
        TextView over = coupon.findViewById(R.id.tv_msg_over);
        StubBackend.waitFor(() -> "已接受".contentEquals(over.getText()));
        // Accepting is recorded in the backend: the first couponTasks entry gets DealState 1.
        assertEquals(1, StubBackend.state().at("/couponTasks/0/DealState").asInt());

        // logging out closes the binding
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.btn_loginout).performClick();
        // Logout asks for confirmation in an alert; confirming unbinds and starts the login
        // screen.
        waitForDialog(R.id.btn_alert_dialog_confirm).findViewById(R.id.btn_alert_dialog_confirm).performClick();
        // The entry stays after logout with Bound false, so binding() is not null here.
        StubBackend.waitFor(() -> !binding().path("Bound").asBoolean());
        // This intent is reused to build LoginActivity, so the login screen starts as it would
        // after logout.
        Intent loginIntent = shadowOf(settings).getNextStartedActivity();
        assertNotNull(loginIntent);

        // another user logs in on the login screen; the running MainActivity gets the new intent and binds for them
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, loginIntent).setup().get();
        ((EditText) login.findViewById(R.id.store_name)).setText("1002");
        ((EditText) login.findViewById(R.id.user_acount)).setText("store");
        ((EditText) login.findViewById(R.id.user_pwd)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below can still take it.
        StubBackend.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The login result is delivered to the existing MainActivity through newIntent rather than
        // a new instance, and that is what binds again for store 1002.
        controller.newIntent(shadowOf(login).getNextStartedActivity());
        StubBackend.waitFor(() -> binding().path("Bound").asBoolean());
        // The same device entry now belongs to account A1002.
        assertEquals("A1002", binding().path("AccountID").asText());
    }

    @Test
    public void aPushWithoutCustomContentOrFromAnotherAppOpensNothing() {
        StubBackend.login("1001", "admin", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        StubBackend.waitFor(() -> binding() != null);
        // The latest dialog is recorded first; assertSame later shows that no new dialog was
        // created.
        Dialog before = ShadowDialog.getLatestDialog();

        // arrives while the app is open, then its notification is tapped: no dialog, no screen
        PushManager.deliverNotification(app, "系统通知", "今晚系统维护", null);
        // This push has null custom content, so it gets a notification but no dialog and no
        // screen.
        ShadowLooper.idleMainLooper();
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        // Robolectric state is fresh for each test, so this push's notification is the only one.
        assertEquals(1, shown.size());
        try {
            shown.get(0).contentIntent.send();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        ShadowLooper.idleMainLooper();
        assertSame(before, ShadowDialog.getLatestDialog());
        // No activity was started from the application after the tap.
        assertNull(shadowOf(app).getNextStartedActivity());

        // another app sends the push action with its own extras: no dialog either
        app.sendBroadcast(new Intent(BaiduPushMessageReceiver.ACTION_PUSH_RECEIVER)
                .putExtra("messageType", "1").putExtra("messageId", "M102").putExtra("title", "假消息"));
        // Even after the looper runs, the broadcast with the receiver's action but extras of its
        // own creates no dialog.
        ShadowLooper.idleMainLooper();
        assertSame(before, ShadowDialog.getLatestDialog());
    }
}
