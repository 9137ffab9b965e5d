package com.pelviza.live.blinddate.entity.im

/**
 * 幸运玫瑰 (IM 119): a win, shown as a marquee across the room.
 */
data class LuckRoseBean(
    var userId: String = "",
    var nickName: String = "",
    var roseNum: String = "",
    var marqueeMessage: String = "",
    var windScreenBgImageUrl: String = "",
    var buttonText: String = "",
    var buttonTextColor: String = "",
    var windScreenType: String = "",
)
