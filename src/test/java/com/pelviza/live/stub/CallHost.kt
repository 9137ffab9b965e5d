package com.pelviza.live.stub

import com.google.gson.JsonObject
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine

/** Hands the back-end stand-in's private IM events (the 1v1 call invite) to the test: (userId, envelope JSON). */
object CallHost {
    fun wireIm(sink: (String, String) -> Unit) {
        CallPaths.userImSink = java.util.function.BiConsumer { userId, json -> sink(userId, json) }
    }

    /** The other party [userId] answers the last call, as their phone would: accepts it, starts the talk, enters its channel. */
    fun answer(server: StubServer, userId: String) {
        val roomName = server.state.list("calls").last().asJsonObject.get("roomName").asString
        val token = server.state.find("users", "userId", userId).get("token").asString
        for ((path, accept) in listOf("api/seat/acceptOrRejectCall" to "1", "api/seat/joinV1RoomSuccess" to "")) {
            val body = JsonObject().apply { addProperty("roomName", roomName); addProperty("accept", accept); addProperty("action", "0") }
            synchronized(server.state) { StubServer.PATHS[path]!!.handle(StubServer.Call(server.state, body, token, server.baseUrl())) }
        }
        RtcEngine.create(null, "", null).apply { setClientRole(Constants.CLIENT_ROLE_BROADCASTER) }.joinChannel("", roomName, null, userId.toInt())
    }
}
