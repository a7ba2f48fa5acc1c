/*
 * Checks the three sales statistics screens, each opened on its own through Robolectric after a
 * fresh StubBackend start and an admin login on business 1001. The helpers act as the user would:
 * pickStore answers the SelectStoreActivity launch with a store name and guid, and pickDate drives
 * the DatePickerDialog. After each step idle() waits until no dialog is showing, which is how the
 * tests know the screen's query has been answered. Expected amounts and counts are partly computed
 * from the backend's claims so they follow its data, and rows() reads every row from the adapter
 * beneath the pull-to-refresh header wrapper.
 */
package com.ixlara.pos.ui.coupons.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.ui.personalinf.SelectStoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Sales statistics of a store for a date range: own sales, agent commission, agent claims / uses. */
@RunWith(RobolectricTestRunner.class)
public class SalesStatisticsJobsTest {

    @Before
    public void setUp() {
        // Every test starts from fresh backend data and a logged-in admin of business 1001; the
        // uncertified-merchant test logs in again on top of this.
        StubBackend.start();
        StubBackend.login("1001", "admin", "123456");
    }

    /** Waits until no loading dialog is showing, i.e. every query has been answered. */
    private static void idle() {
        // A loading dialog stays up while a query runs, so the wait ends only once every shown
        // dialog is closed; any other dialog left showing also keeps it waiting.
        StubBackend.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private static <T extends Activity> T open(Class<T> type) {
        // setup() takes the activity through create, start and resume, so any query the screen
        // sends on opening is already under way when idle() waits.
        T activity = Robolectric.buildActivity(type).setup().get();
        idle();
        return activity;
    }

    /** Picks the store on SelectStoreActivity (its result handed back as the picker returns it). */
    private static void pickStore(Activity activity, String name, String guid) {
        activity.findViewById(R.id.rl_select_store).performClick();
        // The picker screen itself is never run; its launch intent is checked and then answered
        // directly with the extras it would return.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectStoreActivity.class.getName(), started.getComponent().getClassName());
        // receiveResult delivers RESULT_OK and the store extras to the activity's result handling,
        // paired with the intent it started.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK,
                new Intent().putExtra("storeName", name).putExtra("storeGuid", guid));
        idle();
    }

    /** Opens the date picker behind view and confirms the date with "完成". */
    private static void pickDate(Activity activity, int viewId, int year, int month, int day) {
        activity.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 12 is passed as 11 here.
        dialog.updateDate(year, month - 1, day);
        // The positive button fires the screen's date listener; idling the looper runs what that
        // listener posts, and idle() then waits out any query it started.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        idle();
    }

    /** Each row as "title|note|amount" the way the list shows it. */
    private static List<String> rows(Activity activity) {
        // getRefreshableView gives the inner ListView, whose adapter is a HeaderViewListAdapter;
        // unwrapping it yields the screen's own adapter and a count without header rows.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.plv_statistics)).getRefreshableView();
        SalesStatisticsAdapter adapter = (SalesStatisticsAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView amount = row.findViewById(R.id.tv_count);
            // When tv_count is not visible, the amount is read from tv_count_get_and_channel
            // instead.
            if (amount.getVisibility() != View.VISIBLE) {
                amount = row.findViewById(R.id.tv_count_get_and_channel);
            }
            rows.add(text(row, R.id.tv_ItemTitle) + "|" + text(row, R.id.tv_ChannelNote) + "|" + amount.getText());
        }
        return rows;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Claims of coupon got through channel in the test's date range (2026/12/01 onwards). */
    private static int claims(String couponId, String channel, boolean used) {
        int count = 0;
        for (JsonNode claim : StubBackend.state().path("claims")) {
            // A claim counts when its coupon and channel match, its GotTime compares at or after
            // the range start as a string, and, only when used is asked, its UseState is 1.
            if (claim.path("CouponID").asText().equals(couponId) && claim.path("ChannelID").asText().equals(channel)
                    && claim.path("GotTime").asText().compareTo("2026/12/01") >= 0
                    && (!used || claim.path("UseState").asInt() == 1)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void eachKindForOneStoreAndADateRange() {
        // 优惠券销售总额: the store's own coupons claimed in the range (free coupons, so the sales are 0)
        TicketZijiaSalesStatisticsActivity sales = open(TicketZijiaSalesStatisticsActivity.class);
        // titleView is read directly from the activity to confirm which kind of statistics this
        // screen shows.
        assertEquals("优惠券销售总额", sales.titleView.getText().toString());
        pickStore(sales, "乐享餐饮人民广场店", "S1001-1");
        pickDate(sales, R.id.tv_date_begin, 2026, 12, 1);
        assertEquals("乐享餐饮人民广场店", text(sales.getWindow().getDecorView(), R.id.tv_store));
        assertEquals("2026/12/01", text(sales.getWindow().getDecorView(), R.id.tv_date_begin));
        // Guards the expected zero: it proves the coupon was claimed in range, so the zero total
        // comes from free coupons and not from an empty result.
        assertTrue(claims("C1", "", false) > 0);
        // one row, however many reloads (store, dates) there were
        assertEquals(List.of("满100减20代金券|自有渠道|+0.00"), rows(sales));
        assertEquals("+0.00", text(sales.getWindow().getDecorView(), R.id.tv_sale_total_money));

        // 代发优惠券佣金: the store's market task, paid per claim
        TicketDaifaSalesStatisticsActivity commission = open(TicketDaifaSalesStatisticsActivity.class);
        pickStore(commission, "乐享餐饮人民广场店", "S1001-1");
        pickDate(commission, R.id.tv_date_begin, 2026, 12, 1);
        // got counts the claims of MC1 through channel CD1001-201, and at 2.0 per claim, 3 claims
        // would give +6.00 in both the row and the total.
        int got = claims("MC1", "CD1001-201", false);
        String amount = String.format("+%.2f", got * 2.0);
        assertEquals(List.of("鲜果满50减10|鲜果时光|" + amount), rows(commission));
        assertEquals(amount, text(commission.getWindow().getDecorView(), R.id.tv_sale_total_money));

        // 代发的券领取核销明细: used / claimed through the store's channel
        TicketDaifaGetAndChannelDetialActivity detail = open(TicketDaifaGetAndChannelDetialActivity.class);
        pickStore(detail, "乐享餐饮人民广场店", "S1001-1");
        pickDate(detail, R.id.tv_date_begin, 2026, 12, 1);
        // The row shows used over claimed, so one used claim out of three would read 1/3.
        assertEquals(List.of("鲜果满50减10|鲜果时光|" + claims("MC1", "CD1001-201", true) + "/" + got), rows(detail));
        // This screen sums no money, so its total view is not shown.
        assertFalse(detail.findViewById(R.id.tv_sale_total_money).isShown());

        // another store has no market task
        pickStore(detail, "乐享餐饮西湖店", "S1001-2");
        // rows() reads the wrapped adapter, so the header rows do not count and an empty result
        // compares equal to an empty list.
        assertEquals(List.of(), rows(detail));
    }

    @Test
    public void endBeforeBeginOrAfterTodayIsRefusedAndNothingIsSent() {
        TicketZijiaSalesStatisticsActivity sales = open(TicketZijiaSalesStatisticsActivity.class);
        pickDate(sales, R.id.tv_date_begin, 2026, 12, 1);
        // The end date shown before any refused pick; it is compared at the end to prove neither
        // refusal changed it.
        String end = text(sales.getWindow().getDecorView(), R.id.tv_date_end);

        // An end date before the chosen begin date is refused with a toast.
        pickDate(sales, R.id.tv_date_end, 2026, 11, 20);
        assertEquals("结束日期不可在开始日期之前", ShadowToast.getTextOfLatestToast());
        // the picker is the last dialog shown: no loading dialog, so no query was sent
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        // An end date far in the future is refused by the rule that only dates before today can be
        // queried.
        pickDate(sales, R.id.tv_date_end, 2099, 1, 1);
        assertEquals("仅限查询当天之前的日期", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        assertEquals(end, text(sales.getWindow().getDecorView(), R.id.tv_date_end));
    }

    @Test
    public void uncertifiedMerchantCannotQuery() {
        // Logging in again by phone replaces the admin login from setUp with a merchant that is
        // not certified.
        StubBackend.loginByPhone("13800000003", "123456");
        TicketZijiaSalesStatisticsActivity sales = open(TicketZijiaSalesStatisticsActivity.class);
        assertEquals("未认证商户，不可查询", ShadowToast.getTextOfLatestToast());
        // Picking a store is switched off, and since no query is allowed the list stays empty.
        assertFalse(sales.findViewById(R.id.rl_select_store).isClickable());
        assertEquals(0, rows(sales).size());
    }
}
