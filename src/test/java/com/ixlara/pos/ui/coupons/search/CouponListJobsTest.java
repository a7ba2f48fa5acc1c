/*
 * Drives the coupon management tab through Robolectric against StubBackend, which setUp restarts
 * before every test so each one sees the same starting data. Each test logs in through the
 * CouponScreens helpers, waits on the list adapter until the expected row texts appear, then taps
 * rows, state tabs, the channel popup or the load-more hook and waits again. The waiting matters
 * because replies arrive asynchronously, and an assertion made right after a tap could still see
 * the old rows. Some expected counts are computed from StubBackend.state() instead of being
 * written out, so they follow the backend's data.
 */
package com.ixlara.pos.ui.coupons.search;

import static com.ixlara.pos.ui.coupons.search.CouponScreens.confirm;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.couponTab;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.latestPopup;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.next;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.row;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.texts;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.ticketList;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.titles;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fenvenix.framework.ui.BaseRefreshListFragment;
import com.fenvenix.framework.widget.PullToRefreshLayout;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The coupon management list: own / agent coupons, states, channel filter, paging, per-store counts. */
@RunWith(RobolectricTestRunner.class)
public class CouponListJobsTest {

    @Before
    public void setUp() {
        // The coupons, stores and counts asserted below all come from the backend's starting data,
        // so it is restarted before every test.
        StubBackend.start();
    }

    @Test
    public void headOfficeSeesCountsPerStoreAndOneStoresCouponsByState() {
        // Business 1001 logged in as admin gets a first row for its own coupons, followed by one
        // row per store.
        MainActivity main = couponTab("1001", "admin");
        ListView stores = ticketList(main);
        waitForRows(stores, R.id.group_login_item_store_name_tv, List.of("我的优惠券", "乐享餐饮人民广场店", "乐享餐饮西湖店"));
        // Counts are read from each row's count view and compared in row order, so the own-coupons
        // row's count comes first.
        assertEquals(List.of("3张", "2张", "2张"), texts(stores, R.id.group_login_item_store_count_tv));

        // row() skips header views when building the row view, and the click reports position 1,
        // the first store after the own-coupons row.
        stores.performItemClick(row(stores, 1), 1, 1);
        // next() fails unless the activity main started last is StoreRoleActivity, then builds it
        // from that intent so whatever the tap put in it reaches the new screen.
        StoreRoleActivity store = next(main, StoreRoleActivity.class);
        assertEquals("乐享餐饮人民广场店", ((TextView) store.findViewById(R.id.bar_title)).getText().toString());
        ListView list = ticketList(store);
        // the store's coupons in use, stopped and expired (its expired one is at the other store)
        waitForRows(list, R.id.store_info_ticket_name_tv, List.of("全场8.5折券"));
        // Each state tab reloads the same ListView, so waitForRows polls until the in-use rows are
        // replaced by the stopped coupon.
        store.findViewById(R.id.ticket_type_stop_layout).performClick();
        waitForRows(list, R.id.store_info_ticket_name_tv, List.of("满100减20代金券"));
        store.findViewById(R.id.ticket_type_old_layout).performClick();
        // An empty state shows layout_no_data; waiting on that instead of on the rows keeps the
        // check from passing before the reload has cleared the previous list.
        StubBackend.waitFor(() -> store.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);
        assertTrue(titles(list).isEmpty());
    }

    @Test
    public void otherTabsOpenTheAgentList() {
        MainActivity main = couponTab("1001", "admin");
        ((RadioGroup) main.findViewById(R.id.rg)).check(R.id.channel_ticket);
        main.selectSearchTab(1);
        // Idling the main looper runs the UI work posted by the tab switch before the radio group
        // is read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(R.id.search_ticket, ((RadioGroup) main.findViewById(R.id.rg)).getCheckedRadioButtonId());
        ListView stores = ticketList(main);
        waitForRows(stores, R.id.group_login_item_store_name_tv, List.of("我的代发券", "乐享餐饮人民广场店", "乐享餐饮西湖店"));
        // counts[0] is every agent coupon of business 1001, and counts[1] and counts[2] are those
        // tied to store guids S1001-1 and S1001-2, so three coupons split two and one would expect
        // 3张, 2张 and 1张.
        int[] counts = new int[3];
        for (JsonNode agent : StubBackend.state().path("agentCoupons")) {
            if (agent.path("BusinessID").asText().equals("1001")) {
                counts[0]++;
                counts[1] += agent.path("StoreGuid").asText().equals("S1001-1") ? 1 : 0;
                counts[2] += agent.path("StoreGuid").asText().equals("S1001-2") ? 1 : 0;
            }
        }
        assertEquals(List.of(counts[0] + "张", counts[1] + "张", counts[2] + "张"),
                texts(stores, R.id.group_login_item_store_count_tv));
    }

    @Test
    public void channelFilterKeepsTheCouponsSentToThatChannel() {
        MainActivity main = couponTab("1001", "admin");
        ListView stores = ticketList(main);
        waitForRows(stores, R.id.group_login_item_store_name_tv, List.of("我的优惠券", "乐享餐饮人民广场店", "乐享餐饮西湖店"));
        // Position 0 is the own-coupons row, which opens StoreRoleActivity for the business's own
        // coupons instead of for a store.
        stores.performItemClick(row(stores, 0), 0, 0);
        StoreRoleActivity mine = next(main, StoreRoleActivity.class);
        ListView list = ticketList(mine);
        waitForRows(list, R.id.store_info_ticket_name_tv, List.of("全场8.5折券"));
        // the coupons' designated channels; the one in use (C2) is not sent to 鲜果时光
        StubBackend.waitFor(() -> {
            // Because the click sits inside the polled condition, the tap is repeated on each poll
            // until latestPopup() returns a showing popup.
            mine.findViewById(R.id.ll_tab_all_channel_new).performClick();
            return latestPopup() != null && latestPopup().isShowing();
        });
        ListView channels = latestPopup().getContentView().findViewById(R.id.list);
        // Row 0 is the entry for all channels, and the remaining rows are the coupons' designated
        // channels.
        assertEquals(List.of("全部推广渠道", "鲜果时光", "悦动健身静安店"), texts(channels, R.id.tv));

        // Picking row 1 sets the channel label at once; the reload then leaves no coupon, so the
        // no-data layout has to show.
        channels.performItemClick(row(channels, 1), 1, 1);
        assertEquals("鲜果时光", ((TextView) mine.findViewById(R.id.tv_channel_name)).getText().toString());
        StubBackend.waitFor(() -> mine.findViewById(R.id.layout_no_data).getVisibility() == View.VISIBLE);

        // Reopening the popup and picking row 0 drops the filter, which the in-use coupon coming
        // back confirms.
        mine.findViewById(R.id.ll_tab_all_channel_new).performClick();
        channels = latestPopup().getContentView().findViewById(R.id.list);
        channels.performItemClick(row(channels, 0), 0, 0);
        waitForRows(list, R.id.store_info_ticket_name_tv, List.of("全场8.5折券"));
    }

    @Test
    public void storeSeesItsOwnCouponsAndWithoutAgentCouponsIsSentToTheMarket() {
        // A store login on business 1002 gets the coupon list directly, without the per-store rows
        // of the head-office view.
        MainActivity main = couponTab("1002", "store");
        ListView list = ticketList(main);
        waitForRows(list, R.id.store_info_ticket_name_tv, List.of("牛肉面立减5元"));
        assertEquals("门店 : 小李面馆", texts(list, R.id.store_info_name_tv).get(0));

        // With no agent coupons, this tap brings up a confirm dialog; confirm() waits for that
        // exact message and presses its positive button, which switches the bottom tab to
        // promotion_market.
        main.findViewById(R.id.serach_else).performClick();
        confirm("您还没有推广任务\n去推广市场领任务赚钱吧");
        assertEquals(R.id.promotion_market, ((RadioGroup) main.findViewById(R.id.rg)).getCheckedRadioButtonId());
    }

    @Test
    public void moreCouponsThanAPageLoadOnPullUp() {
        // This phone login owns more coupons than fit on one page, so the first load stops at five
        // rows and the sixth needs a load-more.
        StubBackend.loginByPhone("13800000003", "123456");
        MainActivity main = org.robolectric.Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.rg)).check(R.id.search_ticket);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        ListView list = ticketList(main);
        waitForRows(list, R.id.store_info_ticket_name_tv,
                List.of("夜宵满50减8", "鲜榨果汁9折", "烤肠买一送一", "早餐套餐立减3元", "手工饺子满30减5"));

        // The tab's fragment sits in id_content, and calling onLoadMore directly replaces the
        // pull-up gesture.
        BaseRefreshListFragment tab = (BaseRefreshListFragment) main.getSupportFragmentManager().findFragmentById(R.id.id_content);
        tab.onLoadMore((PullToRefreshLayout) main.findViewById(R.id.pull_refresh_view));
        // The next page is appended rather than swapped in: the list grows to six rows with the
        // new coupon last.
        StubBackend.waitFor(() -> titles(list).size() == 6);
        assertEquals("招牌奶茶第二杯半价", titles(list).get(5));
    }
}
