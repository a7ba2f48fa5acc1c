/*
 * Backend stand-in (not the real merchant backend): the "mine" tab - account overview, app update
 * (with the update package it serves), balance, wallet records and their details, recharge orders
 * (never paid here), withdrawals, store revenue, store list, promotion quota applications and their
 * audit, and the login password change.
 */
package com.ixlara.stub;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class MineApis {

    /** The lists whose "@-N" dates are filled in on first use. */
    private static final String[] DATED = {"walletRecords", "revenues", "quotaLogs"};

    public static void register(StubServer server) {
        server.on("queryMerchantBalance", MineApis::myInfo);
        server.on("SelectVersionIfNew", MineApis::versionIfNew);
        server.route("/apk/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String file = path.substring(path.lastIndexOf('/') + 1);
            ObjectNode version;
            synchronized (server.state) {
                version = server.state.find("appVersions", "File", file);
            }
            if (version == null) {
                StubServer.send(exchange, 404, "no file " + file, "text/plain");
                return;
            }
            byte[] apk = updatePackage(version);
            exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        server.on("updateLoginPassword", call -> {
            ObjectNode user = call.user();
            if (!AccountApis.passwordMatches(user, call.text("OldPassword"))) {
                return Reply.fail("原密码不正确");
            }
            if (call.text("NewPassword").isEmpty()) {
                return Reply.fail("请输入新密码");
            }
            AccountApis.setPassword(user, call.text("NewPassword"));
            return Reply.done("密码修改成功");
        });

        server.on("queryBalanceRecord", MineApis::balanceRecord);
        server.on("querySelfBalanceDtl", MineApis::selfBalanceDetail);
        server.on("queryWithdrawDtl", call -> {
            ObjectNode record = walletRecord(call, 0, 6);
            ObjectNode body = pick(record, "WithMoney", "AccountType", "AccountNo", "WithdrawStatus", "OrderNum");
            body.set("AuditList", record.path("AuditList").deepCopy());
            return Reply.ok(body);
        });
        server.on("queryRechargeDtl", call -> Reply.ok(pick(walletRecord(call, 1),
                "RechargeMoney", "AccountType", "AccountNo", "RechargeTime", "AccountBalance")));
        server.on("queryChannelSettleDtl", call -> {
            ObjectNode record = walletRecord(call, 2);
            ObjectNode body = pick(record, "Income", "ChannelCommission", "PlatCommission", "SettleTime", "AccountBalance");
            body.set("CommissionDtlList", record.path("CommissionDtlList").deepCopy());
            return Reply.ok(body);
        });

        server.on("CreateRechargeOrder", call -> {
            ObjectNode user = call.user();
            BigDecimal money = money(call.text("Money"));
            if (money == null || money.signum() <= 0) {
                return Reply.fail("充值金额不正确");
            }
            int chargeType = call.integer("ChargeType", 1);
            String orderId = "CZ" + call.state.newId("");
            call.state.list("rechargeOrders").addObject().put("OrderID", orderId)
                    .put("BusinessID", user.path("BusinessID").asText()).put("AccountID", user.path("AccountID").asText())
                    .put("ChargeType", chargeType).put("Money", money).put("State", "unpaid")
                    .put("CreateTime", call.state.now());
            ObjectNode body = Reply.JSON.createObjectNode();
            if (chargeType == 1) {
                // Alipay checks the RSA signature of this order string, so with the fixed sign
                // value no payment can go through and the order keeps the unpaid state written
                // above.
                body.put("ZFBPaymentStr", "partner=\"stub\"&out_trade_no=\"" + orderId + "\"&subject=\"账户充值\"&total_fee=\""
                        + money.toPlainString() + "\"&sign_type=\"RSA\"&sign=\"stub\"");
            } else {
                // WeChat Pay checks appid against a registered app and verifies sign, so these
                // fixed values cannot open a payment; a real prepayid comes from WeChat's unified
                // order API, not from the local order number.
                body.put("appid", "YOUR_WECHAT_APP_ID").put("partnerid", "stub").put("prepayid", orderId)
                        .put("package", "Sign=WXPay").put("noncestr", UUID.randomUUID().toString().replace("-", ""))
                        .put("timestamp", String.valueOf(System.currentTimeMillis() / 1000)).put("sign", "stub");
            }
            return Reply.ok(body);
        });

        server.on("QueryWithdrawBindInfo", call -> {
            ObjectNode user = call.user();
            ObjectNode body = Reply.JSON.createObjectNode();
            body.put("Mobile", user.path("Phone").asText());
            ObjectNode binding = call.state.find("withdrawBindings", "BusinessID", user.path("BusinessID").asText());
            body.put("AccountType", binding == null ? 2 : binding.path("AccountType").asInt());
            for (String key : new String[]{"AccountName", "AccountNo", "BankName", "BranchBankName"}) {
                body.put(key, binding == null ? "" : binding.path(key).asText());
            }
            return Reply.ok(body);
        });
        server.on("validCaptcha", call -> {
            String phone = call.text("Phone");
            String code = call.text("ValiCode");
            if (code.isEmpty() || !code.equals(server.sms.get(phone))) {
                return Reply.fail("验证码错误");
            }
            server.sms.remove(phone);
            ObjectNode account = call.state.find("accounts", "Phone", phone);
            if (account != null) {
                account.put("WithdrawVerified", true);
            }
            return Reply.done("验证成功");
        });
        server.on("QueryApplyBlank", call -> {
            call.user();
            return Reply.ok(call.state.list("banks"));
        });
        server.on("MerchantWidthDraw", call -> withdraw(call, true));
        server.on("PersonalWithDraw", call -> withdraw(call, false));

        server.on("queryStoreRevenueEx", MineApis::storeRevenue);
        server.on("queryStoreListEx", call -> {
            ObjectNode user = call.user();
            List<JsonNode> stores = new ArrayList<JsonNode>();
            for (JsonNode store : storesOf(call.state, user)) {
                if ((call.text("CityID").isEmpty() || store.path("CityID").asText().equals(call.text("CityID")))
                        && store.path("StoreName").asText().contains(call.text("Keyword"))) {
                    stores.add(store);
                }
            }
            ArrayNode body = Reply.JSON.createArrayNode();
            for (JsonNode store : page(call, stores, 0)) {
                body.addObject().put("StoreGuid", store.path("StoreGuid").asText())
                        .put("StoreName", store.path("StoreName").asText())
                        .put("CityID", store.path("CityID").asText());
            }
            return Reply.ok(body);
        });

        server.on("queryStoreCommApplyLogs", call -> {
            String owner = quotaOwner(call.user());
            resolveDates(call.state);
            List<JsonNode> logs = new ArrayList<JsonNode>();
            for (JsonNode log : call.state.list("quotaLogs")) {
                if (log.path("OwnerID").asText().equals(owner)) {
                    logs.add(log);
                }
            }
            logs.sort(Comparator.comparing((JsonNode log) -> log.path("ApplyTime").asText()).reversed());
            ObjectNode body = Reply.JSON.createObjectNode();
            body.put("CommBalance", quotaBalance(call.state, owner));
            ArrayNode list = body.putArray("ApplyLogList");
            for (JsonNode log : page(call, logs, 10)) {
                list.add(pick((ObjectNode) log, "ApplyMoney", "Status", "ApplyTime"));
            }
            return Reply.ok(body);
        });
        server.on("applyChannelMoney", MineApis::applyQuota);
        server.on("queryApplyMessageInfo", call -> {
            ObjectNode log = applicationOfMessage(call);
            ObjectNode body = pick(log, "ApplyMoney", "ApplyInfo", "StoreName", "Status", "AuditRemark");
            body.put("ApplyID", log.path("ApplyID").asText());
            return Reply.ok(body);
        });
        server.on("auditChannelMoney", MineApis::auditQuota);
    }

    // ---------------------------------------------------------------- account overview and update

    private static Reply myInfo(Call call) {
        ObjectNode user = call.user();
        String businessId = user.path("BusinessID").asText();
        ObjectNode wallet = wallet(call.state, businessId);
        ObjectNode body = Reply.JSON.createObjectNode();
        body.put("UnitName", user.path("BusinessName").asText());
        body.put("Logo", wallet.path("Logo").asText());
        int storeCount = 0;
        for (JsonNode store : call.state.list("stores")) {
            if (store.path("BusinessID").asText().equals(businessId)) {
                storeCount++;
            }
        }
        body.put("StoreCount", storeCount);
        if (user.path("RoleType").asInt() == 1) {
            // a store sees yesterday's revenue in the balance tile
            resolveDates(call.state);
            String yesterday = daysAgo(1);
            body.put("Balance", revenue(call.state, businessId, user.path("StoreGuid").asText(), yesterday, yesterday)[0]);
        } else {
            body.put("Balance", wallet.path("Balance").decimalValue());
        }
        body.put("CommBalance", quotaBalance(call.state, quotaOwner(user)));
        int unread = 0;
        ObjectNode newTask = null;
        for (JsonNode m : call.state.list("messages")) {
            if (m.path("BusinessID").asText().equals(businessId) && m.path("ReadState").asInt() == 0) {
                unread++;
                int type = m.path("MessageType").asInt();
                if ((type == 1 || type == 2) && (newTask == null
                        || m.path("SendTime").asText().compareTo(newTask.path("SendTime").asText()) > 0)) {
                    newTask = (ObjectNode) m;
                }
            }
        }
        body.put("UnreadMsgCount", unread);
        body.put("NewMsgID", newTask == null ? "" : newTask.path("MessageID").asText());
        body.put("NewMsgTitle", newTask == null ? "" : newTask.path("MessageTitle").asText());
        body.put("NewMsgType", newTask == null ? 0 : newTask.path("MessageType").asInt());
        ObjectNode latest = latestVersion(call.state, "com.ixlara.pos");
        // 0 marks a newer version than the one the app runs
        body.put("IsNewVersion", latest != null && newer(latest.path("Version").asText(), call.text("AppVersion")) ? 0 : 1);
        body.put("StoreUrl", wallet.path("StoreUrl").asText());
        body.put("PlatUrl", user.path("PlatUrl").asText());
        body.put("CertifyFlag", user.path("CertifyFlag").asInt());
        return Reply.ok(body);
    }

    private static Reply versionIfNew(Call call) {
        ObjectNode latest = latestVersion(call.state, call.text("AppPackage"));
        if (latest == null || !newer(latest.path("Version").asText(), call.text("Version"))) {
            return Reply.fail("当前已是最新版本");
        }
        ObjectNode body = pick(latest, "Version", "UpdateContent", "IsForce");
        body.put("AppUrl", "http://" + System.getProperty("net.server.add", "127.0.0.1:18080") + "/apk/"
                + latest.path("File").asText());
        return Reply.ok(body);
    }

    private static ObjectNode latestVersion(StubState state, String appPackage) {
        ObjectNode latest = null;
        for (JsonNode version : state.list("appVersions")) {
            if (version.path("AppPackage").asText().equals(appPackage)
                    && (latest == null || newer(version.path("Version").asText(), latest.path("Version").asText()))) {
                latest = (ObjectNode) version;
            }
        }
        return latest;
    }

    /** Whether dotted version a is above b, e.g. 2.5.0 above 2.4.10. */
    static boolean newer(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0;
            int q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p > q;
            }
        }
        return false;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The update package: a small archive standing in for the new version's APK. */
    private static byte[] updatePackage(ObjectNode version) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // The archive holds a plain-text manifest and no compiled code or signature, while Android
        // installs only signed APKs with a binary manifest, so a device refuses to install it;
        // only the version check and the download run end to end.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"" + version.path("AppPackage").asText() + "\" versionName=\""
                    + version.path("Version").asText() + "\"/>").getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("assets/update.txt"));
            zip.write(version.path("UpdateContent").asText().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return bytes.toByteArray();
    }

    // ---------------------------------------------------------------- balance and wallet records

    private static Reply balanceRecord(Call call) {
        ObjectNode user = call.user();
        String businessId = user.path("BusinessID").asText();
        resolveDates(call.state);
        String yesterday = daysAgo(1);
        List<String[]> units = new ArrayList<String[]>();
        for (JsonNode store : storesOf(call.state, user)) {
            units.add(new String[]{store.path("StoreName").asText(), store.path("StoreGuid").asText(), "1"});
        }
        if (units.isEmpty()) {
            units.add(new String[]{user.path("BusinessName").asText(), "", "0"});
        }
        BigDecimal[] total = revenue(call.state, businessId, user.path("StoreGuid").asText(), yesterday, yesterday);
        ObjectNode body = Reply.JSON.createObjectNode();
        body.put("Balance", wallet(call.state, businessId).path("Balance").decimalValue());
        body.put("Income", total[0]);
        body.put("Cost", total[1]);
        ArrayNode list = body.putArray("TransInfoList");
        for (String[] unit : page(call, units, 10)) {
            BigDecimal[] sub = revenue(call.state, businessId, unit[1], yesterday, yesterday);
            list.addObject().put("UnitName", unit[0]).put("UnitGuid", unit[1]).put("UnitFlag", unit[2])
                    .put("SubIncome", sub[0]).put("SubCost", sub[1]);
        }
        return Reply.ok(body);
    }

    private static Reply selfBalanceDetail(Call call) {
        String businessId = call.user().path("BusinessID").asText();
        resolveDates(call.state);
        String begin = day(call.text("BeginDate"));
        String end = day(call.text("EndDate"));
        List<JsonNode> records = new ArrayList<JsonNode>();
        for (JsonNode record : call.state.list("walletRecords")) {
            String date = day(record.path("OperateTime").asText());
            if (record.path("BusinessID").asText().equals(businessId)
                    && (begin.isEmpty() || date.compareTo(begin) >= 0) && (end.isEmpty() || date.compareTo(end) <= 0)) {
                records.add(record);
            }
        }
        records.sort(Comparator.comparing((JsonNode record) -> record.path("OperateTime").asText()).reversed());
        int size = Math.max(call.integer("PageSize", 20), 1);
        ObjectNode body = Reply.JSON.createObjectNode();
        body.put("PageCount", (records.size() + size - 1) / size);
        ArrayNode list = body.putArray("pageList");
        for (JsonNode record : page(call, records, 20)) {
            list.add(pick((ObjectNode) record, "WalletRecordID", "TransactionType", "TransactionNote", "TransactionMoney",
                    "OperateTime", "AccountBalance", "Remark"));
        }
        return Reply.ok(body);
    }

    /** The user's wallet record named by WalletRecordID, of one of the given types. */
    private static ObjectNode walletRecord(Call call, int... types) {
        String businessId = call.user().path("BusinessID").asText();
        resolveDates(call.state);
        ObjectNode record = call.state.find("walletRecords", "WalletRecordID", call.text("WalletRecordID"));
        if (record != null && record.path("BusinessID").asText().equals(businessId)) {
            for (int type : types) {
                if (record.path("TransactionType").asInt() == type) {
                    return record;
                }
            }
        }
        throw Reply.fail("记录不存在");
    }

    private static Reply withdraw(Call call, boolean merchant) {
        ObjectNode user = call.user();
        if (!user.path("WithdrawVerified").asBoolean()) {
            return Reply.fail("请先完成短信验证");
        }
        BigDecimal money = money(call.text("WithMoney"));
        if (money == null || money.signum() <= 0) {
            return Reply.fail("提现金额不正确");
        }
        String businessId = user.path("BusinessID").asText();
        ObjectNode wallet = wallet(call.state, businessId);
        BigDecimal balance = wallet.path("Balance").decimalValue();
        if (money.compareTo(balance) > 0) {
            return Reply.fail("提现金额不能超出账户余额");
        }
        int accountType = call.integer("AccountType", -1);
        if (accountType < 0 || accountType > 3 || call.text("AccountName").isEmpty() || call.text("AccountNo").isEmpty()
                || (accountType <= 1 && call.text("BankName").isEmpty())) {
            return Reply.fail("请填写完整的收款账户");
        }
        user.remove("WithdrawVerified");
        balance = balance.subtract(money).setScale(2, RoundingMode.HALF_UP);
        wallet.put("Balance", balance);
        String now = call.state.now();
        ObjectNode record = call.state.list("walletRecords").addObject();
        record.put("WalletRecordID", call.state.newId("WR")).put("BusinessID", businessId).put("TransactionType", 0)
                .put("TransactionNote", "提现").put("TransactionMoney", money).put("OperateTime", now)
                .put("AccountBalance", balance).put("Remark", "")
                .put("WithMoney", money).put("AccountType", accountType).put("AccountNo", call.text("AccountNo"))
                .put("AccountName", call.text("AccountName")).put("BankName", call.text("BankName"))
                .put("BranchBankName", merchant ? call.text("BranchBankName") : "")
                .put("WithdrawStatus", 1).put("OrderNum", "TX" + call.state.newId(""));
        record.putArray("AuditList").addObject().put("NodeTitle", "提交申请").put("AddTime", now).put("Remark", "");
        ObjectNode binding = call.state.find("withdrawBindings", "BusinessID", businessId);
        if (binding == null) {
            binding = call.state.list("withdrawBindings").addObject().put("BusinessID", businessId);
        }
        binding.put("AccountType", accountType).put("AccountName", call.text("AccountName"))
                .put("AccountNo", call.text("AccountNo")).put("BankName", call.text("BankName"))
                .put("BranchBankName", merchant ? call.text("BranchBankName") : "");
        return Reply.done("提现申请已提交");
    }

    private static ObjectNode wallet(StubState state, String businessId) {
        ObjectNode wallet = state.find("wallets", "BusinessID", businessId);
        if (wallet == null) {
            wallet = state.list("wallets").addObject().put("BusinessID", businessId).put("Balance", BigDecimal.ZERO)
                    .put("Logo", "").put("StoreUrl", "");
        }
        return wallet;
    }

    // ---------------------------------------------------------------- revenue

    private static Reply storeRevenue(Call call) {
        ObjectNode user = call.user();
        resolveDates(call.state);
        String businessId = user.path("BusinessID").asText();
        String store = call.text("StoreGuid").isEmpty() ? user.path("StoreGuid").asText() : call.text("StoreGuid");
        String begin = day(call.text("BeginDate"));
        String end = day(call.text("EndDate"));
        Map<String, BigDecimal[]> couponSale = new LinkedHashMap<String, BigDecimal[]>();
        Map<String, BigDecimal[]> channelSale = new LinkedHashMap<String, BigDecimal[]>();
        Map<String, BigDecimal[]> couponCost = new LinkedHashMap<String, BigDecimal[]>();
        for (JsonNode item : revenueItems(call.state, businessId, store, begin, end)) {
            String kind = item.path("Kind").asText();
            Map<String, BigDecimal[]> target = "CouponSale".equals(kind) ? couponSale
                    : "ChannelSale".equals(kind) ? channelSale : couponCost;
            String key = item.path("ItemTitle").asText() + "\n" + item.path("ChannelNote").asText();
            BigDecimal[] sum = target.computeIfAbsent(key, k -> new BigDecimal[]{BigDecimal.ZERO});
            sum[0] = sum[0].add(item.path("Amount").decimalValue());
        }
        BigDecimal[] total = revenue(call.state, businessId, store, begin, end);
        ObjectNode body = Reply.JSON.createObjectNode();
        body.put("Income", total[0]);
        body.put("Cost", total[1]);
        addRevenueList(body.putArray("CouponSaleList"), couponSale, "SubIncome", true);
        addRevenueList(body.putArray("ChannelSaleList"), channelSale, "SubIncome", false);
        addRevenueList(body.putArray("CouponCostList"), couponCost, "SubCost", true);
        return Reply.ok(body);
    }

    private static void addRevenueList(ArrayNode list, Map<String, BigDecimal[]> sums, String amountKey, boolean withNote) {
        for (Map.Entry<String, BigDecimal[]> entry : sums.entrySet()) {
            String[] key = entry.getKey().split("\n", 2);
            ObjectNode row = list.addObject().put("ItemTitle", key[0]);
            if (withNote) {
                row.put("ChannelNote", key[1]);
            }
            row.put(amountKey, entry.getValue()[0].setScale(2, RoundingMode.HALF_UP));
        }
    }

    private static List<JsonNode> revenueItems(StubState state, String businessId, String store, String begin, String end) {
        List<JsonNode> items = new ArrayList<JsonNode>();
        for (JsonNode item : state.list("revenues")) {
            String date = day(item.path("Date").asText());
            if ((store.isEmpty() ? item.path("BusinessID").asText().equals(businessId) : item.path("StoreGuid").asText().equals(store))
                    && date.compareTo(begin) >= 0 && date.compareTo(end) <= 0) {
                items.add(item);
            }
        }
        return items;
    }

    /** A login's income between two days, as its revenue screen sums it (a store login: its store's). */
    static BigDecimal income(StubState state, ObjectNode user, String begin, String end) {
        resolveDates(state);
        return revenue(state, user.path("BusinessID").asText(), user.path("StoreGuid").asText(), begin, end)[0];
    }

    /** {income, cost} of a business (or one store) between two days, both included. */
    private static BigDecimal[] revenue(StubState state, String businessId, String store, String begin, String end) {
        BigDecimal income = BigDecimal.ZERO;
        BigDecimal cost = BigDecimal.ZERO;
        for (JsonNode item : revenueItems(state, businessId, store, day(begin), day(end))) {
            if ("CouponCost".equals(item.path("Kind").asText())) {
                cost = cost.add(item.path("Amount").decimalValue());
            } else {
                income = income.add(item.path("Amount").decimalValue());
            }
        }
        return new BigDecimal[]{income.setScale(2, RoundingMode.HALF_UP), cost.setScale(2, RoundingMode.HALF_UP)};
    }

    // ---------------------------------------------------------------- promotion quota

    private static Reply applyQuota(Call call) {
        ObjectNode user = call.user();
        if (user.path("RoleType").asInt() == 0) {
            return Reply.fail("总部账号无需申请推广额度");
        }
        BigDecimal money = money(call.text("ApplyMoney"));
        if (money == null || money.signum() <= 0) {
            return Reply.fail("申请金额需大于0元");
        }
        if (call.text("ApplyInfo").trim().isEmpty()) {
            return Reply.fail("请输入备注");
        }
        String owner = quotaOwner(user);
        String head = user.path("HeadBusinessID").asText();
        String storeName = user.path("BusinessName").asText();
        for (JsonNode store : call.state.list("stores")) {
            if (store.path("StoreGuid").asText().equals(user.path("StoreGuid").asText())) {
                storeName = store.path("StoreName").asText();
            }
        }
        String now = call.state.now();
        String messageId = "";
        if (!head.isEmpty()) {
            messageId = call.state.newId("M");
            call.state.list("messages").addObject().put("MessageID", messageId).put("BusinessID", head)
                    .put("MessageType", 3).put("MessageTitle", storeName + "申请推广额度" + money.toPlainString() + "元")
                    .put("SendTime", now).put("ReadState", 0);
        }
        call.state.list("quotaLogs").addObject().put("ApplyID", call.state.newId("AP")).put("OwnerID", owner)
                .put("HeadBusinessID", head).put("StoreName", storeName).put("ApplyMoney", money)
                .put("ApplyInfo", call.text("ApplyInfo")).put("Status", 0).put("ApplyTime", now)
                .put("AuditRemark", "").put("MessageID", messageId);
        return Reply.done("申请已提交");
    }

    private static Reply auditQuota(Call call) {
        ObjectNode user = call.user();
        ObjectNode log = call.state.find("quotaLogs", "ApplyID", call.text("ApplyID"));
        if (log == null || !log.path("HeadBusinessID").asText().equals(user.path("BusinessID").asText())
                || user.path("RoleType").asInt() != 0) {
            return Reply.fail("申请不存在");
        }
        if (log.path("Status").asInt() != 0) {
            return Reply.fail("该申请已处理");
        }
        int status = call.integer("Status", 0);
        if (status == 2) {
            if (call.text("AuditRemark").trim().isEmpty()) {
                return Reply.fail("请输入驳回备注");
            }
            log.put("Status", 2).put("AuditRemark", call.text("AuditRemark")).put("AuditTime", call.state.now());
            return Reply.done("已驳回");
        }
        if (status != 1) {
            return Reply.fail("审核状态不正确");
        }
        BigDecimal money = log.path("ApplyMoney").decimalValue();
        ObjectNode wallet = wallet(call.state, user.path("BusinessID").asText());
        BigDecimal balance = wallet.path("Balance").decimalValue();
        if (money.compareTo(balance) > 0) {
            return Reply.notice("账户余额不足，请先充值后再通过申请");
        }
        balance = balance.subtract(money).setScale(2, RoundingMode.HALF_UP);
        wallet.put("Balance", balance);
        ObjectNode quota = quota(call.state, log.path("OwnerID").asText());
        quota.put("CommBalance", quota.path("CommBalance").decimalValue().add(money).setScale(2, RoundingMode.HALF_UP));
        log.put("Status", 1).put("AuditRemark", call.text("AuditRemark")).put("AuditTime", call.state.now());
        call.state.list("walletRecords").addObject().put("WalletRecordID", call.state.newId("WR"))
                .put("BusinessID", user.path("BusinessID").asText()).put("TransactionType", 3)
                .put("TransactionNote", "推广额度划拨").put("TransactionMoney", money).put("OperateTime", call.state.now())
                .put("AccountBalance", balance).put("Remark", log.path("StoreName").asText());
        return Reply.done("审核通过");
    }

    private static ObjectNode applicationOfMessage(Call call) {
        ObjectNode user = call.user();
        resolveDates(call.state);
        ObjectNode log = call.state.find("quotaLogs", "MessageID", call.text("MessageID"));
        if (log == null || call.text("MessageID").isEmpty()
                || !log.path("HeadBusinessID").asText().equals(user.path("BusinessID").asText())) {
            throw Reply.fail("申请不存在");
        }
        ObjectNode message = call.state.find("messages", "MessageID", call.text("MessageID"));
        if (message != null) {
            message.put("ReadState", 1);
        }
        return log;
    }

    /** A store's quota belongs to the store, a merchant without stores keeps its own. */
    private static String quotaOwner(ObjectNode user) {
        String store = user.path("StoreGuid").asText();
        return store.isEmpty() ? user.path("BusinessID").asText() : store;
    }

    private static BigDecimal quotaBalance(StubState state, String owner) {
        ObjectNode quota = state.find("quotas", "OwnerID", owner);
        return quota == null ? BigDecimal.ZERO : quota.path("CommBalance").decimalValue();
    }

    private static ObjectNode quota(StubState state, String owner) {
        ObjectNode quota = state.find("quotas", "OwnerID", owner);
        if (quota == null) {
            quota = state.list("quotas").addObject().put("OwnerID", owner).put("CommBalance", BigDecimal.ZERO);
        }
        return quota;
    }

    /** A store account sees its own store, other accounts the stores of their business. */
    private static List<JsonNode> storesOf(StubState state, ObjectNode user) {
        return StatisticsApis.stores(state, user);
    }

    // ---------------------------------------------------------------- helpers

    /** A copy of the named fields of a record. */
    private static ObjectNode pick(ObjectNode record, String... keys) {
        ObjectNode body = Reply.JSON.createObjectNode();
        for (String key : keys) {
            if (record.has(key)) {
                body.set(key, record.get(key).deepCopy());
            }
        }
        return body;
    }

    /** One page (PageIndex from 1, PageSize; 0 means all); a page after the last one ends the call. */
    private static <T> List<T> page(Call call, List<T> items, int defaultSize) {
        int size = call.integer("PageSize", defaultSize);
        int index = Math.max(call.integer("PageIndex", 1), 1);
        if (size <= 0) {
            return items;
        }
        int from = (index - 1) * size;
        if (index > 1 && from >= items.size()) {
            throw Reply.fail("没有更多数据");
        }
        return items.subList(Math.min(from, items.size()), Math.min(from + size, items.size()));
    }

    private static BigDecimal money(String text) {
        try {
            return new BigDecimal(text.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException | ArithmeticException e) {
            return null;
        }
    }

    /** The day of a date or time text as yyyy/MM/dd (the app sends both yyyy/MM/dd and yyyy-MM-dd). */
    private static String day(String text) {
        String day = text.replace('-', '/').trim();
        return day.length() > 10 ? day.substring(0, 10) : day;
    }

    private static String daysAgo(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("yyyy/MM/dd").format(calendar.getTime());
    }

    /** Turns the seed's "@-N HH:mm:ss" texts into dates N days before today. */
    private static void resolveDates(StubState state) {
        for (String key : DATED) {
            for (JsonNode item : state.list(key)) {
                resolve(item);
            }
        }
    }

    private static void resolve(JsonNode node) {
        if (node instanceof ArrayNode) {
            for (JsonNode item : node) {
                resolve(item);
            }
        } else if (node instanceof ObjectNode) {
            Iterator<Map.Entry<String, JsonNode>> fields = node.fields();
            while (fields.hasNext()) {
                Map.Entry<String, JsonNode> field = fields.next();
                String text = field.getValue().isTextual() ? field.getValue().asText() : "";
                if (text.startsWith("@-")) {
                    String[] parts = text.substring(2).split(" ", 2);
                    ((ObjectNode) node).put(field.getKey(), daysAgo(number(parts[0])) + (parts.length > 1 ? " " + parts[1] : ""));
                } else {
                    resolve(field.getValue());
                }
            }
        }
    }
}
