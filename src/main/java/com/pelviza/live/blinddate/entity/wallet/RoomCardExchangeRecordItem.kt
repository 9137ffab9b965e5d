package com.pelviza.live.blinddate.entity.wallet

/** One room-card exchange: the card got, the free mic cards it cost, and when. */
data class RoomCardExchangeRecordItem(
    var cardName: String = "",
    var freeCardNum: String = "",
    var dateTime: String = ""
)
