package com.pelviza.live.blinddate.entity.live

/** 前三名与皇冠: canCrown/hasCrown "1" or "0", the top givers and the online members. */
data class TopThreeAdoreBean(
    var canCrown: String = "0",
    var hasCrown: String = "0",
    var list: List<GiftRankItem> = emptyList(),
    var onlineMember: List<GiftRankItem> = emptyList(),
    /** The gold-angel room's first angel (the top giver) and how far the next crown level is. */
    var angelRankFirst: AngelRankFirst = AngelRankFirst(),
) {
    data class AngelRankFirst(
        var userId: String = "",
        var nickName: String = "",
        var avatarUrl: String = "",
        var amount: String = "",
        var hasCrowned: String = "0",
        var canCrown: String = "0",
        var canCrownAngelName: String = "",
        var isTop: Int = 0,
        var nextAngelName: String = "",
        var nextAngelDistance: String = "",
    )
}
