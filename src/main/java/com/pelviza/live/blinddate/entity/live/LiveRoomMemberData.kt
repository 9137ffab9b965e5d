package com.pelviza.live.blinddate.entity.live

/** 房间人数, requests waiting (by sex) and the top givers. */
data class LiveRoomMemberData(
    var total: String = "",
    var maleRequestNum: String = "",
    var femaleRequestNum: String = "",
    var sevenList: List<GiftRankItem>? = emptyList(),
)
