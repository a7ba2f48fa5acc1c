/*
 * Robolectric tests that drive coupon publishing through the real screens. The path runs from the
 * main coupon tab or the home dialog, through steps 1, 2 and 3, to the preview. The tests check
 * both the screens and the backend's state JSON. The static helpers build each next screen from
 * the intent its caller started, find and tap rows by their visible text, hand results back, fill
 * step 1 with a cover picked through a faked album result, and read the stored coupons. The order
 * of calls matters: a screen exists only after the one before it has started it, and a screen
 * started for a result only learns the outcome when that result is handed back with returnTo or
 * receiveResult.
 */
package com.ixlara.pos.ui.coupons.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.dataset.http.request.ConponsReq;
import com.ixlara.pos.ui.MainActivity;
import com.ixlara.pos.ui.WebViewActivity;
import com.ixlara.pos.ui.coupons.addto.CouponsDateActivity;
import com.ixlara.pos.ui.coupons.addto.TicketPublishStepActivity2;
import com.ixlara.pos.ui.coupons.addto.TicketPublishStepActivity3;
import com.ixlara.pos.ui.coupons.search.StoreRoleActivity;
import com.ixlara.pos.util2.ExpiringCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Create a cash coupon through the three steps, edit it, copy it; the draft of step 1; its checks. */
@RunWith(RobolectricTestRunner.class)
public class PublishCouponJobsTest {

    @Before
    public void setUp() {
        // Each test starts the backend and logs in as admin of business 1001; couponTab logs in
        // again with the account a test needs.
        StubBackend.start();
        StubBackend.login("1001", "admin", "123456");
    }

    /** Step 1 as the coupon tab, home or a coupon's edit / copy action start it. */
    static TicketPublishStepActivity step1(int operation, String couponId) {
        // Operation and coupon ID choose between new, edit and copy; a null ID is passed for a new
        // coupon.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketPublishStepActivity.class)
                .putExtra(TicketPublishStepActivity.KEY_TICKET_TYPE, 0)
                .putExtra(TicketPublishStepActivity.KEY_OPERATION_TYPE, operation)
                .putExtra(TicketPublishStepActivity.KEY_TICKET_ID, couponId);
        return Robolectric.buildActivity(TicketPublishStepActivity.class, intent).setup().get();
    }

    /** Logs in and opens the main screen on its coupon tab. */
    static MainActivity couponTab(String businessId, String loginId) {
        // This second login decides the account the tab works as; a test passes "clerk" to check
        // the refusal.
        StubBackend.login(businessId, loginId, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rg)).check(R.id.search_ticket);
        // Runs the work queued by switching tabs, so the coupon tab's content is built before it
        // is used.
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The coupon tab's "new" button and the type picked in its popup. */
    static void newCoupon(MainActivity main, int typeId) {
        main.findViewById(R.id.add_img).performClick();
        // The type is picked from the content of the popup that the "new" button opened last.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(typeId).performClick();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void returnTo(Activity caller, Activity finished) {
        // Passes the finished screen's own result code, so a screen that was left without success
        // reports that and not RESULT_OK.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
    }

    /** The head office's own coupons in use, as "我的优惠券" of its coupon tab lists them. */
    static Activity ownCoupons(MainActivity main, String title) {
        ListView groups = main.findViewById(R.id.ticket_list);
        // Waits for the groups to load, then finds the "my coupons" group's index, because
        // performItemClick needs its position.
        StubBackend.waitFor(() -> row(groups, "我的优惠券") != null);
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            View group = groups.getAdapter().getView(i, null, groups);
            if (contains(group, "我的优惠券")) {
                groups.performItemClick(group, i, i);
                break;
            }
        }
        // Fails unless the tap opened StoreRoleActivity; then waits until the given coupon appears
        // in its list.
        Activity mine = next(main, StoreRoleActivity.class);
        ListView coupons = mine.findViewById(R.id.ticket_list);
        StubBackend.waitFor(() -> row(coupons, title) != null);
        return mine;
    }

    /** The screen the activity started for a result, built from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The started intent is taken off the queue, so each launch can be read once; the class
        // check makes a wrong screen fail with both names shown.
        Intent intent = shadowOf(from).getNextStartedActivityForResult().intent;
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The row of a list whose text (or a child's text) is the given one. */
    static View row(ListView list, String label) {
        // Each row is built fresh with a null convertView; the first row whose view tree holds the
        // exact label is returned, or null, which lets callers poll for a row.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, list);
            if (contains(view, label)) {
                return view;
            }
        }
        return null;
    }

    /** Taps the view of root that shows this text. */
    static void tap(View root, String label) {
        View found = find(root, label);
        // The assertion names the missing label, so a failed lookup reads clearly.
        assertNotNull("no " + label, found);
        found.performClick();
    }

    /**
     * Depth-first and in child order, it matches a TextView whose entire text equals the label;
     * partial matches do not count.
     */
    private static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean contains(View view, String label) {
        return find(view, label) != null;
    }

    static String photo(String name) throws IOException {
        // Writes a 16×12 PNG into the cache directory under the given name, replacing any earlier
        // file, and returns its path for the album result.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 12, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    /** Step 1 of a cash coupon: title, value 10, sale price 0, a text block and the cover from the album. */
    static void fillStep1(TicketPublishStepActivity step1, String title, String text) throws IOException {
        set(step1, R.id.et_ticket_title, title);
        set(step1, R.id.et_ticket_price, "10");
        set(step1, R.id.et_ticket_sale_price, "0");
        ViewGroup editor = step1.findViewById(R.id.richEditor);
        ((EditText) editor.getChildAt(0)).setText(text);
        step1.findViewById(R.id.addToImageText).performClick();
        // The "add image" dialog's album choice starts the picker; the test answers it instead of
        // a picker.
        ShadowDialog.getLatestDialog().findViewById(R.id.take_pic_form_album).performClick();
        Intent album = shadowOf(step1).getNextStartedActivityForResult().intent;
        // The paths travel through ExpiringCache: the result only carries the cache key "cover" in
        // the "albumphotos" extra, so the path list must be stored before the result is delivered.
        ExpiringCache.put("cover", new ArrayList<String>(Collections.singletonList(photo("cover.png"))));
        shadowOf(step1).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("albumphotos", "cover"));
    }

    static JsonNode coupon(String title) {
        JsonNode found = null;
        // There is no break, so the last coupon with the title wins; after the copy both the
        // edited and the copied coupon are titled "周末满50减15", and this returns the later one.
        for (JsonNode coupon : StubBackend.state().path("coupons")) {
            if (coupon.path("CouponTitle").asText().equals(title)) {
                found = coupon;
            }
        }
        return found;
    }

    static int couponCount() {
        // A missing "coupons" field counts as 0.
        return StubBackend.state().path("coupons").size();
    }

    /** Step 3: saves and publishes, confirming when asked; returns the preview it opens. */
    static Intent publish(TicketPublishStepActivity3 step3) {
        // The latest dialog may be an older one, so it is confirmed only when it is showing and
        // has a confirm button.
        step3.findViewById(R.id.tv_right_next).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        if (confirm != null && confirm.isShowing() && confirm.findViewById(R.id.btn_alert_dialog_confirm) != null) {
            confirm.findViewById(R.id.btn_alert_dialog_confirm).performClick();
        }
        // Step 3 finishes once the save and publish are done; the preview it starts must be the
        // web view screen.
        StubBackend.waitFor(step3::isFinishing);
        Intent preview = shadowOf(step3).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());
        return preview;
    }

    @Test
    public void createACashCouponEditItAndCopyIt() throws IOException {
        // step 1, from the coupon tab's "new" popup: title, value, sale price, a text block and the cover
        MainActivity main = couponTab("1001", "admin");
        // Picks the cash coupon type from the popup; the title then reads "new cash coupon".
        newCoupon(main, R.id.tv_ticket_xianjin);
        TicketPublishStepActivity step1 = next(main, TicketPublishStepActivity.class);
        assertEquals("新建现金券", text(step1, R.id.bar_title));
        fillStep1(step1, "周末满50减10", "周末两人同行，全场通用");
        step1.findViewById(R.id.tv_right_next).performClick();

        // step 2: the Shanghai store
        TicketPublishStepActivity2 step2 = next(step1, TicketPublishStepActivity2.class);
        assertEquals("选择地点", text(step2, R.id.bar_title));
        ListView cities = step2.findViewById(R.id.list_view_left);
        ListView stores = step2.findViewById(R.id.list_view_right);
        // Stores are listed only after a city is tapped; the store list for Shanghai also offers
        // an "all Shanghai stores" row.
        StubBackend.waitFor(() -> row(cities, "上海") != null);
        row(cities, "上海").performClick();
        StubBackend.waitFor(() -> row(stores, "乐享餐饮人民广场店") != null);
        assertNotNull(row(stores, "全部上海门店"));
        row(stores, "乐享餐饮人民广场店").performClick();
        step2.findViewById(R.id.tv_right_next).performClick();

        // step 3: the usage period is required, then save and publish
        TicketPublishStepActivity3 step3 = next(step2, TicketPublishStepActivity3.class);
        assertEquals("设置规则", text(step3, R.id.bar_title));
        // The start time is already filled in, but the usage period is not, so Next is refused
        // with "please set the usage period".
        assertFalse(text(step3, R.id.tv_active_start_time).isEmpty());
        step3.findViewById(R.id.tv_right_next).performClick();
        assertEquals("请设置使用有效期", ShadowToast.getTextOfLatestToast());
        step3.findViewById(R.id.plv_use_time).findViewById(R.id.ticket_value_tv).performClick();
        Intent dateIntent = shadowOf(step3).getNextStartedActivityForResult().intent;
        CouponsDateActivity date = Robolectric.buildActivity(CouponsDateActivity.class, dateIntent).setup().get();
        // Chooses the date-range mode and completes; its result is handed to step 3 by hand.
        date.findViewById(R.id.ll_select_open).performClick();
        date.findViewById(R.id.complete_btn).performClick();
        shadowOf(step3).receiveResult(dateIntent, Activity.RESULT_OK, shadowOf(date).getResultIntent());
        set(step3, R.id.et_rule, "每桌限用一张");
        // The count is taken before publishing, so the checks below can show exactly one coupon
        // was added.
        int before = couponCount();
        Intent preview = publish(step3);
        assertEquals("优惠券发布成功", ShadowToast.getTextOfLatestToast());
        // Publishing finishes steps 1 and 2 as well, and step 1 reports RESULT_OK to its caller.
        assertTrue(step1.isFinishing());
        assertTrue(step2.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(step1).getResultCode());

        JsonNode created = coupon("周末满50减10");
        assertEquals(before + 1, couponCount());
        assertEquals(created.path("CouponID").asText(), preview.getStringExtra("CouponID"));
        // The preview URL asks for no title bar, and the preview gets the new coupon's ID.
        assertTrue(preview.getStringExtra(WebViewActivity.webViewUrlExtra).endsWith("&hideTitleBar=true"));
        assertEquals("1001", created.path("BusinessID").asText());
        assertEquals(10.0, created.path("ItemValue").asDouble(), 0);
        // The saved store GUID is the one for the chosen store.
        assertEquals("[\"S1001-1\"]", created.path("StoreGuids").toString());
        assertEquals("每桌限用一张", created.path("MoreNote").asText());
        assertEquals("周末两人同行，全场通用", created.path("Detail").path("TextSetList").get(0).path("TextContent").asText());
        // the cover went to OSS under the key that is saved with the coupon
        String cover = created.path("Detail").path("CouponCover").asText();
        // The saved cover is a bare .png key with no path, equal to the key of the first uploaded
        // object.
        assertTrue(cover.endsWith(".png") && !cover.contains("/"));
        assertEquals(cover, StubBackend.state().path("ossObjects").get(0).path("Key").asText());

        // it is in the coupon list; edit it from there: the form is loaded from the server and
        // the change is saved on the same coupon
        String id = created.path("CouponID").asText();
        Activity list = ownCoupons(main, "周末满50减10");
        ListView rows = list.findViewById(R.id.ticket_list);
        // "修改" (edit) in the coupon's row opens step 1 in edit mode, titled "edit cash coupon".
        tap(row(rows, "周末满50减10"), "修改");
        TicketPublishStepActivity edit = next(list, TicketPublishStepActivity.class);
        assertEquals("修改现金券", text(edit, R.id.bar_title));
        // The form is filled from the server asynchronously, so the test waits for the title
        // before changing anything.
        StubBackend.waitFor(() -> text(edit, R.id.et_ticket_title).equals("周末满50减10"));
        set(edit, R.id.et_ticket_title, "周末满50减15");
        set(edit, R.id.et_ticket_price, "15");
        set(edit, R.id.et_ticket_sale_price, "0"); // a price of 0 is loaded as an empty field
        edit.findViewById(R.id.tv_right_next).performClick();
        TicketPublishStepActivity2 editStep2 = next(edit, TicketPublishStepActivity2.class);
        StubBackend.waitFor(() -> row((ListView) editStep2.findViewById(R.id.list_view_left), "上海") != null);
        // Step 2 keeps the stored store, so Next works without picking again.
        editStep2.findViewById(R.id.tv_right_next).performClick();
        publish(next(editStep2, TicketPublishStepActivity3.class));
        // Handing the edit's result to the list makes it reload; the renamed row then appears.
        returnTo(list, edit);
        StubBackend.waitFor(() -> row(rows, "周末满50减15") != null);
        // The count is unchanged and the ID is kept: editing updates the coupon rather than adding
        // one.
        assertEquals(before + 1, couponCount());
        JsonNode edited = coupon("周末满50减15");
        assertEquals(id, edited.path("CouponID").asText());
        assertEquals(15.0, edited.path("ItemValue").asDouble(), 0);
        // The cover key from creation is kept as the coupon's Logo.
        assertEquals(cover, edited.path("Logo").asText());

        // copy: a second coupon with the same content
        tap(row(rows, "周末满50减15"), "复制");
        TicketPublishStepActivity copy = next(list, TicketPublishStepActivity.class);
        StubBackend.waitFor(() -> text(copy, R.id.et_ticket_title).equals("周末满50减15"));
        assertEquals("复制成功!请修改优惠券设置后保存提交。", ShadowToast.getTextOfLatestToast());
        set(copy, R.id.et_ticket_sale_price, "0");
        copy.findViewById(R.id.tv_right_next).performClick();
        TicketPublishStepActivity2 copyStep2 = next(copy, TicketPublishStepActivity2.class);
        StubBackend.waitFor(() -> row((ListView) copyStep2.findViewById(R.id.list_view_left), "上海") != null);
        copyStep2.findViewById(R.id.tv_right_next).performClick();
        publish(next(copyStep2, TicketPublishStepActivity3.class));
        // Publishing the copy adds a second coupon with a new ID and the same store.
        assertEquals(before + 2, couponCount());
        JsonNode copied = coupon("周末满50减15");
        assertFalse(id.equals(copied.path("CouponID").asText()));
        assertEquals("[\"S1001-1\"]", copied.path("StoreGuids").toString());
    }

    @Test
    public void aStoreWithoutTheAuthorityCannotStartOne() {
        // The clerk account is refused with "store role cannot create coupons", and no screen is
        // started.
        MainActivity main = couponTab("1001", "clerk");
        newCoupon(main, R.id.tv_ticket_xianjin);
        StubBackend.waitFor(() -> "门店权限不可创建券".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void leavingStep1KeepsTheDraftOfANewCoupon() {
        // from home's "new coupon" dialog
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Home shows dialogs as it loads; the test waits until none is showing, so the dialog read
        // next is the one the tap opens.
        StubBackend.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        main.findViewById(R.id.ll_ticket_new).performClick();
        // Picking cash in home's "new coupon" dialog opens step 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_cash).performClick();
        TicketPublishStepActivity step1 = next(main, TicketPublishStepActivity.class);
        set(step1, R.id.et_ticket_title, "草稿里的券");
        set(step1, R.id.et_ticket_price, "8");
        // Back on a new coupon with edits asks whether to save the edited data; confirming saves
        // the draft and closes step 1.
        step1.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否保存已编辑好的券数据?", ((TextView) ask.findViewById(R.id.dialog_alert_message)).getText().toString());
        ask.findViewById(R.id.btn_alert_dialog_confirm).performClick();
        assertTrue(step1.isFinishing());

        // A new step 1 with no coupon ID reloads the draft.
        TicketPublishStepActivity again = step1(0, null);
        assertEquals("草稿里的券", text(again, R.id.et_ticket_title));
        assertEquals("8", text(again, R.id.et_ticket_price));
        // 取消 drops the draft
        again.findViewById(R.id.back_btn).performClick();
        // Cancel on the same question discards the draft, so the next new step 1 starts with an
        // empty title.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_cancel).performClick();
        assertEquals("", text(step1(0, null), R.id.et_ticket_title));
    }

    @Test
    public void aMissingTitleOrValueIsRefusedAndNothingIsSent() {
        int before = couponCount();
        TicketPublishStepActivity step1 = step1(0, null);
        // The title is checked before the value: an empty form reports the title, and a form with
        // a title reports the value.
        step1.findViewById(R.id.tv_right_next).performClick();
        assertEquals("请填写标题", ShadowToast.getTextOfLatestToast());
        set(step1, R.id.et_ticket_title, "没有面值的券");
        step1.findViewById(R.id.tv_right_next).performClick();
        assertEquals("请填写面值", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(step1).getNextStartedActivity());
        // Neither refusal starts step 2 or sends anything to the backend.
        assertEquals(before, couponCount());
    }

    @Test
    public void nextAgainAfterBackFromStep2KeepsTheTextBlock() throws IOException {
        TicketPublishStepActivity step1 = step1(0, null);
        fillStep1(step1, "回到第一步的券", "周末两人同行");
        step1.findViewById(R.id.tv_right_next).performClick();

        // back from step 2, then Next again: step 2 still gets the text block
        TicketPublishStepActivity2 step2 = next(step1, TicketPublishStepActivity2.class);
        StubBackend.waitFor(() -> row((ListView) step2.findViewById(R.id.list_view_left), "上海") != null);
        // Back on step 2 finishes it; handing its result to step 1 is what step 1 would receive.
        step2.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(step2.isFinishing());
        returnTo(step1, step2);
        step1.findViewById(R.id.tv_right_next).performClick();
        Intent again = shadowOf(step1).getNextStartedActivityForResult().intent;
        ConponsReq req = (ConponsReq) again.getSerializableExtra(TicketPublishStepActivity2.INTENT_CONPONSREQ);
        // Going on again passes exactly one text block, so the block is neither lost nor added
        // twice.
        assertEquals(1, req.getTextSetList().size());
        assertEquals("周末两人同行", req.getTextSetList().get(0).getTextContent());
    }

    @Test
    public void aValidityOf00DaysIsRefusedLike0() {
        // step 3's usage period, in day-count mode
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketPublishStepActivity3.class)
                .putExtra(TicketPublishStepActivity2.INTENT_CONPONSREQ, new ConponsReq());
        TicketPublishStepActivity3 step3 = Robolectric.buildActivity(TicketPublishStepActivity3.class, intent).setup().get();
        step3.findViewById(R.id.plv_use_time).findViewById(R.id.ticket_value_tv).performClick();
        CouponsDateActivity date = next(step3, CouponsDateActivity.class);
        // The close option switches the date screen to day-count mode.
        date.findViewById(R.id.ll_select_close).performClick();
        set(date, R.id.et_time_count, "00");
        date.findViewById(R.id.complete_btn).performClick();
        // "00" is refused like 0 (the number of days must be greater than 0); the date screen
        // stays open and sets no result.
        assertEquals("有效天数必须大于0", ShadowToast.getTextOfLatestToast());
        assertFalse(date.isFinishing());
        assertNull(shadowOf(date).getResultIntent());
    }
}
