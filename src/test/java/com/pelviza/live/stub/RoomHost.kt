package com.pelviza.live.stub

import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.TextMessage

/** Hands the back-end stand-in's room IM events to the in-process IM, as the IM server would. */
object RoomHost {
    fun wireIm() {
        RoomPaths.imSink = java.util.function.BiConsumer { chatRoomId, json ->
            RongIMClient.getInstance().receive(Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, TextMessage.obtain(json)))
        }
    }
}
