package com.ixlara.pos.ui.personalinf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;


import com.fasterxml.jackson.databind.JsonNode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.StubBackend;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** What the mine-area tests do on the screens: type, wait for texts, follow started screens. */
final class MineScreens {

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Waits (answering the stand-in's replies) until the view shows the text. */
    static void waitForText(Activity activity, int id, String expected) {
        StubBackend.waitFor(() -> expected.equals(text(activity, id)));
    }

    /** The next screen started from anywhere in the app, waiting for it if needed. */
    static Intent nextStarted() {
        StubBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication())
                .peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Builds the screen the intent starts, after checking it is the expected one. */
    static <T extends Activity> T open(Intent intent, Class<T> screen) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The rows adapter behind a pull-to-refresh list (its list view adds a header row). */
    static Adapter rows(Activity activity, int id) {
        ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
        return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    static int rowCount(Activity activity, int id) {
        Adapter rows = rows(activity, id);
        return rows == null ? 0 : rows.getCount();
    }

    /** Picks a date in the date dialog a tap opened and presses its "完成" button. */
    static void pickDate(View dateView, Calendar date) {
        dateView.performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        DatePicker picker = dialog.getDatePicker();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // the dialog hands the click to its listener through the main looper
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Calendar daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return calendar;
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** An item of a list of the stand-in's state, by one of its fields. */
    static JsonNode stateItem(String list, String field, String value) {
        for (JsonNode item : StubBackend.state().path(list)) {
            if (item.path(field).asText().equals(value)) {
                return item;
            }
        }
        return null;
    }
}
