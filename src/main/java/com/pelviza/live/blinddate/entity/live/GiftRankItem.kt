package com.pelviza.live.blinddate.entity.live

/**
 * 贡献榜的一项: a user and the roses they gave (amount).
 */
data class GiftRankItem(
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var amount: String? = "",
    var position: String = "",
)
