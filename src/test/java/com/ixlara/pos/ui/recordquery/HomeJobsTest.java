/*
 * Robolectric tests that drive the home dashboard, the coupon verify screen, the QR scanner and
 * the claim and verify record screens against StubBackend. Each test logs in, builds the
 * activities it needs and waits for backend replies with idle or waitFor before it reads any view.
 * Where it can, a test derives expected values from StubBackend.state() instead of fixed numbers,
 * so the assertions follow the stub's data. Intents that one screen starts are fed into the next
 * screen by hand, because Robolectric records started activities without launching them.
 */
package com.ixlara.pos.ui.recordquery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.device.CameraDevice;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.ui.MainActivity;
import com.ixlara.pos.ui.coupons.statistics.TicketZijiaSalesStatisticsActivity;
import com.ixlara.pos.ui.personalinf.FinanceManagerActivity;
import com.ixlara.pos.ui.personalinf.TicketRevenueActivity;
import com.ixlara.pos.ui.statistic.ChartsActivity;
import com.ixlara.pos.util2.Navigator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Home dashboard, verify a customer's coupon (typed or scanned), claim and verify records. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Starts the stub backend before each test, since every screen here sends requests that it
     * must answer.
     */
    @Before
    public void setUp() {
        StubBackend.start();
    }

    @After
    public void tearDown() {
        // System properties outlive a single test, so the picture path set by the scan test is
        // cleared here and does not carry over into later tests.
        System.clearProperty(CameraDevice.IMAGE_SETTING);
    }

    /** Runs the replies and waits until no loading dialog is left. */
    private static void idle() {
        // The condition holds only when every dialog shown so far is dismissed, so a screen that
        // shows a loading dialog per request counts as settled only after each reply is handled;
        // if no dialog was ever shown, noneMatch on the empty stream is true at once.
        StubBackend.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static Class<?> started(Activity activity) {
        // getNextStartedActivity consumes the recorded intent, so successive calls return
        // successive starts; with no start left, the null intent makes classOf fail.
        return classOf(shadowOf(activity).getNextStartedActivity());
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // Turns the intent's component class name back into a Class so tests can compare it
            // with activity classes; a name that cannot be loaded is rethrown unchecked, so
            // callers need no throws clause.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonNode claim(String recordGuid) {
        // Scans the stub's claims array in order and returns the first claim with that RecordGuid,
        // or null; path() never yields null, so a claim without the field simply does not match.
        for (JsonNode claim : StubBackend.state().path("claims")) {
            if (claim.path("RecordGuid").asText().equals(recordGuid)) {
                return claim;
            }
        }
        return null;
    }

    /** The main screen after login, on its home tab with the dashboard loaded. */
    private static MainActivity home(String business, String account) {
        // The login must come before the activity is built, so that the requests the activity
        // sends in setup() run under this account.
        StubBackend.login(business, account, "123456");
        // setup() runs the activity through create, start and resume; idle then waits for the
        // dashboard's requests to finish.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return main;
    }

    /** Types a code into the verify screen's box and presses search. */
    private static void search(ChannelTicketInfoActivity info, String code) {
        EditText box = info.findViewById(R.id.et_channel_code);
        box.setText(code);
        // Firing IME_ACTION_SEARCH on the box stands in for the keyboard's search key, which is
        // how the screen starts its lookup.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle();
    }

    @Test
    public void homeShowsTheMerchantsFiguresAndMarketCouponsAndItsLinksOpenTheirScreens() {
        MainActivity main = home("1001", "admin");
        JsonNode state = StubBackend.state();

        // After login the home tab is the checked button of the bottom radio group.
        assertEquals(R.id.channel_ticket, ((RadioGroup) main.findViewById(R.id.rg)).getCheckedRadioButtonId());
        assertEquals("自家的券(3)", text(main, R.id.tv_tab_ticket_zijia));
        // Counts the market coupons agented for merchant 1001 in the stub state, so the tab label
        // check holds whatever the stub contains.
        int agents = 0;
        for (JsonNode agent : state.path("agentCoupons")) {
            agents += agent.path("BusinessID").asText().equals("1001") ? 1 : 0;
        }
        assertEquals("代发的券(" + agents + ")", text(main, R.id.tv_tab_ticket_daifa));
        assertEquals(state.at("/homeInfo/Notice").asText(), text(main, R.id.tv_notice));
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner).getVisibility());
        // merchants: the head office, the single store and the personal merchant, not the clerk or a head office's store
        assertTrue(text(main, R.id.tv_count_sh_and_store).startsWith(
                "3家商户 " + state.path("stores").size() + "家门店\n正在使用"));
        assertEquals("近7日销售额", text(main, R.id.tv_sale_total_money_txt));
        assertEquals("资产", text(main, R.id.complete_btn));

        // the hot coupon is the market task with the highest commission, the free one the cheapest
        JsonNode hot = null, free = null;
        for (JsonNode task : state.path("marketTasks")) {
            // Comparisons are strict, so on equal commission or price the first task in the array
            // is kept.
            if (hot == null || task.path("Commission").asDouble() > hot.path("Commission").asDouble()) {
                hot = task;
            }
            if (free == null || task.path("ItemPrice").asDouble() < free.path("ItemPrice").asDouble()) {
                free = task;
            }
        }
        View hotItem = ((android.view.ViewGroup) main.findViewById(R.id.ll_ticket_high_money_item)).getChildAt(0);
        assertEquals(hot.path("FromBusinessName").asText(), text(hotItem, R.id.tv_business_name));
        assertEquals("￥" + hot.path("Commission").asText(), text(hotItem, R.id.tv_price_right));
        View freeItem = ((android.view.ViewGroup) main.findViewById(R.id.ll_ticket_free_item)).getChildAt(0);
        // Confirms that the cheapest task really is free, so the price prefix checked next comes
        // from the free slot and not from a coincidental price.
        assertEquals(free.path("ItemPrice").asDouble(), 0.0, 0.001);
        assertTrue(text(freeItem, R.id.tv_sale_price).startsWith("售价：￥0.00"));

        // Each click is followed by started(), which consumes that click's intent, so the three
        // checks match the three links in order.
        main.findViewById(R.id.complete_btn).performClick();
        assertEquals(FinanceManagerActivity.class, started(main));
        main.findViewById(R.id.ll_sale_total_money).performClick();
        assertEquals(TicketZijiaSalesStatisticsActivity.class, started(main));
        main.findViewById(R.id.ll_got_count).performClick();
        assertEquals(ChartsActivity.class, started(main));

        // Tapping the own-coupons tile switches the main screen to its search tab; idle waits for
        // that tab to load.
        main.findViewById(R.id.ll_ticket_zijia).performClick();
        idle();
        assertEquals(R.id.search_ticket, ((RadioGroup) main.findViewById(R.id.rg)).getCheckedRadioButtonId());
    }

    @Test
    public void aHeadOfficesStoreSeesItsStoresFigures() {
        MainActivity main = home("1004", "store1");
        // the coupons usable at 人民广场店 (满100减20代金券, 全场8.5折券) and the market task taken for it (鲜果满50减10)
        assertEquals("自家的券(2)", text(main, R.id.tv_tab_ticket_zijia));
        assertEquals("代发的券(1)", text(main, R.id.tv_tab_ticket_daifa));
        // its store's sales of the last 7 days, from the records its revenue screen sums (320 + 80 + 260 + 60)
        assertEquals("720.00", text(main, R.id.tv_sale_total_money));
    }

    @Test
    public void aStoreSeesRevenueInsteadOfAssetsAndTheMoreLinkOpensTheMarketTab() {
        // A store account sees a revenue button in place of the assets button, and its intent
        // carries the store's name as UnitName.
        MainActivity main = home("1002", "store");
        assertEquals("营收", text(main, R.id.complete_btn));
        main.findViewById(R.id.complete_btn).performClick();
        Intent revenue = shadowOf(main).getNextStartedActivity();
        assertEquals(TicketRevenueActivity.class, classOf(revenue));
        assertEquals("小李面馆", revenue.getStringExtra("UnitName"));

        // The "more" link of the hot-coupon block switches the main screen to the market tab
        // instead of starting an activity.
        main.findViewById(R.id.ll_more_high_money).performClick();
        idle();
        assertEquals(R.id.promotion_market, ((RadioGroup) main.findViewById(R.id.rg)).getCheckedRadioButtonId());
    }

    @Test
    public void aScannedCodeOpensTheCouponAndConfirmingVerifiesIt() throws Exception {
        MainActivity main = home("1001", "admin");
        // The scan tile starts the scanner for a result; scanRequest keeps the request intent so
        // that it can be given to the scanner and later answered.
        main.findViewById(R.id.ll_ticket_channel).performClick();
        ShadowActivity.IntentForResult scanRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchScanActivity.class, classOf(scanRequest.intent));

        // the camera sees a picture of the customer's QR code
        File picture = File.createTempFile("coupon", ".png");
        picture.deleteOnExit();
        // Encodes the code as a 240 by 240 QR matrix and paints each cell black or white into an
        // RGB image; the picture's path is passed to the camera layer through the system property.
        BitMatrix matrix = new QRCodeWriter().encode("88880001", BarcodeFormat.QR_CODE, 240, 240);
        BufferedImage image = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 240; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ImageIO.write(image, "png", picture);
        System.setProperty(CameraDevice.IMAGE_SETTING, picture.getPath());

        ActivityController<SearchScanActivity> scanner = Robolectric.buildActivity(SearchScanActivity.class, scanRequest.intent).setup();
        SearchScanActivity scan = scanner.get();
        SurfaceView preview = scan.findViewById(R.id.preview_view);
        SurfaceHolder holder = preview.getHolder();
        // The fake surface holder does not fire its callbacks itself, so the test calls
        // surfaceCreated on each registered callback; iterating a copy keeps a callback that
        // registers or removes callbacks from disturbing the loop.
        for (SurfaceHolder.Callback callback : new ArrayList<SurfaceHolder.Callback>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        // The scanner finishes once it has a result, so waiting for isFinishing waits for the
        // decode to complete.
        StubBackend.waitFor(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        assertEquals("88880001", result.getStringExtra(SearchScanActivity.EXTRA_SCAN_RESULT));
        // Runs the scanner through the rest of its lifecycle before control returns to the main
        // screen.
        scanner.pause().stop().destroy();

        // Delivers the scanner's result to the main screen as if the scanner had returned; main
        // then starts the coupon screen with the code.
        shadowOf(main).receiveResult(scanRequest.intent, Activity.RESULT_OK, result);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelTicketInfoActivity.class, classOf(open));
        ChannelTicketInfoActivity info = Robolectric.buildActivity(ChannelTicketInfoActivity.class, open).setup().get();
        idle();
        // With a code supplied by the intent, the screen shows the coupon panel and hides the
        // input box.
        assertEquals(View.VISIBLE, info.findViewById(R.id.rl_channel_info).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.et_channel_code).getVisibility());
        assertEquals("88880001", text(info, R.id.tv_ticket_code));
        assertEquals("满100减20代金券", text(info, R.id.title));
        assertEquals("20.00元", text(info, R.id.tv_item_value));
        assertEquals("13900000001", text(info, R.id.phoneNumber));
        assertEquals("尚未使用", text(info, R.id.record));

        // Verifying needs the confirm button of the dialog that the verify button opens; on
        // success the screen finishes, and the stub marks claim R1 as used.
        info.findViewById(R.id.btn_channel).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_alert_dialog_confirm).performClick();
        StubBackend.waitFor(info::isFinishing);
        assertEquals("核销成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, claim("R1").path("UseState").asInt());

        // the same code again: used, it cannot be verified a second time
        ChannelTicketInfoActivity again = Robolectric.buildActivity(ChannelTicketInfoActivity.class, open).setup().get();
        idle();
        assertEquals("已经使用", text(again, R.id.btn_channel));
        assertFalse(again.findViewById(R.id.btn_channel).isClickable());
    }

    @Test
    public void aCodeTypedInTheOldDashboardBoxOpensTheCouponAndItsStores() {
        MainActivity main = home("1001", "admin");
        // The old dashboard is a fragment, added into the main screen's content container;
        // executePendingTransactions applies the commit at once so getView() is not null
        // afterwards.
        ChannelMainActivity dashboard = new ChannelMainActivity();
        main.getSupportFragmentManager().beginTransaction().add(R.id.id_content, dashboard).commit();
        main.getSupportFragmentManager().executePendingTransactions();
        idle();
        EditText input = dashboard.getView().findViewById(R.id.input);
        // An empty code shows a toast and starts nothing, so no intent is recorded.
        input.setText("");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入券核销码", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        input.setText("88880001");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The typed code travels to the coupon screen as the BARCODE extra.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("88880001", open.getStringExtra("BARCODE"));
        ChannelTicketInfoActivity info = Robolectric.buildActivity(ChannelTicketInfoActivity.class, open).setup().get();
        idle();
        assertEquals("满100减20代金券", text(info, R.id.title));
        assertEquals("乐享餐饮人民广场店", text(info, R.id.store));

        // The more-stores link opens the store list; each row is inflated through the adapter's
        // getView to read the store name.
        info.findViewById(R.id.more_store).performClick();
        Intent stores = shadowOf(info).getNextStartedActivity();
        StoreMoreActivity more = Robolectric.buildActivity(StoreMoreActivity.class, stores).setup().get();
        assertEquals("门店列表", more.titleView.getText().toString());
        ListView list = more.findViewById(R.id.lv_more_store);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(text(list.getAdapter().getView(i, null, list), R.id.tv_store_name));
        }
        assertEquals(List.of("乐享餐饮人民广场店", "乐享餐饮西湖店"), names);

        // the scan button asks the scanner for a result, and the scanned code opens the coupon
        dashboard.getView().findViewById(R.id.scan).performClick();
        ShadowActivity.IntentForResult scanRequest = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SearchScanActivity.class, classOf(scanRequest.intent));
        // The scanner is not run here; a made-up result intent is fed to main, which passes the
        // code on in the same extra.
        shadowOf(main).receiveResult(scanRequest.intent, Activity.RESULT_OK,
                new Intent().putExtra(SearchScanActivity.EXTRA_SCAN_RESULT, "88880003"));
        assertEquals("88880003", shadowOf(main).getNextStartedActivity().getStringExtra("BARCODE"));
    }

    @Test
    public void anUnknownOrEmptyCodeShowsItsMessageAndAUsedCodeCannotBeVerified() {
        // Only the login is done, and the info screen is built without an intent, so it starts
        // with the input box showing.
        StubBackend.login("1001", "admin", "123456");
        ChannelTicketInfoActivity info = Robolectric.buildActivity(ChannelTicketInfoActivity.class).setup().get();
        // A code of spaces counts as empty and shows the empty-code message.
        search(info, "  ");
        assertEquals("请输入核销码", ShadowToast.getTextOfLatestToast());

        // An unknown code shows its toast and keeps the input box in place of the coupon panel.
        search(info, "12345678");
        assertEquals("核销码不存在，请核对后重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, info.findViewById(R.id.et_channel_code).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.rl_channel_info).getVisibility());

        // R2 was used on 2026/12/11 in the 人民广场 store
        search(info, "88880002");
        assertEquals("已经使用", text(info, R.id.btn_channel));
        assertFalse(info.findViewById(R.id.btn_channel).isClickable());
        // The usage line is built from the claim's UseTime in the stub plus the store where it was
        // used.
        assertEquals("于" + claim("R2").path("UseTime").asText() + "\n在乐享餐饮人民广场店使用", text(info, R.id.record));

        // another merchant's code is not found either
        ChannelTicketInfoActivity other = Robolectric.buildActivity(ChannelTicketInfoActivity.class).setup().get();
        search(other, "88880004");
        assertEquals("核销码不存在，请核对后重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(0, claim("R4").path("UseState").asInt());
    }

    /** A coupon's 领取量 / 核销量 tile starts the records screen like this. */
    private static ChannelRecordActivity openRecords(int userFlag) {
        // Starts the record screen the way a tile does, through Navigator from a plain activity,
        // and builds the activity from the recorded intent; flag 0 gives claim records and 1 gives
        // verify records, as the titles checked by the test show.
        Activity tile = Robolectric.buildActivity(Activity.class).setup().get();
        Navigator.startChannelRecordActivity(tile, userFlag, "C1", null, null, null, 0, null);
        return Robolectric.buildActivity(ChannelRecordActivity.class, shadowOf(tile).getNextStartedActivity()).setup().get();
    }

    /** Taps the row at position (after the list's header) and opens the day it starts. */
    private static ChannelRecordByDateActivity openDay(Activity records, int position) {
        ListView list = records.<PullToRefreshListView>findViewById(R.id.ticket_lv).getRefreshableView();
        // position counts data rows, so the list's header views are added to get the adapter
        // position that performItemClick expects.
        list.performItemClick(null, list.getHeaderViewsCount() + position, 0);
        Intent byDate = shadowOf(records).getNextStartedActivity();
        return Robolectric.buildActivity(ChannelRecordByDateActivity.class, byDate).setup().get();
    }

    @Test
    public void recordsShowCountsPerDayAndOneDaysRecordsFilteredByPhone() {
        StubBackend.login("1001", "admin", "123456");
        ChannelRecordActivity claims = openRecords(0);
        assertEquals("领取记录", claims.titleView.getText().toString());
        // Rows arrive asynchronously, so waitForRows polls until the list shows them; ticket_num
        // is the total over all the rows.
        waitForRows(List.of("2026/12/11 1张", "2026/12/10 2张"), claims, R.id.channel_record_time, R.id.channel_record_count);
        assertEquals("3", text(claims, R.id.ticket_num));

        ((EditText) claims.findViewById(R.id.user_acount)).setText("0139");
        claims.findViewById(R.id.search).performClick();
        assertEquals("请正确输入手机号码", ShadowToast.getTextOfLatestToast());
        ((EditText) claims.findViewById(R.id.user_acount)).setText("13900000001");
        claims.findViewById(R.id.search).performClick();
        waitForRows(List.of("2026/12/10 1张"), claims, R.id.channel_record_time, R.id.channel_record_count);
        assertEquals("1", text(claims, R.id.ticket_num));
        // without the filter again the total is counted afresh, not added to
        ((EditText) claims.findViewById(R.id.user_acount)).setText("");
        claims.findViewById(R.id.search).performClick();
        waitForRows(List.of("2026/12/11 1张", "2026/12/10 2张"), claims, R.id.channel_record_time, R.id.channel_record_count);
        assertEquals("3", text(claims, R.id.ticket_num));

        // Position 1 is the second row of the per-day list.
        ChannelRecordByDateActivity claimDay = openDay(claims, 1);
        assertEquals("2026/12/10券领取记录", claimDay.titleView.getText().toString());
        // The day screen for claims hides the phone filter, while the day screen for verify
        // records shows it.
        assertEquals(View.GONE, claimDay.findViewById(R.id.phone_layout).getVisibility());
        waitForRows(List.of("13900000002 已使用", "13900000001 未使用"), claimDay,
                R.id.channel_record_phone, R.id.channel_record_use_flag);
        assertEquals("2", text(claimDay, R.id.ticket_num));

        // the 核销量 tile: verify records per day, then one day's, filtered by phone
        ChannelRecordActivity verified = openRecords(1);
        assertEquals("核销记录", verified.titleView.getText().toString());
        waitForRows(List.of("2026/12/11 1张"), verified, R.id.channel_record_time, R.id.channel_record_count);
        ChannelRecordByDateActivity day = openDay(verified, 0);
        assertEquals("2026/12/11券核销记录", day.titleView.getText().toString());
        assertEquals(View.VISIBLE, day.findViewById(R.id.phone_layout).getVisibility());
        waitForRows(List.of(claim("R2").path("UseTime").asText() + " 13900000002 已核销 1张"), day,
                R.id.channel_record_time, R.id.channel_record_phone, R.id.channel_record_use_flag, R.id.channel_record_use_count);
        ((EditText) day.findViewById(R.id.user_acount)).setText("13900000001");
        day.findViewById(R.id.search).performClick();
        // No verify records match this phone, so the list is hidden, which rows() reports as no
        // rows, and the empty view appears.
        waitForRows(List.of(), day, R.id.channel_record_time);
        assertEquals(View.VISIBLE, day.findViewById(R.id.no_info).getVisibility());
        assertEquals("0", text(day, R.id.ticket_num));
    }

    /** Runs the replies until the list shows the expected rows. */
    private static void waitForRows(List<String> expected, Activity activity, int... ids) {
        // If waitFor gives up by throwing AssertionError, the assertEquals that follows fails with
        // both lists in its message, which says more than a bare timeout.
        try {
            StubBackend.waitFor(() -> rows(activity, ids).equals(expected));
        } catch (AssertionError timedOut) {
            assertEquals(expected, rows(activity, ids));
        }
    }

    /** The texts of the list's rows, the given views of a row joined by spaces. */
    private static List<String> rows(Activity activity, int... ids) {
        ListView list = activity.<PullToRefreshListView>findViewById(R.id.ticket_lv).getRefreshableView();
        List<String> rows = new ArrayList<String>();
        // A hidden list counts as having no rows, which is how an empty result shows.
        if (list.getVisibility() != View.VISIBLE) {
            return rows;
        }
        // The adapter's count includes header and footer views, so only the positions between them
        // are read; each row is freshly inflated with a null convertView.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder text = new StringBuilder();
            for (int id : ids) {
                // Joins the chosen views' texts with single spaces; for example, the time and
                // count views of one row give the day followed by the claim count.
                text.append(text.length() > 0 ? " " : "").append(text(row, id));
            }
            rows.add(text.toString());
        }
        return rows;
    }
}
