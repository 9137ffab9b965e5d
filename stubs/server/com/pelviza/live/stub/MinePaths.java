package com.pelviza.live.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The back-end stand-in's mine-tab paths (part of the back-end stand-in): privacy switches, the
 * blacklist, account cancellation, the gift wall, the mine page and profile data, a user's home page
 * and auction relation, decorations,
 * WeChat binding and the live-host application, each read from and written to the caller's state.
 */
final class MinePaths {

    private static final int PAGE_SIZE = 20;

    static void register(Map<String, StubServer.Handler> paths) {
        paths.put("api/user/commonSwitch", MinePaths::switches);
        paths.put("api/user/hiddenUserGuard", call -> setSwitch(call, "guardStrokeDecorateIsHidden", call.need("hidden")));
        paths.put("api/user/switchLiveCallDisturb", call -> setSwitch(call, "oneToOneRoomStatus", call.need("status")));
        paths.put("api/user/switchPrivateChat", call -> setSwitch(call, "privateChatStatus", call.need("allow")));
        paths.put("api/user/setOneToOnePrice", call -> {
            JsonObject mine = switches(call);
            int price = Integer.parseInt(call.need("price"));
            if (price < mine.get("minOneToOnePrice").getAsInt() || price > mine.get("maxOneToOnePrice").getAsInt()) {
                throw new StubServer.Fail(1, "价格超出范围");
            }
            mine.addProperty("oneToOnePrice", price);
            return null;
        });
        paths.put("api/user/blackUserList", call -> {
            String me = call.user().get("userId").getAsString();
            int page = Math.max(1, call.body.has("page") ? call.body.get("page").getAsInt() : 1);
            JsonArray rows = new JsonArray();
            for (JsonElement element : call.state.list("blackList")) {
                JsonObject pair = element.getAsJsonObject();
                if (!me.equals(pair.get("userId").getAsString())) continue;
                JsonObject friend = call.state.find("users", "userId", pair.get("friendUserId").getAsString());
                if (friend == null) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"userId", "nickName", "avatarUrl", "sex"}) row.add(key, friend.get(key));
                rows.add(row);
            }
            JsonArray pageRows = new JsonArray();
            for (int i = (page - 1) * PAGE_SIZE; i < Math.min(rows.size(), page * PAGE_SIZE); i++) pageRows.add(rows.get(i));
            return pageRows;
        });
        paths.put("api/user/relieveBlackFriend", call -> {
            String me = call.user().get("userId").getAsString();
            String friend = call.need("friendUserId");
            JsonArray list = call.state.list("blackList");
            for (int i = 0; i < list.size(); i++) {
                JsonObject pair = list.get(i).getAsJsonObject();
                if (me.equals(pair.get("userId").getAsString()) && friend.equals(pair.get("friendUserId").getAsString())) {
                    list.remove(i);
                    return null;
                }
            }
            throw new StubServer.Fail(1100, "该用户不在黑名单中");
        });
        paths.put("api/user/sendAndReceiveGiftList", call -> {
            // giftType SEND: the gifts the user gave; anything else: the gifts the user got, summed per gift.
            String side = "SEND".equals(call.need("giftType")) ? "fromUserId" : "toUserId";
            String userId = call.need("userId");
            Map<String, JsonObject> byGift = new LinkedHashMap<>();
            for (JsonElement element : call.state.list("giftRecords")) {
                JsonObject record = element.getAsJsonObject();
                if (!userId.equals(record.get(side).getAsString())) continue;
                JsonObject gift = call.state.find("gifts", "giftId", record.get("giftId").getAsString());
                if (gift == null) continue;
                JsonObject row = byGift.computeIfAbsent(gift.get("giftId").getAsString(), id -> {
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"giftId", "giftName", "giftPic"}) item.addProperty(key, gift.get(key).getAsString());
                    item.addProperty("giftNum", 0L);
                    return item;
                });
                row.addProperty("giftNum", row.get("giftNum").getAsLong() + record.get("giftNum").getAsLong());
            }
            return byGift.values();
        });
        paths.put("api/user/myPageData", MinePaths::myPageData);
        paths.put("api/user/basicData", call -> {
            JsonObject user = call.user();
            JsonObject data = new JsonObject();
            for (String key : new String[]{"nickName", "avatarUrl", "sex", "signature", "birthday", "city", "hometown", "education",
                    "job", "monthIncome", "house", "wedding", "friendAge", "friendHeight", "friendCity", "friendEducation", "friendMonthIncome"}) {
                data.addProperty(key, user.has(key) ? user.get(key).getAsString() : "");
            }
            data.addProperty("height", user.has("height") ? user.get("height").getAsInt() : 0);
            data.add("album", user.has("album") ? user.get("album") : new JsonArray());
            return data;
        });
        paths.put("api/user/decorateList", call -> {
            // Every decoration of one type ("" for all), with the caller's days of it.
            JsonObject bean = new JsonObject();
            bean.add("list", catalogue(call.state, call.user().get("userId").getAsString(), call.str("decorateType")));
            return bean;
        });
        paths.put("api/user/userHomePage", call -> {
            // A user's page: profile, worn avatar frame, friendship with the caller, every decoration with the user's days.
            String me = call.user().get("userId").getAsString();
            String userId = call.need("userId");
            JsonObject user = call.state.find("users", "userId", userId);
            if (user == null) throw new StubServer.Fail(1003, "用户不存在");
            JsonObject data = new JsonObject();
            for (String key : new String[]{"userId", "nickName", "avatarUrl", "sex", "age", "city", "signature"}) data.addProperty(key, HomePaths.str(user, key));
            data.addProperty("isFriend", ChatPaths.isFriend(call.state, me, userId) ? "1" : "0");
            data.addProperty("avatarStrokeUrl", "");
            for (JsonElement e : decorations(call.state, userId, "AVATAR_STROKE", true)) data.addProperty("avatarStrokeUrl", e.getAsJsonObject().get("imageUrl").getAsString());
            data.add("decorateList", catalogue(call.state, userId, ""));
            return data;
        });
        paths.put("api/user/userAuctionRelation", call -> {
            JsonObject user = call.state.find("users", "userId", call.need("userId"));
            if (user == null) throw new StubServer.Fail(1003, "用户不存在");
            JsonObject bean = new JsonObject();
            bean.addProperty("relation", HomePaths.str(user, "auctionRelation"));
            return bean;
        });
        paths.put("api/user/setDecorateDefault", call -> {
            // use "1" puts the decoration on (taking off the others of its type), "0" takes it off.
            String me = call.user().get("userId").getAsString();
            JsonObject owned = null;
            for (JsonElement e : call.state.list("userDecorates")) {
                JsonObject item = e.getAsJsonObject();
                if (me.equals(item.get("userId").getAsString()) && call.need("decorateId").equals(item.get("decorateId").getAsString())) owned = item;
            }
            if (owned == null) throw new StubServer.Fail(1201, "未拥有该装扮");
            String type = call.state.find("decorates", "id", call.need("decorateId")).get("decorateType").getAsString();
            if ("1".equals(call.need("use"))) {
                for (JsonElement e : call.state.list("userDecorates")) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject decorate = call.state.find("decorates", "id", item.get("decorateId").getAsString());
                    if (me.equals(item.get("userId").getAsString()) && type.equals(decorate.get("decorateType").getAsString())) item.addProperty("isDefault", "0");
                }
            }
            owned.addProperty("isDefault", "1".equals(call.need("use")) ? "1" : "0");
            return null;
        });
        paths.put("api/user/buyDecorate", call -> {
            // price x days roses from the buyer; the decoration (or its renewal) goes to toUserId, or the buyer.
            JsonObject me = call.user();
            JsonObject decorate = call.state.find("decorates", "id", call.need("id"));
            if (decorate == null) throw new StubServer.Fail(1202, "装扮不存在");
            int days = Integer.parseInt(call.need("days").replace(".0", ""));
            if (days <= 0) throw new StubServer.Fail(1000, "参数错误days");
            long cost = decorate.get("price").getAsLong() * days;
            long balance = me.get("rose").getAsLong();
            if (balance < cost) throw new StubServer.Fail(3401, "玫瑰余额不足");
            String to = call.str("toUserId").isEmpty() ? me.get("userId").getAsString() : call.str("toUserId");
            if (call.state.find("users", "userId", to) == null) throw new StubServer.Fail(1003, "用户不存在");
            me.addProperty("rose", balance - cost);
            for (JsonElement e : call.state.list("userDecorates")) {
                JsonObject item = e.getAsJsonObject();
                if (to.equals(item.get("userId").getAsString()) && decorate.get("id").getAsString().equals(item.get("decorateId").getAsString())) {
                    item.addProperty("days", item.get("days").getAsInt() + days);
                    return null;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("userId", to);
            item.addProperty("decorateId", decorate.get("id").getAsString());
            item.addProperty("days", days);
            item.addProperty("isDefault", "0");
            call.state.list("userDecorates").add(item);
            return null;
        });
        paths.put("api/user/authWeChat", call -> {
            // The code of a WeChat sign-in stands for the WeChat account ("wx-" + code) bound to the caller.
            JsonObject me = call.user();
            String unionid = "wx-" + call.need("wechatCode");
            JsonObject result = new JsonObject();
            JsonObject owner = call.state.find("users", "unionid", unionid);
            if (owner != null && owner != me) {
                result.addProperty("pass", "0");
                result.addProperty("message", "该微信已绑定其他账号");
            } else {
                me.addProperty("unionid", unionid);
                result.addProperty("pass", "1");
                result.addProperty("message", "");
            }
            return result;
        });
        paths.put("api/user/applyForLivingPage", call -> {
            JsonObject user = call.user();
            JsonObject page = new JsonObject();
            page.addProperty("applyStatus", user.has("liveApply") ? user.get("liveApply").getAsString() : "0");
            page.addProperty("hasCertification", user.has("certified") ? user.get("certified").getAsString() : "0");
            return page;
        });
        paths.put("api/user/applyForLiving", call -> {
            // An application waits for review ("1"); one already sent or approved is not sent again.
            JsonObject user = call.user();
            if (user.has("liveApply") && !"0".equals(user.get("liveApply").getAsString())) throw new StubServer.Fail(1203, "已提交过申请");
            user.addProperty("liveApply", "1");
            return null;
        });
        paths.put("api/user/cancelUser", call -> {
            JsonObject user = call.user();
            // A cancelled account keeps its row (status "0", recoverable) but loses its token.
            user.addProperty("status", "0");
            user.addProperty("token", "");
            return null;
        });
    }

    /** The caller's switches, with the defaults of a new account. */
    static JsonObject switches(StubServer.Call call) {
        return switches(call.state, call.user().get("userId").getAsString());
    }

    /** A user's switches and 1v1 call terms, made with the defaults on first use. */
    static JsonObject switches(StubState state, String me) {
        JsonObject all = state.data.getAsJsonObject("switches");
        JsonObject mine = all.getAsJsonObject(me);
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("guardStrokeDecorateIsHidden", "0");
            mine.addProperty("oneToOneRoomStatus", "0");
            mine.addProperty("oneToOnePrice", 60);
            mine.addProperty("minOneToOnePrice", 20);
            mine.addProperty("maxOneToOnePrice", 80);
            mine.addProperty("privateChatStatus", "1");
            all.add(me, mine);
        }
        return mine;
    }

    /** The mine tab: the caller's profile, its album, the banners and the decorations it owns. */
    static JsonObject myPageData(StubServer.Call call) {
        JsonObject user = call.user();
        String me = user.get("userId").getAsString();
        JsonObject data = new JsonObject();
        for (String key : new String[]{"userId", "goodUserId", "nickName", "avatarUrl", "sex", "age", "city", "level"}) {
            data.addProperty(key, user.has(key) ? user.get(key).getAsString() : "");
        }
        data.addProperty("applyStatus", user.has("liveApply") ? user.get("liveApply").getAsString() : "0");
        data.addProperty("isPatrol", user.has("patrol") ? user.get("patrol").getAsString() : "0");
        // Host income is open to approved hosts only.
        data.addProperty("anchorIncomeSwitch", "2".equals(data.get("applyStatus").getAsString()) ? "1" : "0");
        data.addProperty("anchorIncomeUrl", "");
        JsonArray album = new JsonArray();
        if (user.has("album")) for (JsonElement url : user.getAsJsonArray("album")) if (!url.getAsString().isEmpty()) album.add(url);
        data.add("album", album);
        data.add("bannerList", call.state.list("banners"));
        JsonArray worn = decorations(call.state, me, "", true);
        data.add("decorateImageList", decorations(call.state, me, "", false));
        data.addProperty("avatarStrokeUrl", "");
        for (JsonElement e : worn) {
            JsonObject item = e.getAsJsonObject();
            if ("AVATAR_STROKE".equals(item.get("decorateType").getAsString())) data.addProperty("avatarStrokeUrl", item.get("imageUrl").getAsString());
        }
        return data;
    }

    /** The decorations a user owns (of one type, "" for all; only those worn when [worn]), as DecorateItem rows. */
    static JsonArray decorations(StubState state, String userId, String type, boolean worn) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : state.list("userDecorates")) {
            JsonObject owned = e.getAsJsonObject();
            if (!userId.equals(owned.get("userId").getAsString())) continue;
            if (worn && !"1".equals(owned.get("isDefault").getAsString())) continue;
            JsonObject decorate = state.find("decorates", "id", owned.get("decorateId").getAsString());
            if (decorate == null || (!type.isEmpty() && !type.equals(decorate.get("decorateType").getAsString()))) continue;
            JsonObject row = decorate.deepCopy();
            row.addProperty("isDefault", owned.get("isDefault").getAsString());
            row.addProperty("days", owned.get("days").getAsInt());
            rows.add(row);
        }
        return rows;
    }

    /** Every decoration of a type ("" for all) as DecorateItem rows, with the user's days ("0": not owned) and wearing. */
    static JsonArray catalogue(StubState state, String userId, String type) {
        JsonArray owned = decorations(state, userId, type, false);
        JsonArray rows = new JsonArray();
        for (JsonElement e : state.list("decorates")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            if (!type.isEmpty() && !type.equals(row.get("decorateType").getAsString())) continue;
            row.addProperty("days", 0);
            row.addProperty("isDefault", "0");
            for (JsonElement o : owned) if (o.getAsJsonObject().get("id").equals(row.get("id"))) row = o.getAsJsonObject();
            rows.add(row);
        }
        return rows;
    }

    /** Keeps one sent gift for the gift walls of its sender and its receiver. */
    static void recordGift(StubState state, String fromUserId, String toUserId, String giftId, long num) {
        JsonObject record = new JsonObject();
        record.addProperty("fromUserId", fromUserId);
        record.addProperty("toUserId", toUserId);
        record.addProperty("giftId", giftId);
        record.addProperty("giftNum", num);
        state.list("giftRecords").add(record);
    }

    private static Object setSwitch(StubServer.Call call, String key, String value) {
        if (!value.equals("0") && !value.equals("1")) throw new StubServer.Fail(1000, "参数错误" + key);
        switches(call).addProperty(key, value);
        return null;
    }
}
