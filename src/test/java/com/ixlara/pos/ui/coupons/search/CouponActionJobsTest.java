/*
 * Checks the actions on a coupon row against StubBackend: stopping and starting a coupon, refusing
 * to start an expired one, and the preview, copy-link, forward and QR-code buttons. Tests reach
 * rows through couponTab, or through headOfficeList for the head office's lists. Results are read
 * from the stub's JSON state, toasts, the clipboard, the ShareAction.shared log and the QR dialog.
 * Native graphics mode makes drawn bitmaps hold real pixels, which the QR test decodes with ZXing.
 * cheapestInMarket switches accounts to read the market and then logs 1002 back in, so tests
 * acting as 1002 can call it between steps.
 */
package com.ixlara.pos.ui.coupons.search;

import static com.ixlara.pos.ui.coupons.search.CouponScreens.confirm;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.couponTab;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.dialogWith;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.findText;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.latestPopup;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.next;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.row;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.tap;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.texts;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.ticketList;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.titles;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.ui.MainActivity;
import com.ixlara.pos.ui.WebViewActivity;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Coupon row actions: stop / start, preview, copy link, forward, QR code saved to the gallery. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CouponActionJobsTest {

    @Before
    public void setUp() {
        StubBackend.start();
    }

    private static int sendState(String couponId) {
        // Finds a coupon by id in the stub's state and returns its SendState: 1 for a stopped
        // coupon, 0 for one in use, as the stop/start test shows. An unknown id fails the test.
        for (JsonNode coupon : StubBackend.state().path("coupons")) {
            if (coupon.path("CouponID").asText().equals(couponId)) {
                return coupon.path("SendState").asInt();
            }
        }
        throw new AssertionError(couponId);
    }

    /** The head office's own ("flag 0") or agent ("flag 1") coupons, opened from the tab's first row. */
    private static StoreRoleActivity headOfficeList(boolean agent) {
        MainActivity main = couponTab("1001", "admin");
        ListView rows = ticketList(main);
        if (agent) {
            // The agent list is reached by clicking the tab's other search switch first. Both
            // lists show the same two stores after their first row, and that first row is clicked
            // to open StoreRoleActivity.
            main.findViewById(R.id.serach_else).performClick();
            waitForRows(rows, R.id.group_login_item_store_name_tv, List.of("我的代发券", "乐享餐饮人民广场店", "乐享餐饮西湖店"));
        } else {
            waitForRows(rows, R.id.group_login_item_store_name_tv, List.of("我的优惠券", "乐享餐饮人民广场店", "乐享餐饮西湖店"));
        }
        rows.performItemClick(row(rows, 0), 0, 0);
        return next(main, StoreRoleActivity.class);
    }

    /** Reads the QR code in the picture with ZXing. */
    private static String decode(Bitmap bitmap) {
        // Copies the pixels row by row, with the stride equal to the width, into the int array
        // that RGBLuminanceSource takes. HybridBinarizer reduces them to black and white for
        // QRCodeReader, and any decode failure becomes an AssertionError.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            throw new AssertionError("no QR code", e);
        }
    }

    /** The business atop the promotion market the head office sees by commission, low to high; then 1002 logs in again. */
    private static String cheapestInMarket() {
        // Logs in as the head office, opens the second tab of a new MainActivity and idles the
        // main looper so the tab switch completes, then waits for the market list to fill. The
        // name is read after 1002 logs back in, which works because the rows are already loaded.
        StubBackend.login("1001", "admin", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchTab(1);
        ShadowLooper.idleMainLooper();
        ListView market = ((PullToRefreshListView) main.findViewById(R.id.promotion_market_list)).getRefreshableView();
        StubBackend.waitFor(() -> market.getAdapter() != null && !texts(market, R.id.tv_business_name).isEmpty());
        StubBackend.login("1002", "store", "123456");
        return texts(market, R.id.tv_business_name).get(0);
    }

    @Test
    public void stopAndStartACouponAndTheRowShowsItsNewState() {
        MainActivity main = couponTab("1002", "store");
        ListView list = ticketList(main);
        // The store account lists only C4, which starts stopped, so its business is not at the top
        // of the market.
        waitForRows(list, R.id.store_info_ticket_name_tv, List.of("牛肉面立减5元"));
        assertEquals(1, sendState("C4"));
        // its market task is offered only while the coupon and its market channel are in use
        assertNotEquals("小李面馆", cheapestInMarket());

        // Starting the coupon sets SendState to 0 and switches the row's button to stop; the
        // business then tops the market.
        tap(row(list, 0), "启用");
        StubBackend.waitFor(() -> sendState("C4") == 0);
        StubBackend.waitFor(() -> findText(row(list, 0), "停发") != null);
        assertEquals("小李面馆", cheapestInMarket());

        // Stopping only the market channel, found by name among the coupon's two channels, removes
        // the business from the top again while the coupon stays in use.
        tap(row(list, 0), "推广(2)");
        ListView channels = ((PullToRefreshListView) next(main, ChannelListActivity.class).findViewById(R.id.channel_list)).getRefreshableView();
        StubBackend.waitFor(() -> texts(channels, R.id.channel_name).contains("推广市场"));
        int market = texts(channels, R.id.channel_name).indexOf("推广市场");
        tap(row(channels, market), "停止推广");
        confirm("确认停止该渠道投放吗?");
        StubBackend.waitFor(() -> findText(row(channels, market), "已停发") != null);
        assertNotEquals("小李面馆", cheapestInMarket());

        // Stopping the coupon needs a confirmation; SendState then returns to 1 and the row offers
        // start again.
        tap(row(list, 0), "停发");
        confirm("该优惠券将无法领取，是否修改");
        StubBackend.waitFor(() -> sendState("C4") == 1);
        StubBackend.waitFor(() -> findText(row(list, 0), "启用") != null);
    }

    @Test
    public void anExpiredCouponCannotBeStarted() {
        StoreRoleActivity mine = headOfficeList(false);
        // C3 is in the old-coupon tab. The stub refuses to start it, so the failure toast appears,
        // SendState stays 1 and the row still offers start.
        mine.findViewById(R.id.ticket_type_old_layout).performClick();
        ListView list = ticketList(mine);
        waitForRows(list, R.id.store_info_ticket_name_tv, List.of("新春10元券"));
        tap(row(list, 0), "启用");
        StubBackend.waitFor(() -> "修改券状态失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, sendState("C3"));
        assertNotNull(findText(row(list, 0), "启用"));
    }

    @Test
    public void previewCopyLinkForwardAndSaveTheQrCode() throws Exception {
        StoreRoleActivity agent = headOfficeList(true);
        ListView list = ticketList(agent);
        StubBackend.waitFor(() -> titles(list).contains("鲜果满50减10"));
        int mc1 = titles(list).indexOf("鲜果满50减10");
        // The stub's port comes from the stub.port system property, defaulting to 18080. The
        // copied link carries the coupon id and a channel detail guid, while the preview URL adds
        // hideTitleBar instead.
        String site = "http://127.0.0.1:" + Integer.getInteger("stub.port", 18080);
        String url = site + "/coupon/preview?CouponID=MC1&ChannelDetailGuid=CD1001-201";

        // preview
        row(list, mc1).findViewById(R.id.store_ticket_layout).performClick();
        // Tapping the coupon starts WebViewActivity with the preview URL in the WebpViewUrl extra.
        Intent preview = shadowOf(agent).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(site + "/coupon/preview?CouponID=MC1&hideTitleBar=true", preview.getStringExtra("WebpViewUrl"));
        // the stand-in serves the preview page and the coupon's link
        for (String page : List.of(preview.getStringExtra("WebpViewUrl"), url)) {
            // Both pages are fetched over HTTP and, read as UTF-8, must contain the coupon title.
            try (InputStream in = new URL(page).openStream()) {
                assertTrue(page, new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("鲜果满50减10"));
            }
        }

        // copy link
        tap(row(list, mc1), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) agent.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getText().toString());
        assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());

        // forward to WeChat through the share panel
        int shares = ShareAction.shared.size();
        // The share count is taken before the tap, so the new share can be picked out at exactly
        // that index.
        tap(row(list, mc1), "转发");
        assertTrue(latestPopup().isShowing());
        latestPopup().getContentView().findViewById(R.id.rl_weixin).performClick();
        assertEquals(shares + 1, ShareAction.shared.size());
        ShareAction share = ShareAction.shared.get(shares);
        assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
        assertEquals(url, share.targetUrl);
        assertEquals("鲜果满50减10", share.title);

        // QR code, saved to the gallery
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        row(list, mc1).findViewById(R.id.iv_qrCode).performClick();
        Dialog qr = dialogWith("常规渠道");
        assertNotNull(qr);
        ImageView code = qr.findViewById(R.id.iv_bicode);
        // The dialog's image must decode to the same link that was copied to the clipboard.
        assertEquals(url, decode(((BitmapDrawable) code.getDrawable()).getBitmap()));
        qr.findViewById(R.id.tv_save).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        assertTrue(toast, toast.startsWith("图片已成功保存在"));
        File saved = new File(toast.substring("图片已成功保存在".length()));
        assertTrue(saved.getPath(), saved.length() > 0);
    }

    @Test
    public void qrCodeCannotBeSavedWithoutStorage() {
        StoreRoleActivity agent = headOfficeList(true);
        ListView list = ticketList(agent);
        StubBackend.waitFor(() -> !titles(list).isEmpty());
        // With storage removed, the save reports the no-SD-card failure instead of writing a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        row(list, 0).findViewById(R.id.iv_qrCode).performClick();
        dialogWith("常规渠道").findViewById(R.id.tv_save).performClick();
        assertEquals("图片保存失败，无SD卡！", ShadowToast.getTextOfLatestToast());
    }
}
