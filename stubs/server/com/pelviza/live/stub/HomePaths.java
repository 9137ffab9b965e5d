package com.pelviza.live.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The back-end stand-in's home-tab paths: the room list by tab, banners, room detail, friends'
 * rooms, user search, nearby people, the going-live check and the
 * home red packet.
 */
final class HomePaths {

    /** Rooms (and people) per page. */
    static final int PAGE_SIZE = 4;

    static void register(Map<String, StubServer.Handler> paths) {
        paths.put("api/blindDate/roomList", call -> {
            call.user();
            String type = call.need("roomListType");
            List<JsonObject> rooms = new ArrayList<>();
            for (JsonElement e : call.state.list("rooms")) {
                JsonObject room = e.getAsJsonObject();
                if (type.equals(str(room, "roomListType")) && "LIVING".equals(str(room, "livingStatus"))
                        && !"1".equals(str(room, "hiddenStatus"))) rooms.add(room);
            }
            JsonArray out = new JsonArray();
            for (JsonObject room : page(rooms, call)) out.add(listItem(call.state, room));
            return out;
        });
        paths.put("api/app/getAppBanner", call -> call.state.list("banners"));
        paths.put("api/blindDate/roomDetail", call -> {
            call.user();
            return detail(call.state, room(call.state, call.need("roomId")));
        });
        paths.put("api/blindDate/friendRoomListCount", call -> {
            JsonObject me = call.user();
            JsonObject count = new JsonObject();
            JsonArray avatars = new JsonArray();
            int n = 0;
            for (JsonObject friend : friends(call.state, me)) {
                if (roomOf(call.state, str(friend, "userId")) != null) {
                    n++;
                    avatars.add(str(friend, "avatarUrl"));
                }
            }
            count.addProperty("count", n);
            count.add("avatarList", avatars);
            return count;
        });
        paths.put("api/blindDate/friendRoomList", call -> {
            JsonObject me = call.user();
            List<JsonObject> friends = friends(call.state, me);
            friends.sort((a, b) -> Boolean.compare(roomOf(call.state, str(b, "userId")) != null,
                    roomOf(call.state, str(a, "userId")) != null));
            JsonArray list = new JsonArray();
            for (JsonObject friend : page(friends, call)) {
                JsonObject item = userItem(call.state, friend);
                item.addProperty("relationship", "好友");
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("friendList", list);
            return out;
        });
        paths.put("api/user/searchUser", call -> {
            call.user();
            JsonObject user = call.state.find("users", "userId", call.need("userId"));
            if (user == null) throw new StubServer.Fail(1003, "用户不存在");
            return userItem(call.state, user);
        });
        paths.put("api/user/nearbyPersonList", call -> {
            JsonObject me = call.user();
            String sex = call.str("age");
            String city = call.str("city");
            List<JsonObject> people = new ArrayList<>();
            for (JsonElement e : call.state.list("users")) {
                JsonObject user = e.getAsJsonObject();
                if (user == me || "0".equals(str(user, "sex")) || UserPaths.OFFICIAL_ID.equals(str(user, "userId"))) continue;
                if (!sex.isEmpty() && !sex.equals(str(user, "sex"))) continue;
                people.add(user);
            }
            // Those in the caller's city come first.
            people.sort((a, b) -> Boolean.compare(!city.isEmpty() && city.equals(str(b, "city")),
                    !city.isEmpty() && city.equals(str(a, "city"))));
            JsonArray out = new JsonArray();
            for (JsonObject user : page(people, call)) out.add(userItem(call.state, user));
            return out;
        });
        paths.put("api/liveRoom/preCreateRoomCheck", call -> {
            JsonObject user = call.user();
            JsonObject check = new JsonObject();
            check.addProperty("applyStatus", user.has("liveApply") ? str(user, "liveApply") : "0");
            check.addProperty("hasCertification", str(user, "certified"));
            check.addProperty("alert", str(user, "fraudAlert"));
            check.add("roomTypeList", call.state.list("roomTypes"));
            for (String list : call.state.data.getAsJsonObject("roomCards").keySet()) {
                check.add(list, call.state.data.getAsJsonObject("roomCards").get(list));
            }
            return check;
        });
        paths.put("api/liveRoom/createRoom", call -> {
            String userId = str(call.user(), "userId");
            if (roomOf(call.state, userId) != null) throw new StubServer.Fail(2002, "您已在直播间中");
            JsonObject type = call.state.find("roomTypes", "roomTypeId", call.need("roomTypeId"));
            if (type == null) throw new StubServer.Fail(2003, "房间类型不存在");
            // needCard "1": the host holds a card of this type; without one no room is made.
            if (!"1".equals(str(type, "needCard"))) throw new StubServer.Fail(2004, "请先购买房卡");
            String id = call.state.nextId("nextRoomId");
            String roomType = str(type, "roomTypeEnum");
            JsonObject room = new JsonObject();
            room.addProperty("roomId", id);
            room.addProperty("roomName", "room" + id);
            room.addProperty("roomTitle", call.str("roomNameCn"));
            room.addProperty("roomWelcome", call.str("roomWelcome"));
            room.addProperty("roomType", roomType);
            room.addProperty("roomListType", roomType.equals("EXCLUSIVE") ? "EXCLUSIVE" : roomType.equals("SEVENFRIEND") ? "MAKEFRIEND" : "BLINDDATE");
            room.addProperty("livingStatus", "LIVING");
            room.addProperty("liveStart", System.currentTimeMillis());
            room.addProperty("chatRoomId", "chat" + id);
            JsonObject group = call.state.find("groups", "ownerId", userId); // the host's own group, joined from the room
            room.addProperty("groupId", group == null ? "" : str(group, "groupId"));
            room.addProperty("ownerId", userId);
            for (String list : new String[] {"seats", "members", "applies"}) room.add(list, new JsonArray());
            call.state.list("rooms").add(room);
            return detail(call.state, room);
        });
        paths.put("api/redPack/withdrawRedPack", call -> {
            JsonObject pack = call.state.find("redPacks", "userId", str(call.user(), "userId"));
            return pack == null ? new JsonObject() : pack;
        });
        paths.put("api/redPack/openRedPack", call -> {
            JsonObject pack = call.state.find("redPacks", "redPackId", call.need("id"));
            if (pack == null || !str(pack, "userId").equals(str(call.user(), "userId"))) {
                throw new StubServer.Fail(3001, "红包不存在");
            }
            String status = str(pack, "status");
            if ("1".equals(status)) {
                if (expired(str(pack, "expireTime"))) throw new StubServer.Fail(3002, "红包已过期");
                pack.addProperty("status", "2");
            } else if ("3".equals(status)) {
                pack.addProperty("status", "4");
            } else {
                throw new StubServer.Fail(3003, "红包已领取");
            }
            return pack;
        });
    }

    static String str(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    static JsonObject room(StubState state, String roomId) {
        JsonObject room = state.find("rooms", "roomId", roomId);
        if (room == null) throw new StubServer.Fail(2001, "该房间不存在!");
        return room;
    }

    /** The living room the user owns or sits in, or null. */
    static JsonObject roomOf(StubState state, String userId) {
        for (JsonElement e : state.list("rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (!"LIVING".equals(str(room, "livingStatus"))) continue;
            if (userId.equals(str(room, "ownerId"))) return room;
            for (JsonElement seat : room.getAsJsonArray("seats")) {
                if (userId.equals(seat.getAsString())) return room;
            }
        }
        return null;
    }

    static List<JsonObject> friends(StubState state, JsonObject me) {
        List<JsonObject> out = new ArrayList<>();
        String id = str(me, "userId");
        for (JsonElement e : state.list("friends")) {
            JsonArray pair = e.getAsJsonArray();
            String other = id.equals(pair.get(0).getAsString()) ? pair.get(1).getAsString()
                    : id.equals(pair.get(1).getAsString()) ? pair.get(0).getAsString() : null;
            JsonObject friend = other == null ? null : state.find("users", "userId", other);
            if (friend != null) out.add(friend);
        }
        return out;
    }

    static <T> List<T> page(List<T> all, StubServer.Call call) {
        int page = Math.max(1, (int) Double.parseDouble(call.str("page").isEmpty() ? "1" : call.str("page")));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    /** A user as a list row, with the room they are living in, if any. */
    static JsonObject userItem(StubState state, JsonObject user) {
        JsonObject item = new JsonObject();
        for (String key : new String[] {"userId", "nickName", "avatarUrl", "sex", "age", "city", "goodUserId"}) {
            item.addProperty(key, str(user, key));
        }
        JsonObject room = roomOf(state, str(user, "userId"));
        item.addProperty("livingStatus", room == null ? "" : "LIVING");
        if (room != null) {
            item.addProperty("roomId", str(room, "roomId"));
            item.addProperty("roomName", str(room, "roomName"));
            item.addProperty("roomType", str(room, "roomType"));
        }
        return item;
    }

    /** A room as a row of the home list: the first guest (or the owner) on the cover. */
    private static JsonObject listItem(StubState state, JsonObject room) {
        JsonObject owner = state.find("users", "userId", str(room, "ownerId"));
        JsonArray seats = room.getAsJsonArray("seats");
        JsonObject cover = seats.size() > 0 ? state.find("users", "userId", seats.get(0).getAsString()) : owner;
        JsonObject item = userItem(state, cover);
        for (String key : new String[] {"roomId", "roomName", "roomType", "roomListType", "livingStatus"}) {
            item.addProperty(key, str(room, key));
        }
        item.addProperty("ownerNickName", str(owner, "nickName"));
        item.addProperty("ownerAvatarUrl", str(owner, "avatarUrl"));
        JsonArray online = new JsonArray();
        for (JsonElement seat : seats) online.add(str(state.find("users", "userId", seat.getAsString()), "avatarUrl"));
        item.add("onlineMember", online);
        item.addProperty("watcherNum", String.valueOf(room.getAsJsonArray("members").size()));
        return item;
    }

    /** The room's detail: its fields and its anchors, the owner at position "0". */
    static JsonObject detail(StubState state, JsonObject room) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"roomId", "roomName", "roomTitle", "roomType", "chatRoomId", "groupId"}) {
            out.addProperty(key, str(room, key));
        }
        // The seats by their positions, as the seat data has them (a guest may sit on seat 4 with 2 and 3 free).
        out.add("anchorList", RoomPaths.positionData(state, room).get("anchorList"));
        return out;
    }

    private static boolean expired(String expireTime) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(expireTime).getTime() < System.currentTimeMillis();
        } catch (ParseException e) {
            return true;
        }
    }
}
