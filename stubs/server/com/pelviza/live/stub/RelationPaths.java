package com.pelviza.live.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The back-end stand-in's relation paths: a user's guard ranking (roses received from each sender in
 * every room), a seat's gift rank in one room, the couple page ("loves") and unbinding.
 */
final class RelationPaths {

    static final int PAGE_SIZE = 10;

    static void register(Map<String, StubServer.Handler> paths) {
        paths.put("api/user/userGuardList", call -> {
            JsonArray out = new JsonArray();
            for (Map.Entry<String, Long> e : page(guards(call.state, call.need("userId")), call)) {
                JsonObject item = profile(call.state, e.getKey());
                item.addProperty("giftNum", String.valueOf(e.getValue()));
                out.add(item);
            }
            return out;
        });
        paths.put("api/seat/adoreRankList", call -> {
            JsonObject room = call.state.find("rooms", "roomName", call.need("roomName"));
            if (room == null) throw new StubServer.Fail(2001, "该房间不存在!");
            Map<String, Long> senders = new LinkedHashMap<>();
            addSenders(room, call.need("userId"), senders);
            long total = 0;
            for (long amount : senders.values()) total += amount;
            JsonArray list = new JsonArray();
            for (Map.Entry<String, Long> e : page(senders, call)) {
                JsonObject item = profile(call.state, e.getKey());
                item.addProperty("amount", String.valueOf(e.getValue()));
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", String.valueOf(total));
            out.add("list", list);
            return out;
        });
        paths.put("api/user/searchLoverStatus", call -> {
            String userId = call.need("userId");
            JsonObject out = new JsonObject();
            JsonObject love = loveOf(call.state, userId);
            if (love == null) {
                out.add("initiator", profile(call.state, userId));
                return out;
            }
            for (String key : new String[] {"loveId", "loveStatus", "level", "releasePrice"}) out.addProperty(key, RoomPaths.str(love, key));
            out.add("initiator", profile(call.state, RoomPaths.str(love, "fromUserId")));
            out.add("acceptor", profile(call.state, RoomPaths.str(love, "toUserId")));
            return out;
        });
        paths.put("api/user/relieveLove", call -> {
            JsonObject me = call.user();
            String myId = RoomPaths.str(me, "userId");
            JsonObject love = call.state.find("loves", "loveId", call.need("loveId"));
            if (love == null) throw new StubServer.Fail(1010, "情侣关系不存在");
            boolean initiator = myId.equals(RoomPaths.str(love, "fromUserId"));
            if (!initiator && !myId.equals(RoomPaths.str(love, "toUserId"))) throw new StubServer.Fail(1011, "不是你的情侣关系");
            // The acceptor pays the release price in roses; the initiator unbinds for free.
            if (!initiator) {
                long price = Long.parseLong(RoomPaths.str(love, "releasePrice"));
                long balance = me.get("rose").getAsLong();
                if (balance < price) throw new StubServer.Fail(3401, "玫瑰余额不足");
                me.addProperty("rose", balance - price);
            }
            call.state.list("loves").remove(love);
            return null;
        });
    }

    /** The current love of the user, or null. */
    static JsonObject loveOf(StubState state, String userId) {
        for (JsonElement e : state.list("loves")) {
            JsonObject love = e.getAsJsonObject();
            if (userId.equals(RoomPaths.str(love, "fromUserId")) || userId.equals(RoomPaths.str(love, "toUserId"))) return love;
        }
        return null;
    }

    /** Adds the roses each sender gave the receiver in the room (room.gifts[receiver][sender]). */
    /** What each giver gave [receiver] in all rooms: his guards, unranked. */
    static Map<String, Long> guards(StubState state, String receiver) {
        Map<String, Long> senders = new LinkedHashMap<>();
        for (JsonElement room : state.list("rooms")) addSenders(room.getAsJsonObject(), receiver, senders);
        return senders;
    }

    private static void addSenders(JsonObject room, String receiver, Map<String, Long> senders) {
        if (!room.has("gifts") || !room.getAsJsonObject("gifts").has(receiver)) return;
        for (Map.Entry<String, JsonElement> e : room.getAsJsonObject("gifts").getAsJsonObject(receiver).entrySet()) {
            senders.merge(e.getKey(), e.getValue().getAsLong(), Long::sum);
        }
    }

    /** The senders by amount, most first, cut to the asked page (pages start at 1). */
    private static List<Map.Entry<String, Long>> page(Map<String, Long> senders, StubServer.Call call) {
        List<Map.Entry<String, Long>> sorted = new ArrayList<>(senders.entrySet());
        sorted.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
        int page = call.str("page").isEmpty() ? 1 : (int) Double.parseDouble(call.str("page"));
        int from = Math.min(sorted.size(), (page - 1) * PAGE_SIZE);
        return sorted.subList(from, Math.min(sorted.size(), from + PAGE_SIZE));
    }

    private static JsonObject profile(StubState state, String userId) {
        JsonObject user = state.find("users", "userId", userId);
        JsonObject out = new JsonObject();
        for (String key : new String[] {"userId", "goodUserId", "nickName", "avatarUrl", "sex", "age", "city"}) out.addProperty(key, RoomPaths.str(user, key));
        return out;
    }
}
