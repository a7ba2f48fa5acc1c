/*
 * Tests the recharge screen reached from FinanceManagerActivity: input checks, order creation in
 * StubBackend's rechargeOrders, and the handling of Alipay and WeChat answers. setUp taps recharge
 * on the finance screen and builds RechargeActivity from the started intent, so each test begins
 * on a live recharge screen. PayTask and IWXAPI keep static lists and a static result status that
 * outlive one test. The tests therefore index those lists from their size before the click, or
 * reset the status.
 */
package com.ixlara.pos.ui.personalinf;

import static com.ixlara.pos.ui.personalinf.MineScreens.nextStarted;
import static com.ixlara.pos.ui.personalinf.MineScreens.open;
import static com.ixlara.pos.ui.personalinf.MineScreens.stateItem;
import static com.ixlara.pos.ui.personalinf.MineScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;


import com.alipay.sdk.app.PayTask;
import com.fasterxml.jackson.databind.JsonNode;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.IWXAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Recharge: the order is created on the stand-in, and the pay stand-ins answer "not paid". */
@RunWith(RobolectricTestRunner.class)
public class RechargeJobsTest {

    /**
     * Rebuilt in setUp for each test from the intent the finance screen starts.
     */
    private RechargeActivity recharge;

    @Before
    public void setUp() {
        StubBackend.start();
        StubBackend.login("1001", "admin", "123456");
        FinanceManagerActivity finance = Robolectric.buildActivity(FinanceManagerActivity.class).setup().get();
        finance.findViewById(R.id.tv_recharge).performClick();
        recharge = open(nextStarted(), RechargeActivity.class);
    }

    /**
     * Index 0 is this test's first order, since the first test shows rechargeOrders starts empty.
     * path() returns a missing node rather than throwing when there is no order.
     */
    private static JsonNode order(int index) {
        return StubBackend.state().path("rechargeOrders").path(index);
    }

    @Test
    public void emptyOrZeroAmountIsRefusedAndSendsNothing() {
        // An empty input and an input of 0 each give their own toast, and neither adds an order.
        recharge.findViewById(R.id.btn_ok).performClick();
        assertEquals("\u91d1\u989d\u4e0d\u80fd\u4e3a\u7a7a\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165!", ShadowToast.getTextOfLatestToast());
        type(recharge.getWindow().getDecorView(), R.id.one_line_input, "0");
        recharge.findViewById(R.id.btn_ok).performClick();
        assertEquals("\u91d1\u989d\u4e3a0\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, StubBackend.state().path("rechargeOrders").size());
    }

    @Test
    public void alipayOrderIsCreatedAndComesBackNotPaid() {
        // Alipay is selected before any tap, so typing an amount and pressing OK pays by Alipay.
        assertTrue(recharge.findViewById(R.id.rl_alipay).isSelected());
        type(recharge.getWindow().getDecorView(), R.id.one_line_input, "50");
        recharge.findViewById(R.id.btn_ok).performClick();
        // The toast comes only after both the order reply and the pay call have finished, so
        // waiting on it covers the whole round trip.
        StubBackend.waitFor(() -> "\u652f\u4ed8\u5df2\u7ecf\u53d6\u6d88".equals(ShadowToast.getTextOfLatestToast()));
        JsonNode order = order(0);
        // ChargeType 1 is stored for Alipay and 0 for WeChat, as the WeChat test checks.
        assertEquals(1, order.path("ChargeType").asInt());
        assertEquals(50.0, order.path("Money").asDouble(), 0.001);
        assertEquals("unpaid", order.path("State").asText());
        // The last string handed to PayTask must contain the new order id, which ties the pay call
        // to this order.
        assertTrue(PayTask.orders.get(PayTask.orders.size() - 1).contains(order.path("OrderID").asText()));
        // The unpaid outcome keeps the screen open, starts nothing and leaves the wallet at
        // 12880.5.
        assertFalse(recharge.isFinishing());
        assertNull(shadowOf(recharge).getNextStartedActivity());
        assertEquals(12880.5, stateItem("wallets", "BusinessID", "1001").path("Balance").asDouble(), 0.001);
    }

    @Test
    public void weChatOrderIsCreatedAndTheCancelledResultIsShown() {
        recharge.findViewById(R.id.rl_weixin_pay).performClick();
        assertTrue(recharge.findViewById(R.id.rl_weixin_pay).isSelected());
        type(recharge.getWindow().getDecorView(), R.id.one_line_input, "20.5");
        // payRequests is static and shared, so its size before the click is the index of this
        // test's request.
        int sent = IWXAPI.payRequests.size();
        recharge.findViewById(R.id.btn_ok).performClick();
        // WeChat answers by opening the app's pay-result screen
        Intent result = nextStarted();
        assertEquals(WXPayEntryActivity.class.getName(), result.getComponent().getClassName());
        // The WeChat request carries the order id as its prepayId.
        assertEquals(order(0).path("OrderID").asText(), IWXAPI.payRequests.get(sent).prepayId);
        assertEquals(0, order(0).path("ChargeType").asInt());
        // The result screen finishes itself at once. The cancelled result then shows as a toast
        // while the recharge screen stays open and the order stays unpaid.
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, result).setup().get();
        assertTrue(entry.isFinishing());
        StubBackend.waitFor(() -> "微信支付已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(recharge.isFinishing());
        assertEquals("unpaid", order(0).path("State").asText());
    }

    @Test
    public void onlyAPaidAnswerOpensTheSuccessScreen() {
        // resultStatus is static, so it is set for this test only and restored in finally. With
        // this value the answer counts as paid.
        PayTask.resultStatus = "9000";
        try {
            type(recharge.getWindow().getDecorView(), R.id.one_line_input, "8.8");
            recharge.findViewById(R.id.btn_ok).performClick();
            RechargeSuccessfulActivity done = open(nextStarted(), RechargeSuccessfulActivity.class);
            // The success screen shows the amount as typed with a currency suffix, and the
            // recharge screen is finishing behind it.
            assertEquals("8.8元", MineScreens.text(done, R.id.charge_money));
            assertTrue(recharge.isFinishing());
        } finally {
            PayTask.resultStatus = "6001";
        }
    }

    @Test
    public void switchingToWeChatBeforeTheOrderReplyStillPaysTheAlipayOrder() {
        // Sizes are taken before the click so this test's new entries can be told apart.
        int paid = PayTask.orders.size();
        int sent = IWXAPI.payRequests.size();
        type(recharge.getWindow().getDecorView(), R.id.one_line_input, "30");
        recharge.findViewById(R.id.btn_ok).performClick();
        // WeChat is picked while the Alipay order is still on its way
        recharge.findViewById(R.id.rl_weixin_pay).performClick();
        // Waits for whichever comes first, the Alipay outcome or a WeChat launch. The asserts then
        // require that no WeChat request was made and that the order is an Alipay one (ChargeType
        // 1) paid through PayTask.
        StubBackend.waitFor(() -> "\u652f\u4ed8\u5df2\u7ecf\u53d6\u6d88".equals(ShadowToast.getTextOfLatestToast())
                || IWXAPI.payRequests.size() > sent);
        assertEquals("WeChat payments launched", sent, IWXAPI.payRequests.size());
        assertEquals(1, order(0).path("ChargeType").asInt());
        assertTrue(PayTask.orders.get(paid).contains(order(0).path("OrderID").asText()));
    }
}
