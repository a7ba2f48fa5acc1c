package com.ixlara.pos.ui.coupons.search;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.ui.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What the coupon tab tests share: open the tab, read list rows, tap texts, dialogs and popups. */
final class CouponScreens {

    private CouponScreens() {
    }

    /** Logs in and opens the main screen on its coupon management tab. */
    static MainActivity couponTab(String businessId, String loginId) {
        StubBackend.login(businessId, loginId, "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rg)).check(R.id.search_ticket);
        ShadowLooper.idleMainLooper();
        return main;
    }

    /** The coupon list the tab / StoreRoleActivity shows. */
    static ListView ticketList(Activity activity) {
        return activity.findViewById(R.id.ticket_list);
    }

    /** A fresh view of the list's data row (header views not counted). */
    static View row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        return adapter.getView(list.getHeaderViewsCount() + position, null, list);
    }

    /** The text of view id in every row. */
    static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static List<String> titles(ListView list) {
        return texts(list, R.id.store_info_ticket_name_tv);
    }

    /** Waits until the list shows these rows (by view id). */
    static void waitForRows(ListView list, int id, List<String> expected) {
        StubBackend.waitFor(() -> list.getAdapter() != null && texts(list, id).equals(expected));
    }

    /** The first view in the tree showing exactly this text. */
    static TextView findText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tap(View root, String text) {
        TextView view = findText(root, text);
        assertNotNull("no \"" + text + "\"", view);
        view.performClick();
    }

    /** The showing dialog whose content has this text. */
    static Dialog dialogWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && findText(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    /** Waits for the confirm dialog with this message and taps its positive button. */
    static void confirm(String message) {
        StubBackend.waitFor(() -> dialogWith(message) != null);
        dialogWith(message).findViewById(R.id.btn_alert_dialog_confirm).performClick();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The screen the activity started last, built and set up. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        if (!type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent.getComponent().getClassName());
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Hands a finished screen's result back to the screen that started it. */
    static void returnTo(Activity caller, Activity finished) {
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }
}
