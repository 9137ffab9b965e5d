package com.pelviza.live.stub

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

/** Hands the back-end stand-in's room IM events to the in-process IM, and the IM's chat-room quits to [server], as the IM server would. */
object RoomHost {
    fun wireIm(server: StubServer) {
        RongIMClient.chatRoomQuitSink = java.util.function.BiConsumer { chatRoomId, userId -> RoomPaths.quit(server.state, chatRoomId, userId) }
        RoomPaths.imSink = java.util.function.BiConsumer { chatRoomId, json ->
            RongIMClient.getInstance().receive(Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, TextMessage.obtain(json)))
        }
    }
}
