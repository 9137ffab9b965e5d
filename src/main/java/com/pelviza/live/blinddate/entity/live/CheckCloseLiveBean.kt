package com.pelviza.live.blinddate.entity.live

/** 关播检查: close "1" when the room (or call) has closed. */
data class CheckCloseLiveBean(var close: String = "0", var roomName: String = "")
