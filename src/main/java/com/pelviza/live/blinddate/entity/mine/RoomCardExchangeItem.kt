package com.pelviza.live.blinddate.entity.mine

/** A room card (cardName, e.g. "1小时") that costs freeCardNum free mic cards. */
data class RoomCardExchangeItem(
    var cardId: Int = 0,
    var cardName: String = "",
    var freeCardNum: String = ""
)
