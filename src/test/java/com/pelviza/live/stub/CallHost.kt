package com.pelviza.live.stub

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine

/** Hands the back-end stand-in's private IM events (the 1v1 call invite) to the test: (userId, envelope JSON). */
object CallHost {
    fun wireIm(sink: (String, String) -> Unit) {
        CallPaths.userImSink = java.util.function.BiConsumer { userId, json -> sink(userId, json) }
    }

    /** The other party [userId] answers the last call, as their phone would: accepts it, starts the talk, enters its channel. */
    fun answer(server: StubServer, userId: String) {
        post(server, userId, "api/seat/acceptOrRejectCall", "1")
        post(server, userId, "api/seat/joinV1RoomSuccess", "")
        join(lastRoom(server), userId)
    }

    /** The other party [userId] placed a call (the stand-in's [reply] to createOneToOneRoom): their phone enters its channel, as the app's caller does. */
    fun dial(userId: String, reply: String) {
        (JsonParser.parseString(reply).asJsonObject.get("data") as? JsonObject)?.get("roomName")?.let { join(it.asString, userId) }
    }

    /** The second parties' phones in a channel, by user. */
    private val phones = HashMap<String, RtcEngine>()

    /** [userId]'s phone enters channel [room] as a broadcaster: a call, or a room's seat he sat down on. */
    fun join(room: String, userId: String) {
        phones[userId] = RtcEngine.create(null, "", null).apply { setClientRole(Constants.CLIENT_ROLE_BROADCASTER); joinChannel("", room, null, userId.toInt()) }
    }

    /** [userId]'s phone drops out of its channel without a word to the server (the app killed, the network lost). */
    fun drop(userId: String) = phones.remove(userId)?.leaveChannel()

    /** The other party [userId] hangs up the last call, as their phone would. */
    fun hangUp(server: StubServer, userId: String) = post(server, userId, "api/seat/acceptOrRejectCall", "0")

    private fun lastRoom(server: StubServer) = server.state.list("calls").last().asJsonObject.get("roomName").asString

    private fun post(server: StubServer, userId: String, path: String, accept: String) {
        val token = server.state.find("users", "userId", userId).get("token").asString
        val body = JsonObject().apply { addProperty("roomName", lastRoom(server)); addProperty("accept", accept); addProperty("action", "0") }
        synchronized(server.state) { StubServer.PATHS[path]!!.handle(StubServer.Call(server.state, body, token, server.baseUrl())) }
    }
}
