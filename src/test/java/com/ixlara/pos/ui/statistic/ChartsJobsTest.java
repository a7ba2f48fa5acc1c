/*
 * Robolectric test of the chart screen for claimed and used coupons: it logs in, fakes the page
 * load, picks a date range, then narrows the chart by store and by coupon through the picker
 * activities. After each step it compares the shown totals and the arguments handed to the chart
 * page's script with counts computed from StubBackend.state(). The DAYS array, the expected helper
 * and the picked range must describe the same days, since assertChart indexes all of them by day.
 */
package com.ixlara.pos.ui.statistic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.ui.recordquery.ChannelRecordActivity;

import org.json.JSONArray;
import org.json.JSONException;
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
import java.util.function.Predicate;

/** The claimed / used chart for all stores, one store and one coupon. */
@RunWith(RobolectricTestRunner.class)
public class ChartsJobsTest {

    /**
     * The eight days from the picked start date to the picked end date, in order; both the
     * expected counts and the chart's date axis are indexed by this array.
     */
    private static final String[] DAYS = {"2026/12/09", "2026/12/10", "2026/12/11", "2026/12/12",
            "2026/12/13", "2026/12/14", "2026/12/15", "2026/12/16"};

    @Before
    public void setUp() {
        StubBackend.start();
        StubBackend.login("1001", "admin", "123456");
    }

    private static void idle() {
        StubBackend.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /**
     * month is passed 1-based and converted to the picker's 0-based month; idleMainLooper runs the
     * work posted by the click, and idle waits for the reload it starts.
     */
    private static void pickDate(Activity activity, int viewId, int year, int month, int day) {
        activity.findViewById(viewId).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month - 1, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Per day of DAYS: claims got that day and claims used that day, of 1001's coupons that pass the filter. */
    private static int[][] expected(Predicate<JsonNode> coupon) {
        List<String> ids = new ArrayList<String>();
        for (JsonNode item : StubBackend.state().path("coupons")) {
            if (item.path("BusinessID").asText().equals("1001") && coupon.test(item)) {
                ids.add(item.path("CouponID").asText());
            }
        }
        int[][] counts = new int[2][DAYS.length];
        for (JsonNode claim : StubBackend.state().path("claims")) {
            if (!ids.contains(claim.path("CouponID").asText())) {
                continue;
            }
            for (int d = 0; d < DAYS.length; d++) {
                if (claim.path("GotTime").asText().startsWith(DAYS[d])) {
                    counts[0][d]++;
                }
                // A claim counts as used only when UseState is 1, whatever its UseTime holds.
                if (claim.path("UseState").asInt() == 1 && claim.path("UseTime").asText().startsWith(DAYS[d])) {
                    counts[1][d]++;
                }
            }
        }
        return counts;
    }

    private static boolean hasStore(JsonNode coupon, String guid) {
        for (JsonNode store : coupon.path("StoreGuids")) {
            if (store.asText().equals(guid)) {
                return true;
            }
        }
        return false;
    }

    /** The totals shown and the data handed to the chart page equal the expected counts. */
    private static void assertChart(ChartsActivity charts, int[][] expected) throws JSONException {
        int got = 0;
        int used = 0;
        for (int d = 0; d < DAYS.length; d++) {
            got += expected[0][d];
            used += expected[1][d];
        }
        assertEquals("总领取量" + got + "张", text(charts, R.id.got_count_tv));
        assertEquals("总核销量" + used + "张", text(charts, R.id.use_count_tv));

        String call = shadowOf((WebView) charts.findViewById(R.id.chart_wb)).getLastLoadedUrl();
        String prefix = "javascript:a(";
        assertEquals(prefix, call.substring(0, prefix.length()));
        // The loaded URL is the script prefix followed by the argument list and a closing bracket;
        // wrapping that list in square brackets turns it into one JSON array, whose element 0 is
        // the dates and element 1 is the claimed and used series.
        JSONArray args = new JSONArray("[" + call.substring(prefix.length(), call.lastIndexOf(")")) + "]");
        JSONArray dates = args.getJSONArray(0);
        JSONArray series = args.getJSONArray(1);
        assertEquals(DAYS.length, dates.length());
        for (int d = 0; d < DAYS.length; d++) {
            assertEquals(DAYS[d], dates.getString(d));
            assertEquals(expected[0][d], series.getJSONArray(0).getInt(d));
            assertEquals(expected[1][d], series.getJSONArray(1).getInt(d));
        }
    }

    /** Opens the picker the chart started, lets select pick a row, and hands its result back. */
    private static <T extends Activity> void pick(ChartsActivity charts, int filterId, Class<T> pickerType,
            java.util.function.Consumer<T> select) {
        charts.findViewById(filterId).performClick();
        Intent started = shadowOf(charts).getNextStartedActivity();
        assertEquals(pickerType.getName(), started.getComponent().getClassName());
        T picker = Robolectric.buildActivity(pickerType, started).setup().get();
        idle();
        select.accept(picker);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(charts).receiveResult(started, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        idle();
    }

    /** Taps the row of list whose text is name. */
    private static void tapRow(ListView list, String name) {
        // Rows are matched on their R.id.text view; performItemClick returns false when the list
        // has no item listener, and then the row's own click handler is used instead.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            TextView text = row.findViewById(R.id.text);
            if (text != null && name.contentEquals(text.getText())) {
                if (!list.performItemClick(row, i, adapter.getItemId(i))) {
                    row.performClick();
                }
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void allStoresOneStoreAndOneCoupon() throws JSONException {
        ChartsActivity charts = Robolectric.buildActivity(ChartsActivity.class).setup().get();
        WebView chart = charts.findViewById(R.id.chart_wb);
        assertEquals("file:///android_asset/echart/echarts.html", shadowOf(chart).getLastLoadedUrl());
        // the page has loaded (no page runs under the test): the activity then queries the chart
        shadowOf(chart).getWebViewClient().onPageFinished(chart, "file:///android_asset/echart/echarts.html");
        idle();
        pickDate(charts, R.id.beginning_time_layout, 2026, 12, 9);
        pickDate(charts, R.id.ending_time_layout, 2026, 12, 16);

        // all stores
        assertEquals("全部门店", text(charts, R.id.store_filter_name_tv));
        assertEquals("全部优惠券", text(charts, R.id.coupon_filter_name_tv));
        assertChart(charts, expected(coupon -> true));
        // With all coupons selected, the claim-detail link shows a toast asking for a coupon
        // instead of opening the record screen.
        charts.findViewById(R.id.got_detail_container).performClick();
        assertEquals("请选择要查看的优惠券", ShadowToast.getTextOfLatestToast());

        // one store: 上海 → 乐享餐饮人民广场店
        pick(charts, R.id.store_filter_container, StoreChartsSelectActivity.class, picker -> {
            ListView cities = picker.findViewById(R.id.list_view_left);
            // The city list loads asynchronously, so the test waits until it has more than three
            // rows before it taps one.
            StubBackend.waitFor(() -> cities.getAdapter().getCount() > 3);
            tapRow(cities, "上海");
            idle();
            ListView stores = picker.findViewById(R.id.list_view_right);
            assertEquals(2, stores.getAdapter().getCount());
            tapRow(stores, "乐享餐饮人民广场店");
        });
        assertEquals("乐享餐饮人民广场店", text(charts, R.id.store_filter_name_tv));
        assertChart(charts, expected(coupon -> hasStore(coupon, "S1001-1")));

        // one coupon of that store
        pick(charts, R.id.coupon_filter_container, CouponChartsSelectActivity.class, picker -> {
            ListView coupons = picker.findViewById(R.id.list_view);
            int count = 0;
            // The picker should list exactly the coupons of merchant 1001 that are usable at the
            // chosen store.
            for (JsonNode coupon : StubBackend.state().path("coupons")) {
                if (coupon.path("BusinessID").asText().equals("1001") && hasStore(coupon, "S1001-1")) {
                    count++;
                }
            }
            assertEquals(count, coupons.getAdapter().getCount());
            tapRow(coupons, "满100减20代金券");
        });
        assertEquals("满100减20代金券", text(charts, R.id.coupon_filter_name_tv));
        assertChart(charts, expected(coupon -> coupon.path("CouponID").asText().equals("C1")));

        // its claim records open on the record screen
        charts.findViewById(R.id.got_detail_container).performClick();
        Intent records = shadowOf(charts).getNextStartedActivity();
        assertEquals(ChannelRecordActivity.class.getName(), records.getComponent().getClassName());
        assertEquals("C1", records.getStringExtra("ticket_id"));
    }
}
