/*
 * Backend stand-in (not the real merchant backend): login, SMS codes, register and password reset.
 */
package com.ixlara.stub;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;

public final class AccountApis {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static void register(StubServer server) {
        server.on("loginFromApp", call -> login(call, find(call, "BusinessID", "LoginID")));
        server.on("loginByPhone", call -> login(call, call.state.find("accounts", "Phone", call.text("Phone"))));
        server.on("getValicodeByTel", call -> {
            String phone = call.text("Phone");
            if (!phone.matches("1\\d{10}")) {
                return Reply.fail("手机号码格式不正确");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            server.sms.put(phone, code);
            // The code is printed to standard output instead of being sent to the phone by SMS.
            System.out.println("[SMS] " + phone + " 验证码 " + code + " (UseFlag " + call.integer("UseFlag", 0) + ")");
            return Reply.ok("{\"Countdown\":60}");
        });
        server.on("registerAppUser", call -> {
            String phone = call.text("Phone");
            checkCode(server.sms, phone, call.text("ValiCode"));
            if (call.state.find("accounts", "Phone", phone) != null) {
                return Reply.fail("该手机号已注册");
            }
            ObjectNode account = call.state.list("accounts").addObject();
            String businessId = call.state.newId("");
            account.put("AccountID", "A" + businessId).put("BusinessID", businessId).put("LoginID", "")
                    .put("Phone", phone).put("PasswordHash", call.text("Password"))
                    .put("BusinessName", phone).put("UserName", phone).put("RoleType", 2)
                    .put("PlatUrl", "").put("StoreGuid", "").put("CertifyFlag", 0);
            server.sms.remove(phone);
            return Reply.done("注册成功");
        });
        server.on("resetPassword", call -> {
            String phone = call.text("Phone");
            checkCode(server.sms, phone, call.text("ValiCode"));
            ObjectNode account = call.state.find("accounts", "Phone", phone);
            if (account == null) {
                return Reply.fail("该手机号未注册");
            }
            setPassword(account, call.text("Password"));
            server.sms.remove(phone);
            return Reply.done("密码已重置");
        });
    }

    private static ObjectNode find(Call call, String businessKey, String loginKey) {
        for (com.fasterxml.jackson.databind.JsonNode item : call.state.list("accounts")) {
            if (item.path("BusinessID").asText().equals(call.text(businessKey))
                    && item.path("LoginID").asText().equals(call.text(loginKey))) {
                return (ObjectNode) item;
            }
        }
        return null;
    }

    private static Reply login(Call call, ObjectNode account) {
        if (account == null || !passwordMatches(account, call.text("Password"))) {
            return Reply.fail("账号或密码错误");
        }
        account.put("Token", UUID.randomUUID().toString().replace("-", ""));
        ObjectNode body = Reply.JSON.createObjectNode();
        body.put("BusinessName", account.path("BusinessName").asText());
        body.put("UserName", account.path("UserName").asText());
        body.put("RoleType", account.path("RoleType").asInt());
        body.put("Token", account.path("Token").asText());
        body.put("PlatUrl", account.path("PlatUrl").asText());
        body.put("StoreGuid", account.path("StoreGuid").asText());
        return Reply.ok(body);
    }

    /** The app sends the MD5 of the password, upper-cased at login and lower-cased at register/reset. */
    public static boolean passwordMatches(ObjectNode account, String sentHash) {
        String hash = account.has("PasswordHash") ? account.get("PasswordHash").asText() : md5(account.path("Password").asText());
        return !sentHash.isEmpty() && hash.equalsIgnoreCase(sentHash);
    }

    public static void setPassword(ObjectNode account, String hash) {
        account.remove("Password");
        account.put("PasswordHash", hash);
    }

    private static void checkCode(Map<String, String> sms, String phone, String code) {
        if (code.isEmpty() || !code.equals(sms.get(phone))) {
            throw Reply.fail("验证码错误");
        }
    }

    public static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
