/*
 * Robolectric tests cover the nearby-coupon push settings for merchant 1001 against the stub
 * backend. SettingActivity shows two push switches and the saved city count. SelectCityActivity
 * picks cities through a hot-city grid, a letter index bar and SearchCityActivity, and
 * SelectedCityActivity lists the current choice. Each intent that crosses between activities first
 * goes through parcelled, so extras arrive as unmarshalled copies. Results are handed back by hand
 * with receiveResult. The tests check both the screens and the stub's stored nearbySettings
 * record, which setting reads.
 */
package com.ixlara.pos.ui.personalinf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.dataset.bean.City;
import com.ixlara.pos.ui.city.IndexBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

/** Nearby-coupon push switches and the cities they cover. */
@RunWith(RobolectricTestRunner.class)
public class SettingJobsTest {

    @Before
    public void setUp() {
        StubBackend.start();
        // Every test here runs as merchant 1001, whose seeded setting holds two cities.
        StubBackend.login("1001", "admin", "123456");
    }

    /**
     * Looks the record up again on every call, so the waitFor conditions that call it see the
     * stub's latest state. It fails with an AssertionError if the seed has no record for 1001.
     */
    private static JsonNode setting() {
        for (JsonNode item : StubBackend.state().path("nearbySettings")) {
            if (item.path("BusinessID").asText().equals("1001")) {
                return item;
            }
        }
        throw new AssertionError("no setting");
    }

    /** Opens the settings and waits until the saved city count shows. */
    private static SettingActivity openSettings(String cityCount) {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView count = settings.findViewById(R.id.tv_city_count);
        // contentEquals compares with the CharSequence from getText directly. The wait ends once
        // the saved count, such as "2个", has loaded from the stub.
        StubBackend.waitFor(() -> cityCount.contentEquals(count.getText()));
        return settings;
    }

    /** Extras cross between Activities as a parcel, as on a device (no shared objects). */
    private static Intent parcelled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The parcel must be rewound to position 0 after writing, or createFromParcel would read
        // from the end.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // Recycle only after the copy is built, since recycling returns the parcel to Android's
        // pool.
        parcel.recycle();
        // Extras are unmarshalled lazily. Setting the class loader lets app classes such as the
        // City set be found when the copy's extras are read.
        copy.setExtrasClassLoader(SettingJobsTest.class.getClassLoader());
        return copy;
    }

    private static int iconOf(Activity activity, int id) {
        // Gives the resource id the ImageView's drawable was created from, so a test can tell
        // notice_open from notice_close.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static CheckBox hotCity(SelectCityActivity picker, String name) {
        ListView list = picker.findViewById(R.id.phlv_city);
        // Adapter row 0 holds the hot-city table. The row is built anew through getView without a
        // recycled view, and the tests rely on its check boxes' listeners to change the picker's
        // selection.
        TableLayout table = list.getAdapter().getView(0, null, list).findViewById(R.id.hot_city_layout);
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                CheckBox box = row.getChildAt(c).findViewById(R.id.cb_hot_city_name);
                if (name.contentEquals(box.getText())) {
                    return box;
                }
            }
        }
        // No box in any table row carries the name, so the test fails with that name as its
        // message.
        throw new AssertionError(name);
    }

    /** Taps the index bar on its section-th entry and gives the list's top row. */
    private static Object tapIndex(IndexBar bar, ListView cities, int section) {
        // Aims at the vertical middle of the section-th entry, taking every entry as an equal
        // share of the bar's height. For example, a height of 400 with 20 sections and section 3
        // gives 3.5 * 400 / 20 = 70.
        float y = (section + 0.5f) * bar.getHeight() / bar.getSectionIndexer().getSections().length;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        // Runs pending main-thread work so the list has moved before its first visible row is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return cities.getItemAtPosition(cities.getFirstVisiblePosition());
    }

    /** Opens the settings and from there the city picker. */
    private static SelectCityActivity openPicker() {
        // The seeded setting has two cities, so the settings screen is ready once "2个" shows.
        SettingActivity settings = openSettings("2个");
        settings.findViewById(R.id.rl_select_city).performClick();
        Intent pick = parcelled(shadowOf(settings).getNextStartedActivity());
        return Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
    }

    /** Taps the selected-cities count and opens the list it starts. */
    private static SelectedCityActivity openSelected(SelectCityActivity picker) {
        picker.findViewById(R.id.rl_selected_city_count).performClick();
        Intent intent = parcelled(shadowOf(picker).getNextStartedActivity());
        return Robolectric.buildActivity(SelectedCityActivity.class, intent).setup().get();
    }

    @Test
    public void switchOffAndPickCitiesThenReopen() {
        SettingActivity settings = openSettings("2个");
        assertEquals(R.drawable.notice_close, iconOf(settings, R.id.iv_msg_setting));

        // turn the task push off: the call switch keeps the server's value
        settings.findViewById(R.id.iv_msg_setting).performClick();
        // Waits until the stub has stored the new task-push status. ReceiveTelStatus must still be
        // 0 afterwards.
        StubBackend.waitFor(() -> setting().path("ReceiveStatus").asInt() == 1);
        assertEquals(0, setting().path("ReceiveTelStatus").asInt());
        assertEquals(R.drawable.notice_open, iconOf(settings, R.id.iv_msg_setting));

        // pick cities: a hot city and one found by name
        settings.findViewById(R.id.rl_select_city).performClick();
        Intent pick = parcelled(shadowOf(settings).getNextStartedActivity());
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        // The picker starts with the two saved cities already counted.
        assertEquals("已选2个", ((TextView) picker.findViewById(R.id.tv_count_city)).getText().toString());
        // the letter index leads to the letter's first city
        SectionIndexer index = ((IndexBar) ((ViewGroup) picker.findViewById(R.id.rl_index_bar_container)).getChildAt(0))
                .getSectionIndexer();
        ListView cities = picker.findViewById(R.id.phlv_city);
        // Starts at section 2 because sections 0 and 1 are the 热门 and 全部 entries, which are views
        // rather than City items, as the taps below show.
        for (int i = 2; i < index.getSections().length; i++) {
            City first = (City) cities.getAdapter().getItem(index.getPositionForSection(i));
            assertEquals(index.getSections()[i].toString(), first.getZmCode());
        }
        // tapping 热门, 全部 or a letter on the bar brings its row to the top
        IndexBar bar = (IndexBar) ((ViewGroup) picker.findViewById(R.id.rl_index_bar_container)).getChildAt(0);
        // Section 3 brings a city whose zmCode is B to the top.
        assertEquals("B", ((City) tapIndex(bar, cities, 3)).getZmCode());
        assertEquals("全部城市", ((TextView) ((View) tapIndex(bar, cities, 1)).findViewById(R.id.tv_city_name)).getText().toString());
        assertNotNull(((View) tapIndex(bar, cities, 0)).findViewById(R.id.hot_city_layout));
        // Tapping one hot city raises the count from 2 to 3.
        hotCity(picker, "北京").performClick();
        assertEquals("已选3个", ((TextView) picker.findViewById(R.id.tv_count_city)).getText().toString());

        picker.findViewById(R.id.tv_search_city).performClick();
        Intent searchIntent = parcelled(shadowOf(picker).getNextStartedActivity());
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.et_search_city)).setText("宁");
        ListView found = search.findViewById(R.id.lv_city_filter);
        // Typing 宁 narrows the filtered list to exactly one city.
        assertEquals(1, found.getAdapter().getCount());
        View row = found.getAdapter().getView(0, null, found);
        assertEquals("宁波", ((TextView) row.findViewById(R.id.tv_city_name)).getText().toString());
        // Choosing a found city finishes the search screen, but its views still react to input,
        // which the next lines use.
        row.findViewById(R.id.rl_city).performClick();
        assertTrue(search.isFinishing());
        ((EditText) search.findViewById(R.id.et_search_city)).setText("纽约");
        assertEquals("暂无该城市", ((TextView) search.findViewById(R.id.tv_city_filter_warning)).getText().toString());
        // Hands the parcelled search result to the picker. The city found by name raises the count
        // from 3 to 4.
        shadowOf(picker).receiveResult(searchIntent, Activity.RESULT_OK, parcelled(shadowOf(search).getResultIntent()));
        assertEquals("已选4个", ((TextView) picker.findViewById(R.id.tv_count_city)).getText().toString());

        // Saving finishes the picker and sends the four cities to the stub. ReceiveStatus keeps
        // the 1 stored by the earlier tap.
        picker.findViewById(R.id.tv_save).performClick();
        assertTrue(picker.isFinishing());
        StubBackend.waitFor(() -> setting().path("CityList").size() == 4);
        assertEquals(1, setting().path("ReceiveStatus").asInt());
        // Delivers the picker's result to the settings screen, which updates its count label to
        // 4个.
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, parcelled(shadowOf(picker).getResultIntent()));
        assertEquals("4个", ((TextView) settings.findViewById(R.id.tv_city_count)).getText().toString());

        // reopening shows what was saved
        SettingActivity again = openSettings("4个");
        assertEquals(R.drawable.notice_open, iconOf(again, R.id.iv_msg_setting));
        // The phone-call switch was never tapped, so it still shows the closed icon.
        assertEquals(R.drawable.notice_close, iconOf(again, R.id.iv_other_phone_call));
    }

    @Test
    public void savingWithNoCityGivesItsToastAndSendsNothing() {
        // Builds the picker's intent directly, with an empty selection and both statuses 0,
        // without going through the settings screen.
        Intent pick = new Intent().putExtra("selectList", new HashSet<City>())
                .putExtra("receiveStatus", 0).putExtra("telStatus", 0);
        pick.setClassName("com.ixlara.pos", SelectCityActivity.class.getName());
        SelectCityActivity picker = Robolectric.buildActivity(SelectCityActivity.class, pick).setup().get();
        picker.findViewById(R.id.tv_save).performClick();
        // With no city chosen, saving shows a toast, keeps the picker open, sets no result and
        // leaves the stub's two cities unchanged.
        assertEquals("请先选择...", ShadowToast.getTextOfLatestToast());
        assertTrue(!picker.isFinishing());
        assertNull(shadowOf(picker).getResultIntent());
        assertEquals(2, setting().path("CityList").size());
    }

    @Test
    public void clearingTheSearchBoxListsAllCitiesAgain() {
        SelectCityActivity picker = openPicker();
        picker.findViewById(R.id.tv_search_city).performClick();
        Intent searchIntent = parcelled(shadowOf(picker).getNextStartedActivity());
        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class, searchIntent).setup().get();
        ListView found = search.findViewById(R.id.lv_city_filter);
        // The count before any filter is the full city list, and clearing the box must restore
        // exactly that count.
        int all = found.getAdapter().getCount();
        EditText box = search.findViewById(R.id.et_search_city);
        box.setText("宁");
        assertEquals(1, found.getAdapter().getCount());
        box.setText("");
        assertEquals(all, found.getAdapter().getCount());
    }

    @Test
    public void aCityDeselectedAfterViewingTheSelectionIsNoLongerListed() {
        SelectCityActivity picker = openPicker();
        // Selects 北京 on top of the two saved cities, giving three.
        hotCity(picker, "北京").performClick();
        // view the selected cities and back out without OK
        SelectedCityActivity selected = openSelected(picker);
        assertEquals("已选城市(3)", ((TextView) selected.findViewById(R.id.bar_title)).getText().toString());
        // Leaves through the back button, so the picker receives no result from this screen.
        selected.findViewById(R.id.back_btn).performClick();
        assertTrue(selected.isFinishing());

        // Tapping 北京 again deselects it. The list opened next must show two cities, not the three
        // seen before.
        hotCity(picker, "北京").performClick();
        assertEquals("已选2个", ((TextView) picker.findViewById(R.id.tv_count_city)).getText().toString());
        SelectedCityActivity again = openSelected(picker);
        assertEquals("已选城市(2)", ((TextView) again.findViewById(R.id.bar_title)).getText().toString());
    }
}
