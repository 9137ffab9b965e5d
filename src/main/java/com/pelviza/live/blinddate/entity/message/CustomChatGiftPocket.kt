package com.pelviza.live.blinddate.entity.message

/**
 * A gift received in a private or group chat, as the chat's LiveEventBus channel carries it: key is
 * the channel it was posted on.
 */
data class CustomChatGiftPocket(
    var key: String = "",
    var giftPlayType: String = "",
    var giftEffects: String = "",
    var giftEffectsPag: String = ""
)
