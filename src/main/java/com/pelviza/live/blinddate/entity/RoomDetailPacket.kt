package com.pelviza.live.blinddate.entity

/**
 * A room's detail with the room type the caller asked for it as.
 */
data class RoomDetailPacket(
    val liveRoomInfoBean: LiveRoomInfoBean,
    val currentRoomType: String,
)
