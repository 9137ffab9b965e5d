package com.pelviza.live.blinddate.entity.live

/**
 * 天使榜: an angel, the roses they received, their crown (crownUrl, hasCrowned), whether they can be
 * crowned, and how far the next angel is ahead.
 */
data class AngelRankItem(
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var amount: String = "",
    var rank: String = "",
    var hasCrowned: String = "0",
    var canCrown: String = "0",
    var canCrownAngelName: String = "",
    var crownUrl: String = "",
    var isTop: Int = 0,
    var nextAngelName: String = "",
    var nextAngelDistance: String = "",
)
