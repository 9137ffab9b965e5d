package com.pelviza.live.blinddate.entity.wallet

import com.pelviza.live.blinddate.entity.mine.RoomCardExchangeItem

/** Free mic cards held, the room cards they exchange for, and the room-card time left (seconds). */
data class RoomCardExchangeBean(
    var freeCardNum: String = "",
    var activityUrl: String = "",
    var threeRoomCardLeftTime: String = "",
    var sevenRoomCardLeftTime: String = "",
    var threeRoomCard: List<RoomCardExchangeItem> = listOf(),
    var sevenRoomCard: List<RoomCardExchangeItem> = listOf()
)
