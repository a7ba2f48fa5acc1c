/*
 * Drives the coupon publishing screens against StubBackend to check client-side validation and how
 * server refusals reach the user. Each test first starts the stub and logs in as account 1001. It
 * then opens step 1 through PublishCouponJobsTest.step1, or builds step 3 directly from an Intent
 * carrying a prefilled ConponsReq. Results are read from the latest toast, the activity's
 * finishing state, the started-activity record and the coupons stored in the stub.
 */
package com.ixlara.pos.ui.coupons.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.dataset.http.request.ConponsImgTxtReq;
import com.ixlara.pos.dataset.http.request.ConponsReq;
import com.ixlara.pos.ui.coupons.addto.TicketPublishStepActivity3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

/** The checks and server errors the publishing steps rest on. */
@RunWith(RobolectricTestRunner.class)
public class PublishRulesTest {

    @Before
    public void setUp() {
        // The stub is started before the login, so every screen a test opens talks to it under
        // account 1001.
        StubBackend.start();
        StubBackend.login("1001", "admin", "123456");
    }

    @Test
    public void editingACouponTheServerDoesNotKnowShowsItsMessage() {
        TicketPublishStepActivity step1 = PublishCouponJobsTest.step1(1, "C999");
        // The title field is read only after the stub's not-found toast has arrived, so the empty
        // value is the form's state after the failed load.
        StubBackend.waitFor(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", PublishCouponJobsTest.text(step1, R.id.et_ticket_title));
    }

    /** Step 3 of editing coupon id, whose cover is already on OSS. */
    private static TicketPublishStepActivity3 step3(String couponId) {
        // Fills in what the earlier steps would pass on: a title, value 20, claim and use periods
        // from 2026/01/01 to 2027/12/31, a cover given by file name, and an empty but non-null
        // text list.
        ConponsReq req = new ConponsReq();
        req.setItemTitle("改过的券");
        req.setItemValue(20);
        req.setValidBegin("2026/01/01");
        req.setValidFinish("2027/12/31");
        req.setUseBegin("2026/01/01");
        req.setUseFinish("2027/12/31");
        req.setmCouponCover("3f2a0c.png");
        req.setTextSetList(new ArrayList<ConponsImgTxtReq>());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketPublishStepActivity3.class)
                .putExtra("key_ticket_type", 0).putExtra("key_operation_type", 1).putExtra("key_ticket_id", couponId)
                .putExtra("intent_conponsreq", req);
        // setup() runs the activity through create, start and resume, so its views can be clicked
        // straight away.
        return Robolectric.buildActivity(TicketPublishStepActivity3.class, intent).setup().get();
    }

    @Test
    public void theClaimPeriodMustNotEndBeforeItStarts() {
        TicketPublishStepActivity3 step3 = step3("C1");
        ((TextView) step3.findViewById(R.id.tv_active_end_time)).setText("2025/12/31");
        step3.findViewById(R.id.tv_right_next).performClick();
        assertEquals("领取有效期开始时间不可在结束时间之前", ShadowToast.getTextOfLatestToast());
        assertFalse(step3.isFinishing());
    }

    @Test
    public void aSaveTheServerRefusesShowsItsMessageAndStays() {
        // C4 belongs to another merchant
        TicketPublishStepActivity3 step3 = step3("C4");
        // The save goes to the stub, which answers C4 with its not-found message. The screen must
        // stay, no coupon with the edited title may be stored, and no next screen may be started.
        step3.findViewById(R.id.tv_right_next).performClick();
        StubBackend.waitFor(() -> "优惠券不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step3.isFinishing());
        assertNull(PublishCouponJobsTest.coupon("改过的券"));
        assertNull(shadowOf(step3).getNextStartedActivity());
    }
}
