package com.pelviza.live.blinddate.entity.live

/** 加冕: an angel and the guard who crowns them. */
data class CrownItem(
    var angelUserId: String = "",
    var angelNickName: String = "",
    var angelAvatarUrl: String = "",
    var guardUserId: String = "",
    var guardNickName: String = "",
    var guardAvatarUrl: String = "",
    var guardEffectType: String = "",
    var amount: String = "",
)
