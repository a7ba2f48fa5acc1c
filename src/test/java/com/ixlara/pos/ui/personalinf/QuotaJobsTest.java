/*
 * Covers the promotion-quota round trip between store account 1004 and head-office account 1001 on
 * one StubBackend, switching logins inside a test. storeApplies fills the apply dialog, checks
 * that a remark is required and that a third record appears, then returns the type 3 message the
 * application created. headOfficeOpens passes that message id to ApplyMessageInfoActivity. The
 * tests then approve, approve beyond the balance, or reject, and check both screens and the quota,
 * wallet and log entries in StubBackend's state.
 */
package com.ixlara.pos.ui.personalinf;

import static com.ixlara.pos.PullGestures.pullUp;
import static com.ixlara.pos.ui.personalinf.MineScreens.latestDialog;
import static com.ixlara.pos.ui.personalinf.MineScreens.nextStarted;
import static com.ixlara.pos.ui.personalinf.MineScreens.rowCount;
import static com.ixlara.pos.ui.personalinf.MineScreens.rows;
import static com.ixlara.pos.ui.personalinf.MineScreens.stateItem;
import static com.ixlara.pos.ui.personalinf.MineScreens.text;
import static com.ixlara.pos.ui.personalinf.MineScreens.type;
import static com.ixlara.pos.ui.personalinf.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Promotion quota: a store applies, its head office approves or rejects the application. */
@RunWith(RobolectricTestRunner.class)
public class QuotaJobsTest {

    /**
     * Only starts StubBackend. Each test logs in as whichever account performs its step.
     */
    @Before
    public void setUp() {
        StubBackend.start();
    }

    /** The store account applies for an amount on PromotionGoldActivity; returns the new application's message. */
    private static String storeApplies(String amount) {
        StubBackend.login("1004", "store1", "123456");
        PromotionGoldActivity gold = Robolectric.buildActivity(PromotionGoldActivity.class).setup().get();
        // Balance 300.00 and two existing records are the store's starting data that later counts
        // build on.
        waitForText(gold, R.id.tv_balance, "300.00");
        assertEquals(2, rowCount(gold, R.id.lv_application_record));

        gold.findViewById(R.id.apply_channel_money).performClick();
        Dialog dialog = latestDialog();
        // type() takes a root view, so the dialog's fields are searched from its decor view.
        type(dialog.getWindow().getDecorView(), R.id.channe_money, amount);
        dialog.findViewById(R.id.tv_ok).performClick();
        assertEquals("\u8bf7\u8f93\u5165\u5907\u6ce8", ShadowToast.getTextOfLatestToast());
        // Pressing OK with only an amount typed must leave the dialog open, so the remark is typed
        // before the second press.
        assertTrue(dialog.isShowing());
        type(dialog.getWindow().getDecorView(), R.id.channe_used, "周末引流活动");
        dialog.findViewById(R.id.tv_ok).performClick();
        // The list grows from 2 to 3 rows once the reply arrives. The new application is at
        // adapter index 0, so the newest record is listed first.
        StubBackend.waitFor(() -> rowCount(gold, R.id.lv_application_record) == 3);
        assertEquals("\u7533\u8bf7\u6210\u529f", ShadowToast.getTextOfLatestToast());
        View newest = rows(gold, R.id.lv_application_record).getView(0, null, null);
        assertEquals("\u672a\u5ba1\u6838", text(newest, R.id.ap_status));

        // stateItem returns the first message with MessageType 3, so this relies on StubBackend
        // holding no other such message.
        JsonNode message = stateItem("messages", "MessageType", "3");
        assertEquals("1001", message.path("BusinessID").asText());
        return message.path("MessageID").asText();
    }

    /** The head office opens the application as MessageCenterActivity does for a type 3 message. */
    private static ApplyMessageInfoActivity headOfficeOpens(String messageId) {
        StubBackend.login("1001", "admin", "123456");
        // Only the messageID extra is set, and the screen loads the application from it.
        Intent intent = new Intent().putExtra("messageID", messageId);
        ApplyMessageInfoActivity info = Robolectric.buildActivity(ApplyMessageInfoActivity.class, intent).setup().get();
        waitForText(info, R.id.ap_store_name, "申请门店：乐享餐饮人民广场店");
        // ap_apply_op is visible while the application awaits a decision and turns GONE once one
        // is made.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ap_apply_op).getVisibility());
        return info;
    }

    @Test
    public void storeAppliesAndHeadOfficeApproves() {
        String messageId = storeApplies("150");
        ApplyMessageInfoActivity info = headOfficeOpens(messageId);
        assertEquals("申请金额：￥150.00", text(info, R.id.ap_apply_money));
        assertEquals("申请用途：周末引流活动", text(info, R.id.ap_apply_info));

        // Approval takes two presses: the screen's OK, then the confirm dialog's OK.
        info.findViewById(R.id.tv_ok).performClick();
        latestDialog().findViewById(R.id.tv_ok).performClick();
        StubBackend.waitFor(() -> info.findViewById(R.id.ap_apply_op).getVisibility() == View.GONE);
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, info.findViewById(R.id.ap_apply_back).getVisibility());
        // Approving 150 raises the store quota from 300 to 450 and takes 150 from the head-office
        // wallet: 12880.5 - 150 = 12730.5.
        assertEquals(450.0, stateItem("quotas", "OwnerID", "S1001-1").path("CommBalance").asDouble(), 0.001);
        assertEquals(12730.5, stateItem("wallets", "BusinessID", "1001").path("Balance").asDouble(), 0.001);
    }

    @Test
    public void approvalBeyondTheBalanceLeadsToRechargeAndARejectionNeedsARemark() {
        // 20000 is more than the head-office wallet of 12880.5. After the confirm, a second dialog
        // reports the shortfall, and its OK starts RechargeActivity.
        ApplyMessageInfoActivity info = headOfficeOpens(storeApplies("20000"));

        info.findViewById(R.id.tv_ok).performClick();
        latestDialog().findViewById(R.id.tv_ok).performClick();
        StubBackend.waitFor(() -> latestDialog().findViewById(R.id.audit_pass) != null
                && text(latestDialog().getWindow().getDecorView(), R.id.audit_pass).startsWith("账户余额不足"));
        latestDialog().findViewById(R.id.tv_ok).performClick();
        assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());

        info.findViewById(R.id.tv_cancle).performClick();
        Dialog reject = latestDialog();
        // A rejection with an empty remark is refused by toast and the dialog is reused for the
        // second try.
        reject.findViewById(R.id.tv_ok).performClick();
        assertEquals("请输入驳回备注", ShadowToast.getTextOfLatestToast());
        type(reject.getWindow().getDecorView(), R.id.audit_remark, "额度过高");
        reject.findViewById(R.id.tv_ok).performClick();
        StubBackend.waitFor(() -> "驳回原因：额度过高".equals(text(info, R.id.audit_remark)));
        // The log entry for this application is looked up by its message id and must have Status
        // 2. The quota stays at 300 because nothing was approved.
        assertEquals(2, stateItem("quotaLogs", "MessageID", stateItem("messages", "MessageType", "3")
                .path("MessageID").asText()).path("Status").asInt());
        assertEquals(300.0, stateItem("quotas", "OwnerID", "S1001-1").path("CommBalance").asDouble(), 0.001);
    }

    @Test
    public void anApplicationAfterAPullUpListsEachRecordOnce() throws Exception {
        StubBackend.login("1004", "store1", "123456");
        PromotionGoldActivity gold = Robolectric.buildActivity(PromotionGoldActivity.class).setup().get();
        waitForText(gold, R.id.tv_balance, "300.00");
        assertEquals(2, rowCount(gold, R.id.lv_application_record));
        // the next page: there is none
        PullToRefreshListView pull = gold.findViewById(R.id.lv_application_record);
        pullUp(pull);
        // Waits for the refresh indicator to clear, so the empty-page reply has been handled
        // before the application is sent.
        StubBackend.waitFor(() -> !pull.isRefreshing());

        gold.findViewById(R.id.apply_channel_money).performClick();
        Dialog dialog = latestDialog();
        type(dialog.getWindow().getDecorView(), R.id.channe_money, "150");
        type(dialog.getWindow().getDecorView(), R.id.channe_used, "周末引流活动");
        dialog.findViewById(R.id.tv_ok).performClick();
        StubBackend.waitFor(() -> rowCount(gold, R.id.lv_application_record) > 2);
        // The wait accepts any growth, and then the count must be exactly 3, so a doubled list
        // fails here instead of timing out.
        assertEquals(3, rowCount(gold, R.id.lv_application_record));
    }
}
