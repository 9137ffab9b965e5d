package com.pelviza.live.blinddate.entity

import androidx.annotation.Keep

@Keep
data class RoseBalance(
    var balance: String = "",
    var hasFreeTimes: String = "",
    /** The room the balance was asked for; set by the caller. */
    var customLiveRoomId: String = ""
)
