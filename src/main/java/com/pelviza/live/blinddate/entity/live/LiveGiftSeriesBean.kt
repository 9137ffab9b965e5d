package com.pelviza.live.blinddate.entity.live

/**
 * 连送礼物: one gift (or one more hit of a series) shown in the gift-series banner.
 */
data class LiveGiftSeriesBean(
    var giftId: Int = 0,
    var giftNum: Int = 1,
    var giftName: String = "",
    var giftPic: String = "",
    var giftType: String = "",
    var sex: String = "",
    var userId: String = "",
    var avatarUrl: String = "",
    var nickName: String = "",
    var toUserId: String = "",
    var toAvatarUrl: String = "",
    var toNickName: String = "",
    var blindGift: String = "",
    var chatRoomId: String = "",
    var isPking: String = "0",
    var giftPlayType: String = "",
)
