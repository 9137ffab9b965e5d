package com.pelviza.live.blinddate.entity.live

/**
 * 送礼结果: the gift the server took, its type and the wish and PK flags.
 */
data class SendGiftResult(
    var giftId: String = "",
    var giftType: String = "",
    var isWishGift: String = "0",
    var isPking: String = "0",
    var balance: String = "",
)
