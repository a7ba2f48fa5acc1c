/*
 * Drives the message centre and the mine tab's task banner through Robolectric against
 * StubBackend, then reads StubBackend's JSON state to see what each action recorded. Helpers
 * unwrap the pull-to-refresh list to reach the message adapter, find rows by message id and poll
 * until a task dialog with an OK button is up. The first test is one ordered walk over the list,
 * so each step relies on what the steps before it left in the list and in the state.
 */
package com.ixlara.pos.ui.personalinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.dataset.bean.MessageListBean;
import com.ixlara.pos.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The message centre: list, open a plain message, accept / refuse tasks, mark all read. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    /**
     * Runs before every test, so each one calls StubBackend.start() and logs in as account 1001
     * before any screen is built.
     */
    @Before
    public void setUp() {
        StubBackend.start();
        StubBackend.login("1001", "admin", "123456");
    }

    /**
     * The list view wraps the real adapter in a HeaderViewListAdapter because the pull header
     * counts as a row. Unwrapping it gives adapter positions that are message indexes, so the list
     * must already have its adapter set.
     */
    private static MessageCenterActivity.MessageAdapter adapter(ListView list) {
        return (MessageCenterActivity.MessageAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /**
     * Scans one named array of StubBackend's state for the matching MessageID text. An unknown id
     * fails the test with the id as the message instead of returning null, and an absent array
     * gives a missing node, so the loop then runs zero times.
     */
    private static JsonNode find(String list, String messageId) {
        for (JsonNode item : StubBackend.state().path(list)) {
            if (item.path("MessageID").asText().equals(messageId)) {
                return item;
            }
        }
        throw new AssertionError(messageId);
    }

    /** Taps the list row of the message (row 0 of the list view is the pull header). */
    private static void tap(ListView list, String messageId) {
        MessageCenterActivity.MessageAdapter adapter = adapter(list);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getMessageAt(i).getMessageID().equals(messageId)) {
                // performItemClick takes list-view positions, so adapter index i becomes i + 1.
                // For example, the third message (i = 2) is clicked at position 3, and the same
                // value is passed as the row id.
                list.performItemClick(null, i + 1, i + 1);
                return;
            }
        }
        // Reached when no loaded row carries the id, for example when the list reply has not
        // arrived yet.
        throw new AssertionError(messageId);
    }

    /**
     * The tv_ok check tells a task dialog apart from other dialogs that may be the latest one. The
     * method returns that same latest dialog once it is showing.
     */
    private static Dialog waitForTaskDialog() {
        StubBackend.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.tv_ok) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listOpenAcceptRefuseAndMarkAllRead() {
        // setup() runs the activity through create, start and resume, which starts the first list
        // load. The adapter stays empty until StubBackend answers, hence the wait below.
        MessageCenterActivity center = Robolectric.buildActivity(MessageCenterActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) center.findViewById(R.id.lv_msg_list)).getRefreshableView();
        StubBackend.waitFor(() -> adapter(list).getCount() > 0);
        assertEquals("M101", adapter(list).getMessageAt(0).getMessageID());
        // A row is inflated directly from the adapter so the type label and unread marker of M101
        // can be checked without scrolling.
        View row = adapter(list).getView(0, null, list);
        assertEquals("普通消息", ((TextView) row.findViewById(R.id.tv_msg_type)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_unread_msg).getVisibility());

        // a plain message opens its detail screen
        tap(list, "M101");
        // A plain message starts a screen rather than a dialog. The intent is taken from the
        // shadow and used to build that screen, so the screen's own detail load runs.
        Intent open = shadowOf(center).getNextStartedActivity();
        assertEquals(MessageDetialNormalActivity.class.getName(), open.getComponent().getClassName());
        MessageDetialNormalActivity normal = Robolectric.buildActivity(MessageDetialNormalActivity.class, open).setup().get();
        TextView content = normal.findViewById(R.id.tv_msg_content);
        // The detail text arrives asynchronously, so any non-empty content must be present before
        // the content and title checks.
        StubBackend.waitFor(() -> content.getText().length() > 0);
        assertTrue(content.getText().toString().contains("系统升级"));
        assertEquals("平台服务升级通知", ((TextView) normal.findViewById(R.id.tv_msg_title)).getText().toString());

        // accept a coupon task: the stand-in records it
        tap(list, "M102");
        Dialog task = waitForTaskDialog();
        assertEquals("牛肉面立减5元", ((TextView) task.findViewById(R.id.tv_msg_title)).getText().toString());
        assertEquals("拒绝", ((TextView) task.findViewById(R.id.tv_cancle)).getText().toString());
        task.findViewById(R.id.tv_ok).performClick();
        StubBackend.waitFor(() -> "已接受该任务".equals(ShadowToast.getTextOfLatestToast()));
        // DealState 1 on M102 in couponTasks is what the accept press is expected to leave.
        assertEquals(1, find("couponTasks", "M102").path("DealState").asInt());

        // refuse a market (channel) task: the dialog closes and the task stays open
        tap(list, "M103");
        Dialog channel = waitForTaskDialog();
        assertTrue(((TextView) channel.findViewById(R.id.tv_explain)).getText().toString().contains("剩余15天"));
        // Refusing this market task only closes the dialog. The loop below requires that no
        // agentCoupons entry with record CR103 appears.
        channel.findViewById(R.id.tv_cancle).performClick();
        assertFalse(channel.isShowing());
        for (JsonNode agent : StubBackend.state().path("agentCoupons")) {
            assertFalse(agent.path("ChannelRecordGuid").asText().equals("CR103"));
        }
        // taking it toasts the success text, not the reply's share content
        tap(list, "M103");
        // The task can be tapped again because the refusal left it open. This time OK is pressed.
        waitForTaskDialog().findViewById(R.id.tv_ok).performClick();
        StubBackend.waitFor(() -> "已领取".equals(ShadowToast.getTextOfLatestToast()));

        // an expired task gives its toast and no dialog
        tap(list, "M104");
        // M104 gives only a toast, so the wait is on its text and not on a dialog.
        StubBackend.waitFor(() -> "此任务已过期".equals(ShadowToast.getTextOfLatestToast()));

        // mark all read
        center.findViewById(R.id.complete_btn).performClick();
        // Completion is checked twice. First every message of business 1001 in StubBackend must
        // have ReadState 1, then every bean in the adapter must too, which shows the list itself
        // was refreshed.
        StubBackend.waitFor(() -> {
            for (JsonNode m : StubBackend.state().path("messages")) {
                if (m.path("BusinessID").asText().equals("1001") && m.path("ReadState").asInt() != 1) {
                    return false;
                }
            }
            return true;
        });
        StubBackend.waitFor(() -> {
            for (MessageListBean bean : adapter(list).getData()) {
                if (bean.getReadState() != 1) {
                    return false;
                }
            }
            return true;
        });
    }

    /**
     * The banner shows the newest task, coupon task M102. Refusing it there records the refusal,
     * unlike the list's market-task refusal, which only closed the dialog.
     */
    @Test
    public void mineTabBannerOpensTheNewestTaskRefusesItAndTakesTheNext() {
        // The controller is kept so the activity can be paused and resumed later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.findViewById(R.id.my_tab).performClick();
        // The banner view may be missing or hidden until the mine tab's task query answers, so the
        // wait checks both null and visibility.
        StubBackend.waitFor(() -> {
            View banner = main.findViewById(R.id.ll_channel_task_msg);
            return banner != null && banner.getVisibility() == View.VISIBLE;
        });
        assertEquals("小李面馆邀请您推广优惠券",
                ((TextView) main.findViewById(R.id.tv_channel_task_msg)).getText().toString());
        main.findViewById(R.id.ll_channel_task_msg).performClick();
        Dialog task = waitForTaskDialog();
        // Only the amount has to appear somewhere in the price line.
        assertTrue(((TextView) task.findViewById(R.id.tv_price)).getText().toString().contains("0.50"));
        task.findViewById(R.id.tv_cancle).performClick();
        StubBackend.waitFor(() -> "已拒绝该任务".equals(ShadowToast.getTextOfLatestToast()));
        // DealState 2 on M102 is what refusing from the banner records. The banner is then hidden.
        assertEquals(2, find("couponTasks", "M102").path("DealState").asInt());
        assertEquals(View.GONE, main.findViewById(R.id.ll_channel_task_msg).getVisibility());

        // back on the tab the banner shows the next task, a market task; taking it toasts the success text
        controller.pause().resume();
        StubBackend.waitFor(() -> main.findViewById(R.id.ll_channel_task_msg).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.ll_channel_task_msg).performClick();
        waitForTaskDialog().findViewById(R.id.tv_ok).performClick();
        StubBackend.waitFor(() -> "已领取".equals(ShadowToast.getTextOfLatestToast()));
    }
}
