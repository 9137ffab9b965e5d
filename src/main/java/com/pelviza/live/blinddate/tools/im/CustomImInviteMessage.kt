package com.pelviza.live.blinddate.tools.im

import com.google.gson.Gson
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent

/**
 * IM message inviting the receiver into a live room; content is the invite's JSON payload.
 * InviteMessageTemplate draws it.
 */
@MessageTag(value = "app:invite", flag = MessageTag.ISCOUNTED)
class CustomImInviteMessage(val content: String?) : MessageContent() {

    override fun encode(): ByteArray = Gson().toJson(this).toByteArray()
}
