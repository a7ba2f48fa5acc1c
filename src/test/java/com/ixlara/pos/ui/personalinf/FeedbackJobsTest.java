/*
 * Sends a feedback message through ProblemFeedbackActivity and then finds it in
 * ProblemFeedBackLogActivity, checking the backend's stored work orders between steps. The backend
 * starts with one work order. A count of 1 after the blank send therefore proves nothing was
 * stored, and the new message lands at index 1. The history then lists two rows: the new message
 * in row 0 and, in row 1, one whose answer contains 规划中.
 */
package com.ixlara.pos.ui.personalinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Send feedback and find it in the history. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackJobsTest {

    @Before
    public void setUp() {
        StubBackend.start();
        StubBackend.login("1001", "admin", "123456");
    }

    @Test
    public void sendFeedbackAndFindItInTheHistory() {
        ProblemFeedbackActivity feedback = Robolectric.buildActivity(ProblemFeedbackActivity.class).setup().get();
        EditText input = feedback.findViewById(R.id.et_problem_feedback);

        // blank text: its toast, nothing sent
        input.setText("   ");
        feedback.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertEquals(1, StubBackend.state().path("workOrders").size());

        input.setText("扫码核销时偶尔提示网络异常");
        feedback.findViewById(R.id.tv_confirm).performClick();
        // The screen finishes only once the send has been answered, so waiting on isFinishing
        // covers the asynchronous request.
        StubBackend.waitFor(feedback::isFinishing);
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertEquals("扫码核销时偶尔提示网络异常", StubBackend.state().at("/workOrders/1/Subject").asText());

        ProblemFeedbackActivity again = Robolectric.buildActivity(ProblemFeedbackActivity.class).setup().get();
        again.findViewById(R.id.tv_feedback_log).performClick();
        // The history screen is built from the intent the tap started, so it opens as a real
        // launch would.
        Intent open = shadowOf(again).getNextStartedActivity();
        ProblemFeedBackLogActivity log = Robolectric.buildActivity(ProblemFeedBackLogActivity.class, open).setup().get();
        ListView list = log.findViewById(R.id.lv_feedback_log);
        // The history loads asynchronously; two rows are the starting work order plus the new one.
        StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        View newest = list.getAdapter().getView(0, null, list);
        assertEquals("扫码核销时偶尔提示网络异常", ((TextView) newest.findViewById(R.id.tv_problem)).getText().toString());
        View answered = list.getAdapter().getView(1, null, list);
        assertTrue(((TextView) answered.findViewById(R.id.tv_answer)).getText().toString().contains("规划中"));
        // The no-message text stays hidden once rows exist.
        assertEquals(View.GONE, log.findViewById(R.id.tv_no_msg).getVisibility());
    }
}
