package com.pelviza.live.blinddate.entity.live

/**
 * 盲盒榜: who opened which prize.
 */
data class BlindBoxItem(
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var city: String = "",
    var giftId: String = "",
    var giftName: String = "",
    var giftPic: String = "",
    var giftPrice: String = "",
)
