/*
 * Robolectric tests drive the coupon-revenue screen against the stub backend and read its labels,
 * cost rows and pie slices. The first test reaches TicketRevenueActivity from the finance screen's
 * income row and checks the business-wide figures. It then opens SelectStoreActivity, taps a
 * store, and passes the picker's result code and intent back to the revenue screen with
 * receiveResult, because Robolectric does not route results between activities by itself. The
 * second test logs in by phone as an uncertified merchant and checks that the screen shows a
 * toast, hides the store arrow and leaves the chart without data.
 */
package com.ixlara.pos.ui.personalinf;

import static com.ixlara.pos.ui.personalinf.MineScreens.nextStarted;
import static com.ixlara.pos.ui.personalinf.MineScreens.open;
import static com.ixlara.pos.ui.personalinf.MineScreens.rowCount;
import static com.ixlara.pos.ui.personalinf.MineScreens.text;
import static com.ixlara.pos.ui.personalinf.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import lecho.lib.hellocharts.model.SliceValue;
import lecho.lib.hellocharts.view.PieChartView;

/** Coupon revenue of the business or of a store picked on SelectStoreActivity, with its pie. */
@RunWith(RobolectricTestRunner.class)
public class RevenueJobsTest {

    @Before
    public void setUp() {
        // Each test starts the stub before any login or activity that talks to it.
        StubBackend.start();
    }

    /**
     * Reads slices from the chart's data model rather than from drawing. getPieChartData() is null
     * when no data was set, as the uncertified case asserts, so call this only after the revenue
     * has arrived.
     */
    private static List<SliceValue> slices(Activity revenue) {
        return ((PieChartView) revenue.findViewById(R.id.chart)).getPieChartData().getValues();
    }

    @Test
    public void revenueOfTheBusinessThenOfAPickedStore() {
        StubBackend.login("1001", "admin", "123456");
        FinanceManagerActivity finance = Robolectric.buildActivity(FinanceManagerActivity.class).setup().get();
        finance.findViewById(R.id.ll_income).performClick();
        TicketRevenueActivity revenue = open(nextStarted(), TicketRevenueActivity.class);
        assertEquals("总部", text(revenue, R.id.tv_store));
        // The revenue query fills the labels asynchronously, so the test waits on the income text
        // first. The assertions that follow read fields set from the same result.
        waitForText(revenue, R.id.tv_income, "870.00元");
        assertEquals("44.50元", text(revenue, R.id.tv_cost));
        assertEquals("730.00", text(revenue, R.id.tv_coupon_sale_money));
        assertEquals("140.00", text(revenue, R.id.tv_channel_sale_money));
        assertEquals(2, slices(revenue).size());
        // The 870 total splits into 730 from coupon sales and 140 from channel sales. The labels
        // are these shares: 730/870 = 0.83908 gives 83.91%, and 140/870 = 0.16092 gives 16.09%.
        assertEquals(730f, slices(revenue).get(0).getValue(), 0.001);
        assertEquals("83.91%", new String(slices(revenue).get(0).getLabelAsChars()));
        assertEquals("16.09%", new String(slices(revenue).get(1).getLabelAsChars()));
        LinearLayout costs = revenue.findViewById(R.id.ll_CouponCostList);
        assertEquals(2, costs.getChildCount());
        assertEquals("-20.50元", text(costs.getChildAt(1), R.id.tv_count));

        revenue.findViewById(R.id.rl_select_store).performClick();
        Intent pick = nextStarted();
        SelectStoreActivity stores = open(pick, SelectStoreActivity.class);
        assertEquals(View.VISIBLE, stores.findViewById(R.id.ll_business).getVisibility());
        // The store list loads asynchronously, so wait for its two rows before tapping one.
        StubBackend.waitFor(() -> rowCount(stores, R.id.lv_store_list) == 2);
        ListView list = ((PullToRefreshListView) stores.findViewById(R.id.lv_store_list)).getRefreshableView();
        // A null view is enough here because only the position and id reach the click handling.
        // Position 2 is the row whose store name the revenue screen shows afterwards.
        list.performItemClick(null, 2, 2);
        assertEquals(Activity.RESULT_OK, shadowOf(stores).getResultCode());
        // Hands the picker's result to the revenue screen under the same intent it was started
        // with, as the activity system would on a device.
        shadowOf(revenue).receiveResult(pick, shadowOf(stores).getResultCode(), shadowOf(stores).getResultIntent());
        assertEquals("乐享餐饮西湖店", text(revenue, R.id.tv_store));
        waitForText(revenue, R.id.tv_income, "150.00元");
        assertEquals("20.50元", text(revenue, R.id.tv_cost));
        // The picked store's cost appears as 20.50元 here, where the business view listed it as the
        // -20.50元 row. Its data gives a single slice, labelled 100.00%.
        assertEquals(1, slices(revenue).size());
        assertEquals("100.00%", new String(slices(revenue).get(0).getLabelAsChars()));
    }

    @Test
    public void uncertifiedMerchantIsNotQueried() {
        StubBackend.loginByPhone("13800000003", "123456");
        TicketRevenueActivity revenue = Robolectric.buildActivity(TicketRevenueActivity.class).setup().get();
        // The toast is checked straight after setup, so the refusal happens while the activity is
        // being created.
        assertEquals("未认证商户，不可查询", ShadowToast.getTextOfLatestToast());
        assertEquals("张三的小店", text(revenue, R.id.tv_store));
        assertEquals(View.GONE, revenue.findViewById(R.id.iv_arrow).getVisibility());
        assertNull(((PieChartView) revenue.findViewById(R.id.chart)).getPieChartData());
    }
}
