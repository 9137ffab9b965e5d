package com.pelviza.live.stub;

import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The back-end stand-in's 1v1 call paths. Each call is one object of "calls" (roomName, fromUserId,
 * toUserId, startTime, minutes, income).
 */
final class CallPaths {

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
    }
}
