package com.pelviza.live.blinddate.entity.ktv

/** 点歌礼物: the gift a song request costs, and how many songs the room has chosen. */
data class ChooseSongItemGift(
    var giftId: String = "0",
    var giftName: String = "",
    var giftIcon: String = "",
    var giftPrice: String = "0",
    var giftEffects: String = "",
    var giftPlayType: String = "NORMAL",
    var hadChooseSongNum: String = "0",
)
