package com.pelviza.live.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * The back-end stand-in's live-room paths (api/seat/..., and the user/group paths the rooms call):
 * seats by position, applications, gifts (the sender's roses go down, the receiver's count in the
 * room goes up), crown and top givers, members, closing and the income summary. The room's IM
 * events go out through {@link #imSink} as the IM server would send them into the room's chat room:
 * (chatRoomId, {"eventId", "conversationType", "payload"} as JSON text).
 */
final class RoomPaths {

    /** Where the room's IM events go (the in-process IM's chat rooms); none when unset. */
    static volatile BiConsumer<String, String> imSink;

    static void register(Map<String, StubServer.Handler> paths) {
        paths.put("api/seat/liveRoomPositionData", call -> positionData(call.state, roomOf(call)));
        paths.put("api/seat/liveRoomShortUserInfo", RoomPaths::shortUserInfo);
        paths.put("api/user/shortUserInfo", RoomPaths::shortUserInfo);
        paths.put("api/seat/ownerFunLiveRoomMemberCount", call -> memberCount(call.state, roomOf(call)));
        paths.put("api/seat/liveSevenRoomTopThreeAdore", call -> topThree(call.state, roomOf(call)));
        paths.put("api/seat/guestApplyJoinRoomRequest", RoomPaths::apply);
        paths.put("api/seat/ownerAcceptJoinRoomRequest", RoomPaths::accept);
        paths.put("api/seat/ownerSendJoinRoomInvite", RoomPaths::invite);
        paths.put("api/seat/userJoinRoom", call -> {
            JsonObject room = roomOf(call);
            freePosition(room, call.str("position"));
            return new JsonObject();
        });
        paths.put("api/seat/guestJoinRoomSucceed", call -> {
            JsonObject me = call.user();
            JsonObject room = roomOf(call);
            sitDown(room, str(me, "userId"), call.str("position"));
            JsonObject payload = user(call.state, str(me, "userId"));
            payload.addProperty("roomName", str(room, "roomName"));
            send(room, 121, payload); // the applications and members changed: the owner's counts load again
            return new JsonObject();
        });
        paths.put("api/seat/leaveRoomPosition", call -> {
            JsonObject me = call.user();
            JsonObject room = roomOf(call);
            String position = call.need("position");
            String seated = positions(room).has(position) ? positions(room).get(position).getAsString() : "";
            if (seated.isEmpty()) return new JsonObject(); // already free (released twice): nothing changes
            if (!seated.equals(str(me, "userId")) && !isOwner(room, me)) throw new StubServer.Fail(2003, "不在该麦位");
            unseat(room, position);
            living(room, "2", seated, position);
            return new JsonObject();
        });
        paths.put("api/seat/seatMoreAction", RoomPaths::seatMoreAction);
        paths.put("api/seat/crownSearch", call -> crownList(call.state, roomOf(call)));
        paths.put("api/seat/doCrown", call -> {
            JsonObject room = roomOf(call);
            if (!isOwner(room, call.user())) throw new StubServer.Fail(2004, "只有房主可以加冕");
            if (crownList(call.state, room).isEmpty()) throw new StubServer.Fail(2005, "暂无可加冕的天使");
            room.addProperty("hasCrown", "1");
            living(room, "", "", ""); // the crowned seats: the room loads its seats and top three again
            return new JsonObject();
        });
        paths.put("api/seat/giftList", call -> call.state.list("gifts"));
        paths.put("api/seat/sendGift", RoomPaths::sendGift);
        paths.put("api/seat/shareRoomInfo", call -> {
            JsonObject room = roomOf(call);
            JsonObject out = new JsonObject();
            out.addProperty("shareTitle", "快来" + str(room, "roomName") + "一起聚会");
            out.addProperty("shareUrl", "https://h5.example/share?roomName=" + str(room, "roomName"));
            return out;
        });
        paths.put("api/seat/checkCloseLiveRoom", call -> {
            JsonObject room = roomOf(call);
            if (isOwner(room, call.user())) room.addProperty("livingStatus", "CLOSED");
            JsonObject out = new JsonObject();
            out.addProperty("close", "CLOSED".equals(str(room, "livingStatus")) ? "1" : "0");
            out.addProperty("roomName", str(room, "roomName"));
            return out;
        });
        paths.put("api/seat/sevenLiveIncome", call -> {
            JsonObject room = roomOf(call);
            JsonObject out = new JsonObject();
            out.addProperty("times", String.valueOf((System.currentTimeMillis() - room.get("liveStart").getAsLong()) / 60_000)); // whole minutes live
            out.addProperty("watcherNumber", String.valueOf(room.getAsJsonArray("members").size()));
            out.addProperty("income", String.valueOf(received(room, str(room, "ownerId"))));
            return out;
        });
        paths.put("api/seat/joinRoomMemberList", call -> {
            JsonObject room = roomOf(call);
            JsonArray out = new JsonArray();
            if ("1".equals(call.str("type"))) {
                for (JsonElement e : room.getAsJsonArray("applies")) {
                    JsonObject apply = e.getAsJsonObject();
                    JsonObject item = user(call.state, str(apply, "userId"));
                    item.addProperty("position", str(apply, "position"));
                    out.add(item);
                }
            } else {
                for (JsonElement e : room.getAsJsonArray("members")) out.add(user(call.state, e.getAsString()));
            }
            return out;
        });
        paths.put("api/seat/sevenAngelRank", call -> {
            JsonObject room = roomOf(call);
            JsonArray out = new JsonArray();
            for (String userId : seated(room)) {
                JsonObject item = user(call.state, userId);
                item.addProperty("amount", String.valueOf(received(room, userId)));
                out.add(item);
            }
            return out;
        });
        paths.put("api/seat/roomRedPack", call -> new JsonObject());
        paths.put("api/user/myRoseBalance", call -> {
            JsonObject user = call.user();
            JsonObject balance = new JsonObject();
            balance.addProperty("balance", user.get("rose").getAsString());
            balance.addProperty("hasFreeTimes", user.get("freeTimes").getAsString());
            return balance;
        });
        paths.put("api/user/bindLove", call -> {
            JsonObject me = call.user();
            JsonObject other = call.state.find("users", "userId", call.need("userId"));
            if (other == null) throw new StubServer.Fail(1003, "用户不存在");
            // The asker (userId) and the accepting caller become a pair of "loves", made from "loveDefaults".
            JsonObject love = call.state.data.getAsJsonObject("loveDefaults").deepCopy();
            love.addProperty("loveId", call.state.nextId("nextLoveId"));
            love.addProperty("fromUserId", str(other, "userId"));
            love.addProperty("toUserId", str(me, "userId"));
            call.state.list("loves").add(love);
            return new JsonObject();
        });
    }

    static String str(JsonObject o, String key) {
        JsonElement value = o == null ? null : o.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static boolean contains(JsonArray array, String value) {
        for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static JsonObject roomOf(StubServer.Call call) {
        JsonObject room = call.state.find("rooms", "roomName", call.need("roomName"));
        if (room == null) throw new StubServer.Fail(2001, "该房间不存在!");
        return room;
    }

    static boolean isOwner(JsonObject room, JsonObject user) {
        return str(room, "ownerId").equals(str(user, "userId"));
    }

    /** Seat positions "1".."6" to user ids, kept in step with the room's ordered "seats" list. */
    private static JsonObject positions(JsonObject room) {
        if (!room.has("positions")) {
            JsonObject positions = new JsonObject();
            JsonArray seats = room.getAsJsonArray("seats");
            for (int i = 0; i < seats.size(); i++) positions.addProperty(String.valueOf(i + 1), seats.get(i).getAsString());
            room.add("positions", positions);
        }
        return room.getAsJsonObject("positions");
    }

    static List<String> seated(JsonObject room) {
        List<String> out = new ArrayList<>();
        for (int p = 1; p <= 6; p++) {
            JsonElement e = positions(room).get(String.valueOf(p));
            if (e != null && !e.getAsString().isEmpty()) out.add(e.getAsString());
        }
        return out;
    }

    private static void syncSeats(JsonObject room) {
        JsonArray seats = new JsonArray();
        for (String userId : seated(room)) seats.add(userId);
        room.add("seats", seats);
    }

    /** The position asked for when free, else the first free one ("-1", "404" or "": any). */
    private static String freePosition(JsonObject room, String asked) {
        JsonObject positions = positions(room);
        if (asked.matches("[1-6]") && !positions.has(asked)) return asked;
        if (asked.matches("[1-6]")) throw new StubServer.Fail(2002, "该麦位已有人");
        for (int p = 1; p <= 6; p++) if (!positions.has(String.valueOf(p))) return String.valueOf(p);
        throw new StubServer.Fail(2002, "麦位已满");
    }

    private static void seat(JsonObject room, String position, String userId) {
        for (Map.Entry<String, JsonElement> e : new ArrayList<>(positions(room).entrySet())) {
            if (e.getValue().getAsString().equals(userId)) positions(room).remove(e.getKey());
        }
        positions(room).addProperty(position, userId);
        syncSeats(room);
        member(room, userId);
    }

    /** The user goes on a seat (the asked one when free, else the first free one), leaving his application: IM 122 to the room. */
    static void sitDown(JsonObject room, String userId, String asked) {
        String position = freePosition(room, asked);
        seat(room, position, userId);
        removeApply(room, userId);
        living(room, "1", userId, position);
    }

    /** The seat the owner agreed to on the user's application; none: 2003. */
    static String agreedSeat(JsonObject room, String userId) {
        for (JsonElement e : room.getAsJsonArray("applies")) {
            JsonObject apply = e.getAsJsonObject();
            if (str(apply, "userId").equals(userId) && apply.has("agreed")) return str(apply, "agreed");
        }
        throw new StubServer.Fail(2003, "不在麦上");
    }

    private static void unseat(JsonObject room, String position) {
        positions(room).remove(position);
        syncSeats(room);
    }

    private static void member(JsonObject room, String userId) {
        JsonArray members = room.getAsJsonArray("members");
        if (!userId.equals(str(room, "ownerId")) && !contains(members, userId)) members.add(userId);
    }

    /** A user's phone joined the room's chat room (the IM tells the server so): he is counted in it. */
    static void join(StubState state, String chatRoomId, String userId) {
        synchronized (state) {
            JsonObject room = state.find("rooms", "chatRoomId", chatRoomId);
            if (room != null) member(room, userId);
        }
    }

    /** A user's phone quit the room's chat room (the IM tells the server so): he is no longer counted in it. */
    static void quit(StubState state, String chatRoomId, String userId) {
        synchronized (state) {
            JsonObject room = state.find("rooms", "chatRoomId", chatRoomId);
            if (room != null) room.getAsJsonArray("members").remove(new JsonPrimitive(userId));
        }
    }

    private static void removeApply(JsonObject room, String userId) {
        JsonArray applies = room.getAsJsonArray("applies");
        for (int i = applies.size() - 1; i >= 0; i--) {
            if (str(applies.get(i).getAsJsonObject(), "userId").equals(userId)) applies.remove(i);
        }
    }

    static JsonObject user(StubState state, String userId) {
        JsonObject user = state.find("users", "userId", userId);
        JsonObject out = new JsonObject();
        for (String key : new String[] {"userId", "nickName", "avatarUrl", "sex", "age", "city"}) out.addProperty(key, str(user, key));
        return out;
    }

    private static JsonObject anchor(StubState state, String userId, String position) {
        JsonObject anchor = user(state, userId);
        anchor.addProperty("position", position);
        return anchor;
    }

    static JsonObject positionData(StubState state, JsonObject room) {
        JsonObject out = new JsonObject();
        out.addProperty("roomName", str(room, "roomName"));
        JsonArray anchors = new JsonArray();
        anchors.add(anchor(state, str(room, "ownerId"), "0"));
        for (int p = 1; p <= 6; p++) {
            JsonElement e = positions(room).get(String.valueOf(p));
            if (e != null) anchors.add(anchor(state, e.getAsString(), String.valueOf(p)));
        }
        out.add("anchorList", anchors);
        return out;
    }

    /** A user's card (in a room, when a roomName is given). */
    private static Object shortUserInfo(StubServer.Call call) {
        JsonObject me = call.user();
        String userId = call.need("userId");
        JsonObject user = call.state.find("users", "userId", userId);
        if (user == null) throw new StubServer.Fail(1003, "用户不存在");
        JsonObject out = user(call.state, userId);
        JsonObject room = call.str("roomName").isEmpty() ? null : call.state.find("rooms", "roomName", call.str("roomName"));
        for (JsonElement e : call.state.list("friends")) {
            JsonArray pair = e.getAsJsonArray();
            String a = pair.get(0).getAsString();
            String b = pair.get(1).getAsString();
            if ((a.equals(userId) && b.equals(str(me, "userId"))) || (b.equals(userId) && a.equals(str(me, "userId")))) {
                out.addProperty("isFriend", "1");
            }
        }
        JsonObject love = RelationPaths.loveOf(call.state, userId);
        JsonObject lover = love == null ? null : call.state.find("users", "userId", str(love, userId.equals(str(love, "fromUserId")) ? "toUserId" : "fromUserId"));
        out.addProperty("loverNickName", str(lover, "nickName"));
        String guard = "";
        long most = 0;
        for (Map.Entry<String, Long> e : RelationPaths.guards(call.state, userId).entrySet()) {
            if (e.getValue() > most) { // the top of userGuardList: the most given, the first of equals
                most = e.getValue();
                guard = e.getKey();
            }
        }
        out.addProperty("guardianNickName", str(call.state.find("users", "userId", guard), "nickName"));
        if (room != null) {
            String position = "";
            for (Map.Entry<String, JsonElement> e : positions(room).entrySet()) {
                if (e.getValue().getAsString().equals(userId)) position = e.getKey();
            }
            out.addProperty("position", userId.equals(str(room, "ownerId")) ? "0" : position);
        }
        return out;
    }

    /** Roses each user gave to receivers in this room: giver -> amount, highest first. */
    private static Map<String, Long> givers(JsonObject room) {
        Map<String, Long> out = new LinkedHashMap<>();
        JsonObject gifts = room.has("gifts") ? room.getAsJsonObject("gifts") : new JsonObject();
        for (Map.Entry<String, JsonElement> to : gifts.entrySet()) {
            for (Map.Entry<String, JsonElement> from : to.getValue().getAsJsonObject().entrySet()) {
                out.merge(from.getKey(), from.getValue().getAsLong(), Long::sum);
            }
        }
        List<Map.Entry<String, Long>> sorted = new ArrayList<>(out.entrySet());
        sorted.sort((x, y) -> Long.compare(y.getValue(), x.getValue()));
        Map<String, Long> ordered = new LinkedHashMap<>();
        for (Map.Entry<String, Long> e : sorted) ordered.put(e.getKey(), e.getValue());
        return ordered;
    }

    private static long received(JsonObject room, String userId) {
        JsonObject gifts = room.has("gifts") ? room.getAsJsonObject("gifts") : new JsonObject();
        long total = 0;
        if (gifts.has(userId)) for (Map.Entry<String, JsonElement> e : gifts.getAsJsonObject(userId).entrySet()) total += e.getValue().getAsLong();
        return total;
    }

    private static JsonArray rankItems(StubState state, Map<String, Long> givers, int limit) {
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Long> e : givers.entrySet()) {
            if (out.size() >= limit) break;
            JsonObject item = user(state, e.getKey());
            item.addProperty("amount", String.valueOf(e.getValue()));
            out.add(item);
        }
        return out;
    }

    static JsonObject topThree(StubState state, JsonObject room) {
        JsonObject out = new JsonObject();
        Map<String, Long> givers = givers(room);
        out.addProperty("hasCrown", room.has("hasCrown") ? str(room, "hasCrown") : "0");
        out.addProperty("canCrown", !givers.isEmpty() && !"1".equals(str(room, "hasCrown")) ? "1" : "0");
        out.add("list", rankItems(state, givers, 3));
        out.add("onlineMember", rankItems(state, givers, 5));
        // The first angel: the seated guest given the most roses, crowned once the owner crowns (one level, 天使).
        String first = "";
        long most = 0;
        for (String angel : seated(room)) {
            if (received(room, angel) > most) {
                most = received(room, angel);
                first = angel;
            }
        }
        if (!first.isEmpty()) {
            JsonObject angel = user(state, first);
            angel.addProperty("amount", String.valueOf(most));
            angel.addProperty("hasCrowned", str(out, "hasCrown"));
            angel.addProperty("canCrown", str(out, "canCrown"));
            angel.addProperty("canCrownAngelName", "天使");
            out.add("angelRankFirst", angel);
        }
        return out;
    }

    static JsonObject memberCount(StubState state, JsonObject room) {
        JsonObject out = new JsonObject();
        out.addProperty("total", String.valueOf(room.getAsJsonArray("members").size() + 1));
        int male = 0;
        int female = 0;
        for (JsonElement e : room.getAsJsonArray("applies")) {
            JsonObject user = state.find("users", "userId", str(e.getAsJsonObject(), "userId"));
            if ("2".equals(str(user, "sex"))) female++; else male++;
        }
        out.addProperty("maleRequestNum", String.valueOf(male));
        out.addProperty("femaleRequestNum", String.valueOf(female));
        out.add("sevenList", rankItems(state, givers(room), 5));
        return out;
    }

    /** The angels who received roses here, each with their top giver as guard. */
    private static JsonArray crownList(StubState state, JsonObject room) {
        JsonArray out = new JsonArray();
        JsonObject gifts = room.has("gifts") ? room.getAsJsonObject("gifts") : new JsonObject();
        for (String angel : seated(room)) {
            if (!gifts.has(angel)) continue;
            String guard = "";
            long best = 0;
            for (Map.Entry<String, JsonElement> e : gifts.getAsJsonObject(angel).entrySet()) {
                if (e.getValue().getAsLong() > best) {
                    best = e.getValue().getAsLong();
                    guard = e.getKey();
                }
            }
            JsonObject angelUser = state.find("users", "userId", angel);
            JsonObject guardUser = state.find("users", "userId", guard);
            JsonObject item = new JsonObject();
            item.addProperty("angelUserId", angel);
            item.addProperty("angelNickName", str(angelUser, "nickName"));
            item.addProperty("angelAvatarUrl", str(angelUser, "avatarUrl"));
            item.addProperty("guardUserId", guard);
            item.addProperty("guardNickName", str(guardUser, "nickName"));
            item.addProperty("guardAvatarUrl", str(guardUser, "avatarUrl"));
            item.addProperty("amount", String.valueOf(best));
            out.add(item);
        }
        return out;
    }

    private static Object apply(StubServer.Call call) {
        JsonObject me = call.user();
        JsonObject room = roomOf(call);
        String userId = str(me, "userId");
        if (isOwner(room, me)) throw new StubServer.Fail(2006, "房主无需申请");
        if (seated(room).contains(userId)) throw new StubServer.Fail(2007, "已在麦上");
        removeApply(room, userId);
        JsonObject apply = new JsonObject();
        apply.addProperty("userId", userId);
        apply.addProperty("position", call.str("position"));
        room.getAsJsonArray("applies").add(apply);
        JsonObject payload = user(call.state, userId);
        payload.addProperty("roomName", str(room, "roomName"));
        payload.addProperty("position", call.str("position"));
        payload.addProperty("liveRoomType", str(room, "roomType"));
        send(room, 101, payload);
        return new JsonObject();
    }

    private static Object accept(StubServer.Call call) {
        JsonObject room = roomOf(call);
        if (!isOwner(room, call.user())) throw new StubServer.Fail(2004, "只有房主可以操作");
        String userId = call.need("userId");
        JsonObject apply = null;
        for (JsonElement e : room.getAsJsonArray("applies")) {
            if (str(e.getAsJsonObject(), "userId").equals(userId)) apply = e.getAsJsonObject();
        }
        if (apply == null) throw new StubServer.Fail(2008, "申请已失效");
        String position = freePosition(room, call.str("position").isEmpty() ? str(apply, "position") : call.str("position"));
        apply.addProperty("agreed", position);
        JsonObject payload = user(call.state, userId);
        payload.addProperty("roomName", str(room, "roomName"));
        payload.addProperty("position", position);
        payload.addProperty("liveRoomType", str(room, "roomType"));
        CallPaths.sendTo(userId, 103, payload); // the applicant alone: in the room, the room takes it
        toPhone(call.state, userId, 102, "PRIVATE", room, call.user(), position); // outside the room
        return new JsonObject();
    }

    /** The owner invites users onto a seat: each hears it on their phone as IM 106 (OWNERINVITE). */
    private static Object invite(StubServer.Call call) {
        JsonObject owner = call.user();
        JsonObject room = roomOf(call);
        if (!isOwner(room, owner)) throw new StubServer.Fail(2004, "只有房主可以操作");
        JsonArray userIds = call.body.has("userIds") && call.body.get("userIds").isJsonArray() ? call.body.getAsJsonArray("userIds") : new JsonArray();
        if (userIds.size() == 0) throw new StubServer.Fail(1000, "缺少参数userIds");
        for (JsonElement e : userIds) toPhone(call.state, e.getAsString(), 106, "OWNERINVITE", room, owner, call.str("position"));
        return new JsonObject();
    }

    /** The owner's word to one user's phone (CallPaths.userImSink): the room's seat, on a card of the owner. */
    private static void toPhone(StubState state, String userId, int eventId, String conversationType, JsonObject room, JsonObject owner, String position) {
        BiConsumer<String, String> sink = CallPaths.userImSink;
        JsonObject payload = user(state, str(owner, "userId")); // the card shows who invites
        for (String key : new String[] {"roomId", "roomName"}) payload.addProperty(key, str(room, key));
        payload.addProperty("liveRoomType", str(room, "roomType"));
        payload.addProperty("position", position);
        payload.addProperty("ownerNickName", str(owner, "nickName"));
        payload.addProperty("ownerAvatarUrl", str(owner, "avatarUrl"));
        payload.addProperty("ownerSex", str(owner, "sex"));
        JsonObject envelope = new JsonObject();
        envelope.addProperty("eventId", eventId);
        envelope.addProperty("conversationType", conversationType);
        envelope.add("payload", payload);
        if (sink != null) sink.accept(userId, envelope.toString());
    }

    private static Object seatMoreAction(StubServer.Call call) {
        JsonObject room = roomOf(call);
        String action = call.need("action");
        // "1" is a report that he left the channel: any phone in the room makes it, and a repeat changes nothing
        boolean left = "1".equals(action);
        if (!isOwner(room, call.user()) && !(left && contains(room.getAsJsonArray("members"), str(call.user(), "userId")))) {
            throw new StubServer.Fail(2004, "只有房主可以操作");
        }
        String userId = call.need("userId");
        String position = "";
        for (Map.Entry<String, JsonElement> e : positions(room).entrySet()) {
            if (e.getValue().getAsString().equals(userId)) position = e.getKey();
        }
        if (position.isEmpty() && left) return new JsonObject();
        if (position.isEmpty()) throw new StubServer.Fail(2003, "该用户不在麦上");
        JsonObject payload = new JsonObject();
        payload.addProperty("userId", userId);
        payload.addProperty("roomName", str(room, "roomName"));
        payload.addProperty("position", position);
        if ("1".equals(action) || "2".equals(action)) { // "1": he left the channel, "2": the owner takes him off (IM 104)
            unseat(room, position);
            living(room, "2", userId, position);
            if ("2".equals(action)) send(room, 104, payload);
        } else if ("3".equals(action)) {
            send(room, 107, payload);
        } else {
            throw new StubServer.Fail(1000, "未知操作" + action);
        }
        return new JsonObject();
    }

    /** A gift: paid ("NOTFREE") gifts cost price x number roses, refused when the balance is short. */
    private static Object sendGift(StubServer.Call call) {
        JsonObject me = call.user();
        // A gift sent in a private or group chat has no room; it is kept in chatGifts, and with
        // addFriend "1" the receivers become friends (送礼物加好友).
        // In a 1v1 call the call stands for the room.
        JsonObject inCall = call.state.find("calls", "roomName", call.str("roomName"));
        JsonObject room = call.str("roomName").isEmpty() ? null : inCall != null ? inCall : roomOf(call);
        JsonObject gift = call.state.find("gifts", "giftId", call.need("giftId"));
        if (gift == null) throw new StubServer.Fail(2009, "礼物不存在");
        long num = Math.max(1, Long.parseLong(call.str("giftNum").isEmpty() ? "1" : call.str("giftNum").replace(".0", "")));
        JsonArray to = call.body.has("toUserId") && call.body.get("toUserId").isJsonArray()
                ? call.body.getAsJsonArray("toUserId") : new JsonArray();
        if (to.size() == 0) throw new StubServer.Fail(1000, "缺少参数toUserId");
        long cost = gift.get("giftPrice").getAsLong() * num * to.size();
        long balance = me.get("rose").getAsLong();
        if ("NOTFREE".equals(call.str("giftType"))) {
            if (balance < cost) throw new StubServer.Fail(3401, "玫瑰余额不足");
            me.addProperty("rose", balance - cost);
        }
        if (room == null) {
            for (JsonElement e : to) {
                JsonObject sent = new JsonObject();
                sent.addProperty("fromUserId", str(me, "userId"));
                sent.addProperty("toUserId", e.getAsString());
                sent.addProperty("giftId", str(gift, "giftId"));
                sent.addProperty("giftNum", num);
                sent.addProperty("groupId", call.str("groupId"));
                call.state.list("chatGifts").add(sent);
                if ("1".equals(call.str("addFriend")) && !e.getAsString().equals(str(me, "userId")) && !ChatPaths.isFriend(call.state, str(me, "userId"), e.getAsString())) {
                    call.state.list("friends").add(ChatPaths.pair(str(me, "userId"), e.getAsString()));
                }
            }
        }
        if (room != null && !room.has("gifts")) room.add("gifts", new JsonObject());
        JsonObject gifts = room == null ? new JsonObject() : room.getAsJsonObject("gifts");
        for (JsonElement e : to) {
            String receiver = e.getAsString();
            if (!gifts.has(receiver)) gifts.add(receiver, new JsonObject());
            JsonObject from = gifts.getAsJsonObject(receiver);
            long before = from.has(str(me, "userId")) ? from.get(str(me, "userId")).getAsLong() : 0;
            from.addProperty(str(me, "userId"), before + gift.get("giftPrice").getAsLong() * num);
            MinePaths.recordGift(call.state, str(me, "userId"), receiver, str(gift, "giftId"), num);
        }
        JsonObject out = new JsonObject();
        out.addProperty("giftId", str(gift, "giftId"));
        out.addProperty("giftType", call.str("giftType"));
        out.addProperty("isWishGift", "0");
        out.addProperty("isPking", inCall == null && room != null && PkPaths.running(room) ? "1" : "0");
        out.addProperty("balance", me.get("rose").getAsString());
        return out;
    }

    /** A seat change (IM 122): action "1" a user went on a seat, "2" one left, "" the seats changed otherwise (a crown). */
    private static void living(JsonObject room, String action, String userId, String position) {
        JsonObject payload = new JsonObject();
        payload.addProperty("action", action);
        payload.addProperty("userId", userId);
        payload.addProperty("roomName", str(room, "roomName"));
        payload.addProperty("position", position);
        send(room, 122, payload);
    }

    static void send(JsonObject room, int eventId, JsonObject payload) {
        BiConsumer<String, String> sink = imSink;
        if (sink == null) return;
        JsonObject envelope = new JsonObject();
        envelope.addProperty("eventId", eventId);
        envelope.addProperty("conversationType", "CHATROOM");
        envelope.add("payload", payload);
        sink.accept(str(room, "chatRoomId"), envelope.toString());
    }
}
