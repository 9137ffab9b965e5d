package com.pelviza.live.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.pelviza.live.stub.HomePaths.str;

/**
 * The back-end stand-in's post ("dynamic") paths: the nearby feed and a user's posts, a post's
 * detail with two-level comments, publishing and deleting posts, comments and replies, upvotes,
 * the patrol's pass/delete, interaction messages (their unread count is in UserPaths), reports.
 */
final class PostPaths {

    /** Posts and messages per page. */
    static final int PAGE_SIZE = 4;

    static void register(Map<String, StubServer.Handler> paths) {
        paths.put("api/dynamic/dynamicList", call -> {
            JsonObject me = call.user();
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement e : call.state.list("posts")) posts.add(0, e.getAsJsonObject());
            JsonArray out = new JsonArray();
            for (JsonObject post : page(posts, call)) out.add(item(call.state, post, me, false));
            return out;
        });
        paths.put("api/dynamic/myDynamicList", call -> {
            JsonObject me = call.user();
            String userId = call.need("userId");
            List<JsonObject> posts = new ArrayList<>();
            for (JsonElement e : call.state.list("posts")) {
                if (userId.equals(str(e.getAsJsonObject(), "userId"))) posts.add(0, e.getAsJsonObject());
            }
            JsonArray out = new JsonArray();
            for (JsonObject post : page(posts, call)) out.add(item(call.state, post, me, false));
            return out;
        });
        paths.put("api/dynamic/dynamicDetail", call -> item(call.state, post(call), call.user(), true));
        paths.put("api/dynamic/dynamicPublish", call -> {
            JsonObject me = call.user();
            JsonArray images = call.body.has("imageUrls") ? call.body.getAsJsonArray("imageUrls") : new JsonArray();
            if (call.str("content").trim().isEmpty() && images.size() == 0) throw new StubServer.Fail(1000, "请输入动态内容");
            JsonObject post = new JsonObject();
            post.addProperty("timelineId", Integer.parseInt(call.state.nextId("nextTimelineId")));
            post.addProperty("userId", str(me, "userId"));
            post.addProperty("content", call.str("content"));
            post.add("imageUrls", images);
            post.addProperty("city", call.str("city"));
            post.addProperty("publishTime", now());
            post.addProperty("status", 0);
            post.add("praisers", new JsonArray());
            call.state.list("posts").add(post);
            return null;
        });
        paths.put("api/dynamic/deleteDynamic", call -> {
            JsonObject post = post(call);
            if (!str(post, "userId").equals(str(call.user(), "userId"))) throw new StubServer.Fail(1003, "只能删除自己的动态");
            remove(call.state, post);
            return null;
        });
        paths.put("api/dynamic/checkTimeline", call -> {
            if (!"1".equals(str(call.user(), "patrol"))) throw new StubServer.Fail(1003, "没有审核权限");
            JsonObject post = post(call);
            if ("1".equals(call.need("status"))) post.addProperty("status", 1);
            else remove(call.state, post);
            return null;
        });
        paths.put("api/user/addComment", call -> {
            JsonObject me = call.user();
            JsonObject post = post(call);
            String content = call.need("content");
            JsonObject comment = new JsonObject();
            comment.addProperty("commentId", Integer.parseInt(call.state.nextId("nextCommentId")));
            comment.addProperty("timelineId", post.get("timelineId").getAsInt());
            String replyTo = call.str("commentId");
            JsonObject target = replyTo.isEmpty() ? null : comment(call.state, replyTo);
            // A reply belongs to the first-level comment of the one it answers.
            String superior = target == null ? "0"
                    : "0".equals(str(target, "superiorCommentId")) ? str(target, "commentId") : str(target, "superiorCommentId");
            comment.addProperty("superiorCommentId", superior);
            comment.addProperty("userId", str(me, "userId"));
            comment.addProperty("replyUserId", call.str("replyUserId"));
            comment.addProperty("content", content);
            comment.addProperty("publishTime", now());
            comment.add("praisers", new JsonArray());
            call.state.list("comments").add(comment);
            String to = call.str("replyUserId").isEmpty() ? str(post, "userId") : call.str("replyUserId");
            interact(call.state, to, me, post, content, call.str("replyUserId"));
            return commentItem(call.state, comment, me);
        });
        paths.put("api/dynamic/delComment", call -> {
            JsonObject me = call.user();
            JsonObject comment = comment(call.state, call.need("commentId"));
            JsonObject post = call.state.find("posts", "timelineId", str(comment, "timelineId"));
            String myId = str(me, "userId");
            if (!myId.equals(str(comment, "userId")) && (post == null || !myId.equals(str(post, "userId")))) {
                throw new StubServer.Fail(1003, "无权删除该评论");
            }
            String id = str(comment, "commentId");
            JsonArray comments = call.state.list("comments");
            for (int i = comments.size() - 1; i >= 0; i--) {
                JsonObject c = comments.get(i).getAsJsonObject();
                if (id.equals(str(c, "commentId")) || id.equals(str(c, "superiorCommentId"))) comments.remove(i);
            }
            return null;
        });
        paths.put("api/dynamic/praise", call -> {
            JsonObject me = call.user();
            JsonObject post = post(call);
            toggle(post.getAsJsonArray("praisers"), str(me, "userId"));
            return item(call.state, post, me, false);
        });
        paths.put("api/dynamic/commentPraise", call -> {
            JsonObject me = call.user();
            JsonObject comment = comment(call.state, call.need("commentId"));
            toggle(comment.getAsJsonArray("praisers"), str(me, "userId"));
            return commentItem(call.state, comment, me);
        });
        paths.put("api/dynamic/commentReplyList", call -> {
            String myId = str(call.user(), "userId");
            List<JsonObject> mine = new ArrayList<>();
            for (JsonElement e : call.state.list("interactionMessages")) {
                JsonObject m = e.getAsJsonObject();
                if (myId.equals(str(m, "toUserId"))) {
                    m.addProperty("read", true);
                    mine.add(0, m);
                }
            }
            JsonArray out = new JsonArray();
            for (JsonObject m : page(mine, call)) out.add(m);
            return out;
        });
        paths.put("api/user/reportCateList", call -> call.state.list("reportCates"));
        paths.put("api/user/doReport", call -> {
            JsonObject me = call.user();
            String target = call.str("reportedUserId"); // empty: feedback from the mine tab
            if (target.equals(str(me, "userId"))) throw new StubServer.Fail(1003, "不能举报自己");
            JsonObject report = call.body.deepCopy();
            report.addProperty("userId", str(me, "userId"));
            call.state.list("reports").add(report);
            return null;
        });
    }

    private static JsonObject post(StubServer.Call call) {
        String id = String.valueOf((int) Double.parseDouble(call.need("timelineId")));
        JsonObject post = call.state.find("posts", "timelineId", id);
        if (post == null) throw new StubServer.Fail(1004, "该动态已删除");
        return post;
    }

    private static JsonObject comment(StubState state, String id) {
        JsonObject comment = state.find("comments", "commentId", String.valueOf((int) Double.parseDouble(id)));
        if (comment == null) throw new StubServer.Fail(1004, "该评论已删除");
        return comment;
    }

    private static void remove(StubState state, JsonObject post) {
        state.list("posts").remove(post);
        String id = str(post, "timelineId");
        JsonArray comments = state.list("comments");
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (id.equals(str(comments.get(i).getAsJsonObject(), "timelineId"))) comments.remove(i);
        }
    }

    /** Adds or takes away the user's upvote. */
    private static void toggle(JsonArray praisers, String userId) {
        for (int i = 0; i < praisers.size(); i++) {
            if (userId.equals(praisers.get(i).getAsString())) {
                praisers.remove(i);
                return;
            }
        }
        praisers.add(userId);
    }

    private static boolean praised(JsonObject o, JsonObject me) {
        for (JsonElement e : o.getAsJsonArray("praisers")) if (str(me, "userId").equals(e.getAsString())) return true;
        return false;
    }

    /** A message for [toUserId] that [from] commented on or replied in [post]; none to oneself. */
    private static void interact(StubState state, String toUserId, JsonObject from, JsonObject post, String content, String replyUserId) {
        if (toUserId.equals(str(from, "userId"))) return;
        JsonObject m = new JsonObject();
        m.addProperty("toUserId", toUserId);
        m.addProperty("timelineId", post.get("timelineId").getAsInt());
        m.addProperty("userId", str(from, "userId"));
        m.addProperty("nickName", str(from, "nickName"));
        m.addProperty("avatarUrl", str(from, "avatarUrl"));
        m.addProperty("interactionContent", content);
        JsonObject replied = replyUserId.isEmpty() ? null : state.find("users", "userId", replyUserId);
        m.addProperty("replayNickName", replied == null ? "" : str(replied, "nickName"));
        m.addProperty("publishTime", now());
        m.addProperty("timelineContent", str(post, "content"));
        JsonArray images = post.getAsJsonArray("imageUrls");
        m.addProperty("timelineImageUrl", images.size() > 0 ? images.get(0).getAsString() : "");
        m.addProperty("read", false);
        state.list("interactionMessages").add(m);
    }

    /** A post as the app reads it; with its comments (first level, each with its replies) for the detail. */
    private static JsonObject item(StubState state, JsonObject post, JsonObject me, boolean withComments) {
        JsonObject author = state.find("users", "userId", str(post, "userId"));
        JsonObject item = new JsonObject();
        for (String key : new String[]{"timelineId", "userId", "content", "city", "publishTime", "status"}) item.add(key, post.get(key));
        item.add("imageUrls", post.get("imageUrls"));
        item.addProperty("nickName", str(author, "nickName"));
        item.addProperty("avatarUrl", str(author, "avatarUrl"));
        item.addProperty("sex", str(author, "sex"));
        item.addProperty("praiseNum", post.getAsJsonArray("praisers").size());
        item.addProperty("isPraise", praised(post, me) ? 1 : 0);
        JsonObject room = HomePaths.roomOf(state, str(post, "userId"));
        item.addProperty("livingStatus", room == null ? "" : "LIVING");
        item.addProperty("liveRoomType", room == null ? "" : str(room, "roomType"));
        item.addProperty("roomId", room == null ? "" : str(room, "roomId"));
        JsonArray comments = new JsonArray();
        int count = 0;
        String id = str(post, "timelineId");
        for (JsonElement e : state.list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (!id.equals(str(c, "timelineId"))) continue;
            count++;
            if (!"0".equals(str(c, "superiorCommentId"))) continue;
            JsonObject first = commentItem(state, c, me);
            JsonArray subs = new JsonArray();
            for (JsonElement s : state.list("comments")) {
                if (str(c, "commentId").equals(str(s.getAsJsonObject(), "superiorCommentId"))) subs.add(commentItem(state, s.getAsJsonObject(), me));
            }
            first.add("subCommentList", subs);
            comments.add(first);
        }
        item.addProperty("commentNum", count);
        if (withComments) item.add("comments", comments);
        return item;
    }

    private static JsonObject commentItem(StubState state, JsonObject comment, JsonObject me) {
        JsonObject item = comment.deepCopy();
        item.remove("praisers");
        JsonObject author = state.find("users", "userId", str(comment, "userId"));
        item.addProperty("nickName", str(author, "nickName"));
        item.addProperty("avatarUrl", str(author, "avatarUrl"));
        JsonObject replied = str(comment, "replyUserId").isEmpty() ? null : state.find("users", "userId", str(comment, "replyUserId"));
        item.addProperty("replyNickName", replied == null ? "" : str(replied, "nickName"));
        item.addProperty("praiseNum", comment.getAsJsonArray("praisers").size());
        item.addProperty("isPraise", praised(comment, me) ? 1 : 0);
        return item;
    }

    private static <T> List<T> page(List<T> all, StubServer.Call call) {
        int page = Math.max(1, (int) Double.parseDouble(call.str("page").isEmpty() ? "1" : call.str("page")));
        int from = Math.min(all.size(), (page - 1) * PAGE_SIZE);
        return all.subList(from, Math.min(all.size(), from + PAGE_SIZE));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
