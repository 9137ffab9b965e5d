package com.pelviza.live.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The back-end stand-in's mine-tab paths (part of the back-end stand-in): privacy switches, the
 * blacklist, account cancellation and the gift wall, each read from and written to the caller's state.
 */
final class MinePaths {

    private static final int PAGE_SIZE = 20;

    static void register(Map<String, StubServer.Handler> paths) {
        paths.put("api/user/commonSwitch", MinePaths::switches);
        paths.put("api/user/hiddenUserGuard", call -> setSwitch(call, "guardStrokeDecorateIsHidden", call.need("hidden")));
        paths.put("api/user/switchLiveCallDisturb", call -> setSwitch(call, "oneToOneRoomStatus", call.need("status")));
        paths.put("api/user/switchPrivateChat", call -> setSwitch(call, "privateChatStatus", call.need("allow")));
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
        JsonObject all = call.state.data.getAsJsonObject("switches");
        String me = call.user().get("userId").getAsString();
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
