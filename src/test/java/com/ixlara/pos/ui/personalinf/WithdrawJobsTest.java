/*
 * Robolectric tests cover cash withdrawal for merchant 1001 against the stub backend. setUp opens
 * the finance screen and waits for the seeded balance. passSmsCheck walks from there through the
 * SMS code check to WithdrawCashActivity. The successful test picks a bank from
 * OpenAccountListActivity, confirms in a dialog, and then checks the stub's new wallet record and
 * lowered balance, the refreshed finance screen, the balance-detail list and the record's detail
 * screen. The refused test enters more than the balance and checks that no activity starts and the
 * stub's balance stays the same.
 */
package com.ixlara.pos.ui.personalinf;

import static com.ixlara.pos.ui.personalinf.MineScreens.daysAgo;
import static com.ixlara.pos.ui.personalinf.MineScreens.latestDialog;
import static com.ixlara.pos.ui.personalinf.MineScreens.nextStarted;
import static com.ixlara.pos.ui.personalinf.MineScreens.open;
import static com.ixlara.pos.ui.personalinf.MineScreens.pickDate;
import static com.ixlara.pos.ui.personalinf.MineScreens.rows;
import static com.ixlara.pos.ui.personalinf.MineScreens.stateItem;
import static com.ixlara.pos.ui.personalinf.MineScreens.text;
import static com.ixlara.pos.ui.personalinf.MineScreens.type;
import static com.ixlara.pos.ui.personalinf.MineScreens.waitForText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.dataset.bean.WalletRecordBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Withdraw cash: SMS check, a bank card withdrawal with the bank picked from the list. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawJobsTest {

    /**
     * Built in setUp and used by passSmsCheck as the starting screen.
     */
    private FinanceManagerActivity finance;

    @Before
    public void setUp() {
        StubBackend.start();
        StubBackend.login("1001", "admin", "123456");
        finance = Robolectric.buildActivity(FinanceManagerActivity.class).setup().get();
        // Waits for the seeded balance of 12880.50, which both tests later compare against.
        waitForText(finance, R.id.tv_balance, "12880.50");
    }

    /** From the finance screen through the SMS check to the withdraw form. */
    private WithdrawCashActivity passSmsCheck() {
        finance.findViewById(R.id.tv_withdraw_cash).performClick();
        SafetyCertificationActivity check = open(nextStarted(), SafetyCertificationActivity.class);
        waitForText(check, R.id.input_phone, "138****0001");
        check.findViewById(R.id.next_btn).performClick();
        // Pressing next before any code has been entered only gives the empty-code toast.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        check.findViewById(R.id.get_phone_code).performClick();
        // First waits until the stub has recorded an SMS for the phone. Then it waits until the
        // button label switches to its 重新发送 countdown.
        StubBackend.waitFor(() -> !StubBackend.sms("13800000001").isEmpty());
        StubBackend.waitFor(() -> text(check, R.id.get_phone_code).startsWith("重新发送"));
        // Enters the exact code the stub sent to that number.
        type(check.getWindow().getDecorView(), R.id.input_code, StubBackend.sms("13800000001"));
        check.findViewById(R.id.next_btn).performClick();
        // Takes the started intent before checking that the check screen has finished, since
        // passing the check both starts the form and closes the check.
        Intent form = nextStarted();
        assertTrue(check.isFinishing());
        return open(form, WithdrawCashActivity.class);
    }

    @Test
    public void withdrawToABankCardLowersTheBalanceAndAddsARecord() {
        WithdrawCashActivity withdraw = passSmsCheck();
        View form = withdraw.getWindow().getDecorView();
        // The bank-card account is selected by default, and its holder, card number and bank are
        // filled in from the stub.
        assertTrue(withdraw.findViewById(R.id.rl_card_account).isSelected());
        assertEquals("王经理", text(form, R.id.one_line_input));
        assertEquals("6222020200001234567", text(form, R.id.two_line_input));
        assertEquals("中国工商银行", text(form, R.id.third_line_input));

        withdraw.findViewById(R.id.third_line_input).performClick();
        Intent pick = nextStarted();
        OpenAccountListActivity banks = open(pick, OpenAccountListActivity.class);
        ListView list = banks.findViewById(R.id.list);
        // The bank list loads asynchronously, so wait until its adapter holds all five banks.
        StubBackend.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 5);
        View row = list.getAdapter().getView(4, null, list);
        assertEquals("招商银行", text(row, R.id.open_account_name));
        // Tapping a bank finishes the list, and its result is then handed to the form by hand.
        list.performItemClick(row, 4, 4);
        assertTrue(banks.isFinishing());
        shadowOf(withdraw).receiveResult(pick, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
        assertEquals("招商银行", text(form, R.id.third_line_input));

        type(form, R.id.et_withdraw_money, "100");
        withdraw.findViewById(R.id.btn_ok).performClick();
        Dialog confirm = latestDialog();
        // The confirm dialog shows the amount to two decimals and the card number from the form.
        assertEquals("￥100.00", text(confirm.getWindow().getDecorView(), R.id.dialog_withdraw_money));
        assertEquals("6222020200001234567", text(confirm.getWindow().getDecorView(), R.id.dialog_account));
        confirm.findViewById(R.id.btn_alert_dialog_confirm).performClick();
        // Confirming starts the success screen and finishes the form.
        WithdrawCashSuccessfulActivity done = open(nextStarted(), WithdrawCashSuccessfulActivity.class);
        assertEquals("100元", text(done, R.id.withdraw_money));
        assertEquals("银行账户", text(done, R.id.account_type));
        assertEquals("6222020200001234567", text(done, R.id.account_number));
        assertTrue(withdraw.isFinishing());

        // The newest wallet record is the last element of walletRecords. It carries the bank
        // picked from the list, not the prefilled one.
        JsonNode record = StubBackend.state().path("walletRecords").path(StubBackend.state().path("walletRecords").size() - 1);
        assertEquals(0, record.path("TransactionType").asInt());
        assertEquals("招商银行", record.path("BankName").asText());
        // The stored balance is 12880.5 - 100 = 12780.5.
        assertEquals(12780.5, stateItem("wallets", "BusinessID", "1001").path("Balance").asDouble(), 0.001);

        FinanceManagerActivity again = Robolectric.buildActivity(FinanceManagerActivity.class).setup().get();
        waitForText(again, R.id.tv_balance, "12780.50");
        BalanceDetialActivity details = Robolectric.buildActivity(BalanceDetialActivity.class).setup().get();
        // Setting the start date ten days back brings the new record into range, and the list is
        // awaited until it holds six rows.
        pickDate(details.findViewById(R.id.tv_date_begin), daysAgo(10));
        StubBackend.waitFor(() -> MineScreens.rowCount(details, R.id.lv_msg_list) == 6);
        BalanceDetialActivity.WalletRecordAdapter adapter =
                (BalanceDetialActivity.WalletRecordAdapter) rows(details, R.id.lv_msg_list);
        // Row 0 of the list is the newest record, so its id must equal the stub's last record.
        WalletRecordBean newest = adapter.getRecord(0);
        assertEquals(record.path("WalletRecordID").asText(), newest.getWalletRecordID());
        View newestRow = adapter.getView(0, null, null);
        assertEquals("-100.00元", text(newestRow, R.id.tv_transaction_money));
        // its detail is the new record's own
        newestRow.findViewById(R.id.ll_item).performClick();
        WithdrawCashDetialActivity detail = open(nextStarted(), WithdrawCashDetialActivity.class);
        waitForText(detail, R.id.tv_withmoney, "100.00元");
    }

    @Test
    public void moreThanTheBalanceIsRefusedAndSendsNothing() {
        WithdrawCashActivity withdraw = passSmsCheck();
        // 20000 is more than the 12880.5 balance, so the form refuses it with a toast before any
        // confirm step.
        type(withdraw.getWindow().getDecorView(), R.id.et_withdraw_money, "20000");
        withdraw.findViewById(R.id.btn_ok).performClick();
        assertEquals("提现金额不能超出账户余额，请重新输入!", ShadowToast.getTextOfLatestToast());
        assertFalse(withdraw.isFinishing());
        assertNull(shadowOf(withdraw).getNextStartedActivity());
        // The stub's balance is unchanged at its seed value.
        assertEquals(12880.5, stateItem("wallets", "BusinessID", "1001").path("Balance").asDouble(), 0.001);
    }
}
