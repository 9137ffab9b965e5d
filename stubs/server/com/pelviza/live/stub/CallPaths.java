package com.pelviza.live.stub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.LongSupplier;

/**
 * The back-end stand-in's 1v1 call paths. Each call is one object of "calls" (roomName, fromUserId,
 * toUserId, startTime, minutes, income; while it runs also state, price and startMillis). The caller
 * pays the callee's price (MinePaths' oneToOnePrice) per started minute: the first when the callee
 * joins, the rest on the caller's heartbeat (checkRose1v1Room) and when a side ends the talk; the callee
 * earns a tenth of it in 元.
 * The callee hears the call as IM 401 through {@link #userImSink}; a reject or hang-up goes into the
 * call's chat room (its roomName) as IM 402, a call closed for want of roses as 403.
 */
final class CallPaths {

    /** Where private IM events go, as (userId, {"eventId", "conversationType", "payload"}); none when unset. */
    static volatile BiConsumer<String, String> userImSink;

    /** The server's clock (milliseconds). */
    static volatile LongSupplier clock = System::currentTimeMillis;

    static void register(Map<String, StubServer.Handler> paths) {
        paths.put("api/seat/liveOverCallDetail", call -> {
            String me = call.user().get("userId").getAsString();
            JsonObject record = call.state.find("calls", "roomName", call.need("roomName"));
            if (record == null || !(me.equals(HomePaths.str(record, "fromUserId")) || me.equals(HomePaths.str(record, "toUserId")))) {
                throw new StubServer.Fail(2001, "通话不存在");
            }
            String peerId = me.equals(HomePaths.str(record, "fromUserId")) ? HomePaths.str(record, "toUserId") : HomePaths.str(record, "fromUserId");
            JsonObject peer = call.state.find("users", "userId", peerId);
            JsonObject bean = new JsonObject();
            bean.addProperty("nickName", HomePaths.str(peer, "nickName"));
            bean.addProperty("avatarUrl", HomePaths.str(peer, "avatarUrl"));
            bean.addProperty("startTime", HomePaths.str(record, "startTime"));
            bean.addProperty("durationTimes", HomePaths.str(record, "minutes"));
            bean.addProperty("totalIncome", HomePaths.str(record, "income"));
            return bean;
        });
        paths.put("api/seat/createOneToOneRoom", CallPaths::create);
        paths.put("api/seat/createOneToOneRoomSuccess", call -> {
            JsonObject record = callOf(call, "fromUserId");
            JsonObject caller = call.user();
            JsonObject callee = call.state.find("users", "userId", HomePaths.str(record, "toUserId"));
            JsonObject invite = new JsonObject();
            invite.addProperty("roomName", HomePaths.str(record, "roomName"));
            invite.addProperty("roomToken", "token-" + HomePaths.str(record, "roomName") + "-" + HomePaths.str(callee, "userId"));
            invite.addProperty("ownerUserId", HomePaths.str(caller, "userId"));
            invite.addProperty("ownerNickName", HomePaths.str(caller, "nickName"));
            invite.addProperty("ownerAvatarUrl", HomePaths.str(caller, "avatarUrl"));
            invite.addProperty("ownerSex", HomePaths.str(caller, "sex"));
            invite.addProperty("ownerAge", HomePaths.str(caller, "age"));
            invite.addProperty("consumerUserId", HomePaths.str(caller, "userId"));
            invite.addProperty("oneToOnePrice", HomePaths.str(record, "price"));
            invite.addProperty("videoWidth", "480");
            invite.addProperty("videoHeight", "640");
            invite.addProperty("videoBitrate", "1200");
            invite.addProperty("hasCertification", certified(callee));
            record.addProperty("state", "RINGING");
            sendTo(HomePaths.str(callee, "userId"), 401, invite);
            return null;
        });
        paths.put("api/seat/acceptOrRejectCall", call -> {
            JsonObject record = callOf(call, null);
            String me = call.user().get("userId").getAsString();
            if ("1".equals(call.need("accept"))) {
                if (!me.equals(HomePaths.str(record, "toUserId")) || !"RINGING".equals(HomePaths.str(record, "state"))) {
                    throw new StubServer.Fail(2003, "通话已结束");
                }
                record.addProperty("state", "ACCEPTED");
            } else {
                // A hang-up settles each started minute of the talk (as far as the roses go).
                if ("TALKING".equals(HomePaths.str(record, "state"))) charge(call.state, record, startedMinutes(record));
                record.addProperty("state", "CLOSED");
                JsonObject payload = new JsonObject();
                payload.addProperty("roomName", HomePaths.str(record, "roomName"));
                payload.addProperty("userId", me);
                RoomPaths.send(record, 402, payload);
            }
            return null;
        });
        paths.put("api/seat/joinV1RoomSuccess", call -> {
            JsonObject record = callOf(call, "toUserId");
            if (!"ACCEPTED".equals(HomePaths.str(record, "state"))) throw new StubServer.Fail(2003, "通话已结束");
            long now = clock.getAsLong();
            record.addProperty("state", "TALKING");
            record.addProperty("startMillis", now);
            record.addProperty("startTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(now)));
            if (!charge(call.state, record, 1)) throw new StubServer.Fail(5411, "对方玫瑰不足");
            return null;
        });
        paths.put("api/seat/checkRose1v1Room", call -> {
            JsonObject record = callOf(call, null);
            JsonObject out = new JsonObject();
            boolean talking = "TALKING".equals(HomePaths.str(record, "state"));
            long due = talking ? startedMinutes(record) : 0;
            if (talking && !charge(call.state, record, due)) {
                record.addProperty("state", "CLOSED");
                out.addProperty("close", "1");
                out.addProperty("message", "玫瑰不足，通话已结束");
                JsonObject payload = new JsonObject();
                payload.addProperty("roomName", HomePaths.str(record, "roomName"));
                payload.addProperty("userId", HomePaths.str(record, "fromUserId"));
                RoomPaths.send(record, 403, payload);
            } else {
                out.addProperty("close", "CLOSED".equals(HomePaths.str(record, "state")) ? "1" : "0");
            }
            JsonObject caller = call.state.find("users", "userId", HomePaths.str(record, "fromUserId"));
            out.addProperty("balance", caller.get("rose").getAsString());
            out.addProperty("checkMinutes", HomePaths.str(record, "minutes"));
            return out;
        });
    }

    /** A call to the user toUserId: refused when they don't take calls, or when the caller can't pay a minute (5411). */
    private static Object create(StubServer.Call call) {
        JsonObject caller = call.user();
        String toUserId = call.need("toUserId");
        JsonObject callee = call.state.find("users", "userId", toUserId);
        if (callee == null || toUserId.equals(HomePaths.str(caller, "userId"))) throw new StubServer.Fail(2002, "用户不存在");
        JsonObject terms = MinePaths.switches(call.state, toUserId);
        if ("1".equals(HomePaths.str(terms, "oneToOneRoomStatus"))) throw new StubServer.Fail(2004, "对方开启了通话勿扰");
        long price = terms.get("oneToOnePrice").getAsLong();
        if (caller.get("rose").getAsLong() < price) throw new StubServer.Fail(5411, "玫瑰不足，请先充值");
        String roomName = "call-" + call.state.nextId("nextRoomId");
        JsonObject record = new JsonObject();
        record.addProperty("roomName", roomName);
        record.addProperty("chatRoomId", roomName);
        record.addProperty("fromUserId", HomePaths.str(caller, "userId"));
        record.addProperty("toUserId", toUserId);
        record.addProperty("price", price);
        record.addProperty("state", "DIALING");
        record.addProperty("startTime", "");
        record.addProperty("minutes", "0");
        record.addProperty("income", "0.00");
        call.state.list("calls").add(record);
        JsonObject out = new JsonObject();
        out.addProperty("roomName", roomName);
        out.addProperty("roomId", roomName);
        out.addProperty("price", String.valueOf(price));
        out.addProperty("roomToken", "token-" + roomName + "-" + HomePaths.str(caller, "userId"));
        out.addProperty("consumerUserId", HomePaths.str(caller, "userId"));
        out.addProperty("oneToOnePrice", String.valueOf(price));
        out.addProperty("videoWidth", "480");
        out.addProperty("videoHeight", "640");
        out.addProperty("videoBitrate", "1200");
        out.addProperty("hasCertification", certified(caller));
        return out;
    }

    private static long startedMinutes(JsonObject record) {
        return (clock.getAsLong() - record.get("startMillis").getAsLong()) / 60000 + 1;
    }

    /** Charges the caller up to [minutes] started minutes; false (nothing taken for the rest) when the roses run out. */
    private static boolean charge(StubState state, JsonObject record, long minutes) {
        JsonObject caller = state.find("users", "userId", HomePaths.str(record, "fromUserId"));
        long price = record.get("price").getAsLong();
        long paid = Long.parseLong(HomePaths.str(record, "minutes"));
        for (; paid < minutes; paid++) {
            long balance = caller.get("rose").getAsLong();
            if (balance < price) return false;
            caller.addProperty("rose", balance - price);
            record.addProperty("minutes", String.valueOf(paid + 1));
            record.addProperty("income", String.format(Locale.US, "%.2f", (paid + 1) * price / 10.0));
        }
        return true;
    }

    /** The call named by roomName, for one of its two users (or only the side named by [side]). */
    private static JsonObject callOf(StubServer.Call call, String side) {
        JsonObject record = call.state.find("calls", "roomName", call.need("roomName"));
        String me = call.user().get("userId").getAsString();
        boolean mine = record != null && (side == null
                ? me.equals(HomePaths.str(record, "fromUserId")) || me.equals(HomePaths.str(record, "toUserId"))
                : me.equals(HomePaths.str(record, side)));
        if (!mine) throw new StubServer.Fail(2001, "通话不存在");
        return record;
    }

    static String certified(JsonObject user) {
        return "1".equals(HomePaths.str(user, "certified")) ? "1" : "0";
    }

    static void sendTo(String userId, int eventId, JsonObject payload) {
        BiConsumer<String, String> sink = userImSink;
        if (sink == null) return;
        JsonObject envelope = new JsonObject();
        envelope.addProperty("eventId", eventId);
        envelope.addProperty("conversationType", "PRIVATE");
        envelope.add("payload", payload);
        sink.accept(userId, envelope.toString());
    }
}
