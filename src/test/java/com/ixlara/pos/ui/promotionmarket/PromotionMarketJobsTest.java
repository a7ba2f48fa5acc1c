/*
 * Robolectric tests cover the promotion market tab of MainActivity against the stub backend.
 * Expected rows are computed from the stub's marketTasks seed with tasks and names and then
 * compared with the business names that rows reads from the list adapter. Filters and sort order
 * are picked by tapping entries in the popup lists through choose. The search screen's result is
 * handed back with receiveResult, and a share is checked through the last ShareAction in
 * ShareAction.shared. Taking a task is checked in the stub's agentCoupons, both for a logged-in
 * merchant and for a visitor, who is sent to login instead.
 */
package com.ixlara.pos.ui.promotionmarket;

import static com.ixlara.pos.PullGestures.pullUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.ui.LoginActivity;
import com.ixlara.pos.ui.MainActivity;
import com.ixlara.pos.ui.WebViewActivity;
import com.ixlara.pos.ui.coupons.search.SearchShByKeyWordActivity;
import com.ixlara.pos.ui.coupons.search.StoreRoleActivity;
import com.ixlara.pos.ui.view.SectionedBaseAdapter;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

/** The promotion market: browse, page, filter, sort, search, preview, take a task and share it. */
@RunWith(RobolectricTestRunner.class)
public class PromotionMarketJobsTest {

    /**
     * The industry id the stub stores in a task's Industry field for 餐饮.
     */
    private static final String FOOD = "285EDB34-1F49-49C3-A5B5-0645AFFAAE7E"; // 餐饮

    @Before
    public void setUp() {
        // No login happens here, so a test that skips StubBackend.login runs as a visitor.
        StubBackend.start();
    }

    private static void idle() {
        ShadowLooper.idleMainLooper();
        // Waits until every dialog shown so far has closed, then returns.
        StubBackend.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    /** The app's main screen with the 推广市场 tab chosen. */
    private static MainActivity openMarket() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.promotion_market).performClick();
        idle();
        return main;
    }

    private static PullToRefreshListView pullList(Activity main) {
        return main.findViewById(R.id.promotion_market_list);
    }

    /** The business names of the rows, top to bottom. */
    private static List<String> rows(Activity main) {
        ListView list = pullList(main).getRefreshableView();
        List<String> names = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        if (adapter != null) {
            // Starts after the header views and stops before the footer views, so only data rows
            // are read. The result is an empty list while the adapter is still null.
            for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
                names.add(((TextView) row(main, i).findViewById(R.id.tv_business_name)).getText().toString());
            }
        }
        return names;
    }

    private static View row(Activity main, int position) {
        ListView list = pullList(main).getRefreshableView();
        // Builds a fresh row view from the adapter for the given list position, which counts
        // header views.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * Market tasks of the seed passing filter, in the server's default order: other merchants' only, and not
     * 小李面馆's, whose coupon (C4) is stopped.
     */
    private static List<JsonNode> tasks(Predicate<JsonNode> filter) {
        List<JsonNode> tasks = new ArrayList<JsonNode>();
        for (JsonNode task : StubBackend.state().path("marketTasks")) {
            // String.matches must match the whole id, so only exactly 1001 or 1002 is left out.
            // The remaining tasks keep their seed order.
            if (!task.path("FromBusinessGuid").asText().matches("1001|1002") && filter.test(task)) {
                tasks.add(task);
            }
        }
        return tasks;
    }

    private static List<String> names(List<JsonNode> tasks) {
        List<String> names = new ArrayList<String>();
        for (JsonNode task : tasks) {
            names.add(task.path("FromBusinessName").asText());
        }
        return names;
    }

    private static PopupWindow latestPopup() {
        // Returns the most recent popup shown in the application, or null if none has been shown
        // yet.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the entry name in the shown filter popup. */
    private static void choose(String name) {
        ListView list = latestPopup().getContentView().findViewById(R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Sectioned adapters mix header rows with entries. Headers are skipped, and an entry's
            // label is read from R.id.content instead of R.id.tv.
            if (adapter instanceof SectionedBaseAdapter && ((SectionedBaseAdapter) adapter).isSectionHeader(i)) {
                continue;
            }
            View item = adapter.getView(i, null, list);
            TextView text = item.findViewById(adapter instanceof SectionedBaseAdapter ? R.id.content : R.id.tv);
            if (name.contentEquals(text.getText())) {
                // Clicks with the adapter's own item id so the popup's item listener receives what
                // a real tap would pass.
                list.performItemClick(item, i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no entry " + name);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void browsePageSearchPreviewTakeAndShareATask() throws Exception {
        StubBackend.login("1001", "admin", "123456");
        MainActivity main = openMarket();
        List<String> all = names(tasks(task -> true));
        // The first page holds the first five tasks of the default order.
        assertEquals(all.subList(0, 5), rows(main));

        // the next page
        pullUp(pullList(main));
        // Pulling up loads the rest, and the wait ends when every seed task is listed.
        StubBackend.waitFor(() -> rows(main).size() == all.size());
        assertEquals(all, rows(main));

        // preview the second coupon
        ListView list = pullList(main).getRefreshableView();
        // Clears earlier starts so the next started activity is the one caused by this tap.
        shadowOf(main).clearNextStartedActivities();
        // The second data row comes one position after the header views.
        int second = list.getHeaderViewsCount() + 1;
        list.performItemClick(row(main, second), second, second);
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview opens WebViewActivity with the task's PreviewUrl plus &hideTitleBar=true,
        // passed in the WebpViewUrl extra.
        assertEquals(tasks(task -> true).get(1).path("PreviewUrl").asText() + "&hideTitleBar=true",
                preview.getStringExtra("WebpViewUrl"));

        // search: the keyword screen returns "健身"
        main.findViewById(R.id.iv_bar_search).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(SearchShByKeyWordActivity.class.getName(), search.getComponent().getClassName());
        assertTrue(search.getBooleanExtra("is_from_promotionmarket", false));
        // Acts as if the keyword screen returned 健身. A task matches if its title or its business
        // name contains the word.
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("searchName", "健身"));
        List<JsonNode> found = tasks(task -> task.path("ItemTitle").asText().contains("健身")
                || task.path("FromBusinessName").asText().contains("健身"));
        StubBackend.waitFor(() -> rows(main).equals(names(found)));
        // the next page keeps the keyword: nothing more is appended
        pullUp(pullList(main));
        // Waits until refreshing ends rather than for a row count, because the expected count does
        // not change.
        StubBackend.waitFor(() -> !pullList(main).isRefreshing());
        assertEquals(names(found), rows(main));

        // take the task and share it
        JsonNode task = found.get(0);
        // Tapping share on the first found row takes the task in the stub and opens the share
        // popup.
        row(main, list.getHeaderViewsCount()).findViewById(R.id.tv_share).performClick();
        StubBackend.waitFor(() -> latestPopup() != null && latestPopup().isShowing());
        JsonNode taken = null;
        // Finds the agent coupon of merchant 1001 for the task's ChannelRecordGuid. If more than
        // one matches, the last one is kept.
        for (JsonNode agent : StubBackend.state().path("agentCoupons")) {
            if (agent.path("BusinessID").asText().equals("1001")
                    && agent.path("ChannelRecordGuid").asText().equals(task.path("ChannelRecordGuid").asText())) {
                taken = agent;
            }
        }
        assertNotNull("task taken", taken);
        latestPopup().getContentView().findViewById(R.id.rl_weixin).performClick();
        ShareAction share = ShareAction.shared.get(ShareAction.shared.size() - 1);
        assertEquals(task.path("ShareTitle").asText(), share.title);
        // The shared link is the taken coupon's ItemUrl, while the title comes from the task.
        assertEquals(taken.path("ItemUrl").asText(), share.targetUrl);

        // it is now among the agent coupons: 管理优惠券 → 我的代发券
        ((RadioGroup) main.findViewById(R.id.rg)).check(R.id.search_ticket);
        // Runs the tab switch's pending work before tapping the button on that tab.
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.serach_else).performClick();
        ListView groups = main.findViewById(R.id.ticket_list);
        StubBackend.waitFor(() -> texts(groups, R.id.group_login_item_store_name_tv).contains("我的代发券"));
        // Position 0 is passed as the group the tap selects, and the intent it starts opens the
        // agent-coupon list.
        groups.performItemClick(groups.getAdapter().getView(groups.getHeaderViewsCount(), null, groups), 0, 0);
        Intent agents = shadowOf(main).getNextStartedActivity();
        assertEquals(StoreRoleActivity.class.getName(), agents.getComponent().getClassName());
        StoreRoleActivity agentList = Robolectric.buildActivity(StoreRoleActivity.class, agents).setup().get();
        ListView coupons = agentList.findViewById(R.id.ticket_list);
        StubBackend.waitFor(() -> texts(coupons, R.id.store_info_ticket_name_tv).contains(task.path("ItemTitle").asText()));
    }

    /** The text of view id in every row of list. */
    private static List<String> texts(ListView list, int id) {
        List<String> texts = new ArrayList<String>();
        ListAdapter adapter = list.getAdapter();
        if (adapter != null) {
            // Uses the same header and footer bounds as rows, returning an empty list while the
            // adapter is null.
            for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
                texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void filterByIndustryAndCityThenSort() {
        StubBackend.login("1001", "admin", "123456");
        MainActivity main = openMarket();

        main.findViewById(R.id.industry_container).performClick();
        choose("餐饮");
        assertEquals("餐饮", text(main, R.id.industry_name));
        List<JsonNode> food = tasks(task -> task.path("Industry").asText().equals(FOOD));
        // Picking 餐饮 limits the rows to the seed tasks of that industry.
        StubBackend.waitFor(() -> rows(main).equals(names(food)));

        // the city list comes with the nearby-coupon settings
        StubBackend.waitFor(() -> {
            main.findViewById(R.id.city_container).performClick();
            return latestPopup() instanceof CityPopupWindow && latestPopup().isShowing();
        });
        choose("上海");
        assertEquals("上海", text(main, R.id.city_name));
        List<JsonNode> foodInShanghai = tasks(task -> task.path("Industry").asText().equals(FOOD)
                && task.path("CityID").asText().equals("310100"));
        StubBackend.waitFor(() -> rows(main).equals(names(foodInShanghai)));

        main.findViewById(R.id.sort_container).performClick();
        choose("佣金由低到高");
        assertEquals("佣金由低到高", text(main, R.id.sort_name));
        // List.sort is stable, so tasks with equal commission keep their filtered seed order in
        // the expectation.
        foodInShanghai.sort(Comparator.comparingDouble(task -> task.path("Commission").asDouble()));
        StubBackend.waitFor(() -> rows(main).equals(names(foodInShanghai)));
    }

    @Test
    public void withoutNearbyCitiesTheCityListComesFromTheAsset() {
        // the personal merchant has chosen no nearby-coupon cities
        StubBackend.loginByPhone("13800000003", "123456");
        MainActivity main = openMarket();
        StubBackend.waitFor(() -> {
            main.findViewById(R.id.city_container).performClick();
            return latestPopup() instanceof CityPopupWindow && latestPopup().isShowing();
        });
        choose("北京");
        assertEquals("北京", text(main, R.id.city_name));
        List<JsonNode> beijing = tasks(task -> task.path("CityID").asText().equals("110100"));
        StubBackend.waitFor(() -> rows(main).equals(names(beijing)));
    }

    @Test
    public void switchTabOpensTheMarketSortedSo() {
        StubBackend.login("1001", "admin", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Tab index 0 selects the market tab with sorting by commission from high to low, and the
        // first page is its five highest-commission tasks.
        main.switchTab(0);
        idle();
        assertTrue(((RadioButton) main.findViewById(R.id.promotion_market)).isChecked());
        assertEquals("佣金由高到低", text(main, R.id.sort_name));
        List<JsonNode> byCommission = tasks(task -> true);
        byCommission.sort(Comparator.comparingDouble((JsonNode task) -> task.path("Commission").asDouble()).reversed());
        assertEquals(names(byCommission).subList(0, 5), rows(main));

        // Tab index 5 also lands on the market but sets sorting by price from low to high.
        main.switchTab(5);
        idle();
        assertEquals("售价由低到高", text(main, R.id.sort_name));
    }

    @Test
    public void visitorBrowsesButIsSentToLoginToTakeATask() {
        MainActivity main = openMarket();
        // A visitor sees the same first page of five rows.
        assertEquals(5, rows(main).size());
        // The agent-coupon count is taken before the tap and must not change after it.
        int agentCoupons = StubBackend.state().path("agentCoupons").size();
        shadowOf(main).clearNextStartedActivities();
        row(main, pullList(main).getRefreshableView().getHeaderViewsCount()).findViewById(R.id.tv_share).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The login intent is marked as a visitor login.
        assertTrue(login.getBooleanExtra("is_visitor_login", false));
        assertEquals(agentCoupons, StubBackend.state().path("agentCoupons").size());
    }
}
