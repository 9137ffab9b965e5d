package com.pelviza.live.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The back-end stand-in's PK paths of the gold-angel room (part of the back-end stand-in): the PK
 * settings ("pkSet" of seed.json), the owner starting a single (单排), group (群举: seats 1-3 the red
 * team, 4-6 the blue) or auction (竞拍: the first seated guest, with the settings' terms) PK, its data
 * (the roses each seated member received and each giver gave since it started), and its end. A start
 * and an end go to the room as IM 126. A room keeps its PK in "pk", with the gifts as they stood at
 * the start ("base").
 */
final class PkPaths {

    static void register(Map<String, StubServer.Handler> paths) {
        paths.put("api/seat/getPKSetData", call -> call.state.data.getAsJsonObject("pkSet"));
        paths.put("api/seat/startPk", PkPaths::start);
        paths.put("api/seat/getGoldUserPkData", call -> data(call.state, RoomPaths.roomOf(call)));
        paths.put("api/seat/endPk", PkPaths::end);
        paths.put("api/seat/endAuctionPk", PkPaths::end);
    }

    static boolean running(JsonObject room) {
        return room.has("pk") && "1".equals(RoomPaths.str(room.getAsJsonObject("pk"), "pkStatus"));
    }

    private static JsonObject ownRoom(StubServer.Call call) {
        JsonObject room = RoomPaths.roomOf(call);
        if (!RoomPaths.isOwner(room, call.user())) throw new StubServer.Fail(2004, "只有房主可以操作");
        return room;
    }

    private static Object start(StubServer.Call call) {
        JsonObject room = ownRoom(call);
        if (running(room)) throw new StubServer.Fail(2010, "PK进行中");
        String type = call.need("pkType");
        List<String> seated = RoomPaths.seated(room);
        if (seated.isEmpty()) throw new StubServer.Fail(2011, "麦上还没有嘉宾");
        JsonObject set = call.state.data.getAsJsonObject("pkSet");
        JsonObject pk = new JsonObject();
        pk.addProperty("pkType", type);
        pk.addProperty("pkStatus", "1");
        if ("AUCTION".equals(type)) {
            pk.addProperty("auctioned", seated.get(0));
            for (String key : new String[] {"auctionRelation", "auctionDuration", "auctionStartingPrice"}) pk.add(key, set.get(key));
        } else {
            String minutes = call.str("pkTime").isEmpty() ? set.getAsJsonArray("pkTimes").get(0).getAsString() : call.str("pkTime");
            long end = System.currentTimeMillis() + Long.parseLong(minutes) * 60_000L;
            pk.addProperty("pkEndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(end)));
        }
        JsonArray members = new JsonArray();
        for (String userId : seated) members.add(userId);
        pk.add("members", members);
        pk.add("base", room.has("gifts") ? room.getAsJsonObject("gifts").deepCopy() : new JsonObject());
        room.add("pk", pk);
        status(room);
        return new JsonObject();
    }

    private static Object end(StubServer.Call call) {
        JsonObject room = ownRoom(call);
        if (!running(room)) throw new StubServer.Fail(2012, "当前没有PK");
        room.getAsJsonObject("pk").addProperty("pkStatus", "2");
        status(room);
        return new JsonObject();
    }

    private static void status(JsonObject room) {
        JsonObject pk = room.getAsJsonObject("pk");
        JsonObject payload = new JsonObject();
        payload.addProperty("roomName", RoomPaths.str(room, "roomName"));
        payload.addProperty("pkType", RoomPaths.str(pk, "pkType"));
        payload.addProperty("pkStatus", RoomPaths.str(pk, "pkStatus"));
        RoomPaths.send(room, 126, payload);
    }

    /** Roses given to receiver by each giver since the PK started. */
    private static Map<String, Long> since(JsonObject room, JsonObject pk, String receiver) {
        Map<String, Long> out = new LinkedHashMap<>();
        JsonObject now = room.has("gifts") ? room.getAsJsonObject("gifts") : new JsonObject();
        JsonObject base = pk.getAsJsonObject("base");
        if (!now.has(receiver)) return out;
        for (Map.Entry<String, JsonElement> e : now.getAsJsonObject(receiver).entrySet()) {
            JsonObject before = base.has(receiver) ? base.getAsJsonObject(receiver) : new JsonObject();
            long amount = e.getValue().getAsLong() - (before.has(e.getKey()) ? before.get(e.getKey()).getAsLong() : 0);
            if (amount > 0) out.put(e.getKey(), amount);
        }
        return out;
    }

    private static JsonObject item(StubState state, String userId, long amount) {
        JsonObject item = RoomPaths.user(state, userId);
        item.addProperty("amount", amount);
        return item;
    }

    /** Avatars of a team's top three givers. */
    private static JsonArray topSenders(StubState state, Map<String, Long> givers) {
        List<Map.Entry<String, Long>> sorted = new ArrayList<>(givers.entrySet());
        sorted.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        JsonArray out = new JsonArray();
        for (int i = 0; i < sorted.size() && i < 3; i++) out.add(RoomPaths.str(RoomPaths.user(state, sorted.get(i).getKey()), "avatarUrl"));
        return out;
    }

    static JsonObject data(StubState state, JsonObject room) {
        JsonObject out = new JsonObject();
        out.addProperty("roomName", RoomPaths.str(room, "roomName"));
        if (!room.has("pk")) {
            out.addProperty("pkType", "");
            out.addProperty("pkStatus", "");
            return out;
        }
        JsonObject pk = room.getAsJsonObject("pk");
        for (String key : new String[] {"pkType", "pkStatus", "pkEndTime", "auctionRelation", "auctionDuration", "auctionStartingPrice"}) {
            if (pk.has(key)) out.add(key, pk.get(key));
        }
        boolean group = "GROUP".equals(RoomPaths.str(pk, "pkType"));
        Map<String, Long> senders = new LinkedHashMap<>();
        Map<String, Long> red = new LinkedHashMap<>();
        Map<String, Long> blue = new LinkedHashMap<>();
        JsonArray members = new JsonArray();
        JsonObject positions = room.getAsJsonObject("positions");
        for (JsonElement e : pk.getAsJsonArray("members")) {
            String userId = e.getAsString();
            Map<String, Long> givers = since(room, pk, userId);
            JsonObject member = item(state, userId, givers.values().stream().mapToLong(Long::longValue).sum());
            String position = "";
            for (Map.Entry<String, JsonElement> p : positions.entrySet()) if (p.getValue().getAsString().equals(userId)) position = p.getKey();
            member.addProperty("position", position);
            boolean redTeam = position.compareTo("4") < 0;
            if (group) member.addProperty("pkUserGroup", redTeam ? "REDGROUP" : "BLUEGROUP");
            members.add(member);
            if (!"AUCTION".equals(RoomPaths.str(pk, "pkType")) || userId.equals(RoomPaths.str(pk, "auctioned"))) {
                givers.forEach((giver, amount) -> senders.merge(giver, amount, Long::sum));
            }
            givers.forEach((giver, amount) -> (redTeam ? red : blue).merge(giver, amount, Long::sum));
        }
        out.add("userPkData", members);
        JsonArray senderItems = new JsonArray();
        senders.forEach((giver, amount) -> senderItems.add(item(state, giver, amount)));
        out.add("senderPkData", senderItems);
        if (group) {
            out.add("redGroupTopSender", topSenders(state, red));
            out.add("blueGroupTopSender", topSenders(state, blue));
        }
        if (pk.has("auctioned")) {
            JsonObject auctioned = RoomPaths.user(state, RoomPaths.str(pk, "auctioned"));
            out.addProperty("auctionedUserNickName", RoomPaths.str(auctioned, "nickName"));
            out.addProperty("auctionedUserAvatarUrl", RoomPaths.str(auctioned, "avatarUrl"));
        }
        return out;
    }
}
