package com.pelviza.live.stub

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage
import unnamed.AppUserState

/**
 * Hands the back-end stand-in's room IM events to the in-process IM, and the IM's chat-room joins and quits to [server], as the IM server would;
 * the app user's private events (an accepted application, an owner's invite, a call) reach his IM as system messages.
 */
object RoomHost {
    fun wireIm(server: StubServer) {
        RongIMClient.chatRoomJoinSink = java.util.function.BiConsumer { chatRoomId, userId -> RoomPaths.join(server.state, chatRoomId, userId) }
        RongIMClient.chatRoomQuitSink = java.util.function.BiConsumer { chatRoomId, userId -> RoomPaths.quit(server.state, chatRoomId, userId) }
        RoomPaths.imSink = java.util.function.BiConsumer { chatRoomId, json ->
            RongIMClient.getInstance().receive(Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, TextMessage.obtain(json)))
        }
        CallHost.wireIm { userId, json ->
            if (userId == AppUserState.userId()) RongIMClient.getInstance().receive(Message.obtain("20000", Conversation.ConversationType.SYSTEM, TextMessage.obtain(json)))
        }
    }

    /** [userId]'s phone (a second party) joins the room's chat room: the server counts him in. */
    fun enter(server: StubServer, chatRoomId: String, userId: String) = RoomPaths.join(server.state, chatRoomId, userId)
}
