/*
 * Exercises a coupon's promotion channels end to end against StubBackend: listing them, changing a
 * send count, stopping one, creating own, market and designated channels, and opening channel
 * details. Tests reach the channel list the way a user does: from the head office's coupon tab,
 * through StoreRoleActivity, then a row's promotion button. Each screen is then driven with clicks
 * and typed text. Assertions read both what the screens show and the stub's JSON state under
 * channels and marketTasks, with StubBackend.waitFor covering replies that arrive later. The local
 * helpers only locate views and channel records; navigation comes from CouponScreens.
 */
package com.ixlara.pos.ui.coupons.search;

import static com.ixlara.pos.PullGestures.pullUp;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.confirm;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.couponTab;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.next;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.returnTo;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.row;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.tap;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.texts;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.ticketList;
import static com.ixlara.pos.ui.coupons.search.CouponScreens.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixlara.pos.R;
import com.ixlara.pos.StubBackend;
import com.ixlara.pos.dataset.http.request.CreateDesignatedChannelReq;
import com.ixlara.pos.ui.MainActivity;
import com.ixlara.pos.util2.Navigator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** A coupon's channels: list, stop, send count, create with picked targets, detail. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobsTest {

    @Before
    public void setUp() {
        // Only the stub is started here; each test logs in through couponTab or through an
        // explicit StubBackend.login.
        StubBackend.start();
    }

    /** The head office's own coupons in use (stopped: the 停发 tab), as its coupon tab opens them. */
    private static StoreRoleActivity ownCoupons(boolean stopped, String title) {
        MainActivity main = couponTab("1001", "admin");
        ListView rows = ticketList(main);
        // The tab must first list its three groups; row 0 is the head office's own coupon group,
        // and clicking it opens StoreRoleActivity.
        waitForRows(rows, R.id.group_login_item_store_name_tv, List.of("我的优惠券", "乐享餐饮人民广场店", "乐享餐饮西湖店"));
        rows.performItemClick(row(rows, 0), 0, 0);
        StoreRoleActivity mine = next(main, StoreRoleActivity.class);
        if (stopped) {
            // The stopped coupons are a separate tab on the same screen, switched by clicking its
            // layout before waiting for rows.
            mine.findViewById(R.id.ticket_type_stop_layout).performClick();
        }
        // Waiting for the given title confirms that the chosen tab's rows have loaded before the
        // caller taps on them.
        waitForRows(ticketList(mine), R.id.store_info_ticket_name_tv, List.of(title));
        return mine;
    }

    private static ListView channelList(ChannelListActivity activity) {
        // The list view is a pull-to-refresh wrapper; its rows and adapter belong to the inner
        // ListView returned here.
        return ((PullToRefreshListView) activity.findViewById(R.id.channel_list)).getRefreshableView();
    }

    private static JsonNode channel(String guid) {
        // Scans the stub's channel records for a matching ChannelRecordGuid. An unknown guid fails
        // the test with the guid as the message instead of returning null.
        for (JsonNode channel : StubBackend.state().path("channels")) {
            if (channel.path("ChannelRecordGuid").asText().equals(guid)) {
                return channel;
            }
        }
        throw new AssertionError(guid);
    }

    private static List<JsonNode> channelsOf(String couponId) {
        // Keeps the stub's order, which tests rely on to find the newest record. C2 starts with
        // one channel, so the first channel created is at index 1 and the second at index 2.
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode channel : StubBackend.state().path("channels")) {
            if (channel.path("CouponID").asText().equals(couponId)) {
                list.add(channel);
            }
        }
        return list;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** C2's channel list, opened with its 推广 button (editable, it is in use). */
    private static ChannelListActivity c2Channels() {
        StoreRoleActivity mine = ownCoupons(false, "全场8.5折券");
        // C2's in-use row shows a promote button counting its one channel; the list is ready once
        // that single WeChat channel row appears.
        tap(row(ticketList(mine), 0), "推广(1)");
        ChannelListActivity channels = next(mine, ChannelListActivity.class);
        waitForRows(channelList(channels), R.id.channel_name, List.of("微信公众号"));
        return channels;
    }

    @Test
    public void listChangeTheSendCountAndStopAChannel() {
        ChannelListActivity channels = c2Channels();
        ListView list = channelList(channels);
        // The promoting tag is visible because C2 is in use.
        assertEquals(View.VISIBLE, channels.findViewById(R.id.channel_promoting_tag_tv).getVisibility());
        assertEquals(List.of("送券数量：50张"), texts(list, R.id.send_count_tv));

        // Clicking the send count opens the reset screen prefilled with the current count, 50.
        row(list, 0).findViewById(R.id.send_count_layout).performClick();
        ResetChannelNumActivity reset = next(channels, ResetChannelNumActivity.class);
        assertEquals("50", ((EditText) reset.findViewById(R.id.channel_num)).getText().toString());
        // An empty count is refused with a toast and the screen stays open. Then 80 is accepted,
        // and the screen finishes only after the stub replies.
        type(reset, R.id.channel_num, "");
        reset.findViewById(R.id.control_ok_btn).performClick();
        assertEquals("请输入发放数量", ShadowToast.getTextOfLatestToast());
        assertTrue(!reset.isFinishing());
        type(reset, R.id.channel_num, "80");
        reset.findViewById(R.id.control_ok_btn).performClick();
        StubBackend.waitFor(reset::isFinishing);
        // The stub now stores 80 for CR107, and after returning the list row shows 80 as well.
        assertEquals(80, channel("CR107").path("SendCount").asInt());
        returnTo(channels, reset);
        assertEquals(List.of("送券数量：80张"), texts(list, R.id.send_count_tv));

        // Stopping a channel needs a confirmation. After it, the stub sets CR107's SendState to 1
        // and the row switches to its stopped label.
        tap(row(list, 0), "停止推广");
        confirm("确认停止该渠道投放吗?");
        StubBackend.waitFor(() -> channel("CR107").path("SendState").asInt() == 1);
        StubBackend.waitFor(() -> CouponScreens.findText(row(list, 0), "已停发") != null);

        channels.onBackPressed();
        // Backing out of the list must report RESULT_OK to the screen that opened it.
        assertEquals(Activity.RESULT_OK, shadowOf(channels).getResultCode());
    }

    @Test
    public void createADesignatedChannelForTwoPickedTargets() {
        ChannelListActivity channels = c2Channels();
        channels.findViewById(R.id.designated_channel).performClick();
        ChannelSetActivity set = next(channels, ChannelSetActivity.class);
        // Fields are checked in order: with nothing entered, the count is refused first. With a
        // count of 100 and a lone decimal point as commission, the commission is refused.
        set.findViewById(R.id.channel_next_tv).performClick();
        assertEquals("请输入发放数量", ShadowToast.getTextOfLatestToast());
        type(set, R.id.channel_send_count_et, "100");
        type(set, R.id.channel_commission_et, ".");
        set.findViewById(R.id.channel_next_tv).performClick();
        assertEquals("请输入每张佣金", ShadowToast.getTextOfLatestToast());
        type(set, R.id.channel_commission_et, "1.5");
        // With count 100 and commission 1.5, the third click opens the target picker.
        set.findViewById(R.id.channel_next_tv).performClick();

        SelectPromotionActivity2 pick = next(set, SelectPromotionActivity2.class);
        ListView rows = ((PullToRefreshListView) pick.findViewById(R.id.sh_list)).getRefreshableView();
        // The picker's rows arrive later. Once a known business is listed, row positions are
        // looked up by name, so the test does not depend on row order.
        StubBackend.waitFor(() -> texts(rows, R.id.tv_name).contains("悦动健身"));
        List<String> names = texts(rows, R.id.tv_name);
        row(rows, names.indexOf("鲜果时光南京路店")).findViewById(R.id.ll_title).performClick();
        row(rows, names.indexOf("悦动健身")).findViewById(R.id.ll_title).performClick();
        // Tapping a row's title toggles its check mark; with two rows picked, the counter reads 2.
        assertTrue(row(rows, names.indexOf("悦动健身")).findViewById(R.id.iv_cb_name).isSelected());
        assertEquals("已选择(2)", ((TextView) pick.findViewById(R.id.tv_has_select_count)).getText().toString());
        // Confirming finishes the picker. returnTo then brings the set screen back, and that
        // screen creates the channel and finishes with RESULT_OK.
        pick.findViewById(R.id.tv_select_ok).performClick();
        assertTrue(pick.isFinishing());

        returnTo(set, pick);
        StubBackend.waitFor(set::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // The new channel is C2's last record. Its ChannelType is 0 and its commission 1.5, unlike
        // the market channel's type 1 in the next test.
        JsonNode created = channelsOf("C2").get(channelsOf("C2").size() - 1);
        assertEquals(0, created.path("ChannelType").asInt());
        assertEquals(1.5, created.path("Commission").asDouble(), 0.001);

        returnTo(channels, set);
        // The list reloads to two rows. The designated row joins its two targets in either order,
        // which is why both orders are accepted.
        StubBackend.waitFor(() -> texts(channelList(channels), R.id.channel_name).size() == 2);
        String name = texts(channelList(channels), R.id.channel_name).get(0);
        assertTrue(name, name.equals("指定渠道：鲜果时光南京路店、悦动健身") || name.equals("指定渠道：悦动健身、鲜果时光南京路店"));
        // a designated row has no detail link (first-commit ChannelListActivity), so its detail opens as the market row's does
        Navigator.startChannelDetailActivity(channels, created.path("ChannelRecordGuid").asText(), "C2", 1.5);
        // The detail screen lists both targets; they are sorted before comparing, so the order the
        // stub returns does not matter.
        ChannelDetailActivity detail = next(channels, ChannelDetailActivity.class);
        ListView targets = ((PullToRefreshListView) detail.findViewById(R.id.channel_detail_list)).getRefreshableView();
        StubBackend.waitFor(() -> texts(targets, R.id.channel_detail_name).size() == 2);
        List<String> shown = texts(targets, R.id.channel_detail_name);
        shown.sort(null);
        assertEquals(List.of("悦动健身", "鲜果时光南京路店"), shown);
    }

    @Test
    public void createOwnAndMarketChannels() {
        ChannelListActivity channels = c2Channels();
        channels.findViewById(R.id.self_channel).performClick();
        ChannelSetActivity own = next(channels, ChannelSetActivity.class);
        // An own channel carries no commission, so that row is hidden. With a count of 30 but no
        // note, creation is refused and the stub still holds only C2's original channel.
        assertEquals(View.GONE, own.findViewById(R.id.channel_commission_layout).getVisibility());
        type(own, R.id.channel_send_count_et, "30");
        own.findViewById(R.id.channel_next_tv).performClick();
        assertEquals("请输入渠道备注", ShadowToast.getTextOfLatestToast());
        assertEquals(1, channelsOf("C2").size());
        type(own, R.id.channel_note_et, "门店海报");
        own.findViewById(R.id.channel_next_tv).performClick();
        StubBackend.waitFor(own::isFinishing);
        // Once the note is filled in, the new record sits at index 1 and keeps the note.
        assertEquals("门店海报", channelsOf("C2").get(1).path("ChannelNote").asText());

        channels.findViewById(R.id.market_channel).performClick();
        ChannelSetActivity market = next(channels, ChannelSetActivity.class);
        type(market, R.id.channel_send_count_et, "60");
        type(market, R.id.channel_commission_et, "2");
        ((android.widget.RadioButton) market.findViewById(R.id.use_count_rb)).setChecked(true);
        market.findViewById(R.id.channel_next_tv).performClick();
        StubBackend.waitFor(market::isFinishing);
        JsonNode created = channelsOf("C2").get(2);
        assertEquals(1, created.path("ChannelType").asInt());
        assertEquals(1, created.path("Settlement").asInt());
        // A market channel must also appear among the stub's marketTasks with the same record
        // guid; the loop ORs over every task, so a match anywhere counts.
        boolean inMarket = false;
        for (JsonNode task : StubBackend.state().path("marketTasks")) {
            inMarket |= task.path("ChannelRecordGuid").asText().equals(created.path("ChannelRecordGuid").asText());
        }
        assertTrue(inMarket);
    }

    @Test
    public void aMarketChannelOpensItsDetail() {
        StoreRoleActivity mine = ownCoupons(true, "满100减20代金券");
        // The stopped tab's coupon has three channels, as its button label shows.
        tap(row(ticketList(mine), 0), "推广(3)");
        ChannelListActivity channels = next(mine, ChannelListActivity.class);
        ListView list = channelList(channels);
        // The three rows come in this order: the market channel, a designated one, and a cashier
        // channel.
        waitForRows(list, R.id.channel_name, List.of("推广市场", "指定渠道：鲜果时光、悦动健身静安店", "门店收银台"));
        // a stopped coupon's channels are read-only: no header, no buttons
        assertNull(CouponScreens.findText(row(list, 0), "停止推广"));

        // The market row shows one business promoting. Its detail link opens the detail screen
        // with CR106 passed as the ChannelRecordGuid extra.
        View market = row(list, 0);
        assertEquals("推广中1家", ((TextView) market.findViewById(R.id.detail_count_tv)).getText().toString());
        market.findViewById(R.id.detail_count_layout).performClick();
        ChannelDetailActivity detail = next(channels, ChannelDetailActivity.class);
        assertEquals("CR106", detail.getIntent().getStringExtra("ChannelRecordGuid"));
        ListView takers = ((PullToRefreshListView) detail.findViewById(R.id.channel_detail_list)).getRefreshableView();
        // The single taker is shown as promoting, with zero claimed and zero redeemed.
        waitForRows(takers, R.id.channel_detail_name, List.of("西湖茶馆"));
        assertEquals("推广中　领取0张　核销0张", texts(takers, R.id.channel_detail_state).get(0));
    }

    @Test
    public void stopToastWaitsForTheReply() {
        ChannelListActivity channels = c2Channels();
        tap(row(channelList(channels), 0), "停止推广");
        confirm("确认停止该渠道投放吗?");
        // the request is still on its way: nothing stopped yet
        assertNotEquals("该渠道已停止，冻结的推广金也已解冻", ShadowToast.getTextOfLatestToast());
        // The success toast is shown only once the stub's reply arrives, and by then CR107's
        // SendState is 1.
        StubBackend.waitFor(() -> "该渠道已停止，冻结的推广金也已解冻".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, channel("CR107").path("SendState").asInt());
    }

    @Test
    public void aSearchAfterAPullUpReplacesThePickList() throws Exception {
        ChannelListActivity channels = c2Channels();
        channels.findViewById(R.id.designated_channel).performClick();
        ChannelSetActivity set = next(channels, ChannelSetActivity.class);
        type(set, R.id.channel_send_count_et, "100");
        type(set, R.id.channel_commission_et, "1.5");
        set.findViewById(R.id.channel_next_tv).performClick();
        SelectPromotionActivity2 pick = next(set, SelectPromotionActivity2.class);
        PullToRefreshListView pull = pick.findViewById(R.id.sh_list);
        ListView rows = pull.getRefreshableView();
        StubBackend.waitFor(() -> texts(rows, R.id.tv_name).contains("悦动健身"));
        // Counts the first page, so the pull-up and the search can both be compared against it.
        int all = texts(rows, R.id.tv_name).size();

        // the next page (there is none beyond the first), then a search for "健身"
        pullUp(pull);
        // Waits for refreshing to end rather than for the count to change, because with no further
        // page the count must stay the same.
        StubBackend.waitFor(() -> !pull.isRefreshing());
        assertEquals(all, texts(rows, R.id.tv_name).size());
        EditText search = pick.findViewById(R.id.et_search_sh);
        search.setText("健身");
        // The keyboard's search action runs the query. Once the count differs from the first page,
        // the list holds only the two fitness matches, so the search replaced the loaded rows
        // instead of appending to them.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        StubBackend.waitFor(() -> texts(rows, R.id.tv_name).size() != all);
        assertEquals(List.of("悦动健身", "悦动健身静安店"), texts(rows, R.id.tv_name));
    }

    @Test
    public void theOlderPickScreenReturnsTheStoreTappedOn() {
        // The older picker is opened directly, so the test logs in itself and passes C2 as the
        // CouponID extra.
        StubBackend.login("1001", "admin", "123456");
        SelectPromotionActivity pick = Robolectric.buildActivity(SelectPromotionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SelectPromotionActivity.class).putExtra("CouponID", "C2")).setup().get();
        ListView rows = ((PullToRefreshListView) pick.findViewById(R.id.sh_list)).getRefreshableView();
        StubBackend.waitFor(() -> texts(rows, R.id.tv_name).contains("鲜果时光南京路店"));
        int shop = texts(rows, R.id.tv_name).indexOf("鲜果时光南京路店");
        row(rows, shop).findViewById(R.id.ll_title).performClick();
        assertTrue(row(rows, shop).findViewById(R.id.iv_cb_name).isSelected());
        pick.findViewById(R.id.tv_select_ok).performClick();
        // The picked stores come back in the result intent as a serializable list under
        // ChannelSetList. Each entry is a ChannelSetStore whose channel note holds the store name.
        List<?> picked = (List<?>) shadowOf(pick).getResultIntent().getSerializableExtra("ChannelSetList");
        assertEquals(1, picked.size());
        assertEquals("鲜果时光南京路店", ((CreateDesignatedChannelReq.ChannelSetStore) picked.get(0)).getChannelNote());
    }
}
