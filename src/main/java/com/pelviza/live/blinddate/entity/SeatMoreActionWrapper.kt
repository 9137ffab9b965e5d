package com.pelviza.live.blinddate.entity

/** 麦位操作 done: action "2" took the user off the seat, "3" muted it. */
data class SeatMoreActionWrapper(val action: String, val seatPosition: String)
