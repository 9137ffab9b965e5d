package com.pelviza.live.blinddate.entity.live

/** 前三名与皇冠: canCrown/hasCrown "1" or "0", the top givers and the online members. */
data class TopThreeAdoreBean(
    var canCrown: String = "0",
    var hasCrown: String = "0",
    var list: List<GiftRankItem> = emptyList(),
    var onlineMember: List<GiftRankItem> = emptyList(),
    /** The room's first angel (KTV: 歌神) and the price to jump the song queue. */
    var angelRankFirst: AngelRankItem = AngelRankItem(),
    var jumpQueueDistancePrice: String = "",
)
