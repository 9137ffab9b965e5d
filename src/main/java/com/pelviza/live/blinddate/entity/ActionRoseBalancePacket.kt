package com.pelviza.live.blinddate.entity

/** 玫瑰余额, with the seat action (3 apply, 4 refresh the free count) and seat it was asked for. */
data class ActionRoseBalancePacket(val roseBalance: RoseBalance, val action: Int, val seatPosition: String)
