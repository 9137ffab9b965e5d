package com.pelviza.live.stub;

import static com.pelviza.live.stub.RoomPaths.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * The back-end stand-in's KTV paths (api/redPack/...): the song library, a room's song queue (a song
 * is chosen for a singer on a seat; the first in the queue is sung), the owner deleting or changing a
 * song, a song sung to its end (singOperate SINGED), the queue's counts and the song-request gift.
 * Each change goes into the room's chat room as the IM server would send it: 141 a song was chosen,
 * 142 a song starts, 143 a song was sung to its end or cut (切歌), 147 the owner deleted a song, 148 the
 * owner changed a song (the changed choice with its new code and lyricUrl, oldSongName and dstSongName). A queued song's
 * lyricUrl is this server's "lrc/<songCode>", served as the LRC text of the song's "lyric".
 */
final class SongPaths {

    static void register(Map<String, StubServer.Handler> paths) {
        paths.put("api/redPack/songLibrary", call -> {
            call.user();
            JsonArray out = new JsonArray();
            for (JsonElement e : call.state.list("songs")) out.add(entity(e.getAsJsonObject(), null));
            return out;
        });
        paths.put("api/redPack/songPlayList", call -> {
            call.user();
            JsonArray out = new JsonArray();
            for (JsonElement e : queue(RoomPaths.roomOf(call))) out.add(entity(e.getAsJsonObject(), e.getAsJsonObject()));
            return out;
        });
        paths.put("api/redPack/chooseSong", SongPaths::choose);
        paths.put("api/redPack/deleteSong", call -> {
            JsonObject room = ownersRoom(call);
            JsonObject song = queued(room, call.need("chooseId"));
            boolean wasSung = queue(room).get(0).getAsJsonObject() == song;
            queue(room).remove(song);
            RoomPaths.send(room, 147, payload(song, call.user()));
            if (wasSung) startFirst(room);
            return new JsonObject();
        });
        paths.put("api/redPack/changeSong", call -> {
            JsonObject room = ownersRoom(call);
            JsonObject song = queued(room, call.need("chooseId"));
            JsonObject library = call.state.find("songs", "songCode", call.need("songCode"));
            if (library == null) throw new StubServer.Fail(4002, "歌曲不存在");
            String oldSongName = str(song, "songName");
            song.addProperty("songCode", str(library, "songCode"));
            song.addProperty("songName", str(library, "songName"));
            song.addProperty("lyricUrl", call.baseUrl + "lrc/" + str(library, "songCode"));
            JsonObject event = payload(song, call.user());
            event.addProperty("oldSongName", oldSongName);
            event.addProperty("dstSongName", str(song, "songName"));
            RoomPaths.send(room, 148, event);
            return new JsonObject();
        });
        paths.put("api/redPack/singOperate", call -> {
            JsonObject room = RoomPaths.roomOf(call);
            call.user();
            JsonArray queue = queue(room);
            if ("SINGED".equals(call.str("singOperate")) && queue.size() > 0) {
                JsonObject sung = queue.get(0).getAsJsonObject();
                String chooseId = call.str("chooseId");
                if (chooseId.equals("0") || chooseId.isEmpty() || chooseId.equals(str(sung, "chooseId"))) {
                    queue.remove(0);
                    RoomPaths.send(room, 143, payload(sung, call.user()));
                    startFirst(room);
                }
            }
            return new JsonObject();
        });
        paths.put("api/redPack/getSongChosenData", call -> {
            call.user();
            JsonArray queue = queue(RoomPaths.roomOf(call));
            Set<String> choosers = new HashSet<>();
            for (JsonElement e : queue) choosers.add(str(e.getAsJsonObject(), "chooserUserId"));
            JsonObject out = new JsonObject();
            out.addProperty("hadChooseSongNum", String.valueOf(queue.size()));
            out.addProperty("hadChooseSongPeopleNum", String.valueOf(choosers.size()));
            return out;
        });
        paths.put("api/redPack/songGift", call -> {
            call.user();
            JsonObject gift = call.state.find("gifts", "giftName", "点歌");
            JsonObject out = new JsonObject();
            out.addProperty("giftId", str(gift, "giftId"));
            out.addProperty("giftName", str(gift, "giftName"));
            out.addProperty("giftIcon", str(gift, "giftPic"));
            out.addProperty("giftPrice", str(gift, "giftPrice"));
            out.addProperty("giftPlayType", str(gift, "giftPlayType"));
            out.addProperty("hadChooseSongNum", String.valueOf(queue(RoomPaths.roomOf(call)).size()));
            return out;
        });
    }

    /** A song for a singer on a seat joins the end of the queue; into an empty queue it starts. */
    private static Object choose(StubServer.Call call) {
        JsonObject me = call.user();
        JsonObject room = RoomPaths.roomOf(call);
        String singer = call.need("singerUserId");
        if (!singer.equals(str(room, "ownerId")) && !RoomPaths.seated(room).contains(singer)) {
            throw new StubServer.Fail(4001, "只能为麦上的人点歌");
        }
        JsonObject library = call.state.find("songs", "songCode", call.need("songCode"));
        if (library == null) throw new StubServer.Fail(4002, "歌曲不存在");
        JsonObject singerUser = call.state.find("users", "userId", singer);
        JsonObject song = new JsonObject();
        song.addProperty("chooseId", call.state.nextId("nextChooseId"));
        song.addProperty("songCode", str(library, "songCode"));
        song.addProperty("songName", str(library, "songName"));
        song.addProperty("lyricUrl", call.baseUrl + "lrc/" + str(library, "songCode"));
        song.addProperty("singerUserId", singer);
        song.addProperty("singerName", str(singerUser, "nickName"));
        song.addProperty("singerAvatarUr", str(singerUser, "avatarUrl"));
        song.addProperty("chooserUserId", str(me, "userId"));
        song.addProperty("chooserNickName", str(me, "nickName"));
        song.addProperty("chooserAvatarUrl", str(me, "avatarUrl"));
        JsonArray queue = queue(room);
        queue.add(song);
        RoomPaths.send(room, 141, payload(song, me));
        if (queue.size() == 1) startFirst(room);
        return new JsonObject();
    }

    /** A song's lyrics (LRC text) as the file at its lyricUrl; null when there is no such song. */
    static String lyric(StubState state, String songCode) {
        JsonObject song = state.find("songs", "songCode", songCode);
        return song == null ? null : str(song, "lyric");
    }

    private static void startFirst(JsonObject room) {
        JsonArray queue = queue(room);
        if (queue.size() > 0) RoomPaths.send(room, 142, payload(queue.get(0).getAsJsonObject(), null));
    }

    private static JsonObject ownersRoom(StubServer.Call call) {
        JsonObject room = RoomPaths.roomOf(call);
        if (!RoomPaths.isOwner(room, call.user())) throw new StubServer.Fail(4003, "只有房主可以操作歌单");
        return room;
    }

    private static JsonObject queued(JsonObject room, String chooseId) {
        for (JsonElement e : queue(room)) {
            if (chooseId.equals(str(e.getAsJsonObject(), "chooseId"))) return e.getAsJsonObject();
        }
        throw new StubServer.Fail(4004, "该歌曲不在歌单中");
    }

    private static JsonArray queue(JsonObject room) {
        if (!room.has("songQueue")) room.add("songQueue", new JsonArray());
        return room.getAsJsonArray("songQueue");
    }

    /** The IM payload of a queued song (PayloadKtvSongBean); operator: who acted on it. */
    private static JsonObject payload(JsonObject song, JsonObject operator) {
        JsonObject out = song.deepCopy();
        if (operator != null) out.addProperty("operateUserId", str(operator, "userId"));
        return out;
    }

    /** A song as the app lists it (LiveMemberMusicEntity); queued songs carry their singer and choice id. */
    private static JsonObject entity(JsonObject song, JsonObject queued) {
        JsonObject out = new JsonObject();
        out.addProperty("songCode", Long.parseLong(str(song, "songCode")));
        out.addProperty("songName", str(song, "songName"));
        out.addProperty("lyricUrl", str(song, "lyricUrl"));
        if (queued != null) {
            out.addProperty("singerUserId", str(queued, "singerUserId"));
            out.addProperty("singerName", str(queued, "singerName"));
            out.addProperty("singerImageUrl", str(queued, "singerAvatarUr"));
            out.addProperty("bookId", str(queued, "chooseId"));
        }
        return out;
    }
}
