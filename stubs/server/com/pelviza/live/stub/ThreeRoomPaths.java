package com.pelviza.live.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static com.pelviza.live.stub.RoomPaths.str;

/**
 * The back-end stand-in's three-person room paths (part of the back-end stand-in): the owner switches
 * the room between HALL and EXCLUSIVE (IM 123 to the room), hides it from the room list, and reads
 * his score; a seated guest accepts the exclusive room (one whose application the owner agreed to
 * sits down then); the male guest's roses are checked against
 * the exclusive room's price ("exclusiveRoom" in seed.json).
 */
final class ThreeRoomPaths {

    static void register(Map<String, StubServer.Handler> paths) {
        paths.put("api/seat/changeRoomType", call -> {
            JsonObject room = ownRoom(call);
            String action = call.need("action");
            String type = "1".equals(action) ? "HALL" : "2".equals(action) ? "EXCLUSIVE" : "";
            if (type.isEmpty()) throw new StubServer.Fail(1000, "未知操作" + action);
            if (!str(room, "roomType").matches("HALL|EXCLUSIVE")) throw new StubServer.Fail(2010, "当前房间不支持切换类型");
            room.addProperty("roomType", type);
            room.addProperty("roomListType", "EXCLUSIVE".equals(type) ? "EXCLUSIVE" : "BLINDDATE");
            JsonObject out = roseCheck(call.state, room);
            JsonObject payload = new JsonObject();
            payload.addProperty("roomName", str(room, "roomName"));
            payload.addProperty("action", action);
            payload.addProperty("liveRoomType", type);
            payload.addProperty("checkMinutes", str(out, "checkMinutes"));
            RoomPaths.send(room, 123, payload);
            return out;
        });
        paths.put("api/seat/toggleLiveRoomHiddenStatus", call -> {
            JsonObject room = ownRoom(call);
            String hidden = call.need("hiddenStatus");
            if (!hidden.matches("[01]")) throw new StubServer.Fail(1000, "参数错误hiddenStatus");
            room.addProperty("hiddenStatus", hidden);
            return new JsonObject();
        });
        paths.put("api/seat/exclusiveRoomMaleRoseCheck", call -> roseCheck(call.state, RoomPaths.roomOf(call)));
        paths.put("api/seat/userAcceptJoinExclusiveRoom", call -> {
            JsonObject room = RoomPaths.roomOf(call);
            if (!"EXCLUSIVE".equals(str(room, "roomType"))) throw new StubServer.Fail(2011, "房间不是专属房");
            String userId = str(call.user(), "userId");
            // A guest the owner agreed to take sits down on joining; anyone else is seated already.
            if (!RoomPaths.seated(room).contains(userId)) RoomPaths.sitDown(room, userId, RoomPaths.agreedSeat(room, userId));
            return new JsonObject();
        });
        paths.put("api/seat/ownerPersonalScoreData", call -> score(call.state, call.user()));
    }

    private static JsonObject ownRoom(StubServer.Call call) {
        JsonObject room = RoomPaths.roomOf(call);
        if (!RoomPaths.isOwner(room, call.user())) throw new StubServer.Fail(2004, "只有房主可以操作");
        return room;
    }

    /** The male guest (seat "1") of an exclusive room must hold the room's roses; close "1" when he doesn't. */
    private static JsonObject roseCheck(StubState state, JsonObject room) {
        JsonObject price = state.data.getAsJsonObject("exclusiveRoom");
        JsonObject out = new JsonObject();
        out.addProperty("checkMinutes", str(price, "checkMinutes"));
        out.addProperty("close", "0");
        for (JsonElement e : RoomPaths.positionData(state, room).getAsJsonArray("anchorList")) {
            if (!"1".equals(str(e.getAsJsonObject(), "position"))) continue;
            long roses = state.find("users", "userId", str(e.getAsJsonObject(), "userId")).get("rose").getAsLong();
            out.addProperty("balance", String.valueOf(roses));
            if ("EXCLUSIVE".equals(str(room, "roomType")) && roses < price.get("roses").getAsLong()) out.addProperty("close", "1");
        }
        return out;
    }

    /**
     * The owner's day and month figures: hours his living room has been live, roses of the gifts he
     * received, his friends and the users he invited. The state holds no dates, so both are alike.
     */
    private static JsonObject score(StubState state, JsonObject me) {
        String userId = str(me, "userId");
        JsonObject room = HomePaths.roomOf(state, userId);
        long start = room != null ? room.get("liveStart").getAsLong() : System.currentTimeMillis(); // every room has its liveStart
        long income = 0;
        for (JsonElement e : state.list("giftRecords")) {
            JsonObject record = e.getAsJsonObject();
            JsonObject gift = state.find("gifts", "giftId", str(record, "giftId"));
            if (userId.equals(str(record, "toUserId")) && gift != null) income += gift.get("giftPrice").getAsLong() * record.get("giftNum").getAsLong();
        }
        int invited = 0;
        for (JsonElement e : state.list("users")) if (userId.equals(str(e.getAsJsonObject(), "inviteCode"))) invited++;
        JsonObject item = new JsonObject();
        item.addProperty("liveTime", String.format(java.util.Locale.ROOT, "%.1f", (System.currentTimeMillis() - start) / 3_600_000.0));
        item.addProperty("income", String.valueOf(income));
        item.addProperty("fans", String.valueOf(HomePaths.friends(state, me).size()));
        item.addProperty("inviteNumber", String.valueOf(invited));
        JsonArray list = new JsonArray();
        list.add(item);
        list.add(item);
        JsonObject out = new JsonObject();
        out.add("list", list);
        return out;
    }
}
