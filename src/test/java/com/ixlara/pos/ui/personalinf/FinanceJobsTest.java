/*
 * Walks the finance screens for business 1001 against a freshly started StubBackend: the
 * FinanceManagerActivity overview and per-store rows, the BalanceDetialActivity wallet records for
 * a date range, and the detail screen each kind of record opens. Screens are opened from the
 * intents that taps start, so extras such as UnitGuid, walletRecordID and AccountBalance are
 * checked as they pass from screen to screen. tapRecord finds a row by wallet record ID instead of
 * by position, and the MineScreens helpers wait for texts or row counts because every load is
 * answered asynchronously. Dates are checked both ways: moving the range start ten days back shows
 * five records, while ranges that end early or reach ahead of today are refused with toasts.
 */
package com.ixlara.pos.ui.personalinf;

import static com.ixlara.pos.ui.personalinf.MineScreens.daysAgo;
import static com.ixlara.pos.ui.personalinf.MineScreens.nextStarted;
import static com.ixlara.pos.ui.personalinf.MineScreens.open;
import static com.ixlara.pos.ui.personalinf.MineScreens.pickDate;
import static com.ixlara.pos.ui.personalinf.MineScreens.rowCount;
import static com.ixlara.pos.ui.personalinf.MineScreens.rows;
import static com.ixlara.pos.ui.personalinf.MineScreens.text;
import static com.ixlara.pos.ui.personalinf.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.dataset.bean.WalletRecordBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Finance overview, balance details by date range and the detail of each kind of record. */
@RunWith(RobolectricTestRunner.class)
public class FinanceJobsTest {

    @Before
    public void setUp() {
        StubBackend.start();
        StubBackend.login("1001", "admin", "123456");
    }

    /** Taps the balance-detail row of the record and opens the screen it starts. */
    private static Intent tapRecord(BalanceDetialActivity details, String walletRecordId) {
        // rows() returns the list's adapter, cast to the screen's WalletRecordAdapter so each
        // row's record can be read.
        BalanceDetialActivity.WalletRecordAdapter adapter =
                (BalanceDetialActivity.WalletRecordAdapter) rows(details, R.id.lv_msg_list);
        // getView needs the inner ListView as the parent, so it is taken from the pull-to-refresh
        // wrapper.
        ListView list = ((PullToRefreshListView) details.findViewById(R.id.lv_msg_list)).getRefreshableView();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getRecord(i).getWalletRecordID().equals(walletRecordId)) {
                // Clicking ll_item inside a freshly built row view runs that row's own click
                // listener, which starts the detail screen for the record.
                adapter.getView(i, null, list).findViewById(R.id.ll_item).performClick();
                Intent intent = nextStarted();
                assertEquals(walletRecordId, intent.getStringExtra("walletRecordID"));
                return intent;
            }
        }
        // No row carries this ID, so the test fails and names the missing ID.
        throw new AssertionError(walletRecordId);
    }

    @Test
    public void overviewDetailsByDateAndEachRecordsDetail() {
        FinanceManagerActivity finance = Robolectric.buildActivity(FinanceManagerActivity.class).setup().get();
        waitForText(finance, R.id.tv_balance, "12880.50");
        assertEquals("+550.00", text(finance, R.id.tv_income));
        assertEquals("-36.50", text(finance, R.id.tv_spend));
        // rowCount counts the rows of the store list's adapter, one per store.
        assertEquals(2, rowCount(finance, R.id.lv_finance_store));
        ListView stores = ((PullToRefreshListView) finance.findViewById(R.id.lv_finance_store)).getRefreshableView();
        View row = rows(finance, R.id.lv_finance_store).getView(0, null, stores);
        assertEquals("乐享餐饮人民广场店", text(row, R.id.tv_store_name));
        assertEquals("昨日收入(元):+400.00", text(row, R.id.tv_income));
        // Position 1 opens the store whose row was read at index 0 above, so the click position
        // counts the list's header row.
        stores.performItemClick(null, 1, 1);
        Intent revenue = nextStarted();
        assertEquals(TicketRevenueActivity.class.getName(), revenue.getComponent().getClassName());
        assertEquals("S1001-1", revenue.getStringExtra("UnitGuid"));

        // On this screen refesh_btn opens the balance details.
        finance.findViewById(R.id.refesh_btn).performClick();
        BalanceDetialActivity details = open(nextStarted(), BalanceDetialActivity.class);
        // Moving the begin date ten days back widens the range, and the list reloads until it
        // holds five records.
        pickDate(details.findViewById(R.id.tv_date_begin), daysAgo(10));
        StubBackend.waitFor(() -> rowCount(details, R.id.lv_msg_list) == 5);
        BalanceDetialActivity.WalletRecordAdapter adapter =
                (BalanceDetialActivity.WalletRecordAdapter) rows(details, R.id.lv_msg_list);
        // Row 0 holds record WR1001, the same record tapped later to open the settlement screen.
        WalletRecordBean newest = adapter.getRecord(0);
        assertEquals("WR1001", newest.getWalletRecordID());
        ListView list = ((PullToRefreshListView) details.findViewById(R.id.lv_msg_list)).getRefreshableView();
        View withdrawRow = adapter.getView(1, null, list);
        assertEquals("提现", text(withdrawRow, R.id.tv_transaction_note));
        assertEquals("-500.00元", text(withdrawRow, R.id.tv_transaction_money));
        View costRow = adapter.getView(3, null, list);
        // Row 3 shows a remark line carrying the coupon name and the kind of fee.
        assertEquals(View.VISIBLE, costRow.findViewById(R.id.ll_remark).getVisibility());
        assertEquals("满100减20代金券 渠道佣金", text(costRow, R.id.tv_remark));

        // Each kind of record opens its own detail screen, and the withdrawal screen lists three
        // entries.
        WithdrawCashDetialActivity withdraw = open(tapRecord(details, "WR1002"), WithdrawCashDetialActivity.class);
        waitForText(withdraw, R.id.tv_withmoney, "500.00元");
        assertEquals("银行账号", text(withdraw, R.id.tv_account_type));
        assertEquals("6222020200001234567", text(withdraw, R.id.tv_account_num));
        assertEquals(3, ((ListView) withdraw.findViewById(R.id.lv_withdraw_detial)).getAdapter().getCount());

        RechargeDetialActivity recharge = open(tapRecord(details, "WR1003"), RechargeDetialActivity.class);
        waitForText(recharge, R.id.tv_recharge_money, "1000.00元");
        assertEquals("支付宝账户支付", text(recharge, R.id.tv_account_type));
        assertEquals("13252.50元", text(recharge, R.id.tv_account_balance));

        // The settlement record passes the current balance to its screen as an extra, which the
        // screen shows as the account balance.
        Intent settleIntent = tapRecord(details, "WR1001");
        assertEquals("12880.50", settleIntent.getStringExtra("AccountBalance"));
        CommissionSettlementActivity settle = open(settleIntent, CommissionSettlementActivity.class);
        waitForText(settle, R.id.tv_income, "160.00元");
        assertEquals("-32.00元", text(settle, R.id.tv_plat_commission));
        assertEquals("12880.50元", text(settle, R.id.tv_account_balance));
        assertEquals(2, ((ListView) settle.findViewById(R.id.lv_commission)).getAdapter().getCount());
    }

    @Test
    public void rangeEndingBeforeItBeginsOrInTheFutureIsRefused() {
        // Built without extras, the screen starts on its default range; its begin date is kept to
        // show that the refused picks leave it unchanged.
        BalanceDetialActivity details = Robolectric.buildActivity(BalanceDetialActivity.class).setup().get();
        String begin = text(details, R.id.tv_date_begin);
        // An end date forty days back falls before the default begin date, so it is refused.
        pickDate(details.findViewById(R.id.tv_date_end), daysAgo(40));
        assertEquals("结束日期不可在开始日期之前", ShadowToast.getTextOfLatestToast());
        // daysAgo(-2) is two days ahead, which the before-today rule refuses.
        pickDate(details.findViewById(R.id.tv_date_begin), daysAgo(-2));
        assertEquals("仅限查询当天之前的日期", ShadowToast.getTextOfLatestToast());
        assertEquals(begin, text(details, R.id.tv_date_begin));
        // Neither refused pick started another screen.
        assertNull(shadowOf(details).getNextStartedActivity());
    }
}
