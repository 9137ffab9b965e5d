package com.pelviza.live.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * The back-end stand-in's invite and daily-task paths: my inviter, the invite page (code and
 * posters), share records and events, the daily tasks and their rewards (roses).
 */
final class InvitePaths {

    static void register(Map<String, StubServer.Handler> paths) {
        paths.put("api/invite/myInviter", call -> {
            String code = call.user().get("inviteCode").getAsString();
            JsonObject inviter = code.isEmpty() ? null : call.state.find("users", "userId", code);
            if (inviter == null) throw new StubServer.Fail(1010, "暂无邀请人");
            JsonObject bean = new JsonObject();
            for (String key : new String[] {"userId", "nickName", "avatarUrl", "sex"}) bean.add(key, inviter.get(key));
            return bean;
        });
        paths.put("api/invite/inviteFriendInfo", call -> {
            JsonObject bean = new JsonObject();
            bean.add("inviteCode", call.user().get("userId"));
            bean.add("shareImageList", call.state.list("invitePosters"));
            return bean;
        });
        paths.put("api/invite/recordShare", call -> share(call, "record"));
        paths.put("api/invite/reportShareEvent", call -> share(call, "event"));
        paths.put("api/task/dayTaskList", call -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : call.state.list("dayTasks")) {
                JsonObject task = e.getAsJsonObject().deepCopy();
                task.addProperty("taskStatus", status(call, task));
                list.add(task);
            }
            return list;
        });
        paths.put("api/task/receiveReward", call -> {
            JsonObject user = call.user();
            JsonObject task = call.state.find("dayTasks", "inviteId", call.need("inviteId"));
            if (task == null) throw new StubServer.Fail(1011, "任务不存在");
            if (status(call, task) != 1) throw new StubServer.Fail(1012, "任务未完成");
            user.addProperty("rose", user.get("rose").getAsInt() + task.get("reward").getAsInt());
            JsonObject claim = new JsonObject();
            claim.add("userId", user.get("userId"));
            claim.add("inviteId", task.get("inviteId"));
            call.state.list("taskClaims").add(claim);
            return null;
        });
    }

    private static Object share(StubServer.Call call, String kind) {
        JsonObject share = new JsonObject();
        share.add("userId", call.user().get("userId"));
        share.addProperty("type", call.need("type"));
        share.addProperty("kind", kind);
        call.state.list("shareRecords").add(share);
        return null;
    }

    /** 2 when the caller claimed the task's reward, 1 when their shares reach its count, else 0. */
    private static int status(StubServer.Call call, JsonObject task) {
        String userId = call.user().get("userId").getAsString();
        for (JsonElement e : call.state.list("taskClaims")) {
            JsonObject claim = e.getAsJsonObject();
            if (claim.get("userId").getAsString().equals(userId) && claim.get("inviteId").equals(task.get("inviteId"))) return 2;
        }
        int shares = 0;
        for (JsonElement e : call.state.list("shareRecords")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) shares++;
        }
        return shares >= task.get("needShares").getAsInt() ? 1 : 0;
    }
}
