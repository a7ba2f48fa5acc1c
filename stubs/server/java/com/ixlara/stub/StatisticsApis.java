/*
 * Backend stand-in (not the real merchant backend): sales / commission statistics, the claimed and
 * used chart with its city, store and coupon filters, and the promotion market (tasks and taking one).
 * Everything is computed from the state: coupons, stores and claims (core.json), the market tasks
 * and the tasks merchants have taken ("marketTasks", "agentCoupons", stats.json).
 */
package com.ixlara.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class StatisticsApis {

    public static void register(StubServer server) {
        server.on("queryCouponSalesInfo", StatisticsApis::couponSales);
        server.on("queryGotCommissionInfo", StatisticsApis::gotCommission);
        server.on("queryChannelGotAndUseInfo", StatisticsApis::channelGotAndUse);
        server.on("queryCoupCityList", StatisticsApis::cityList);
        server.on("queryCoupStoreList", StatisticsApis::storeList);
        server.on("querySimpCoupList", StatisticsApis::simpleCouponList);
        server.on("queryCouponGotAndUse", StatisticsApis::couponGotAndUse);
        server.on("queryMarketChannelTaskListNew", StatisticsApis::marketList);
        server.on("dealWithMarketChannelTask", StatisticsApis::takeMarketTask);
    }

    // ---------------------------------------------------------------- sales statistics

    /** 自家券销售：本商户（所选门店）的券在日期内的领取，按券和渠道分行，销售额 = 售价 × 领取量。 */
    static Reply couponSales(Call call) {
        ObjectNode user = call.user();
        String store = call.text("StoreGuid");
        Range range = range(call);
        Map<String, ObjectNode> rows = new LinkedHashMap<String, ObjectNode>();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonNode coupon : ownCoupons(call.state, user)) {
            if (!store.isEmpty() && !hasStore(coupon, store)) {
                continue;
            }
            BigDecimal price = money(coupon.path("ItemPrice").asDouble());
            for (JsonNode claim : claimsOf(call.state, coupon.path("CouponID").asText())) {
                if (!range.has(claim.path("GotTime").asText())) {
                    continue;
                }
                String channel = claim.path("ChannelID").asText();
                String key = coupon.path("CouponID").asText() + "|" + channel;
                ObjectNode row = rows.get(key);
                if (row == null) {
                    row = Reply.JSON.createObjectNode();
                    row.put("CouponID", coupon.path("CouponID").asText());
                    row.put("ItemTitle", coupon.path("CouponTitle").asText());
                    row.put("ChannelNote", channelNote(call.state, channel));
                    row.put("Sales", 0.0);
                    rows.put(key, row);
                }
                row.put("Sales", money(row.path("Sales").asDouble()).add(price).doubleValue());
                sum = sum.add(price);
            }
        }
        ObjectNode body = Reply.JSON.createObjectNode();
        body.put("SumSales", sum.doubleValue());
        body.set("SaleList", page(call, new ArrayList<ObjectNode>(rows.values())));
        return Reply.ok(body);
    }

    /** 代发券佣金：本商户领取的推广任务，按领取量（Settlement 0）或核销量计佣。 */
    static Reply gotCommission(Call call) {
        ObjectNode user = call.user();
        Range range = range(call);
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonNode agent : agentCoupons(call.state, user, call.text("StoreGuid"))) {
            int[] counts = channelCounts(call.state, agent.path("ChannelDetailGuid").asText(), range);
            int paid = agent.path("Settlement").asInt() == 0 ? counts[0] : counts[1];
            if (counts[0] == 0 && counts[1] == 0) {
                continue;
            }
            BigDecimal commission = money(agent.path("Commission").asDouble()).multiply(BigDecimal.valueOf(paid));
            ObjectNode row = Reply.JSON.createObjectNode();
            row.put("CouponID", agent.path("CouponID").asText());
            row.put("ItemTitle", agent.path("ItemTitle").asText());
            row.put("UnitName", agent.path("FromBusinessName").asText());
            row.put("SumCommisson", commission.doubleValue());
            rows.add(row);
            sum = sum.add(commission);
        }
        ObjectNode body = Reply.JSON.createObjectNode();
        body.put("SumCommisson", sum.doubleValue());
        body.set("CommissonList", page(call, rows));
        return Reply.ok(body);
    }

    /** 代发券领取核销明细：每个领取的推广任务在日期内经本商户渠道的领取量和核销量。 */
    static Reply channelGotAndUse(Call call) {
        ObjectNode user = call.user();
        Range range = range(call);
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        int got = 0;
        int used = 0;
        for (JsonNode agent : agentCoupons(call.state, user, call.text("StoreGuid"))) {
            int[] counts = channelCounts(call.state, agent.path("ChannelDetailGuid").asText(), range);
            ObjectNode row = Reply.JSON.createObjectNode();
            row.put("CouponID", agent.path("CouponID").asText());
            row.put("ItemTitle", agent.path("ItemTitle").asText());
            row.put("UnitName", agent.path("FromBusinessName").asText());
            row.put("GotCount", counts[0]);
            row.put("UseCount", counts[1]);
            rows.add(row);
            got += counts[0];
            used += counts[1];
        }
        ObjectNode body = Reply.JSON.createObjectNode();
        body.put("SumGotCount", got);
        body.put("SumUseCount", used);
        body.set("GotAndUseList", page(call, rows));
        return Reply.ok(body);
    }

    // ---------------------------------------------------------------- chart and its filters

    /** 商户门店所在的城市 */
    static Reply cityList(Call call) {
        ObjectNode user = call.user();
        Map<String, ObjectNode> cities = new LinkedHashMap<String, ObjectNode>();
        for (JsonNode store : stores(call.state, user)) {
            String id = store.path("CityID").asText();
            if (!cities.containsKey(id)) {
                ObjectNode city = Reply.JSON.createObjectNode();
                city.put("CityID", id);
                city.put("CityName", store.path("CityName").asText());
                city.put("ZmCode", store.path("ZmCode").asText());
                cities.put(id, city);
            }
        }
        List<ObjectNode> list = new ArrayList<ObjectNode>(cities.values());
        list.sort(Comparator.comparing((ObjectNode c) -> c.path("ZmCode").asText()));
        return Reply.ok(array(list));
    }

    /** 商户在某城市的门店 */
    static Reply storeList(Call call) {
        ObjectNode user = call.user();
        String cityId = call.text("CityID");
        List<ObjectNode> list = new ArrayList<ObjectNode>();
        for (JsonNode store : stores(call.state, user)) {
            if (cityId.isEmpty() || cityId.equals(store.path("CityID").asText())) {
                ObjectNode row = Reply.JSON.createObjectNode();
                row.put("StoreName", store.path("StoreName").asText());
                row.put("StoreGuid", store.path("StoreGuid").asText());
                row.put("cityId", store.path("CityID").asText());
                list.add(row);
            }
        }
        return Reply.ok(array(list));
    }

    /** 按门店筛选条件（SearchType/SearchID）列出商户的券 */
    static Reply simpleCouponList(Call call) {
        ObjectNode user = call.user();
        List<ObjectNode> list = new ArrayList<ObjectNode>();
        for (JsonNode coupon : filteredCoupons(call, user)) {
            ObjectNode row = Reply.JSON.createObjectNode();
            row.put("CouponID", coupon.path("CouponID").asText());
            row.put("CoupTitle", coupon.path("CouponTitle").asText());
            list.add(row);
        }
        return Reply.ok(array(list));
    }

    /** 每日领取量、核销量：领取按领取时间，核销按核销时间，开始到结束日期每天一行。 */
    static Reply couponGotAndUse(Call call) {
        ObjectNode user = call.user();
        Range range = range(call);
        if (range.begin == null || range.end == null) {
            return Reply.fail("请选择查询日期");
        }
        Map<String, int[]> days = new LinkedHashMap<String, int[]>();
        Calendar day = Calendar.getInstance();
        day.setTime(range.begin);
        while (!day.getTime().after(range.end)) {
            days.put(DAY.format(day.getTime()), new int[2]);
            day.add(Calendar.DATE, 1);
        }
        int allGot = 0;
        int allUsed = 0;
        for (JsonNode coupon : filteredCoupons(call, user)) {
            for (JsonNode claim : claimsOf(call.state, coupon.path("CouponID").asText())) {
                int[] gotDay = days.get(datePart(claim.path("GotTime").asText()));
                if (gotDay != null) {
                    gotDay[0]++;
                    allGot++;
                }
                if (claim.path("UseState").asInt() == 1) {
                    int[] useDay = days.get(datePart(claim.path("UseTime").asText()));
                    if (useDay != null) {
                        useDay[1]++;
                        allUsed++;
                    }
                }
            }
        }
        String separator = call.text("BeginDate").contains("-") ? "-" : "/";
        ArrayNode list = Reply.JSON.createArrayNode();
        for (Map.Entry<String, int[]> entry : days.entrySet()) {
            ObjectNode row = list.addObject();
            row.put("GotDate", entry.getKey().replace("/", separator));
            row.put("GotCount", entry.getValue()[0]);
            row.put("UseCount", entry.getValue()[1]);
        }
        ObjectNode body = Reply.JSON.createObjectNode();
        body.put("AllGotCount", allGot);
        body.put("AllUseCount", allUsed);
        body.set("GotAndUseList", list);
        return Reply.ok(body);
    }

    // ---------------------------------------------------------------- promotion market

    /** 推广市场任务（渠道或券已停发的不列）：行业、城市、关键字筛选，排序，分页；访客也可浏览。 */
    static Reply marketList(Call call) {
        ObjectNode user = optionalUser(call);
        String business = user == null ? "" : user.path("BusinessID").asText();
        String industry = call.text("Industry");
        String city = call.text("CityID");
        String keyword = call.text("KeyWord").trim();
        List<ObjectNode> tasks = new ArrayList<ObjectNode>();
        for (JsonNode task : call.state.list("marketTasks")) {
            if (task.path("FromBusinessGuid").asText().equals(business) || stopped(call.state, task)) {
                continue;
            }
            if (!industry.isEmpty() && !industry.equalsIgnoreCase(task.path("Industry").asText())) {
                continue;
            }
            if (!city.isEmpty() && !city.equals(task.path("CityID").asText())) {
                continue;
            }
            if (!keyword.isEmpty() && !task.path("ItemTitle").asText().contains(keyword)
                    && !task.path("FromBusinessName").asText().contains(keyword)) {
                continue;
            }
            tasks.add((ObjectNode) task);
        }
        Comparator<ObjectNode> commission = Comparator.comparingDouble(t -> t.path("Commission").asDouble());
        Comparator<ObjectNode> distance = Comparator.comparingDouble(t -> t.path("Distance").asDouble());
        switch (call.integer("SortMode", 4)) {
            case 0: tasks.sort(commission.reversed()); break;
            case 1: tasks.sort(commission); break;
            case 2: tasks.sort(distance); break;
            case 3: tasks.sort(distance.reversed()); break;
            case 5: tasks.sort(Comparator.comparingDouble(t -> t.path("ItemPrice").asDouble())); break;
            default: break;
        }
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        for (ObjectNode task : tasks) {
            ObjectNode row = Reply.JSON.createObjectNode();
            for (String key : new String[]{"ChannelRecordGuid", "CouponID", "FromBusinessGuid", "FromBusinessName", "ItemTitle",
                    "ItemType", "ItemValue", "ItemPrice", "PreviewUrl", "Logo", "Commission", "RemainingDays", "RemainingCount", "Settlement"}) {
                row.set(key, task.path(key).deepCopy());
            }
            row.put("DealState", taken(call.state, business, task.path("ChannelRecordGuid").asText()) != null ? 1 : 0);
            rows.add(row);
        }
        return Reply.ok(page(call, rows));
    }

    /**
     * 领取推广任务：商户得到一条代发券（agentCoupons，带自己的渠道链接），回复分享内容。
     * 已领过的任务直接回复原来的分享内容。
     */
    public static Reply takeMarketTask(Call call) {
        ObjectNode user = call.user();
        String business = user.path("BusinessID").asText();
        ObjectNode task = call.state.find("marketTasks", "ChannelRecordGuid", call.text("ChannelRecordGuid"));
        if (task == null || !task.path("CouponID").asText().equals(call.text("CouponID"))) {
            return Reply.fail("该推广任务不存在");
        }
        if (task.path("FromBusinessGuid").asText().equals(business)) {
            return Reply.fail("不能领取自己发布的推广任务");
        }
        if (task.path("RemainingDays").asInt() <= 0 || task.path("RemainingCount").asInt() <= 0) {
            return Reply.fail("此任务已过期");
        }
        ObjectNode agent = taken(call.state, business, task.path("ChannelRecordGuid").asText());
        if (agent == null) {
            agent = call.state.list("agentCoupons").addObject();
            String detail = call.state.newId("CD" + business + "-");
            agent.put("ChannelDetailGuid", detail);
            agent.put("ChannelRecordGuid", task.path("ChannelRecordGuid").asText());
            agent.put("CouponID", task.path("CouponID").asText());
            agent.put("BusinessID", business);
            agent.put("StoreGuid", user.path("StoreGuid").asText());
            for (String key : new String[]{"FromBusinessGuid", "FromBusinessName", "ItemTitle", "ItemType", "ItemValue", "ItemPrice",
                    "Settlement", "PreviewUrl", "ShareTitle", "ShareContent", "Logo"}) {
                agent.set(key, task.path(key).deepCopy());
            }
            agent.put("Commission", task.path("Commission").asDouble());
            agent.put("SendState", 0);
            agent.put("TakeTime", call.state.now());
            agent.put("ItemUrl", task.path("ItemUrl").asText() + "&ChannelDetailGuid=" + detail);
        }
        ObjectNode body = Reply.JSON.createObjectNode();
        body.put("ItemUrl", agent.path("ItemUrl").asText());
        body.put("ShareTitle", agent.path("ShareTitle").asText());
        body.put("ShareContent", agent.path("ShareContent").asText());
        body.put("Logo", agent.path("Logo").asText());
        return Reply.ok(body);
    }

    // ---------------------------------------------------------------- helpers

    private static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy/MM/dd");

    /** 请求的 BeginDate..EndDate（yyyy/MM/dd 或 yyyy-MM-dd），空表示不限 */
    static final class Range {
        java.util.Date begin;
        java.util.Date end;

        boolean has(String time) {
            String day = datePart(time);
            if (day.isEmpty()) {
                return false;
            }
            return (begin == null || day.compareTo(DAY.format(begin)) >= 0)
                    && (end == null || day.compareTo(DAY.format(end)) <= 0);
        }
    }

    static Range range(Call call) {
        Range range = new Range();
        range.begin = parseDay(call.text("BeginDate"));
        range.end = parseDay(call.text("EndDate"));
        return range;
    }

    private static java.util.Date parseDay(String text) {
        String day = datePart(text);
        if (day.isEmpty()) {
            return null;
        }
        try {
            synchronized (DAY) {
                return DAY.parse(day);
            }
        } catch (ParseException e) {
            throw Reply.fail("日期格式不正确: " + text);
        }
    }

    /** "2026-12-01 10:00:00" → "2026/12/01" */
    static String datePart(String time) {
        String day = time.trim().replace('-', '/');
        return day.length() >= 10 ? day.substring(0, 10) : "";
    }

    /** 带 Token 时的账号，访客（无 Token 或 Token 未知）为 null */
    private static ObjectNode optionalUser(Call call) {
        String token = call.text("Token");
        return token.isEmpty() ? null : call.state.find("accounts", "Token", token);
    }

    /** 账号能看到的门店：门店账号只看自己的门店 */
    static List<JsonNode> stores(StubState state, ObjectNode user) {
        String business = user.path("BusinessID").asText();
        String own = user.path("StoreGuid").asText();
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode store : state.list("stores")) {
            if (store.path("BusinessID").asText().equals(business)
                    && (own.isEmpty() || own.equals(store.path("StoreGuid").asText()))) {
                list.add(store);
            }
        }
        return list;
    }

    static List<JsonNode> ownCoupons(StubState state, ObjectNode user) {
        String business = user.path("BusinessID").asText();
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode coupon : state.list("coupons")) {
            if (coupon.path("BusinessID").asText().equals(business)) {
                list.add(coupon);
            }
        }
        return list;
    }

    private static boolean hasStore(JsonNode coupon, String storeGuid) {
        for (JsonNode guid : coupon.path("StoreGuids")) {
            if (guid.asText().equals(storeGuid)) {
                return true;
            }
        }
        return false;
    }

    /** SearchType 0 全部 / 1 总部 / 2 某城市（SearchID 城市）/ 3 某门店 / 4 某张券 */
    private static List<JsonNode> filteredCoupons(Call call, ObjectNode user) {
        int type = call.integer("SearchType", 0);
        String id = call.text("SearchID");
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode coupon : ownCoupons(call.state, user)) {
            boolean keep;
            switch (type) {
                case 2:
                    keep = false;
                    for (JsonNode store : stores(call.state, user)) {
                        if (id.equals(store.path("CityID").asText()) && hasStore(coupon, store.path("StoreGuid").asText())) {
                            keep = true;
                        }
                    }
                    break;
                case 3:
                    keep = hasStore(coupon, id);
                    break;
                case 4:
                    keep = id.equals(coupon.path("CouponID").asText());
                    break;
                default:
                    keep = true;
                    break;
            }
            if (keep) {
                list.add(coupon);
            }
        }
        return list;
    }

    private static List<JsonNode> claimsOf(StubState state, String couponId) {
        return state.all("claims", "CouponID", couponId);
    }

    /** 推广任务的市场渠道或券已停发（SendState 1） */
    static boolean stopped(StubState state, JsonNode task) {
        JsonNode channel = state.find("channels", "ChannelRecordGuid", task.path("ChannelRecordGuid").asText());
        JsonNode coupon = state.find("coupons", "CouponID", task.path("CouponID").asText());
        return (channel != null && channel.path("SendState").asInt() != 0) || (coupon != null && coupon.path("SendState").asInt() != 0);
    }

    /** 本商户领取的推广任务（代发券），storeGuid 不为空时只要该门店的 */
    static List<JsonNode> agentCoupons(StubState state, ObjectNode user, String storeGuid) {
        String business = user.path("BusinessID").asText();
        List<JsonNode> list = new ArrayList<JsonNode>();
        for (JsonNode agent : state.list("agentCoupons")) {
            if (agent.path("BusinessID").asText().equals(business)
                    && (storeGuid.isEmpty() || storeGuid.equals(agent.path("StoreGuid").asText()))) {
                list.add(agent);
            }
        }
        return list;
    }

    private static ObjectNode taken(StubState state, String business, String channelRecordGuid) {
        for (JsonNode agent : state.list("agentCoupons")) {
            if (agent.path("BusinessID").asText().equals(business)
                    && agent.path("ChannelRecordGuid").asText().equals(channelRecordGuid)) {
                return (ObjectNode) agent;
            }
        }
        return null;
    }

    /** 经某渠道的 {领取量, 核销量}：领取按领取时间、核销按核销时间落在日期内 */
    private static int[] channelCounts(StubState state, String channel, Range range) {
        int[] counts = new int[2];
        for (JsonNode claim : state.list("claims")) {
            if (!claim.path("ChannelID").asText().equals(channel)) {
                continue;
            }
            if (range.has(claim.path("GotTime").asText())) {
                counts[0]++;
            }
            if (claim.path("UseState").asInt() == 1 && range.has(claim.path("UseTime").asText())) {
                counts[1]++;
            }
        }
        return counts;
    }

    /** 渠道说明：空为自有渠道，否则是代发商户的名称 */
    private static String channelNote(StubState state, String channel) {
        if (channel.isEmpty()) {
            return "自有渠道";
        }
        for (JsonNode agent : state.list("agentCoupons")) {
            if (agent.path("ChannelDetailGuid").asText().equals(channel)) {
                JsonNode account = state.find("accounts", "BusinessID", agent.path("BusinessID").asText());
                return account != null ? account.path("BusinessName").asText() : agent.path("BusinessID").asText();
            }
        }
        return channel;
    }

    private static BigDecimal money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP);
    }

    /** PageIndex 从 1 开始；PageSize 0 表示全部 */
    private static ArrayNode page(Call call, List<ObjectNode> rows) {
        int size = call.integer("PageSize", 0);
        int index = Math.max(1, call.integer("PageIndex", 1));
        int from = size <= 0 ? 0 : Math.min(rows.size(), (index - 1) * size);
        int to = size <= 0 ? rows.size() : Math.min(rows.size(), from + size);
        return array(rows.subList(from, to));
    }

    private static ArrayNode array(List<ObjectNode> rows) {
        ArrayNode array = Reply.JSON.createArrayNode();
        array.addAll(rows);
        return array;
    }
}
