/*
 * Backend stand-in (not the real merchant backend): messages and the tasks they carry, nearby-coupon
 * push settings, feedback work orders and push-device bindings.
 */
package com.ixlara.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class MessageApis {

    /** The fields of a coupon task or channel task that the app reads. */
    private static final String[] TASK_FIELDS = {"FromBusinessGuid", "FromBusinessName", "ChannelDetailGuid",
            "ChannelRecordGuid", "CouponID", "ItemTitle", "ItemType", "ItemValue", "Commission", "Settlement",
            "RemainingDays", "RemainingCount", "DealState", "PreviewUrl", "Logo"};

    public static void register(StubServer server) {
        server.on("queryMessages", call -> {
            String businessId = call.user().path("BusinessID").asText();
            List<ObjectNode> mine = messagesOf(call, businessId);
            mine.sort(Comparator.comparing((ObjectNode m) -> m.path("SendTime").asText()).reversed());
            int size = call.integer("PageSize", 10);
            int page = call.integer("PageIndex", 1);
            int from = (page - 1) * size;
            if (page > 1 && from >= mine.size()) {
                return Reply.fail("没有更多数据");
            }
            ArrayNode body = Reply.JSON.createArrayNode();
            for (int i = Math.max(from, 0); i < Math.min(from + size, mine.size()); i++) {
                ObjectNode m = mine.get(i);
                body.addObject().put("MessageID", m.path("MessageID").asText())
                        .put("SendTime", m.path("SendTime").asText())
                        .put("MessageTitle", m.path("MessageTitle").asText())
                        .put("ReadState", m.path("ReadState").asInt())
                        .put("MessageType", m.path("MessageType").asInt());
            }
            return Reply.ok(body);
        });
        server.on("updateMsgReadState", call -> {
            for (ObjectNode m : messagesOf(call, call.user().path("BusinessID").asText())) {
                m.put("ReadState", 1);
            }
            return Reply.done("全部消息已读");
        });
        server.on("queryUnreadMessageCount", call -> {
            int count = 0;
            for (ObjectNode m : messagesOf(call, call.user().path("BusinessID").asText())) {
                if (m.path("ReadState").asInt() == 0) {
                    count++;
                }
            }
            ObjectNode body = Reply.JSON.createObjectNode();
            body.put("UnreadMsgCount", count);
            return Reply.ok(body);
        });
        server.on("queryNormalMessages", call -> {
            ObjectNode m = message(call, 0);
            ObjectNode body = Reply.JSON.createObjectNode();
            body.put("MessageContent", m.path("MessageContent").asText());
            return Reply.ok(body);
        });
        server.on("queryCouponTaskForMe", call -> Reply.ok(task(call, message(call, 1), "couponTasks")));
        server.on("queryChannelTaskMsgForMe", call -> {
            ObjectNode body = task(call, message(call, 2), "channelTasks");
            // 推广市场任务由 dealWithMarketChannelTask 领取，领到的是一条代发券
            for (JsonNode agent : call.state.list("agentCoupons")) {
                if (agent.path("BusinessID").asText().equals(call.user().path("BusinessID").asText())
                        && agent.path("ChannelRecordGuid").asText().equals(body.path("ChannelRecordGuid").asText())) {
                    body.put("DealState", 1);
                }
            }
            return Reply.ok(body);
        });
        server.on("dealWithCouponTaskForMe", call -> {
            String businessId = call.user().path("BusinessID").asText();
            ObjectNode task = null;
            for (JsonNode item : call.state.list("couponTasks")) {
                if (item.path("ToBusinessID").asText().equals(businessId)
                        && item.path("ChannelDetailGuid").asText().equals(call.text("ChannelDetailGuid"))
                        && item.path("CouponID").asText().equals(call.text("CouponID"))) {
                    task = (ObjectNode) item;
                }
            }
            int dealState = call.integer("DealState", 0);
            if (task == null) {
                return Reply.fail("任务不存在");
            }
            if (dealState != 1 && dealState != 2) {
                return Reply.fail("处理状态不正确");
            }
            if (task.path("DealState").asInt() != 0) {
                return Reply.fail("该任务已处理");
            }
            if (task.path("RemainingDays").asInt() <= 0) {
                return Reply.fail("此任务已过期");
            }
            task.put("DealState", dealState);
            task.put("DealTime", call.state.now());
            return Reply.done(dealState == 1 ? "已接受该任务" : "已拒绝该任务");
        });

        server.on("queryNearbyCouponsInfo", call -> {
            // 访客（无 Token）浏览推广市场时城市筛选也会查询：回复空设置，城市列表改用 citylist.json
            ObjectNode setting = call.text("Token").isEmpty()
                    ? (ObjectNode) Reply.JSON.createObjectNode().set("CityList", Reply.JSON.createArrayNode())
                    : setting(call, call.user().path("BusinessID").asText());
            ObjectNode body = Reply.JSON.createObjectNode();
            body.put("ReceiveStatus", setting.path("ReceiveStatus").asInt());
            body.put("ReceiveTelStatus", setting.path("ReceiveTelStatus").asInt());
            body.set("CityList", setting.path("CityList").deepCopy());
            return Reply.ok(body);
        });
        server.on("setNearbyCouponsInfo", call -> {
            ObjectNode setting = setting(call, call.user().path("BusinessID").asText());
            setting.put("ReceiveStatus", call.integer("ReceiveStatus", 0));
            setting.put("ReceiveTelStatus", call.integer("TelStatus", 0));
            ArrayNode cities = setting.putArray("CityList");
            for (JsonNode city : call.req.path("CitySets")) {
                cities.addObject().put("CityID", city.path("CityID").asText())
                        .put("CityName", city.path("CityName").asText())
                        .put("ZmCode", city.path("ZmCode").asText());
            }
            return Reply.done("设置成功");
        });

        server.on("addWorkOrder", call -> {
            ObjectNode user = call.user();
            String subject = call.text("Subject").trim();
            if (subject.isEmpty()) {
                return Reply.fail("请输入反馈内容");
            }
            call.state.list("workOrders").addObject().put("WorkOrderID", call.state.newId("W"))
                    .put("BusinessID", user.path("BusinessID").asText())
                    .put("AccountID", user.path("AccountID").asText())
                    .put("Subject", subject).put("ReplyContent", "").put("SubmitTime", call.state.now())
                    .put("ReplyTime", "");
            return Reply.done("提交成功，感谢您的反馈");
        });
        server.on("queryWorkOrderList", call -> {
            String accountId = call.user().path("AccountID").asText();
            List<ObjectNode> orders = new ArrayList<ObjectNode>();
            for (JsonNode item : call.state.list("workOrders")) {
                if (item.path("AccountID").asText().equals(accountId)) {
                    orders.add((ObjectNode) item);
                }
            }
            orders.sort(Comparator.comparing((ObjectNode o) -> o.path("SubmitTime").asText()).reversed());
            ArrayNode body = Reply.JSON.createArrayNode();
            for (ObjectNode o : orders) {
                body.addObject().put("Subject", o.path("Subject").asText())
                        .put("ReplyContent", o.path("ReplyContent").asText())
                        .put("SubmitTime", o.path("SubmitTime").asText())
                        .put("ReplyTime", o.path("ReplyTime").asText());
            }
            return Reply.ok(body);
        });

        server.on("uploadPushBinding", call -> {
            ObjectNode user = call.user();
            String deviceId = call.text("DeviceID");
            if (deviceId.isEmpty()) {
                return Reply.fail("设备号不能为空");
            }
            ObjectNode binding = call.state.find("pushBindings", "DeviceID", deviceId);
            if (binding == null) {
                binding = call.state.list("pushBindings").addObject().put("DeviceID", deviceId);
            }
            binding.put("AccountID", user.path("AccountID").asText())
                    .put("BusinessID", user.path("BusinessID").asText());
            for (String key : new String[]{"AppVersion", "DeviceBrand", "OsVersion", "PushAppId", "PushChannelId",
                    "PushUserID"}) {
                binding.put(key, call.text(key));
            }
            binding.put("DeviceType", call.integer("DeviceType", 0));
            binding.put("Bound", true);
            binding.put("BindTime", call.state.now());
            return Reply.done("");
        });
        server.on("uploadPushClosing", call -> {
            call.user();
            ObjectNode binding = call.state.find("pushBindings", "DeviceID", call.text("DeviceID"));
            if (binding != null) {
                binding.put("Bound", false);
                binding.put("CloseTime", call.state.now());
            }
            return Reply.done("");
        });
    }

    private static List<ObjectNode> messagesOf(Call call, String businessId) {
        List<ObjectNode> result = new ArrayList<ObjectNode>();
        for (JsonNode item : call.state.list("messages")) {
            if (item.path("BusinessID").asText().equals(businessId)) {
                result.add((ObjectNode) item);
            }
        }
        return result;
    }

    /** The user's message named by MessageID, of the given type; reading it marks it read. */
    private static ObjectNode message(Call call, int type) {
        String businessId = call.user().path("BusinessID").asText();
        for (ObjectNode m : messagesOf(call, businessId)) {
            if (m.path("MessageID").asText().equals(call.text("MessageID")) && m.path("MessageType").asInt() == type) {
                m.put("ReadState", 1);
                return m;
            }
        }
        throw Reply.fail("消息不存在");
    }

    private static ObjectNode task(Call call, ObjectNode message, String list) {
        ObjectNode task = call.state.find(list, "MessageID", message.path("MessageID").asText());
        if (task == null) {
            throw Reply.fail("任务不存在");
        }
        ObjectNode body = Reply.JSON.createObjectNode();
        for (String field : TASK_FIELDS) {
            if (task.has(field)) {
                body.set(field, task.get(field));
            }
        }
        return body;
    }

    private static ObjectNode setting(Call call, String businessId) {
        ObjectNode setting = call.state.find("nearbySettings", "BusinessID", businessId);
        if (setting == null) {
            setting = call.state.list("nearbySettings").addObject().put("BusinessID", businessId)
                    .put("ReceiveStatus", 0).put("ReceiveTelStatus", 0);
            setting.putArray("CityList");
        }
        return setting;
    }
}
