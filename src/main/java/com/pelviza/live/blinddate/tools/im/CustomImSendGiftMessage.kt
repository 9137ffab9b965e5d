package com.pelviza.live.blinddate.tools.im

import com.google.gson.Gson
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent

/**
 * IM message for a gift sent in a private or group chat; GiftMessageTemplate draws it.
 */
@MessageTag(value = "app:gift", flag = MessageTag.ISCOUNTED)
class CustomImSendGiftMessage(
    val receiverId: String?,
    val giftName: String?,
    val giftPrice: Int,
    val giftPic: String?,
    val giftEffects: String?,
    val receiverNickName: String?,
    val senderNickName: String?,
    val blindGift: String?,
    val giftNum: String?,
    val giftPlayType: String?,
    val giftEffectsPag: String?
) : MessageContent() {

    override fun encode(): ByteArray = Gson().toJson(this).toByteArray()
}
