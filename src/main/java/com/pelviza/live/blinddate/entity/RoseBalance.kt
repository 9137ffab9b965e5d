package com.pelviza.live.blinddate.entity

import androidx.annotation.Keep

@Keep
data class RoseBalance(
    var balance: String = "",
    var hasFreeTimes: String = "",
    /** Set by the caller: the room the balance was asked for. */
    var customLiveRoomId: String = ""
)
