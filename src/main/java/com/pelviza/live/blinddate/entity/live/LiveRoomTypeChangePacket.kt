package com.pelviza.live.blinddate.entity.live

/** 房间类型切换, with the action asked for. */
data class LiveRoomTypeChangePacket(val checkMinutes: String, val action: String)
