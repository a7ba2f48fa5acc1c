/*
 * Backend stand-in (not the real merchant backend): the coupon management tab (own and agent coupon
 * lists by state, counts per store, stop / start), a coupon's channels (list, stop, send count,
 * create designated / market / own channels, detail) and the promotion targets to pick from.
 * Computed from the state: coupons, stores and claims (core.json), the agent coupons and market
 * tasks (stats.json), and "channels", "channelDetails", "promotionTargets", "couponReads" (coupons.json).
 * SendState as the app reads it: 0 发放中, 1 停发.
 */
package com.ixlara.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CouponApis {

    /**
     * Base address of the site, used to build the coupon, preview and group links in the rows
     * below.
     */
    private static final String SITE = StubState.SITE;

    /**
     * Binds each api name to a handler that reads the Call and returns a Reply. Several names
     * share one handler: the three own-coupon lists differ only in the byState flag, and the three
     * agent-coupon lists are the same query. Handlers that fail partway can throw a Reply (as
     * newChannel and myChannel do) rather than return one, so the handler stops there.
     */
    public static void register(StubServer server) {
        server.on("queryCountOfSelfCoupons", CouponApis::countOfSelfCoupons);
        server.on("queryCountOfChannelCoupons", CouponApis::countOfChannelCoupons);
        server.on("querySelfCouponsByBusinessEx", call -> ownCoupons(call, true));
        server.on("querySelfCouponsOfStoreByBusinessEx", call -> ownCoupons(call, true));
        server.on("querySelfCouponsByStore", call -> ownCoupons(call, false));
        server.on("queryChannelCouponsByBusinessEx", CouponApis::agentCouponList);
        server.on("queryChannelCouponsOfStoreByBusinessEx", CouponApis::agentCouponList);
        server.on("queryChannelCouponsByStore", CouponApis::agentCouponList);
        server.on("updateStateOfCoupon", CouponApis::updateState);
        server.on("queryChannelBusAndStore", CouponApis::channelTargetsOfMine);
        // CreateAuthority comes from the caller's account and is 0 when absent; 0 gets an empty
        // message, and any other value gets the refusal text.
        server.on("QueryStoreCreateAuthority", call -> {
            int authority = call.user().path("CreateAuthority").asInt(0);
            ObjectNode body = Reply.JSON.createObjectNode();
            body.put("CreateAuthority", authority);
            body.put("RtnMsg", authority == 0 ? "" : "门店权限不可创建券");
            return Reply.ok(body);
        });
        server.on("queryChannelListEx", CouponApis::channelList);
        // Stops the channel and every designated detail under it by setting SendState 1. Agent
        // coupons that merchants took from a market channel are separate records (takersOf) and
        // keep their own SendState.
        server.on("SetChannelRecordInvalid", call -> {
            ObjectNode channel = myChannel(call);
            channel.put("SendState", 1);
            for (ObjectNode detail : detailsOf(call.state, channel.path("ChannelRecordGuid").asText())) {
                detail.put("SendState", 1);
            }
            return Reply.done("该渠道已停止推广");
        });
        // The claimed count is taken before validation so the refusal can quote it. A missing
        // SendCount reads as -1 and fails the first check. Example: 3 claims made through the
        // channel and SendCount 2 gives the second refusal with 3 appended; SendCount 5 is stored.
        server.on("updateSendCountOfCoupon", call -> {
            ObjectNode channel = myChannel(call);
            int count = call.integer("SendCount", -1);
            int got = counts(call.state, channelIds(call.state, channel))[0];
            if (count <= 0) {
                return Reply.fail("发放数量须大于0");
            }
            if (count < got) {
                return Reply.fail("发放数量不能少于已领取数量" + got);
            }
            channel.put("SendCount", count);
            return Reply.done("修改成功");
        });
        // A self channel is type 2 with the caller's note. Commission 0 makes CostSum and
        // RemainingCost 0 in channelList.
        server.on("createSelfChannel", call -> {
            ObjectNode channel = newChannel(call, 2, call.text("ChannelNote"));
            channel.put("Commission", 0.0);
            channel.put("Settlement", 0);
            return Reply.done("渠道创建成功");
        });
        // Order matters: newChannel checks the coupon, count and note and appends the channel,
        // putCommission then writes Commission and Settlement, and only then is the market task
        // built, because addMarketTask copies those two fields from the channel.
        server.on("createMarketChannel", call -> {
            ObjectNode channel = newChannel(call, 1, "推广市场");
            putCommission(call, channel);
            addMarketTask(call, channel);
            return Reply.done("已发布到推广市场");
        });
        server.on("createDesignatedChannel", CouponApis::createDesignatedChannel);
        server.on("queryChannelDetail", CouponApis::channelDetail);
        // The store list always uses category 2, so only store targets come back. The business
        // list takes Category from the request, so 0 there returns both kinds.
        server.on("queryChannelStoreListEx", call -> targets(call, 2));
        server.on("queryChannelBusinessListEx", call -> targets(call, call.integer("Category", 0)));
    }

    // ---------------------------------------------------------------- coupon lists

    /** 总部：我的优惠券总数，及每个门店可用的券数（分页） */
    static Reply countOfSelfCoupons(Call call) {
        // SelfCouponCount is the total before paging. Each store row counts the coupons whose
        // StoreGuids list that store, so a coupon for two stores is counted in both rows.
        ObjectNode user = call.user();
        List<JsonNode> coupons = coupons(call.state, user);
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (JsonNode store : storesOf(call.state, user)) {
            int count = 0;
            for (JsonNode coupon : coupons) {
                if (hasStore(coupon, store.path("StoreGuid").asText())) {
                    count++;
                }
            }
            rows.add(storeRow(store, count));
        }
        ObjectNode body = Reply.JSON.createObjectNode();
        body.put("SelfCouponCount", coupons.size());
        body.putArray("StoreList").addAll(new ArrayList<JsonNode>(page(call, rows)));
        return Reply.ok(body);
    }

    /** 总部：我的代发券总数，及每个门店领的代发券数（分页） */
    static Reply countOfChannelCoupons(Call call) {
        ObjectNode user = call.user();
        // An empty store GUID here, and each store's GUID in the loop, are passed to
        // StatisticsApis.agentCoupons, which does the selecting; the total is taken before the
        // store rows are paged.
        List<JsonNode> agents = agentCoupons(call.state, user, "");
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (JsonNode store : storesOf(call.state, user)) {
            rows.add(storeRow(store, agentCoupons(call.state, user, store.path("StoreGuid").asText()).size()));
        }
        ObjectNode body = Reply.JSON.createObjectNode();
        body.put("SelfChannelCouponCount", agents.size());
        body.putArray("StoreChannelCouponList").addAll(new ArrayList<JsonNode>(page(call, rows)));
        return Reply.ok(body);
    }

    /**
     * 我的优惠券：Category 0 使用中 / 1 停发 / 2 过期（门店接口没有状态标签，0 为未过期的全部）；
     * StoreGuid 只要该门店的券，ChannelBusinessGuid / ChannelStoreGuid 只要投放到该渠道的券。
     */
    static Reply ownCoupons(Call call, boolean byState) {
        ObjectNode user = call.user();
        String today = call.state.today();
        // Category picks the state. 2 keeps expired coupons whatever their SendState. 1 keeps
        // unexpired stopped ones. 0 and any other value keep unexpired ones, and only those still
        // sending when byState is true. Example: an unexpired stopped coupon is dropped from the
        // business list at 0 but kept by the store list at 0.
        int category = call.integer("Category", 0);
        String store = call.text("StoreGuid");
        String channelBusiness = call.text("ChannelBusinessGuid");
        String channelStore = call.text("ChannelStoreGuid");
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode coupon : coupons(call.state, user)) {
            boolean expired = expired(coupon, today);
            boolean stopped = coupon.path("SendState").asInt() != 0;
            boolean keep;
            if (category == 2) {
                keep = expired;
            } else if (category == 1) {
                keep = !expired && stopped;
            } else {
                keep = !expired && (!byState || !stopped);
            }
            // Both filters apply only to coupons still kept. The channel filter runs only when
            // ChannelBusinessGuid is given, so a ChannelStoreGuid without it has no effect.
            if (keep && !store.isEmpty() && !hasStore(coupon, store)) {
                keep = false;
            }
            if (keep && !channelBusiness.isEmpty() && !sentTo(call.state, coupon, channelBusiness, channelStore)) {
                keep = false;
            }
            if (keep) {
                list.add(coupon);
            }
        }
        // Newest first by comparing CreateTime as text, which orders correctly only when every
        // value has the same zero-padded form. Sorting before paging keeps page boundaries fixed
        // between requests.
        list.sort(Comparator.comparing((JsonNode c) -> c.path("CreateTime").asText()).reversed());
        ArrayNode body = Reply.JSON.createArrayNode();
        for (JsonNode coupon : page(call, list)) {
            body.add(ownRow(call.state, user, coupon, today));
        }
        return Reply.ok(body);
    }

    /** 代发券：本商户（所选门店）领取的推广任务，Category 0 推广中 / 1 停发 / 2 过期 */
    static Reply agentCouponList(Call call) {
        ObjectNode user = call.user();
        int category = call.integer("Category", 0);
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode agent : agentCoupons(call.state, user, call.text("StoreGuid"))) {
            JsonNode task = call.state.find("marketTasks", "ChannelRecordGuid", agent.path("ChannelRecordGuid").asText());
            // A task counts as expired only when it exists and its RemainingDays is 0 or less.
            // addMarketTask stores that field as text, and asInt parses the numeric text. An agent
            // coupon with no matching task is never expired.
            boolean expired = task != null && task.path("RemainingDays").asInt() <= 0;
            boolean stopped = agent.path("SendState").asInt() != 0;
            // Category 2 keeps expired ones. Otherwise an unexpired one is kept when being stopped
            // matches category 1. Example: category 0 keeps SendState 0, category 1 keeps nonzero,
            // and any other category (say 5) behaves like 0.
            if (category == 2 ? expired : !expired && (category == 1) == stopped) {
                list.add(agent);
            }
        }
        list.sort(Comparator.comparing((JsonNode a) -> a.path("TakeTime").asText()).reversed());
        ArrayNode body = Reply.JSON.createArrayNode();
        for (JsonNode agent : page(call, list)) {
            body.add(agentRow(call.state, agent));
        }
        return Reply.ok(body);
    }

    /** 停发（SendState 1）或启用（0）一张自己的券 */
    static Reply updateState(Call call) {
        ObjectNode user = call.user();
        // Only the caller's own coupon can change. A missing SendState reads as -1 and is refused.
        // An expired coupon can still be stopped, but restarting it is refused.
        ObjectNode coupon = call.state.find("coupons", "CouponID", call.text("CouponID"));
        if (coupon == null || !mine(user, coupon)) {
            return Reply.fail("优惠券不存在");
        }
        int state = call.integer("SendState", -1);
        if (state != 0 && state != 1) {
            return Reply.fail("状态不正确");
        }
        if (state == 0 && expired(coupon, call.state.today())) {
            return Reply.fail("优惠券已过期，不能启用");
        }
        coupon.put("SendState", state);
        return Reply.done(state == 1 ? "已停发" : "已启用");
    }

    /** 本商户（所选门店）的券投放到的指定渠道对象：商户（ChannelType 0）或门店（1） */
    static Reply channelTargetsOfMine(Call call) {
        ObjectNode user = call.user();
        String store = call.text("StoreGuid");
        // Targets are keyed by business and store GUIDs so a target reached through several
        // coupons or channels is listed once. The linked map keeps the order in which targets are
        // first met.
        Map<String, ObjectNode> targets = new LinkedHashMap<String, ObjectNode>();
        for (JsonNode coupon : coupons(call.state, user)) {
            if (!store.isEmpty() && !hasStore(coupon, store)) {
                continue;
            }
            for (JsonNode channel : channelsOf(call.state, coupon.path("CouponID").asText())) {
                for (ObjectNode detail : detailsOf(call.state, channel.path("ChannelRecordGuid").asText())) {
                    String storeGuid = detail.path("TargetStoreGuid").asText();
                    String key = detail.path("TargetBusinessGuid").asText() + "|" + storeGuid;
                    if (targets.containsKey(key)) {
                        continue;
                    }
                    ObjectNode target = Reply.JSON.createObjectNode();
                    target.put("ChannelBusinessGuid", detail.path("TargetBusinessGuid").asText());
                    target.put("ChannelStoreGuid", storeGuid);
                    // An empty target store means the whole business was designated (type 0);
                    // otherwise a single store (type 1).
                    target.put("ChannelType", storeGuid.isEmpty() ? 0 : 1);
                    target.put("BussinessName", detail.path("TargetBusinessName").asText());
                    target.put("StoreName", detail.path("TargetStoreName").asText());
                    targets.put(key, target);
                }
            }
        }
        ObjectNode body = Reply.JSON.createObjectNode();
        body.putArray("ChannelBusinessList").addAll(new ArrayList<JsonNode>(targets.values()));
        return Reply.ok(body);
    }

    // ---------------------------------------------------------------- channels of a coupon

    /** 一张自己的券的推广渠道（分页）：0 指定 / 1 市场 / 2 自有 */
    static Reply channelList(Call call) {
        // Only the caller's own coupon can be listed. Channels sort newest first by CreateTime
        // text before paging.
        ObjectNode user = call.user();
        ObjectNode coupon = call.state.find("coupons", "CouponID", call.text("CouponID"));
        if (coupon == null || !mine(user, coupon)) {
            return Reply.fail("优惠券不存在");
        }
        List<JsonNode> channels = channelsOf(call.state, coupon.path("CouponID").asText());
        channels.sort(Comparator.comparing((JsonNode c) -> c.path("CreateTime").asText()).reversed());
        ArrayNode body = Reply.JSON.createArrayNode();
        for (JsonNode channel : page(call, channels)) {
            int[] counts = counts(call.state, channelIds(call.state, channel));
            double commission = channel.path("Commission").asDouble();
            int settlement = channel.path("Settlement").asInt();
            // Settlement 0 pays per claim and 1 per use. Example: commission 1.5, SendCount 10,
            // settlement 0 and 4 claims give CostSum 6.0 and RemainingCost 1.5 × 6 = 9.0.
            // RemainingCost is floored at 0 when more were paid than sent.
            int paid = settlement == 0 ? counts[0] : counts[1];
            int sendCount = channel.path("SendCount").asInt();
            int promoting = 0;
            int noConfirm = 0;
            int refused = 0;
            List<ObjectNode> details = detailsOf(call.state, channel.path("ChannelRecordGuid").asText());
            for (ObjectNode detail : details) {
                // DealState 1 counts as promoting and 0 as awaiting confirmation; every other
                // value is counted as refused.
                int deal = detail.path("DealState").asInt();
                if (deal == 1) {
                    promoting++;
                } else if (deal == 0) {
                    noConfirm++;
                } else {
                    refused++;
                }
            }
            // For a market channel each merchant that took the task also counts as promoting;
            // takers have no detail records, so they add nothing to ChannelDetailCount.
            if (channel.path("ChannelType").asInt() == 1) {
                promoting += takersOf(call.state, channel.path("ChannelRecordGuid").asText()).size();
            }
            ObjectNode row = body.addObject();
            row.put("ChannelRecordGuid", channel.path("ChannelRecordGuid").asText());
            row.put("ChannelType", channel.path("ChannelType").asInt());
            row.put("ChannelNote", channel.path("ChannelNote").asText());
            row.put("SendCount", sendCount);
            row.put("SendState", channel.path("SendState").asInt());
            row.put("GotCount", counts[0]);
            row.put("UseCount", counts[1]);
            row.put("ReadCount", channel.path("ReadCount").asInt());
            row.put("Settlement", settlement);
            row.put("Commission", commission);
            row.put("CostSum", round(commission * paid));
            row.put("RemainingCost", round(commission * Math.max(sendCount - paid, 0)));
            // When the coupon has no ItemUrl, the generated link already carries a query string,
            // so the channel GUID is appended with an ampersand.
            row.put("ItemUrl", couponUrl(coupon) + "&ChannelRecordGuid=" + channel.path("ChannelRecordGuid").asText());
            row.put("ShareTitle", title(coupon));
            row.put("ShareContent", businessName(call.state, coupon) + "：" + title(coupon));
            row.put("Logo", coupon.path("Logo").asText());
            row.put("PromotCount", promoting);
            row.put("NoConfirmConut", noConfirm);
            row.put("RefuseCount", refused);
            row.put("ChannelDetailCount", details.size());
        }
        return Reply.ok(body);
    }

    /** 指定渠道：选中的商户（ChannelType 0）或门店（1）各得一条待确认的推广明细 */
    static Reply createDesignatedChannel(Call call) {
        // The target list is checked before newChannel runs, so an empty selection adds no
        // channel. The note joins the targets' ChannelNote values with 、, e.g. A and B give A、B.
        // If every note is blank, newChannel refuses for the missing note.
        JsonNode targets = call.req.path("ChannelSetList");
        if (!targets.isArray() || targets.size() == 0) {
            return Reply.fail("请选择推广对象");
        }
        List<String> names = new ArrayList<String>();
        for (JsonNode target : targets) {
            names.add(target.path("ChannelNote").asText());
        }
        ObjectNode channel = newChannel(call, 0, String.join("、", names));
        putCommission(call, channel);
        for (JsonNode target : targets) {
            String business = target.path("BusinessGuid").asText();
            // ChannelType 1 designates a store; any other value designates the business, with the
            // store left empty. A target found in allTargets supplies the business name and phone;
            // otherwise the request's ChannelNote is used as the name and the phone stays empty.
            // Every detail starts at DealState 0, awaiting confirmation.
            String store = target.path("ChannelType").asInt() == 1 ? target.path("StoreGuid").asText() : "";
            ObjectNode known = findTarget(call.state, business, store);
            ObjectNode detail = call.state.list("channelDetails").addObject();
            detail.put("ChannelDetailGuid", call.state.newId("CD"));
            detail.put("ChannelRecordGuid", channel.path("ChannelRecordGuid").asText());
            detail.put("TargetBusinessGuid", business);
            detail.put("TargetBusinessName", known != null ? known.path("BusinessName").asText() : target.path("ChannelNote").asText());
            detail.put("TargetStoreGuid", store);
            detail.put("TargetStoreName", store.isEmpty() ? "" : target.path("ChannelNote").asText());
            detail.put("Mobile", known != null ? known.path("Telephone").asText() : "");
            detail.put("DealState", 0);
            detail.put("SendState", 0);
            detail.put("ReadCount", 0);
            detail.put("CreateTime", call.state.now());
        }
        return Reply.done("已发送给" + targets.size() + "个推广对象");
    }

    /** 一个渠道的推广明细（分页）：指定渠道的各对象，市场渠道领了任务的商户 */
    static Reply channelDetail(Call call) {
        // Called only to check that the channel belongs to the caller; it throws otherwise. The
        // result is not used, and the same channel is looked up again by the same GUID.
        myChannel(call);
        String record = call.text("ChannelRecordGuid");
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        ObjectNode channel = call.state.find("channels", "ChannelRecordGuid", record);
        double commission = channel.path("Commission").asDouble();
        for (ObjectNode detail : detailsOf(call.state, record)) {
            String name = detail.path("TargetStoreName").asText();
            rows.add(detailRow(call.state, detail.path("ChannelDetailGuid").asText(),
                    name.isEmpty() ? detail.path("TargetBusinessName").asText() : name, commission,
                    detail.path("DealState").asInt(), detail.path("SendState").asInt(), detail.path("Mobile").asText(),
                    detail.path("ReadCount").asInt(), detail.path("CreateTime").asText()));
        }
        // Each merchant that took a market task becomes a row with DealState fixed at 1 and no
        // reads. The name and phone come from its account when one exists, else from a known
        // target. With neither, the name is the bare BusinessID and the phone is empty.
        for (JsonNode agent : takersOf(call.state, record)) {
            String business = agent.path("BusinessID").asText();
            ObjectNode account = call.state.find("accounts", "BusinessID", business);
            ObjectNode known = findTarget(call.state, business, "");
            String name = account != null ? account.path("BusinessName").asText() : known != null ? known.path("BusinessName").asText() : business;
            String mobile = account != null ? account.path("Phone").asText() : known != null ? known.path("Telephone").asText() : "";
            rows.add(detailRow(call.state, agent.path("ChannelDetailGuid").asText(), name, commission,
                    1, agent.path("SendState").asInt(), mobile, 0, agent.path("TakeTime").asText()));
        }
        ArrayNode body = Reply.JSON.createArrayNode();
        body.addAll(new ArrayList<JsonNode>(page(call, rows)));
        return Reply.ok(body);
    }

    /**
     * 可选的推广对象（不含本商户）：Category 0 全部 / 1 商户 / 2 门店；Keyword 匹配名称，Industry 为行业 ID；
     * SortKey 0 默认 / 1 领取量 / 2 领取率 / 3 核销率（门店接口为 "CouponCount" 等字段名），SortMode 0 降序。
     */
    static Reply targets(Call call, int category) {
        // Skips the caller's own business. Category 1 keeps businesses only, 2 stores only, and 0
        // or any other value keeps both. Industry must equal the target's IndustryID. Keyword is
        // trimmed and matched case-sensitively as a substring of the store name followed by the
        // business name.
        ObjectNode user = call.user();
        String keyword = call.text("Keyword").trim();
        String industry = call.text("Industry");
        List<ObjectNode> list = new ArrayList<ObjectNode>();
        for (ObjectNode target : allTargets(call.state)) {
            boolean isStore = !target.path("StoreGuid").asText().isEmpty();
            if (target.path("BusinessGuid").asText().equals(user.path("BusinessID").asText())
                    || (category == 1 && isStore) || (category == 2 && !isStore)
                    || (!industry.isEmpty() && !industry.equals(target.path("IndustryID").asText()))
                    || (!keyword.isEmpty() && !(target.path("StoreName").asText() + target.path("BusinessName").asText()).contains(keyword))) {
                continue;
            }
            list.add(target);
        }
        // SortKey accepts both the numeric codes and the field names the store api sends. An empty
        // or unknown key leaves the order of allTargets unchanged. SortMode 0 sorts descending and
        // any other value ascending, and the sort keeps the existing order between equal values.
        String sortKey = call.text("SortKey");
        Comparator<ObjectNode> order = null;
        if (sortKey.equals("1") || sortKey.equals("GotCount")) {
            order = Comparator.comparingDouble(t -> t.path("GotCount").asDouble());
        } else if (sortKey.equals("2") || sortKey.equals("GotPercent")) {
            order = Comparator.comparingDouble(t -> percent(t.path("GotCount").asInt(), t.path("CouponCount").asInt() * 100));
        } else if (sortKey.equals("3") || sortKey.equals("UsePercent")) {
            order = Comparator.comparingDouble(t -> percent(t.path("UseCount").asInt(), t.path("GotCount").asInt()));
        } else if (sortKey.equals("CouponCount")) {
            order = Comparator.comparingDouble(t -> t.path("CouponCount").asDouble());
        }
        if (order != null) {
            list.sort(call.integer("SortMode", 0) == 0 ? order.reversed() : order);
        }
        ArrayNode body = Reply.JSON.createArrayNode();
        for (ObjectNode target : page(call, list)) {
            boolean isStore = !target.path("StoreGuid").asText().isEmpty();
            ObjectNode row = body.addObject();
            // For a store row, BusinessName carries the store's name and UnitFlag is 1; for a
            // business row UnitFlag is 0.
            row.put("BusinessName", isStore ? target.path("StoreName").asText() : target.path("BusinessName").asText());
            row.put("BusinessGuid", target.path("BusinessGuid").asText());
            row.put("StoreName", target.path("StoreName").asText());
            row.put("StoreGuid", target.path("StoreGuid").asText());
            row.put("UnitFlag", isStore ? 1 : 0);
            row.put("Industry", target.path("Industry").asText());
            row.put("CouponCount", target.path("CouponCount").asInt());
            row.put("GotCount", target.path("GotCount").asInt());
            row.put("UseCount", target.path("UseCount").asInt());
            row.put("GotPercent", percent(target.path("GotCount").asInt(), target.path("CouponCount").asInt() * 100));
            row.put("UsePercent", percent(target.path("UseCount").asInt(), target.path("GotCount").asInt()));
            row.put("Address", target.path("Address").asText());
            row.put("LogoUrl", target.path("LogoUrl").asText());
            row.put("Telephone", target.path("Telephone").asText());
            row.put("ReceiveTelStatus", target.path("ReceiveTelStatus").asInt());
        }
        return Reply.ok(body);
    }

    // ---------------------------------------------------------------- helpers

    private static ObjectNode newChannel(Call call, int type, String note) {
        // Checks run in a fixed order: the coupon must be the caller's, SendCount must be positive
        // (a missing one reads as 0), and the note must not be blank. Each failure is thrown so
        // the calling handler stops. Once the checks pass, the channel is appended to the channels
        // list in state at once.
        ObjectNode user = call.user();
        ObjectNode coupon = call.state.find("coupons", "CouponID", call.text("CouponID"));
        if (coupon == null || !mine(user, coupon)) {
            throw Reply.fail("优惠券不存在");
        }
        int count = call.integer("SendCount", 0);
        if (count <= 0) {
            throw Reply.fail("发放数量须大于0");
        }
        if (note.trim().isEmpty()) {
            throw Reply.fail("请输入渠道备注");
        }
        ObjectNode channel = call.state.list("channels").addObject();
        channel.put("ChannelRecordGuid", call.state.newId("CR"));
        channel.put("CouponID", coupon.path("CouponID").asText());
        // BusinessID is copied from the coupon; myChannel later compares it with the caller's
        // BusinessID to check ownership.
        channel.put("BusinessID", coupon.path("BusinessID").asText());
        channel.put("ChannelType", type);
        channel.put("ChannelNote", note);
        channel.put("SendCount", count);
        channel.put("SendState", 0);
        channel.put("ReadCount", 0);
        channel.put("CreateTime", call.state.now());
        return channel;
    }

    private static void putCommission(Call call, ObjectNode channel) {
        // A missing or non-numeric Commission reads as 0 and is refused. Settlement is stored as 1
        // only when the request sends 1; any other value becomes 0 (pay per claim).
        double commission = call.req.path("Commission").asDouble();
        if (commission <= 0) {
            throw Reply.fail("每张佣金须大于0");
        }
        channel.put("Commission", commission);
        channel.put("Settlement", call.integer("Settlement", 0) == 1 ? 1 : 0);
    }

    /** 市场渠道同时成为推广市场里的一个任务 */
    private static void addMarketTask(Call call, ObjectNode channel) {
        // The coupon is found again by the channel's CouponID, which newChannel has already
        // checked exists. Commission, RemainingDays and RemainingCount are stored as text, e.g.
        // commission 1.5 becomes 1.50, and agentCouponList and agentRow read them back with asInt.
        // CityID comes from the coupon's first store that exists, or is empty.
        ObjectNode coupon = call.state.find("coupons", "CouponID", channel.path("CouponID").asText());
        JsonNode store = firstStore(call.state, coupon);
        ObjectNode task = call.state.list("marketTasks").addObject();
        task.put("ChannelRecordGuid", channel.path("ChannelRecordGuid").asText());
        task.put("CouponID", coupon.path("CouponID").asText());
        task.put("FromBusinessGuid", coupon.path("BusinessID").asText());
        task.put("FromBusinessName", businessName(call.state, coupon));
        task.put("ItemTitle", title(coupon));
        task.put("ItemType", coupon.path("ItemType").asInt());
        task.put("ItemValue", coupon.path("ItemValue").asDouble());
        task.put("ItemPrice", coupon.path("ItemPrice").asDouble());
        task.put("Commission", String.format("%.2f", channel.path("Commission").asDouble()));
        task.put("Settlement", channel.path("Settlement").asInt());
        task.put("RemainingDays", String.valueOf(remainingDays(coupon, call.state.today())));
        task.put("RemainingCount", String.valueOf(channel.path("SendCount").asInt()));
        task.put("Industry", "285EDB34-1F49-49C3-A5B5-0645AFFAAE7E");
        task.put("CityID", store != null ? store.path("CityID").asText() : "");
        task.put("Distance", 1.0);
        task.put("PreviewUrl", previewUrl(coupon));
        task.put("ItemUrl", couponUrl(coupon));
        task.put("Logo", coupon.path("Logo").asText());
        task.put("ShareTitle", title(coupon));
        task.put("ShareContent", businessName(call.state, coupon) + "：" + title(coupon));
    }

    /** The channel named by ChannelRecordGuid, of one of the user's coupons. */
    private static ObjectNode myChannel(Call call) {
        // Ownership is decided by BusinessID alone. A missing ChannelRecordGuid or a channel of
        // another business is thrown as a failure, so callers can use the result without a null
        // check.
        ObjectNode user = call.user();
        ObjectNode channel = call.state.find("channels", "ChannelRecordGuid", call.text("ChannelRecordGuid"));
        if (channel == null || !channel.path("BusinessID").asText().equals(user.path("BusinessID").asText())) {
            throw Reply.fail("推广渠道不存在");
        }
        return channel;
    }

    /**
     * GotCount and UseCount cover every claim of the coupon, through any channel or none. CostSum
     * adds commission times each channel's paid count, using that channel's own Settlement.
     * ChannelCount counts only channels still sending (SendState 0).
     */
    private static ObjectNode ownRow(StubState state, ObjectNode user, JsonNode coupon, String today) {
        String id = coupon.path("CouponID").asText();
        int got = 0;
        int used = 0;
        for (JsonNode claim : state.list("claims")) {
            if (claim.path("CouponID").asText().equals(id)) {
                got++;
                if (claim.path("UseState").asInt() == 1) {
                    used++;
                }
            }
        }
        double cost = 0;
        int channelCount = 0;
        for (JsonNode channel : channelsOf(state, id)) {
            int[] counts = counts(state, channelIds(state, channel));
            cost += channel.path("Commission").asDouble() * (channel.path("Settlement").asInt() == 0 ? counts[0] : counts[1]);
            if (channel.path("SendState").asInt() == 0) {
                channelCount++;
            }
        }
        ObjectNode reads = state.find("couponReads", "CouponID", id);
        String businessName = businessName(state, coupon);
        ObjectNode row = Reply.JSON.createObjectNode();
        row.put("CouponID", id);
        row.put("ItemTitle", title(coupon));
        row.put("ItemType", coupon.path("ItemType").asInt());
        row.put("ItemUrl", couponUrl(coupon));
        row.put("PreviewUrl", previewUrl(coupon));
        row.put("Logo", coupon.path("Logo").asText());
        row.put("ShareTitle", title(coupon));
        row.put("ShareContent", businessName + "：" + title(coupon));
        row.put("ChannelDetailGuid", "");
        row.put("Commission", 0);
        row.put("CurrentCommission", 0.0);
        row.put("CostSum", round(cost));
        row.put("ReadCount", reads != null ? reads.path("ReadCount").asInt() : 0);
        row.put("ChannelCount", channelCount);
        row.put("GotCount", got);
        row.put("UseCount", used);
        row.put("SendCount", coupon.path("SendCount").asInt());
        row.put("SendState", coupon.path("SendState").asInt());
        row.put("CreateTime", coupon.path("CreateTime").asText());
        row.put("ValidNote", date(coupon, "ValidBegin") + "至" + date(coupon, "ValidFinish"));
        row.put("FromBusinessGuid", coupon.path("BusinessID").asText());
        row.put("FromBusinessName", businessName);
        // RemainingCount is the coupon's SendCount less all its claims, floored at 0; e.g. 10 sent
        // and 12 claimed gives 0.
        row.put("RemainingCount", Math.max(coupon.path("SendCount").asInt() - got, 0));
        row.put("RemainingDays", remainingDays(coupon, today));
        row.put("Settlement", 0);
        // Set to 1 only when the coupon is the caller's through its store while belonging to
        // another business.
        row.put("MchCreateFlag", mine(user, coupon) && !coupon.path("BusinessID").asText().equals(user.path("BusinessID").asText()) ? 1 : 0);
        row.put("GroupLinkUrl", SITE + "/site/coupons?BusinessID=" + user.path("BusinessID").asText());
        row.put("GroupTitle", user.path("BusinessName").asText() + "的优惠券");
        row.put("GroupDesc", user.path("BusinessName").asText() + "的优惠券正在发放，快来领取");
        row.put("GroupLogo", "");
        row.put("PlatUrl", user.path("PlatUrl").asText());
        return row;
    }

    /**
     * Counts only claims whose ChannelID is this agent coupon's ChannelDetailGuid. Commission is
     * paid per claim or per use by Settlement, as in channelList. SendCount is what remains on the
     * task plus what was claimed, e.g. RemainingCount 7 and 3 claims give 10; without a task it is
     * just the claims.
     */
    private static ObjectNode agentRow(StubState state, JsonNode agent) {
        String detail = agent.path("ChannelDetailGuid").asText();
        Set<String> ids = new HashSet<String>();
        ids.add(detail);
        int[] counts = counts(state, ids);
        double commission = agent.path("Commission").asDouble();
        int paid = agent.path("Settlement").asInt() == 0 ? counts[0] : counts[1];
        JsonNode task = state.find("marketTasks", "ChannelRecordGuid", agent.path("ChannelRecordGuid").asText());
        JsonNode coupon = state.find("coupons", "CouponID", agent.path("CouponID").asText());
        ObjectNode row = Reply.JSON.createObjectNode();
        row.put("CouponID", agent.path("CouponID").asText());
        row.put("ItemTitle", agent.path("ItemTitle").asText());
        row.put("ItemType", agent.path("ItemType").asInt());
        row.put("ItemUrl", agent.path("ItemUrl").asText());
        row.put("PreviewUrl", agent.path("PreviewUrl").asText());
        row.put("Logo", agent.path("Logo").asText());
        row.put("ShareTitle", agent.path("ShareTitle").asText());
        row.put("ShareContent", agent.path("ShareContent").asText());
        row.put("ChannelDetailGuid", detail);
        row.put("Commission", commission);
        row.put("CurrentCommission", round(commission * paid));
        row.put("CostSum", 0.0);
        row.put("ReadCount", 0);
        row.put("ChannelCount", 0);
        row.put("GotCount", counts[0]);
        row.put("UseCount", counts[1]);
        row.put("SendCount", task != null ? task.path("RemainingCount").asInt() + counts[0] : counts[0]);
        row.put("SendState", agent.path("SendState").asInt());
        row.put("CreateTime", agent.path("TakeTime").asText());
        // With the coupon present, the note is its validity range. Without it, the note falls back
        // to the task's remaining days, or 0 days when the task is also missing.
        row.put("ValidNote", coupon != null ? date(coupon, "ValidBegin") + "至" + date(coupon, "ValidFinish")
                : "剩余" + (task != null ? task.path("RemainingDays").asInt() : 0) + "天");
        row.put("FromBusinessGuid", agent.path("FromBusinessGuid").asText());
        row.put("FromBusinessName", agent.path("FromBusinessName").asText());
        row.put("RemainingCount", task != null ? task.path("RemainingCount").asInt() : 0);
        row.put("RemainingDays", task != null ? task.path("RemainingDays").asInt() : 0);
        row.put("Settlement", agent.path("Settlement").asInt());
        row.put("MchCreateFlag", 0);
        return row;
    }

    /**
     * One row of channelDetail, counting claims whose ChannelID is this detail's GUID. Days runs
     * from the since date to today, and CostSum is commission times claims, whatever the channel's
     * Settlement.
     */
    private static ObjectNode detailRow(StubState state, String detailGuid, String note, double commission, int deal,
                                        int sendState, String mobile, int reads, String since) {
        Set<String> ids = new HashSet<String>();
        ids.add(detailGuid);
        int[] counts = counts(state, ids);
        ObjectNode row = Reply.JSON.createObjectNode();
        row.put("ChannelDetailGuid", detailGuid);
        row.put("ChannelNote", note);
        row.put("Commission", commission);
        row.put("GotCount", counts[0]);
        row.put("UseCount", counts[1]);
        row.put("ReadCount", reads);
        row.put("CostSum", round(commission * counts[0]));
        row.put("DealState", deal);
        row.put("Days", daysSince(since, state.today()));
        row.put("SendState", sendState);
        row.put("Mobile", mobile);
        return row;
    }

    /**
     * The store's CityID is sent under the CityCode key.
     */
    private static ObjectNode storeRow(JsonNode store, int count) {
        ObjectNode row = Reply.JSON.createObjectNode();
        row.put("CouponCount", count);
        row.put("StoreName", store.path("StoreName").asText());
        row.put("StoreGuid", store.path("StoreGuid").asText());
        row.put("CityCode", store.path("CityID").asText());
        return row;
    }

    /** The user's own coupons: of the business, or (a store account) of the store. */
    private static List<JsonNode> coupons(StubState state, ObjectNode user) {
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode coupon : state.list("coupons")) {
            if (mine(user, coupon)) {
                list.add(coupon);
            }
        }
        return list;
    }

    /** A coupon (or a taken market task) of the business, or (a store account) of the store. */
    static boolean mine(ObjectNode user, JsonNode coupon) {
        // A coupon is the caller's when it has the caller's BusinessID. For a store account it
        // also counts when its StoreGuids list that store, or when its own StoreGuid field equals
        // it, as taken market tasks carry. A business account with an empty StoreGuid matches by
        // business only.
        String store = user.path("StoreGuid").asText();
        return coupon.path("BusinessID").asText().equals(user.path("BusinessID").asText())
                || (!store.isEmpty() && (hasStore(coupon, store) || coupon.path("StoreGuid").asText().equals(store)));
    }

    private static List<JsonNode> storesOf(StubState state, ObjectNode user) {
        return state.all("stores", "BusinessID", user.path("BusinessID").asText());
    }

    private static JsonNode firstStore(StubState state, JsonNode coupon) {
        // Returns the first listed store GUID that resolves to a store in state. A coupon with no
        // StoreGuids, or none that resolve, gives null.
        for (JsonNode guid : coupon.path("StoreGuids")) {
            ObjectNode store = state.find("stores", "StoreGuid", guid.asText());
            if (store != null) {
                return store;
            }
        }
        return null;
    }

    private static boolean hasStore(JsonNode coupon, String storeGuid) {
        // A coupon without StoreGuids matches no store, because path gives a missing node that
        // iterates as empty.
        for (JsonNode guid : coupon.path("StoreGuids")) {
            if (guid.asText().equals(storeGuid)) {
                return true;
            }
        }
        return false;
    }

    private static List<JsonNode> agentCoupons(StubState state, ObjectNode user, String storeGuid) {
        return StatisticsApis.agentCoupons(state, user, storeGuid);
    }

    /** The agent coupons other merchants took from a market channel. */
    private static List<JsonNode> takersOf(StubState state, String channelRecordGuid) {
        return state.all("agentCoupons", "ChannelRecordGuid", channelRecordGuid);
    }

    private static List<JsonNode> channelsOf(StubState state, String couponId) {
        return state.all("channels", "CouponID", couponId);
    }

    private static List<ObjectNode> detailsOf(StubState state, String channelRecordGuid) {
        // Entries are cast to ObjectNode so callers can change them in place, as
        // SetChannelRecordInvalid does with SendState.
        List<ObjectNode> list = new ArrayList<ObjectNode>();
        for (JsonNode detail : state.list("channelDetails")) {
            if (detail.path("ChannelRecordGuid").asText().equals(channelRecordGuid)) {
                list.add((ObjectNode) detail);
            }
        }
        return list;
    }

    /** The ChannelID values the claims made through a channel carry. */
    private static Set<String> channelIds(StubState state, JsonNode channel) {
        // A claim made through a channel can carry the channel's own record GUID, a designated
        // detail's GUID, or the detail GUID of a merchant that took the market task. The set holds
        // all three kinds so counts catches every claim of the channel.
        String record = channel.path("ChannelRecordGuid").asText();
        Set<String> ids = new HashSet<String>();
        ids.add(record);
        for (ObjectNode detail : detailsOf(state, record)) {
            ids.add(detail.path("ChannelDetailGuid").asText());
        }
        for (JsonNode agent : takersOf(state, record)) {
            ids.add(agent.path("ChannelDetailGuid").asText());
        }
        return ids;
    }

    /** {领取量, 核销量} of the claims made through these channels. */
    private static int[] counts(StubState state, Set<String> channelIds) {
        // Index 0 counts matching claims and index 1 those with UseState 1. Each claim is counted
        // at most once, since set membership is tested once per claim.
        int[] counts = new int[2];
        for (JsonNode claim : state.list("claims")) {
            if (channelIds.contains(claim.path("ChannelID").asText())) {
                counts[0]++;
                if (claim.path("UseState").asInt() == 1) {
                    counts[1]++;
                }
            }
        }
        return counts;
    }

    /** Whether the coupon has a designated channel to this business (and store). */
    private static boolean sentTo(StubState state, JsonNode coupon, String business, String store) {
        // An empty store matches any designated detail to the business. A store GUID must equal
        // the detail's target store, so a business-wide detail (empty store) does not match it.
        for (JsonNode channel : channelsOf(state, coupon.path("CouponID").asText())) {
            for (ObjectNode detail : detailsOf(state, channel.path("ChannelRecordGuid").asText())) {
                if (detail.path("TargetBusinessGuid").asText().equals(business)
                        && (store.isEmpty() || detail.path("TargetStoreGuid").asText().equals(store))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The platform's merchants and stores (coupons.json) and the stores of the other accounts (core.json). */
    private static List<ObjectNode> allTargets(StubState state) {
        // The stores part is rebuilt on every call, so changes to stores, coupons or claims show
        // at once; findTarget pays that cost each time it is called. GotCount and UseCount count
        // the claims of the store's whole business, so every store of one business shows the same
        // figures. CouponCount counts only coupons that list the store.
        List<ObjectNode> list = new ArrayList<ObjectNode>();
        for (JsonNode target : state.list("promotionTargets")) {
            list.add((ObjectNode) target);
        }
        for (JsonNode store : state.list("stores")) {
            ObjectNode account = state.find("accounts", "BusinessID", store.path("BusinessID").asText());
            ObjectNode target = Reply.JSON.createObjectNode();
            target.put("BusinessGuid", store.path("BusinessID").asText());
            target.put("BusinessName", account != null ? account.path("BusinessName").asText() : "");
            target.put("StoreGuid", store.path("StoreGuid").asText());
            target.put("StoreName", store.path("StoreName").asText());
            target.put("Industry", "餐饮");
            target.put("IndustryID", "285EDB34-1F49-49C3-A5B5-0645AFFAAE7E");
            target.put("Address", store.path("Address").asText());
            target.put("Telephone", store.path("Tel").asText());
            target.put("ReceiveTelStatus", 1);
            int couponCount = 0;
            int got = 0;
            int used = 0;
            for (JsonNode coupon : state.list("coupons")) {
                if (hasStore(coupon, store.path("StoreGuid").asText())) {
                    couponCount++;
                }
            }
            for (JsonNode claim : state.list("claims")) {
                if (claim.path("BusinessID").asText().equals(store.path("BusinessID").asText())) {
                    got++;
                    if (claim.path("UseState").asInt() == 1) {
                        used++;
                    }
                }
            }
            target.put("CouponCount", couponCount);
            target.put("GotCount", got);
            target.put("UseCount", used);
            target.put("LogoUrl", "");
            list.add(target);
        }
        return list;
    }

    /**
     * Both GUIDs must match exactly; an empty store finds only targets whose StoreGuid is empty,
     * that is, business-level entries.
     */
    private static ObjectNode findTarget(StubState state, String business, String store) {
        for (ObjectNode target : allTargets(state)) {
            if (target.path("BusinessGuid").asText().equals(business) && target.path("StoreGuid").asText().equals(store)) {
                return target;
            }
        }
        return null;
    }

    private static String title(JsonNode coupon) {
        // CouponTitle wins when present and not null; otherwise ItemTitle is used, or an empty
        // string when that is missing as well.
        return coupon.hasNonNull("CouponTitle") ? coupon.path("CouponTitle").asText() : coupon.path("ItemTitle").asText();
    }

    private static String businessName(StubState state, JsonNode coupon) {
        ObjectNode account = state.find("accounts", "BusinessID", coupon.path("BusinessID").asText());
        return account != null ? account.path("BusinessName").asText() : "";
    }

    private static String couponUrl(JsonNode coupon) {
        // A stored ItemUrl is used as is; otherwise a preview link is built from SITE and the
        // coupon id.
        return coupon.hasNonNull("ItemUrl") ? coupon.path("ItemUrl").asText() : SITE + "/coupon/preview?CouponID=" + coupon.path("CouponID").asText();
    }

    private static String previewUrl(JsonNode coupon) {
        return coupon.hasNonNull("PreviewUrl") ? coupon.path("PreviewUrl").asText()
                : SITE + "/coupon/preview?CouponID=" + coupon.path("CouponID").asText();
    }

    /** A date field as yyyy/MM/dd (the app may send yyyy-MM-dd). */
    private static String date(JsonNode coupon, String key) {
        // Dashes become slashes and anything past ten characters is cut, so a value like
        // yyyy-MM-dd HH:mm:ss becomes yyyy/MM/dd. A missing field gives an empty string.
        String value = coupon.path(key).asText().replace('-', '/');
        return value.length() > 10 ? value.substring(0, 10) : value;
    }

    private static boolean expired(JsonNode coupon, String today) {
        String finish = date(coupon, "ValidFinish");
        // The text comparison orders dates correctly only when today is in the same zero-padded
        // yyyy/MM/dd form. A coupon without ValidFinish never expires.
        return !finish.isEmpty() && finish.compareTo(today) < 0;
    }

    private static int remainingDays(JsonNode coupon, String today) {
        // The days from today to the finish date, floored at 0 once the date has passed. A missing
        // or unparseable finish date gives 0.
        return Math.max(daysSince(today, date(coupon, "ValidFinish")), 0);
    }

    /** Whole days from the date of `from` to the date of `to`. */
    private static int daysSince(String from, String to) {
        // A new formatter is made on each call because SimpleDateFormat keeps parse state. Both
        // inputs are cut to their date part. Dividing by the length of a day and rounding keeps a
        // one-hour clock shift from losing a day. Either date failing to parse gives 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
        try {
            long start = format.parse(from.length() > 10 ? from.substring(0, 10) : from).getTime();
            long end = format.parse(to.length() > 10 ? to.substring(0, 10) : to).getTime();
            return (int) Math.round((end - start) / 86400000.0);
        } catch (ParseException e) {
            return 0;
        }
    }

    private static double percent(int part, int whole) {
        // A whole of 0 or less gives 0.0 instead of dividing by zero; e.g. 3 of 8 gives 37.5.
        return whole <= 0 ? 0.0 : round(part * 100.0 / whole);
    }

    private static double round(double value) {
        // Rounds to two decimals with Math.round, so 6.666 becomes 6.67 and halves round up.
        return Math.round(value * 100) / 100.0;
    }

    /** One page of the list by PageSize / PageIndex (1-based; PageSize 0 = all). */
    private static <T> List<T> page(Call call, List<T> list) {
        // PageSize defaults to 10, and 0 or less returns the whole list itself rather than a copy.
        // A PageIndex below 1 is treated as 1. Example: 25 items with size 10 give items 20 to 24
        // on page 3 and an empty list on page 4. A page is copied out of the list rather than
        // returned as a subList view of it.
        int size = call.integer("PageSize", 10);
        int index = Math.max(call.integer("PageIndex", 1), 1);
        if (size <= 0) {
            return list;
        }
        int from = (index - 1) * size;
        return from >= list.size() ? new ArrayList<T>() : new ArrayList<T>(list.subList(from, Math.min(from + size, list.size())));
    }
}
