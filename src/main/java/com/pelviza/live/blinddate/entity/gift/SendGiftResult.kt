package com.pelviza.live.blinddate.entity.gift

import androidx.annotation.Keep

/** The server's answer to a sent gift: the gift it booked and its flags. */
@Keep
data class SendGiftResult(
    var giftId: String = "",
    var giftType: String = "",
    var isWishGift: String = "0",
    var isPking: String = "0"
)
