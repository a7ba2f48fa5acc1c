/*
 * Robolectric tests of step 2 of coupon publishing, run against the stub backend while logged in
 * as business 1001. Step 2 is built directly from the intent step 1 would send. The tests check
 * that the Next button refuses to go on until a place is chosen. They add an address through the
 * map screen's nearby list and its keyword search, delete one with confirmation, and check that
 * step 3 receives the remaining addresses. Results between screens are handed back by hand with
 * receiveResult, because each screen is built separately.
 */
package com.ixlara.pos.ui.coupons.addto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.dataset.http.request.AddrSetBean;
import com.ixlara.pos.dataset.http.request.ConponsReq;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Step 2 of publishing: a place is required; other addresses are listed, added from the map and deleted. */
@RunWith(RobolectricTestRunner.class)
public class OtherAddressJobsTest {

    @Before
    public void setUp() {
        // The backend is started before the login, so every screen built later in a test loads its
        // data as business 1001.
        StubBackend.start();
        StubBackend.login("1001", "admin", "123456");
    }

    private static TicketPublishStepActivity2 step2() {
        // The request carries only a title, which is enough for step 2 to build; step 1's other
        // fields are left unset.
        ConponsReq req = new ConponsReq();
        req.setItemTitle("门店外的券");
        // Ticket type 0 and operation 0 are the same extras the publishing flow passes for a new
        // coupon; setup() runs create, start and resume, so the screen is shown and its loads have
        // begun.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketPublishStepActivity2.class)
                .putExtra("key_ticket_type", 0).putExtra("key_operation_type", 0)
                .putExtra(TicketPublishStepActivity2.INTENT_CONPONSREQ, req);
        return Robolectric.buildActivity(TicketPublishStepActivity2.class, intent).setup().get();
    }

    private static List<String> addressNames() {
        List<String> names = new ArrayList<String>();
        // Reads the backend state rather than the list view, keeping only business 1001's
        // addresses in array order, so the assertions compare the stored order as a list string.
        for (JsonNode address : StubBackend.state().path("actAddresses")) {
            if (address.path("BusinessID").asText().equals("1001")) {
                names.add(address.path("AddressName").asText());
            }
        }
        return names;
    }

    private static ListView addresses(Activity step2) {
        return step2.findViewById(R.id.lv_other_address);
    }

    /** Address rows only (the list also has the "add" footer). */
    private static int rows(Activity step2) {
        // The adapter also counts the "add" footer, so two addresses give a count of 3 and 2 rows.
        return addresses(step2).getAdapter().getCount() - addresses(step2).getFooterViewsCount();
    }

    @Test
    public void aPlaceIsRequiredOnBothTabs() {
        TicketPublishStepActivity2 step2 = step2();
        // On the stores tab with nothing chosen, Next shows "please choose a store".
        step2.findViewById(R.id.tv_right_next).performClick();
        assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
        step2.findViewById(R.id.ll_right_other_address).performClick();
        // Waiting for the two stored addresses makes sure the next toast comes from this tab and
        // not from a list that is still empty.
        StubBackend.waitFor(() -> rows(step2) == 2);
        step2.findViewById(R.id.tv_right_next).performClick();
        assertEquals("请选择场地", ShadowToast.getTextOfLatestToast());
        // Neither refusal starts step 3.
        assertNull(shadowOf(step2).getNextStartedActivityForResult());
    }

    /** Shows step 2's other addresses and taps "add": the map screen it starts, once it lists the places around. */
    private static AMapLocationActivity openMap(TicketPublishStepActivity2 step2) {
        step2.findViewById(R.id.ll_right_other_address).performClick();
        StubBackend.waitFor(() -> rows(step2) == 2);
        ListView list = addresses(step2);
        // The footer sits at the last adapter position, so count - 1 returns it; the click goes to
        // its add button, not to the row.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.rl_add_address).performClick();
        // The map screen is started for a result, so it is built from that same intent to let its
        // result go back to step 2.
        Intent mapIntent = shadowOf(step2).getNextStartedActivityForResult().intent;
        AMapLocationActivity map = Robolectric.buildActivity(AMapLocationActivity.class, mapIntent).setup().get();
        ListView places = map.findViewById(R.id.lv_address_list);
        // Three places means the located position's surroundings have been listed.
        StubBackend.waitFor(() -> places.getAdapter().getCount() == 3);
        return map;
    }

    @Test
    public void addAnAddressFromTheMapDeleteOneAndGoOnWithTheAddresses() {
        TicketPublishStepActivity2 step2 = step2();
        // the map screen locates, lists the places around and finds one by keyword
        AMapLocationActivity map = openMap(step2);
        ListView places = map.findViewById(R.id.lv_address_list);
        // Completing with no place selected is refused with "please choose an address".
        map.findViewById(R.id.complete_btn).performClick();
        assertEquals("请选择地址", ShadowToast.getTextOfLatestToast());
        ((AutoCompleteTextView) map.findViewById(R.id.et_search_address)).setText("外滩");
        StubBackend.waitFor(() -> ((AutoCompleteTextView) map.findViewById(R.id.et_search_address)).getAdapter() != null);
        map.findViewById(R.id.tv_search).performClick();
        // The keyword search replaces the three nearby places with one result.
        StubBackend.waitFor(() -> places.getAdapter().getCount() == 1);
        assertEquals("外滩观景平台", ((TextView) places.getAdapter().getView(0, null, places).findViewById(R.id.tv_address_name)).getText().toString());
        places.getAdapter().getView(0, null, places).performClick();
        map.findViewById(R.id.complete_btn).performClick();
        // The map's own result intent is handed to step 2 here, since separately built activities
        // do not pass results to each other.
        shadowOf(step2).receiveResult(map.getIntent(), Activity.RESULT_OK, shadowOf(map).getResultIntent());
        // Step 2 saves the new address to the backend: 2 rows become 3, and the new name is
        // appended after the two that already existed.
        StubBackend.waitFor(() -> rows(step2) == 3);
        assertEquals("[人民广场地铁站, 南京东路步行街, 外滩观景平台]", addressNames().toString());

        // delete the second one
        ListView list = addresses(step2);
        list.getAdapter().getView(1, null, list).findViewById(R.id.iv_delete_address).performClick();
        // Deleting asks for confirmation first; the row goes away only after confirm is pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_alert_dialog_confirm).performClick();
        StubBackend.waitFor(() -> rows(step2) == 2);
        assertEquals("[人民广场地铁站, 外滩观景平台]", addressNames().toString());

        // all addresses, then step 3 gets them with InStoreFlag 1
        step2.findViewById(R.id.rl_select_address_all).performClick();
        step2.findViewById(R.id.tv_right_next).performClick();
        // With all addresses selected, Next starts step 3 and puts the request in the same extra
        // key step 2 reads.
        Intent step3 = shadowOf(step2).getNextStartedActivityForResult().intent;
        assertEquals(TicketPublishStepActivity3.class.getName(), step3.getComponent().getClassName());
        ConponsReq req = (ConponsReq) step3.getSerializableExtra(TicketPublishStepActivity2.INTENT_CONPONSREQ);
        assertEquals(1, req.getInStoreFlag());
        List<String> ids = new ArrayList<String>();
        for (AddrSetBean address : req.getAddrSetList()) {
            ids.add(address.getAddressID());
        }
        // Both remaining addresses are passed: 3 minus the deleted one.
        assertEquals(2, ids.size());
        assertTrue(ids.contains("AD1"));
    }

    @Test
    public void aDropdownEntryOfTheFilteredTipsSearchesThatPlace() {
        AMapLocationActivity map = openMap(step2());
        ListView places = map.findViewById(R.id.lv_address_list);

        // "上海" brings six tips; the dropdown keeps those starting with the typed text
        AutoCompleteTextView input = map.findViewById(R.id.et_search_address);
        input.setText("上海");
        // Six tips have arrived for the typed text.
        StubBackend.waitFor(() -> input.getAdapter() != null && input.getAdapter().getCount() == 6);
        input.refreshAutoCompleteResults(); // what the next keystroke does (the stand-in's tips arrive first)
        // Refreshing filters the six tips down to the one that starts with the typed text.
        StubBackend.waitFor(() -> input.getAdapter().getCount() == 1);
        input.showDropDown(); // Robolectric keeps the window GONE, so the dropdown does not pop up by itself
        // The dropdown's content is the ListView of the latest popup window.
        ListView dropdown = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("上海博物馆(人民广场)", dropdown.getAdapter().getItem(0));
        dropdown.performItemClick(dropdown.getAdapter().getView(0, null, dropdown), 0, 0);
        // Runs the main-thread work queued by the item click before the result list is read.
        ShadowLooper.idleMainLooper();
        assertEquals("上海博物馆(人民广场)", ((TextView) places.getAdapter().getView(0, null, places).findViewById(R.id.tv_address_name)).getText().toString());
        // The search for the tapped entry leaves exactly that one place listed.
        assertEquals(1, places.getAdapter().getCount());
    }
}
