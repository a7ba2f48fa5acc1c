/*
 * Backend stand-in (not the real merchant backend): publishing a coupon. Reading one coupon for
 * edit / copy / its H5 page, creating and updating coupons (they go into the "coupons" list that
 * the coupon list shows), the merchant's other addresses, the OSS image store (PUT/GET under /oss/)
 * and a plain coupon preview page (/coupon/preview).
 */
package com.ixlara.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PublishApis {

    /** The uploaded images by object key. */
    private static final Map<String, byte[]> OSS = new ConcurrentHashMap<String, byte[]>();

    public static void register(StubServer server) {
        // also answers QueryCouponInfoEx (names are matched without case): the H5 page sends no token
        server.on("queryCouponInfoEx", call -> {
            if (!call.text("Token").isEmpty()) {
                call.user();
            }
            ObjectNode coupon = call.state.find("coupons", "CouponID", call.text("CouponID"));
            if (coupon == null) {
                return Reply.fail("优惠券不存在");
            }
            return Reply.ok(detail(call.state, coupon));
        });
        server.on("createCouponInfoEx", call -> {
            ObjectNode user = call.user();
            if (call.text("ItemTitle").isEmpty()) {
                return Reply.fail("请填写标题");
            }
            ObjectNode coupon = call.state.list("coupons").addObject();
            coupon.put("CouponID", call.state.newId("C"));
            coupon.put("BusinessID", user.path("BusinessID").asText());
            coupon.put("SendState", 0);
            coupon.put("SendCount", 0);
            coupon.put("CreateTime", call.state.now());
            save(call, coupon);
            return Reply.ok(published(coupon));
        });
        server.on("updateCouponInfoEx", call -> {
            ObjectNode user = call.user();
            ObjectNode coupon = call.state.find("coupons", "CouponID", call.text("CouponID"));
            if (coupon == null || !coupon.path("BusinessID").asText().equals(user.path("BusinessID").asText())) {
                return Reply.fail("优惠券不存在");
            }
            if (call.text("ItemTitle").isEmpty()) {
                return Reply.fail("请填写标题");
            }
            save(call, coupon);
            return Reply.ok(published(coupon));
        });

        server.on("QueryActAddressList", call -> {
            String business = call.user().path("BusinessID").asText();
            ObjectNode body = Reply.JSON.createObjectNode();
            ArrayNode list = body.putArray("AddrList");
            for (JsonNode address : call.state.list("actAddresses")) {
                if (address.path("BusinessID").asText().equals(business)) {
                    list.addObject().put("AddressID", address.path("AddressID").asText())
                            .put("AddressName", address.path("AddressName").asText())
                            .put("AddressInfo", address.path("AddressInfo").asText());
                }
            }
            return Reply.ok(body);
        });
        server.on("addActAddress", call -> {
            String business = call.user().path("BusinessID").asText();
            if (call.text("AddressName").isEmpty()) {
                return Reply.fail("请选择地址");
            }
            for (JsonNode address : call.state.list("actAddresses")) {
                if (address.path("BusinessID").asText().equals(business)
                        && address.path("AddressName").asText().equals(call.text("AddressName"))
                        && address.path("AddressInfo").asText().equals(call.text("AddressInfo"))) {
                    return Reply.fail("该地址已添加");
                }
            }
            call.state.list("actAddresses").addObject().put("AddressID", call.state.newId("AD"))
                    .put("BusinessID", business)
                    .put("AddressName", call.text("AddressName"))
                    .put("AddressInfo", call.text("AddressInfo"))
                    .put("Longitude", call.req.path("Longitude").asDouble())
                    .put("Latitude", call.req.path("Latitude").asDouble());
            return Reply.done("添加成功");
        });
        server.on("delActAddress", call -> {
            String business = call.user().path("BusinessID").asText();
            ArrayNode list = call.state.list("actAddresses");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).path("AddressID").asText().equals(call.text("AddressID"))
                        && list.get(i).path("BusinessID").asText().equals(business)) {
                    list.remove(i);
                    return Reply.done("删除成功");
                }
            }
            return Reply.fail("地址不存在");
        });

        server.route("/oss/", exchange -> oss(server, exchange));
        server.route("/coupon/preview", exchange -> preview(server, exchange));
    }

    /** Keeps the request (less the sign and the duplicated list) as the coupon's detail and the list fields from it. */
    private static void save(Call call, ObjectNode coupon) {
        ObjectNode detail = ((ObjectNode) call.req).deepCopy();
        detail.remove("Token");
        detail.remove("Sign");
        detail.remove("imgTxtList");
        detail.put("CouponID", coupon.path("CouponID").asText());
        coupon.set("Detail", detail);
        coupon.put("CouponTitle", detail.path("ItemTitle").asText());
        coupon.put("ItemType", detail.path("ItemType").asInt());
        coupon.put("ItemValue", detail.path("ItemValue").asDouble());
        coupon.put("ItemPrice", detail.path("ItemPrice").asDouble());
        coupon.put("ValidBegin", detail.path("ValidBegin").asText());
        coupon.put("ValidFinish", detail.path("ValidFinish").asText());
        boolean fixedUse = !detail.path("UseBegin").asText().isEmpty();
        coupon.put("UseBegin", fixedUse ? detail.path("UseBegin").asText() : detail.path("ValidBegin").asText());
        coupon.put("UseFinish", fixedUse ? detail.path("UseFinish").asText() : detail.path("ValidFinish").asText());
        coupon.put("MoreNote", detail.path("MoreNote").asText());
        coupon.put("Logo", detail.path("CouponCover").asText());
        ArrayNode stores = coupon.putArray("StoreGuids");
        for (JsonNode store : detail.path("StoreSetList")) {
            stores.add(store.path("StoreGuid").asText());
        }
        ArrayNode addresses = coupon.putArray("AddressIDs");
        for (JsonNode address : detail.path("AddrSetList")) {
            addresses.add(address.path("AddressID").asText());
        }
    }

    /** The coupon as the publish screens send it; coupons of the seed get one built from their list fields. */
    private static ObjectNode detail(StubState state, ObjectNode coupon) {
        if (coupon.has("Detail")) {
            return (ObjectNode) coupon.get("Detail");
        }
        ObjectNode detail = Reply.JSON.createObjectNode();
        detail.put("CouponID", coupon.path("CouponID").asText());
        detail.put("ItemTitle", coupon.path("CouponTitle").asText());
        detail.put("ItemType", coupon.path("ItemType").asInt());
        detail.put("ItemValue", coupon.path("ItemValue").asDouble());
        detail.put("ItemPrice", coupon.path("ItemPrice").asDouble());
        detail.put("ValidBegin", coupon.path("ValidBegin").asText());
        detail.put("ValidFinish", coupon.path("ValidFinish").asText());
        detail.put("UseFlag", 2);
        detail.put("UseBegin", coupon.path("UseBegin").asText());
        detail.put("UseFinish", coupon.path("UseFinish").asText());
        detail.put("WeekSet", "1234567");
        detail.put("MoreNote", coupon.path("MoreNote").asText());
        detail.put("CouponCover", coupon.path("Logo").asText());
        detail.put("InStoreFlag", 0);
        detail.put("VipUseCount", 1);
        detail.putArray("TextSetList");
        ArrayNode stores = detail.putArray("StoreSetList");
        for (JsonNode guid : coupon.path("StoreGuids")) {
            ObjectNode store = state.find("stores", "StoreGuid", guid.asText());
            if (store != null) {
                stores.addObject().put("CityID", store.path("CityID").asText())
                        .put("StoreGuid", guid.asText()).put("StoreName", store.path("StoreName").asText());
            }
        }
        return detail;
    }

    private static ObjectNode published(ObjectNode coupon) {
        ObjectNode body = Reply.JSON.createObjectNode();
        body.put("CouponID", coupon.path("CouponID").asText());
        body.put("PreviewUrl", "http://127.0.0.1:" + System.getProperty("stub.port", "18080")
                + "/coupon/preview?CouponID=" + coupon.path("CouponID").asText());
        return body;
    }

    /** PUT stores an uploaded image under its object key, GET serves it. */
    private static void oss(StubServer server, HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath().substring("/oss/".length());
        if ("PUT".equals(exchange.getRequestMethod())) {
            byte[] data;
            try (InputStream in = exchange.getRequestBody()) {
                data = in.readAllBytes();
            }
            // A real OSS bucket verifies the request signature carried in the Authorization header
            // and accepts object keys that contain slashes; this stub only checks that the header
            // is present, and it answers 403 with a plain-text AccessDenied for an empty key or
            // for any key with a slash.
            if (key.isEmpty() || key.contains("/") || exchange.getRequestHeaders().getFirst("Authorization") == null) {
                StubServer.send(exchange, 403, "AccessDenied", "text/plain");
                return;
            }
            OSS.put(key, data);
            synchronized (server.state) {
                ObjectNode old = server.state.find("ossObjects", "Key", key);
                ObjectNode object = old != null ? old : server.state.list("ossObjects").addObject();
                object.put("Key", key).put("Size", data.length)
                        .put("ContentType", String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")));
            }
            // Real OSS answers a successful PutObject with an ETag header; this stub sends an
            // empty 200 reply without one.
            StubServer.send(exchange, 200, "", "text/plain");
            return;
        }
        byte[] data = OSS.get(key);
        if (data == null) {
            // Real OSS reports a missing object with an XML error document; this stub sends only
            // the bare text NoSuchKey.
            StubServer.send(exchange, 404, "NoSuchKey", "text/plain");
            return;
        }
        // Real OSS serves the Content-Type stored at upload; this stub ignores the type recorded
        // in ossObjects and picks one from the key's ending, so any key not ending in .png or .gif
        // is served as image/jpeg.
        String type = key.endsWith(".png") ? "image/png" : key.endsWith(".gif") ? "image/gif" : "image/jpeg";
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    /** The coupon's page: GET by CouponID (a merchant's or a market task's), or POST post=<coupon JSON> as ModelCouponsActivity does. */
    private static void preview(StubServer server, HttpExchange exchange) throws IOException {
        JsonNode coupon = null;
        if ("POST".equals(exchange.getRequestMethod())) {
            String form;
            try (InputStream in = exchange.getRequestBody()) {
                form = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (form.startsWith("post=")) {
                coupon = Reply.JSON.readTree(URLDecoder.decode(form.substring(5), StandardCharsets.UTF_8));
            }
        } else {
            synchronized (server.state) {
                String id = StubServer.query(exchange).getOrDefault("CouponID", "");
                ObjectNode found = server.state.find("coupons", "CouponID", id);
                coupon = found == null ? server.state.find("marketTasks", "CouponID", id) : detail(server.state, found);
            }
        }
        if (coupon == null) {
            StubServer.send(exchange, 404, "<html><body>优惠券不存在</body></html>", "text/html");
            return;
        }
        String type = new String[]{"现金券", "折扣券", "团购券"}[Math.max(0, Math.min(2, coupon.path("ItemType").asInt()))];
        String html = "<html><head><meta charset=\"utf-8\"><title>" + escape(coupon.path("ItemTitle").asText()) + "</title></head><body>"
                + "<h2>" + escape(coupon.path("ItemTitle").asText()) + "</h2>"
                + "<p>" + type + " " + coupon.path("ItemValue").asText() + "，售价 " + coupon.path("ItemPrice").asText() + " 元</p>"
                + "<p>领取时间：" + escape(coupon.path("ValidBegin").asText()) + " 至 " + escape(coupon.path("ValidFinish").asText()) + "</p>"
                + "<p>" + escape(coupon.path("MoreNote").asText()) + "</p></body></html>";
        StubServer.send(exchange, 200, html, "text/html");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
