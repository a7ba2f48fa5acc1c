/*
 * Backend stand-in (not the real merchant backend): the home dashboard (queryOperateInfoEx and the
 * two market coupons of the home page), looking up and verifying a customer's coupon by its code,
 * and the claim / verify record lists of a coupon or channel.
 * Computed from the state: accounts, stores, coupons, claims (core.json), the market tasks and the
 * tasks merchants have taken ("marketTasks", "agentCoupons", stats.json), and the home page's
 * notice, adverts and links ("homeInfo", home.json).
 */
package com.ixlara.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public final class HomeApis {

    /** The record list's api (its name is not in the app: ChannelRecordControl.RECORD_LIST_API). */
    static final String RECORD_LIST = "queryChannelRecordList";

    public static void register(final StubServer server) {
        server.on("queryOperateInfoEx", HomeApis::operateInfo);
        server.on("QueryChannelTaskListForHomePage", call -> homeTask(call, false));
        server.on("QueryChannelTaskListForHomePageEx", call -> homeTask(call, true));
        server.on("queryCouponByCaptcha", HomeApis::couponByCaptcha);
        server.on("verifyCouponRecord", HomeApis::verify);
        // ChannelRecordInter reads the older envelope {"State","Msg","Content"}
        server.route("/Service/CouponService.svc/" + RECORD_LIST, exchange -> {
            ObjectNode reply = Reply.JSON.createObjectNode();
            try (InputStream in = exchange.getRequestBody()) {
                byte[] body = in.readAllBytes();
                JsonNode req = body.length == 0 ? Reply.JSON.createObjectNode() : Reply.JSON.readTree(body);
                synchronized (server.state) {
                    ArrayNode rows = records(new Call(RECORD_LIST, req, server.state));
                    reply.put("State", 0);
                    reply.put("Msg", "");
                    reply.put("Content", rows.toString());
                }
            } catch (Reply r) {
                reply.put("State", Integer.parseInt(r.code));
                reply.put("Msg", r.msg);
                reply.put("Content", "");
            }
            StubServer.send(exchange, 200, reply.toString(), "application/json");
        });
    }

    /** 首页数据：BeginDate..EndDate 内的领取、核销、销售额（收益页的同一记录）和佣金，券数（门店账号含其门店的），公告，广告，平台商户门店数；访客没有自己的数据 */
    static Reply operateInfo(Call call) {
        ObjectNode user = optionalUser(call);
        String business = user.path("BusinessID").asText();
        String begin = day(call.text("BeginDate"));
        String end = day(call.text("EndDate"));
        ObjectNode info = Reply.JSON.createObjectNode();
        JsonNode home = call.state.data.path("homeInfo");

        int selfCoupons = 0, got = 0, used = 0;
        for (JsonNode coupon : call.state.list("coupons")) {
            if (business.isEmpty() || !CouponApis.mine(user, coupon)) {
                continue;
            }
            selfCoupons++;
            for (JsonNode claim : claimsOf(call.state, coupon.path("CouponID").asText())) {
                if (inRange(claim.path("GotTime").asText(), begin, end)) {
                    got++;
                }
                if (claim.path("UseState").asInt() == 1 && inRange(claim.path("UseTime").asText(), begin, end)) {
                    used++;
                }
            }
        }
        int agentCoupons = 0, channelGot = 0, channelUsed = 0;
        double commission = 0;
        for (JsonNode agent : call.state.list("agentCoupons")) {
            if (business.isEmpty() || !CouponApis.mine(user, agent)) {
                continue;
            }
            agentCoupons++;
            for (JsonNode claim : call.state.list("claims")) {
                if (!claim.path("ChannelID").asText().equals(agent.path("ChannelDetailGuid").asText())) {
                    continue;
                }
                if (inRange(claim.path("GotTime").asText(), begin, end)) {
                    channelGot++;
                    if (agent.path("Settlement").asInt() == 0) {
                        commission += agent.path("Commission").asDouble();
                    }
                }
                if (claim.path("UseState").asInt() == 1 && inRange(claim.path("UseTime").asText(), begin, end)) {
                    channelUsed++;
                    if (agent.path("Settlement").asInt() != 0) {
                        commission += agent.path("Commission").asDouble();
                    }
                }
            }
        }
        info.put("CertifyFlag", user.path("CertifyFlag").asInt(2));
        info.put("PlatUrl", user.path("PlatUrl").asText());
        info.put("CreateAuthority", user.path("CreateAuthority").asInt(0));
        info.put("Notice", home.path("Notice").asText());
        info.put("IntroduceLink", home.path("IntroduceLink").asText());
        info.put("IntroShareTitle", home.path("IntroShareTitle").asText());
        info.put("IntroShareInfo", home.path("IntroShareInfo").asText());
        info.set("AdsLists", home.path("AdsLists").isArray() ? home.get("AdsLists").deepCopy() : Reply.JSON.createArrayNode());
        info.put("SelfCouponCount", selfCoupons);
        info.put("ChanelCouponCount", agentCoupons);
        info.put("SaleInCome", MineApis.income(call.state, user, begin, end));
        info.put("GotCount", got);
        info.put("UseCount", used);
        info.put("ChannelInCome", commission);
        info.put("ChanelGotCount", channelGot);
        info.put("ChanelUseCount", channelUsed);
        Set<String> merchants = new HashSet<String>();
        for (JsonNode account : call.state.list("accounts")) {
            if (account.path("HeadBusinessID").asText().isEmpty()) {
                merchants.add(account.path("BusinessID").asText());
            }
        }
        info.put("MerchantCount", merchants.size());
        info.put("StoreCount", call.state.list("stores").size());
        return Reply.ok(info);
    }

    /** 首页的一张市场券：false 佣金最高的爆款券，true 售价最低的免费领券；自家的和已停发的任务不算 */
    static Reply homeTask(Call call, boolean free) {
        ObjectNode user = optionalUser(call);
        JsonNode best = null;
        for (JsonNode task : call.state.list("marketTasks")) {
            if (task.path("FromBusinessGuid").asText().equals(user.path("BusinessID").asText()) || StatisticsApis.stopped(call.state, task)) {
                continue;
            }
            if (best == null) {
                best = task;
            } else if (free) {
                double price = task.path("ItemPrice").asDouble(), bestPrice = best.path("ItemPrice").asDouble();
                if (price < bestPrice || (price == bestPrice
                        && task.path("Commission").asDouble() > best.path("Commission").asDouble())) {
                    best = task;
                }
            } else if (task.path("Commission").asDouble() > best.path("Commission").asDouble()) {
                best = task;
            }
        }
        if (best == null) {
            throw Reply.fail("暂无推广券");
        }
        ObjectNode row = Reply.JSON.createObjectNode();
        for (String key : new String[]{"ChannelRecordGuid", "CouponID", "FromBusinessGuid", "FromBusinessName", "ItemTitle",
                "ItemType", "ItemValue", "ItemPrice", "PreviewUrl", "Logo", "Commission", "RemainingDays", "RemainingCount", "Settlement"}) {
            row.set(key, best.path(key).deepCopy());
        }
        return Reply.ok(row);
    }

    /** 按核销码查本商户的券的领取记录 */
    static Reply couponByCaptcha(Call call) {
        ObjectNode claim = ownClaim(call, "Captcha", call.text("Captcha").trim());
        if (claim == null) {
            throw Reply.fail("核销码不存在，请核对后重新输入");
        }
        JsonNode coupon = call.state.find("coupons", "CouponID", claim.path("CouponID").asText());
        ObjectNode info = Reply.JSON.createObjectNode();
        info.put("RecordGuid", claim.path("RecordGuid").asText());
        info.put("ItemTitle", coupon.path("CouponTitle").asText());
        info.put("ItemType", coupon.path("ItemType").asInt());
        info.put("ItemValue", coupon.path("ItemValue").asDouble());
        info.put("ItemPrice", coupon.path("ItemPrice").asDouble());
        info.put("UseBegin", coupon.path("UseBegin").asText());
        info.put("UseFinish", coupon.path("UseFinish").asText());
        info.put("WeekSet", coupon.path("WeekSet").asText("1234567"));
        info.set("DaySetList", coupon.path("DaySetList").isArray() ? coupon.get("DaySetList").deepCopy() : Reply.JSON.createArrayNode());
        info.set("UseTimeSets", coupon.path("UseTimeSets").isArray() ? coupon.get("UseTimeSets").deepCopy() : Reply.JSON.createArrayNode());
        info.put("MoreNote", coupon.path("MoreNote").asText());
        info.put("InStoreFlag", coupon.path("InStoreFlag").asInt(0));
        ArrayNode stores = info.putArray("StoreSetList");
        for (JsonNode guid : coupon.path("StoreGuids")) {
            JsonNode store = call.state.find("stores", "StoreGuid", guid.asText());
            if (store != null) {
                ObjectNode item = stores.addObject();
                item.put("CityID", store.path("CityID").asText());
                item.put("StoreGuid", store.path("StoreGuid").asText());
                item.put("StoreName", store.path("StoreName").asText());
            }
        }
        info.put("Phone", claim.path("Phone").asText());
        info.put("GotTime", claim.path("GotTime").asText());
        info.put("ChannelNote", channelNote(call.state, claim.path("ChannelID").asText()));
        info.put("UseFlag", useFlag(call.state, claim, coupon));
        info.put("UseTime", claim.path("UseTime").asText());
        JsonNode useStore = call.state.find("stores", "StoreGuid", claim.path("UseStoreGuid").asText());
        info.put("UseStore", useStore != null ? useStore.path("StoreName").asText() : "");
        return Reply.ok(info);
    }

    /** 核销：未使用且在有效期内的券记为已使用（使用门店为门店账号的门店，否则券的第一家门店） */
    static Reply verify(Call call) {
        ObjectNode user = call.user();
        ObjectNode claim = ownClaim(call, "RecordGuid", call.text("RecordGuid"));
        if (claim == null) {
            throw Reply.fail("券不存在");
        }
        JsonNode coupon = call.state.find("coupons", "CouponID", claim.path("CouponID").asText());
        switch (useFlag(call.state, claim, coupon)) {
            case 0:
                break;
            case 2:
                throw Reply.fail("该券已使用，不能重复核销");
            case 1:
                throw Reply.fail("该券已过期");
            default:
                throw Reply.fail("该券未到使用有效期");
        }
        String store = user.path("StoreGuid").asText();
        if (store.isEmpty() && coupon.path("StoreGuids").size() > 0) {
            store = coupon.path("StoreGuids").get(0).asText();
        }
        claim.put("UseState", 1);
        claim.put("UseTime", call.state.now());
        claim.put("UseStoreGuid", store);
        return Reply.done("核销成功");
    }

    /**
     * 领取(UseFlag 0)或核销(1)记录。GotDate 为空时按天统计 {GotDate, GotCount}，否则为那一天的记录
     * {GotTime, Phone, UseFlag, GotCount 1, GotDate}，新的在前。按券、渠道、发券商户和手机号（前缀）筛选。
     */
    static ArrayNode records(Call call) {
        ObjectNode user = call.user();
        String business = user.path("BusinessID").asText();
        boolean verified = call.integer("UseFlag", 0) == 1;
        String couponId = call.text("CouponID");
        String detail = call.text("ChannelDetailGuid");
        String record = call.text("ChannelRecordGuid");
        String from = call.text("FromBusinessGuid");
        String phone = call.text("Phone").trim();
        String date = day(call.text("GotDate"));
        List<String> agentChannels = new ArrayList<String>();
        for (JsonNode agent : call.state.list("agentCoupons")) {
            if (agent.path("BusinessID").asText().equals(business)) {
                agentChannels.add(agent.path("ChannelDetailGuid").asText());
            }
        }
        List<JsonNode> matched = new ArrayList<JsonNode>();
        for (JsonNode claim : call.state.list("claims")) {
            String channel = claim.path("ChannelID").asText();
            if (!claim.path("BusinessID").asText().equals(business) && !agentChannels.contains(channel)) {
                continue;
            }
            if ((!couponId.isEmpty() && !couponId.equals(claim.path("CouponID").asText()))
                    || (!detail.isEmpty() && !detail.equals(channel))
                    || (!record.isEmpty() && !record.equals(channel) && !record.equals(channelRecord(call.state, channel)))
                    || (!from.isEmpty() && !from.equals(claim.path("BusinessID").asText()))
                    || (!phone.isEmpty() && !claim.path("Phone").asText().startsWith(phone))
                    || (verified && claim.path("UseState").asInt() != 1)) {
                continue;
            }
            String time = claim.path(verified ? "UseTime" : "GotTime").asText();
            if (!date.isEmpty() && !date.equals(day(time))) {
                continue;
            }
            matched.add(claim);
        }
        List<ObjectNode> rows = new ArrayList<ObjectNode>();
        if (date.isEmpty()) {
            Map<String, Integer> perDay = new TreeMap<String, Integer>();
            for (JsonNode claim : matched) {
                String d = day(claim.path(verified ? "UseTime" : "GotTime").asText());
                perDay.merge(d, 1, Integer::sum);
            }
            for (Map.Entry<String, Integer> entry : perDay.entrySet()) {
                ObjectNode row = Reply.JSON.createObjectNode();
                row.put("GotDate", entry.getKey());
                row.put("GotCount", entry.getValue());
                rows.add(0, row);
            }
        } else {
            matched.sort((a, b) -> b.path(verified ? "UseTime" : "GotTime").asText()
                    .compareTo(a.path(verified ? "UseTime" : "GotTime").asText()));
            for (JsonNode claim : matched) {
                ObjectNode row = Reply.JSON.createObjectNode();
                row.put("GotTime", claim.path(verified ? "UseTime" : "GotTime").asText());
                row.put("GotDate", date);
                row.put("Phone", claim.path("Phone").asText());
                row.put("UseFlag", claim.path("UseState").asInt());
                row.put("GotCount", 1);
                rows.add(row);
            }
        }
        int size = call.integer("PageSize", 0);
        int index = Math.max(1, call.integer("PageIndex", 1));
        int fromRow = size <= 0 ? 0 : Math.min(rows.size(), (index - 1) * size);
        int toRow = size <= 0 ? rows.size() : Math.min(rows.size(), fromRow + size);
        ArrayNode page = Reply.JSON.createArrayNode();
        page.addAll(rows.subList(fromRow, toRow));
        return page;
    }

    // ---------------------------------------------------------------- helpers

    /** 登录的账号；访客（没有 Token）为空对象，未知的 Token 为登录过期 */
    private static ObjectNode optionalUser(Call call) {
        return call.text("Token").isEmpty() ? Reply.JSON.createObjectNode() : call.user();
    }

    /** 本商户自家券的领取记录中 field 等于 value 的 */
    private static ObjectNode ownClaim(Call call, String field, String value) {
        String business = call.user().path("BusinessID").asText();
        if (value.isEmpty()) {
            return null;
        }
        for (JsonNode claim : call.state.list("claims")) {
            if (claim.path(field).asText().equals(value) && claim.path("BusinessID").asText().equals(business)
                    && call.state.find("coupons", "CouponID", claim.path("CouponID").asText()) != null) {
                return (ObjectNode) claim;
            }
        }
        return null;
    }

    /** 0 未使用，1 已过期，2 已使用，4 未到使用有效期 */
    private static int useFlag(StubState state, JsonNode claim, JsonNode coupon) {
        if (claim.path("UseState").asInt() == 1) {
            return 2;
        }
        String today = state.today();
        if (today.compareTo(day(coupon.path("UseFinish").asText())) > 0) {
            return 1;
        }
        if (today.compareTo(day(coupon.path("UseBegin").asText())) < 0) {
            return 4;
        }
        return 0;
    }

    private static List<JsonNode> claimsOf(StubState state, String couponId) {
        return state.all("claims", "CouponID", couponId);
    }

    /** 代发渠道（ChannelDetailGuid）所属的推广（ChannelRecordGuid） */
    private static String channelRecord(StubState state, String channel) {
        JsonNode agent = state.find("agentCoupons", "ChannelDetailGuid", channel);
        return agent != null ? agent.path("ChannelRecordGuid").asText() : "";
    }

    /** 领取渠道：空为自有渠道，否则是代发商户的名称 */
    private static String channelNote(StubState state, String channel) {
        if (channel.isEmpty()) {
            return "自有渠道";
        }
        JsonNode agent = state.find("agentCoupons", "ChannelDetailGuid", channel);
        if (agent != null) {
            JsonNode account = state.find("accounts", "BusinessID", agent.path("BusinessID").asText());
            return account != null ? account.path("BusinessName").asText() : agent.path("BusinessID").asText();
        }
        return channel;
    }

    private static boolean inRange(String time, String begin, String end) {
        String d = day(time);
        return !d.isEmpty() && (begin.isEmpty() || d.compareTo(begin) >= 0) && (end.isEmpty() || d.compareTo(end) <= 0);
    }

    /** "2026-12-01 10:00:00" → "2026/12/01"，空为 "" */
    private static String day(String time) {
        String d = time.trim().replace('-', '/');
        return d.length() >= 10 ? d.substring(0, 10) : "";
    }
}
