package com.pelviza.live.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.pelviza.live.stub.HomePaths.str;

/**
 * The back-end stand-in's chat paths: the friend list, adding and deleting a friend, blacklisting,
 * the relation between two users, groups (detail, join, edit, the user's own list), the chat's quick
 * phrases.
 */
final class ChatPaths {

    static void register(Map<String, StubServer.Handler> paths) {
        paths.put("api/user/friendList", call -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject friend : HomePaths.friends(call.state, call.user())) rows.add(HomePaths.userItem(call.state, friend));
            return HomePaths.page(rows, call);
        });
        paths.put("api/user/addFriend", call -> {
            String me = str(call.user(), "userId");
            String other = call.need("friendUserId");
            if (call.state.find("users", "userId", other) == null) throw new StubServer.Fail(1003, "用户不存在");
            if (other.equals(me)) throw new StubServer.Fail(1009, "不能添加自己");
            if (blacked(call.state, other, me)) throw new StubServer.Fail(1010, "对方已将你拉黑");
            if (!isFriend(call.state, me, other)) call.state.list("friends").add(pair(me, other));
            return null;
        });
        paths.put("api/user/addBlack", call -> {
            String me = str(call.user(), "userId");
            String other = call.need("friendUserId");
            if (!blacked(call.state, me, other)) {
                JsonObject black = new JsonObject();
                black.addProperty("userId", me);
                black.addProperty("friendUserId", other);
                call.state.list("blackList").add(black);
            }
            JsonArray friends = call.state.list("friends");
            for (int i = friends.size() - 1; i >= 0; i--) {
                if (same(friends.get(i).getAsJsonArray(), me, other)) friends.remove(i);
            }
            return null;
        });
        paths.put("api/user/deleteFriend", call -> {
            if (!"RELIEVEFRIEND".equals(call.need("action"))) throw new StubServer.Fail(1000, "参数错误action");
            JsonArray friends = call.state.list("friends");
            for (int i = friends.size() - 1; i >= 0; i--) {
                if (same(friends.get(i).getAsJsonArray(), str(call.user(), "userId"), call.need("friendUserId"))) friends.remove(i);
            }
            return null;
        });
        paths.put("api/user/queryUserRelation", call -> {
            String me = str(call.user(), "userId");
            String other = call.need("userId");
            JsonObject user = call.state.find("users", "userId", other);
            if (user == null) throw new StubServer.Fail(1003, "用户不存在");
            JsonObject relation = new JsonObject();
            relation.addProperty("userId", other);
            relation.addProperty("isFriend", isFriend(call.state, me, other) ? "1" : "0");
            relation.addProperty("hasBlack", blacked(call.state, me, other) || blacked(call.state, other, me) ? "1" : "0");
            relation.addProperty("friendChatSwitch", str(user, "friendChatSwitch"));
            relation.addProperty("onlineStatus", str(user, "onlineStatus"));
            relation.addProperty("oneToOnePrice", MinePaths.switches(call.state, other).get("oneToOnePrice").getAsString());
            return relation;
        });
        paths.put("api/group/groupDetail", call -> detail(call.state, group(call.state, call.need("groupId")), str(call.user(), "userId")));
        paths.put("api/group/joinGroup", call -> {
            String me = str(call.user(), "userId");
            JsonArray members = group(call.state, call.need("groupId")).getAsJsonArray("members");
            for (JsonElement m : members) {
                if (me.equals(m.getAsString())) throw new StubServer.Fail(3002, "已在群中");
            }
            members.add(me);
            return null;
        });
        paths.put("api/group/editGroup", call -> {
            JsonObject group = group(call.state, call.need("groupId"));
            if (!str(call.user(), "userId").equals(str(group, "ownerId"))) throw new StubServer.Fail(3003, "只有群主可以编辑群资料");
            group.addProperty("groupName", call.need("groupName"));
            group.addProperty("description", call.need("groupDescription"));
            group.addProperty("avatarUrl", call.need("groupCoverUrl"));
            return null;
        });
        paths.put("api/chat/quickPhraseList", call -> {
            call.user();
            return call.state.list("quickPhrases");
        });
        paths.put("api/group/getGroupList", call -> {
            String me = str(call.user(), "userId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : call.state.list("groups")) {
                JsonObject group = detail(call.state, e.getAsJsonObject(), me);
                if ("1".equals(str(group, "isGroupMember"))) rows.add(group);
            }
            JsonObject out = new JsonObject();
            out.addProperty("total", rows.size());
            JsonArray list = new JsonArray();
            for (JsonObject row : HomePaths.page(rows, call)) list.add(row);
            out.add("list", list);
            return out;
        });
    }

    static JsonArray pair(String a, String b) {
        JsonArray pair = new JsonArray();
        pair.add(a);
        pair.add(b);
        return pair;
    }

    private static boolean same(JsonArray pair, String a, String b) {
        String x = pair.get(0).getAsString(), y = pair.get(1).getAsString();
        return (x.equals(a) && y.equals(b)) || (x.equals(b) && y.equals(a));
    }

    static boolean isFriend(StubState state, String a, String b) {
        for (JsonElement e : state.list("friends")) if (same(e.getAsJsonArray(), a, b)) return true;
        return false;
    }

    /** Whether [who] has blacklisted [whom]. */
    static boolean blacked(StubState state, String who, String whom) {
        for (JsonElement e : state.list("blackList")) {
            JsonObject pair = e.getAsJsonObject();
            if (who.equals(str(pair, "userId")) && whom.equals(str(pair, "friendUserId"))) return true;
        }
        return false;
    }

    private static JsonObject group(StubState state, String groupId) {
        JsonObject group = state.find("groups", "groupId", groupId);
        if (group == null) throw new StubServer.Fail(3001, "群组不存在");
        return group;
    }

    /** A group as the viewer sees it: their role, whether they are in it, and its members. */
    private static JsonObject detail(StubState state, JsonObject group, String viewer) {
        JsonObject out = new JsonObject();
        for (String key : new String[] {"groupId", "groupName", "avatarUrl", "description"}) out.addProperty(key, str(group, key));
        String owner = str(group, "ownerId");
        JsonObject leader = state.find("users", "userId", owner);
        out.addProperty("groupLeaderUserId", owner);
        out.addProperty("nickName", leader == null ? "" : str(leader, "nickName"));
        JsonArray members = new JsonArray();
        int female = 0;
        boolean member = false;
        for (JsonElement e : group.getAsJsonArray("members")) {
            JsonObject user = state.find("users", "userId", e.getAsString());
            if (user == null) continue;
            if ("2".equals(str(user, "sex"))) female++;
            if (viewer.equals(e.getAsString())) member = true;
            JsonObject row = new JsonObject();
            for (String key : new String[] {"userId", "nickName", "avatarUrl", "sex"}) row.addProperty(key, str(user, key));
            members.add(row);
        }
        out.add("members", members);
        out.addProperty("number", String.valueOf(members.size()));
        out.addProperty("femaleNumber", String.valueOf(female));
        out.addProperty("isGroupMember", member ? "1" : "0");
        out.addProperty("role", viewer.equals(owner) ? "OWNER" : member ? "MEMBER" : "");
        return out;
    }
}
