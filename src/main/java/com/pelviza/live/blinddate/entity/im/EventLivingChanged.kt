package com.pelviza.live.blinddate.entity.im

/**
 * 麦位变化 (IM 122): action "1" a user went on a seat, "2" one left it.
 */
data class EventLivingChanged(
    var action: String = "",
    var userId: String = "",
    var roomName: String = "",
    var position: String = "",
)
