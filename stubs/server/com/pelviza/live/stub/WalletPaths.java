package com.pelviza.live.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * The back-end stand-in's wallet paths (part of the back-end stand-in): gold coins and their
 * withdrawal, coin records, room-card exchange for free mic cards, points (prizes, records, tasks),
 * the ID card, image uploads, invite income, the mini-program share card, the rose packages and pay
 * orders (which stay unpaid). Each user's wallet is one object of "wallets" (by userId), made on first use.
 */
final class WalletPaths {

    private static final int PAGE_SIZE = 20;

    static void register(Map<String, StubServer.Handler> paths) {
        paths.put("api/wallet/coinIncome", call -> {
            JsonObject user = call.user();
            JsonObject wallet = wallet(call);
            JsonObject bean = new JsonObject();
            for (String key : new String[] {"goldBalance", "cashBalance", "todayGold", "totalGold"}) {
                bean.addProperty(key, wallet.get(key).getAsString());
            }
            bean.addProperty("minWithdraw", call.state.data.get("minWithdraw").getAsString());
            bean.addProperty("hasBindWechat", user.get("unionid").getAsString().isEmpty() ? "0" : "1");
            return bean;
        });
        paths.put("api/wallet/withdrawCoin", call -> {
            JsonObject user = call.user();
            if (user.get("unionid").getAsString().isEmpty()) throw new StubServer.Fail(1101, "请先绑定微信");
            JsonObject wallet = wallet(call);
            double cash = wallet.get("cashBalance").getAsDouble();
            if (cash < call.state.data.get("minWithdraw").getAsDouble()) {
                throw new StubServer.Fail(1102, "满" + call.state.data.get("minWithdraw").getAsString() + "元可提现");
            }
            wallet.addProperty("cashBalance", "0.00");
            // Paid out to WeChat after review: the record waits ("0") until then.
            record(call, "coinRecords", "WITHDRAW", "提现到微信", String.format(Locale.US, "%.2f", cash)).addProperty("status", "0");
            return null;
        });
        paths.put("api/wallet/coinList", call -> page(call, "coinRecords", call.need("type")));
        paths.put("api/wallet/roomCardExchangeInfo", call -> {
            JsonObject wallet = wallet(call);
            JsonObject prices = call.state.data.getAsJsonObject("roomCardPrices");
            JsonObject bean = new JsonObject();
            bean.addProperty("freeCardNum", wallet.get("freeCardNum").getAsString());
            bean.addProperty("activityUrl", call.state.data.get("freeCardActivityUrl").getAsString());
            bean.addProperty("threeRoomCardLeftTime", wallet.get("threeRoomCardLeftTime").getAsString());
            bean.addProperty("sevenRoomCardLeftTime", wallet.get("sevenRoomCardLeftTime").getAsString());
            bean.add("threeRoomCard", prices.get("THREEROOMCARD"));
            bean.add("sevenRoomCard", prices.get("SEVENROOMCARD"));
            return bean;
        });
        paths.put("api/wallet/exchangeRoomCard", call -> {
            JsonObject wallet = wallet(call);
            String type = call.need("cardType");
            JsonArray cards = call.state.data.getAsJsonObject("roomCardPrices").getAsJsonArray(type);
            if (cards == null) throw new StubServer.Fail(1000, "房卡类型不正确");
            JsonObject card = null;
            for (JsonElement e : cards) if (e.getAsJsonObject().get("cardId").getAsString().equals(call.need("cardId"))) card = e.getAsJsonObject();
            if (card == null) throw new StubServer.Fail(1000, "房卡不存在");
            int cost = card.get("freeCardNum").getAsInt();
            int have = wallet.get("freeCardNum").getAsInt();
            if (have < cost) throw new StubServer.Fail(1103, "上麦卡不足");
            wallet.addProperty("freeCardNum", have - cost);
            String left = type.equals("THREEROOMCARD") ? "threeRoomCardLeftTime" : "sevenRoomCardLeftTime";
            wallet.addProperty(left, wallet.get(left).getAsLong() + card.get("seconds").getAsLong());
            JsonObject record = record(call, "roomCardRecords", type, null, null);
            record.addProperty("cardName", (type.equals("THREEROOMCARD") ? "三人房卡" : "七人房卡") + card.get("cardName").getAsString());
            record.addProperty("freeCardNum", String.valueOf(cost));
            return null;
        });
        paths.put("api/wallet/roomCardExchangeRecords", call -> page(call, "roomCardRecords", null));
        paths.put("api/wallet/userIdCard", call -> {
            JsonObject card = wallet(call).getAsJsonObject("idCard");
            JsonObject bean = card.deepCopy();
            bean.addProperty("needImage", call.state.data.get("idCardNeedImage").getAsString());
            return bean;
        });
        paths.put("api/wallet/submitIdCard", call -> {
            String name = call.need("name");
            String idCard = call.need("idCard");
            if (!validIdNumber(idCard)) throw new StubServer.Fail(1104, "身份证号码不正确");
            if ("1".equals(call.state.data.get("idCardNeedImage").getAsString())) {
                if (call.str("frontUrl").isEmpty() || call.str("backUrl").isEmpty()) throw new StubServer.Fail(1105, "请上传身份证照片");
            }
            JsonObject card = wallet(call).getAsJsonObject("idCard");
            card.addProperty("name", name);
            card.addProperty("idCard", idCard);
            card.addProperty("frontUrl", call.str("frontUrl"));
            card.addProperty("backUrl", call.str("backUrl"));
            return null;
        });
        paths.put("api/upload/uploadImages", call -> {
            call.user();
            JsonArray images = call.body.has("image") ? call.body.getAsJsonArray("image") : new JsonArray();
            if (images.size() == 0) throw new StubServer.Fail(1000, "缺少参数image");
            JsonArray urls = new JsonArray();
            for (JsonElement e : images) {
                JsonObject image = e.getAsJsonObject();
                String url = "https://files.example/upload/" + call.state.nextId("nextUploadId") + "." + image.get("extension").getAsString();
                call.state.data.getAsJsonObject("uploads").addProperty(url, image.get("base64").getAsString());
                urls.add(url);
            }
            JsonObject result = new JsonObject();
            result.add("fileUrl", urls);
            return result;
        });
        paths.put("api/user/authCenter", call -> {
            JsonObject user = call.user();
            JsonObject wallet = wallet(call);
            JsonObject bean = new JsonObject();
            bean.addProperty("phone", user.get("phone").getAsString().isEmpty() ? "0" : "1");
            bean.addProperty("wechat", user.get("unionid").getAsString().isEmpty() ? "0" : "1");
            bean.addProperty("alipay", wallet.has("ALIPAY") ? "1" : "0");
            bean.addProperty("bankcard", wallet.has("BANKCARD") ? "1" : "0");
            bean.addProperty("idCard", wallet.getAsJsonObject("idCard").get("idCard").getAsString().isEmpty() ? "0" : "1");
            bean.addProperty("certification", CallPaths.certified(user));
            return bean;
        });
        paths.put("api/wallet/withdrawAccount", call -> {
            JsonObject account = wallet(call).getAsJsonObject(call.need("payType"));
            return account == null ? new JsonObject() : account;
        });
        paths.put("api/wallet/commitWithdraw", call -> {
            String payType = call.need("payType");
            if (!payType.equals("ALIPAY") && !payType.equals("BANKCARD")) throw new StubServer.Fail(1000, "账户类型不正确");
            JsonObject account = new JsonObject();
            account.addProperty("payType", payType);
            account.addProperty("trueName", call.need("trueName"));
            account.addProperty("account", call.need("account"));
            wallet(call).add(payType, account);
            return null;
        });
        paths.put("api/user/getRpVerifyToken", call -> {
            call.need("idCardName");
            if (!validIdNumber(call.need("idCardNo"))) throw new StubServer.Fail(1104, "身份证号码不正确");
            JsonObject wallet = wallet(call);
            wallet.addProperty("rpToken", "rp-" + call.state.nextId("nextUploadId"));
            JsonObject bean = new JsonObject();
            bean.addProperty("verifyToken", wallet.get("rpToken").getAsString());
            bean.addProperty("bizId", call.need("bizType"));
            return bean;
        });
        paths.put("api/user/verifyRpResult", call -> {
            // The user's "certified": set only once the liveness server has passed a face check,
            // which its stand-in never does (or by the seed).
            JsonObject bean = new JsonObject();
            bean.addProperty("verifyStatus", CallPaths.certified(call.user()));
            bean.addProperty("sex", call.user().get("sex").getAsString());
            return bean;
        });
        paths.put("api/points/exchangeRules", call -> {
            JsonObject bean = new JsonObject();
            bean.addProperty("myPoints", wallet(call).get("points").getAsString());
            bean.add("list", call.state.list("pointsPrizes"));
            return bean;
        });
        paths.put("api/points/exchangePrize", call -> {
            JsonObject wallet = wallet(call);
            JsonObject prize = call.state.find("pointsPrizes", "id", call.need("id"));
            if (prize == null) throw new StubServer.Fail(1000, "奖品不存在");
            int points = wallet.get("points").getAsInt();
            int cost = prize.get("points").getAsInt();
            JsonObject result = new JsonObject();
            if (points < cost) {
                result.addProperty("result", "0");
                result.addProperty("points", String.valueOf(points));
                return result;
            }
            wallet.addProperty("points", points - cost);
            // What the prize gives ("credit"): the user's roses, or a balance of the wallet such as room-card seconds.
            for (Map.Entry<String, JsonElement> e : prize.getAsJsonObject("credit").entrySet()) {
                JsonObject owner = call.user().has(e.getKey()) ? call.user() : wallet;
                owner.addProperty(e.getKey(), owner.get(e.getKey()).getAsLong() + e.getValue().getAsLong());
            }
            record(call, "pointsRecords", "exchange", "兑换" + prize.get("prizeName").getAsString(), "-" + cost);
            result.addProperty("result", "1");
            result.addProperty("points", String.valueOf(points - cost));
            return result;
        });
        paths.put("api/points/exchangeRecords", call -> page(call, "pointsRecords", "exchange"));
        paths.put("api/points/gainRecords", call -> page(call, "pointsRecords", "gain"));
        paths.put("api/points/taskList", call -> {
            call.user();
            return call.state.list("pointsTasks");
        });
        paths.put("api/wallet/inviteIncomeInfo", call -> {
            JsonObject user = call.user();
            int invited = 0;
            for (JsonElement e : call.state.list("users")) {
                if (user.get("userId").getAsString().equals(e.getAsJsonObject().get("inviteCode").getAsString())) invited++;
            }
            JsonObject wallet = wallet(call);
            JsonObject bean = new JsonObject();
            bean.addProperty("inviteTotalIncome", wallet.get("inviteIncome").getAsString());
            bean.addProperty("inviteNumber", String.valueOf(invited));
            bean.addProperty("invitePoint", wallet.get("points").getAsString());
            bean.addProperty("activityWebUrl", "");
            bean.addProperty("activityPicUrl", "");
            return bean;
        });
        paths.put("api/invite/shareMiniInfo", call -> {
            JsonObject user = call.user();
            JsonObject bean = call.state.data.getAsJsonObject("shareMini").deepCopy();
            bean.addProperty("path", bean.get("path").getAsString() + "?inviter=" + user.get("userId").getAsString());
            return bean;
        });
        paths.put("api/wallet/rosePackageList", call -> {
            call.user();
            return call.state.list("rosePackages");
        });
        paths.put("api/wallet/createPayOrder", call -> {
            JsonObject user = call.user();
            String payType = call.need("payType");
            if (!payType.equals("WECHATPAY") && !payType.equals("ALIPAY")) throw new StubServer.Fail(1000, "支付方式不正确");
            JsonObject order = new JsonObject();
            order.addProperty("orderNo", "PO" + call.state.nextId("nextOrderId"));
            order.addProperty("userId", user.get("userId").getAsString());
            order.addProperty("orderType", call.need("orderType"));
            order.addProperty("goodsId", call.str("goodsId"));
            order.addProperty("status", "UNPAID");
            call.state.list("payOrders").add(order);
            JsonObject bean = new JsonObject();
            bean.addProperty("customPayType", payType);
            bean.addProperty("orderNo", order.get("orderNo").getAsString());
            if (payType.equals("ALIPAY")) {
                bean.addProperty("orderInfo", "out_trade_no=" + order.get("orderNo").getAsString());
            } else {
                bean.addProperty("prepayId", "prepay-" + order.get("orderNo").getAsString());
                bean.addProperty("nonceStr", Long.toHexString(System.nanoTime()));
                bean.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            }
            return bean;
        });
    }

    /** The caller's wallet, made from "walletDefaults" on first use. */
    static JsonObject wallet(StubServer.Call call) {
        String userId = call.user().get("userId").getAsString();
        JsonObject wallet = call.state.find("wallets", "userId", userId);
        if (wallet == null) {
            wallet = call.state.data.getAsJsonObject("walletDefaults").deepCopy();
            wallet.addProperty("userId", userId);
            call.state.list("wallets").add(wallet);
        }
        return wallet;
    }

    /** Adds a record of the caller, newest first. */
    private static JsonObject record(StubServer.Call call, String list, String type, String title, String amount) {
        JsonObject record = new JsonObject();
        record.addProperty("userId", call.user().get("userId").getAsString());
        record.addProperty("type", type);
        if (title != null) record.addProperty("title", title);
        if (amount != null) {
            record.addProperty("amount", amount);
            record.addProperty("points", amount);
        }
        record.addProperty("dateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
        JsonArray all = call.state.list(list);
        JsonArray reordered = new JsonArray();
        reordered.add(record);
        reordered.addAll(all);
        call.state.data.add(list, reordered);
        return record;
    }

    /** One page (from 1, PAGE_SIZE a page) of the caller's records of a type (any type for null). */
    private static JsonArray page(StubServer.Call call, String list, String type) {
        String userId = call.user().get("userId").getAsString();
        int page = call.str("page").isEmpty() ? 1 : Integer.parseInt(call.str("page"));
        JsonArray mine = new JsonArray();
        for (JsonElement e : call.state.list(list)) {
            JsonObject record = e.getAsJsonObject();
            if (record.get("userId").getAsString().equals(userId) && (type == null || type.equals(record.get("type").getAsString()))) mine.add(record);
        }
        JsonArray result = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(mine.size(), page * PAGE_SIZE); i++) result.add(mine.get(i));
        return result;
    }

    /** A mainland ID number: 17 digits and the ISO 7064 MOD 11-2 check character (GB 11643). */
    static boolean validIdNumber(String id) {
        if (!id.matches("\\d{17}[\\dXx]")) return false;
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
