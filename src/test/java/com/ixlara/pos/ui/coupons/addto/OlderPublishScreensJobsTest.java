/*
 * Robolectric tests that start the older publishing screens directly with their intents, drive
 * their views, and read back the result each one returns. The screens covered are image and text
 * with labels and a cover, title, time range, and the model coupon page. Results come through
 * resultOf, which requires a finished screen with RESULT_OK. The model screen tests swap in
 * PostRecordingWebView, so the form ModelCouponsActivity posts to its page can be read as bytes.
 * One test then replays that form to the page on the backend port; the other answers the coupon
 * request with an empty body from its own server.
 */
package com.ixlara.pos.ui.coupons.addto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.dataset.http.ConponsImgBean;
import com.ixlara.pos.dataset.http.request.ConponsImgTxtReq;
import com.ixlara.pos.ui.coupons.ModelCouponsActivity;
import com.ixlara.pos.util2.ExpiringCache;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The older publishing screens started by their intents: image/text with labels, title, time range, H5 page. */
@RunWith(RobolectricTestRunner.class)
public class OlderPublishScreensJobsTest {

    /**
     * The backend's port, from the stub.port system property or 18080 by default. The first model
     * test posts to a page on this port and expects the coupon back.
     */
    private static final int PORT = Integer.getInteger("stub.port", 18080);

    @Before
    public void setUp() {
        StubBackend.start();
        StubBackend.login("1001", "admin", "123456");
    }

    /**
     * Writes an 8×8 PNG to the cache directory and returns its path.
     */
    static String photo(String name) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static Intent resultOf(Activity activity) {
        // Fails the test unless the screen finished with RESULT_OK; otherwise returns its data
        // intent.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return shadowOf(activity).getResultIntent();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void imageTextScreenEditsALabelSetsTheCoverAndReturnsTheItems() throws IOException {
        ConponsImgTxtReq text = new ConponsImgTxtReq();
        text.setTextContent("招牌牛肉面");
        ArrayList<ConponsImgTxtReq> items = new ArrayList<ConponsImgTxtReq>(Collections.singletonList(text));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CouponsImageActivity.class)
                .putExtra(CouponsImageActivity.EXTRA_IMGS, items)
                .putExtra(CouponsImageActivity.EXTRA_INDEX_TITLE_KEY, "周末特惠");
        CouponsImageActivity screen = Robolectric.buildActivity(CouponsImageActivity.class, start).setup().get();
        // The title extra is shown at the top.
        assertEquals("周末特惠", ((TextView) screen.findViewById(R.id.publish_ticket_title)).getText().toString());
        ListView list = screen.findViewById(R.id.other_drag_list);
        assertEquals(1, list.getAdapter().getCount());

        // completing without a cover is refused
        click(screen, R.id.complete_btn);
        assertEquals("您还没有设置封面图片", ShadowToast.getTextOfLatestToast());
        // Without a cover, completion shows a toast and the screen stays open.
        assertTrue(!screen.isFinishing());

        // a new row, whose text is written on CouponsLableActivity
        click(screen, R.id.publish_ticket_item_add_layout);
        // The add row appends an empty item, giving 2.
        assertEquals(2, list.getAdapter().getCount());
        // Clicking the new row's label area starts CouponsLableActivity for a result.
        list.getAdapter().getView(1, null, list).findViewById(R.id.drag_item_label_layout).performClick();
        Intent labelIntent = shadowOf(screen).getNextStartedActivityForResult().intent;
        CouponsLableActivity label = Robolectric.buildActivity(CouponsLableActivity.class, labelIntent).setup().get();
        ((EditText) label.findViewById(R.id.publish_ticket_img_lable_et)).setText(" 两人同行一人免单 ");
        click(label, R.id.complete_btn);
        shadowOf(screen).receiveResult(labelIntent, Activity.RESULT_OK, resultOf(label));
        TextView rowText = list.getAdapter().getView(1, null, list).findViewById(R.id.drag_item_title_tv);
        // The label screen returns the text trimmed, and the row shows it.
        assertEquals("两人同行一人免单", rowText.getText().toString());

        // the cover from the album (the picker hands back an ExpiringCache key)
        click(screen, R.id.addToImageText);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_pic_form_album).performClick();
        Intent album = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(AlbumActivity.class.getName(), album.getComponent().getClassName());
        // Skips the album screen: the list of paths goes into ExpiringCache under a key, and the
        // result carries only that key as albumphotos.
        ExpiringCache.put("cover-key", new ArrayList<String>(Collections.singletonList(photo("cover.png"))));
        shadowOf(screen).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("albumphotos", "cover-key"));

        click(screen, R.id.complete_btn);
        @SuppressWarnings("unchecked")
        List<ConponsImgTxtReq> result = (List<ConponsImgTxtReq>) resultOf(screen).getSerializableExtra(CouponsImageActivity.EXTRA_IMGS);
        // Three items: the original text, the added label row with sort 1, and a new cover item.
        assertEquals(3, result.size());
        assertEquals("招牌牛肉面", result.get(0).getTextContent());
        assertEquals(1, result.get(1).getSort());
        ConponsImgBean cover = result.get(2).getImages().get(0);
        // The cover image is marked with isImageIndex 1, and its path points at a real file.
        assertEquals(1, cover.isImageIndex);
        assertTrue(new File(cover.getImagePath()).isFile());
    }

    @Test
    public void titleScreenRefusesABlankTitleAndReturnsTheTrimmedOne() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CouponsTitleActivty.class)
                .putExtra(CouponsTitleActivty.INTENT_RESULT, "旧标题");
        // The old title comes in and goes out under the same INTENT_RESULT key.
        CouponsTitleActivty screen = Robolectric.buildActivity(CouponsTitleActivty.class, start).setup().get();
        EditText edit = screen.findViewById(R.id.et_rule);
        assertEquals("旧标题", edit.getText().toString());
        // A title of spaces alone counts as blank and is refused.
        edit.setText("   ");
        click(screen, R.id.complete_btn);
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        edit.setText(" 新品尝鲜券 ");
        click(screen, R.id.complete_btn);
        assertEquals("新品尝鲜券", resultOf(screen).getStringExtra(CouponsTitleActivty.INTENT_RESULT));
    }

    @Test
    public void timeScreenPicksHalfHoursAndRefusesAnEndBeforeTheStart() {
        CouponsTimeActivity screen = Robolectric.buildActivity(CouponsTimeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CouponsTimeActivity.class)).setup().get();
        TextView start = screen.findViewById(R.id.tv_time_starttime);
        TextView end = screen.findViewById(R.id.tv_end_endtime);
        // Defaults before any choice: 10:00 to 22:00.
        assertEquals("10:00", start.getText().toString());
        assertEquals("22:00", end.getText().toString());

        // the end picker: 09:30, before the start
        click(screen, R.id.ll_end_endtime);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.time_pv)).setValue(9);
        ((NumberPicker) picker.findViewById(R.id.minute_pv)).setValue(1);
        picker.findViewById(R.id.btn_alert_dialog_cancel).performClick(); // labelled OK, applies the choice
        assertEquals("09:30", end.getText().toString());
        click(screen, R.id.complete_btn);
        // An end of 09:30 is before the 10:00 start, so the screen refuses and stays open.
        assertEquals("开始时间必须早于结束时间", ShadowToast.getTextOfLatestToast());

        click(screen, R.id.ll_end_endtime);
        picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.findViewById(R.id.time_pv)).setValue(21);
        // Only the hour is set here, yet the end becomes 21:30, so the picker opens on the current
        // end's half hour.
        picker.findViewById(R.id.btn_alert_dialog_cancel).performClick();
        click(screen, R.id.complete_btn);
        Intent result = resultOf(screen);
        // The start and end come back under separate extras.
        assertEquals("10:00", result.getStringExtra(CouponsTimeActivity.INTENT_RESULT));
        assertEquals("21:30", result.getStringExtra(CouponsTimeActivity.INTENT_RESULT_END));
    }

    /** WebView.postUrl is not recorded by Robolectric's WebView: this keeps the last post. */
    @Implements(WebView.class)
    public static class PostRecordingWebView extends ShadowWebView {
        /**
         * postUrl only records its arguments, so nothing is loaded. Tests read these fields
         * through Shadow.extract.
         */
        String postedUrl;
        byte[] postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            postedData = postData;
        }
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void modelScreenPostsTheCouponToItsPage() throws Exception {
        String page = "http://127.0.0.1:" + PORT + "/coupon/preview";
        // The screen fetches coupon C1 from the item URL, then posts it to the view URL.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ModelCouponsActivity.class)
                .putExtra(ModelCouponsActivity.EXTRA_COUPON_VIEW_URL, page)
                .putExtra(ModelCouponsActivity.EXTRA_ITEM_SET_GUID, "C1")
                .putExtra(ModelCouponsActivity.EXTRA_ITEM_URL, "http://127.0.0.1:" + PORT + "/Service/CouponService.svc");
        ModelCouponsActivity screen = Robolectric.buildActivity(ModelCouponsActivity.class, start).setup().get();
        PostRecordingWebView webView = Shadow.extract(screen.findViewById(R.id.webview));
        StubBackend.waitFor(() -> webView.postedUrl != null);
        assertEquals(page, webView.postedUrl);
        // The form body is "post=" followed by the URL-encoded coupon JSON; substring(5) skips the
        // prefix before decoding.
        String form = new String(webView.postedData, StandardCharsets.UTF_8);
        assertTrue(form.startsWith("post="));
        assertTrue(URLDecoder.decode(form.substring(5), "UTF-8").contains("\"ItemTitle\":\"满100减20代金券\""));

        // the page the form goes to shows that coupon
        HttpURLConnection post = (HttpURLConnection) new URL(page).openConnection();
        // Writing output makes HttpURLConnection send a POST, as the WebView would.
        post.setDoOutput(true);
        post.getOutputStream().write(webView.postedData);
        try (InputStream in = post.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<h2>满100减20代金券</h2>"));
        }
    }

    @Test
    @Config(shadows = PostRecordingWebView.class)
    public void modelScreenPostsAnEmptyCouponWhenTheReplyHasNone() throws Exception {
        // Port 0 lets the system pick a free port, read back with getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Every request gets a success code with an empty Body, so the coupon reply holds no
            // coupon.
            byte[] reply = "{\"Code\":\"0\",\"Msg\":\"\",\"Body\":\"\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            String page = "http://127.0.0.1:" + PORT + "/coupon/preview";
            Intent start = new Intent(RuntimeEnvironment.getApplication(), ModelCouponsActivity.class)
                    .putExtra(ModelCouponsActivity.EXTRA_COUPON_VIEW_URL, page)
                    .putExtra(ModelCouponsActivity.EXTRA_ITEM_SET_GUID, "C1")
                    .putExtra(ModelCouponsActivity.EXTRA_ITEM_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/Service/CouponService.svc");
            ModelCouponsActivity screen = Robolectric.buildActivity(ModelCouponsActivity.class, start).setup().get();
            PostRecordingWebView webView = Shadow.extract(screen.findViewById(R.id.webview));
            // Even with no coupon, the screen still posts to the view URL.
            StubBackend.waitFor(() -> webView.postedUrl != null);
            assertEquals(page, webView.postedUrl);
        } finally {
            // Runs on failure too, so the server and its port are released.
            server.stop(0);
        }
    }
}
