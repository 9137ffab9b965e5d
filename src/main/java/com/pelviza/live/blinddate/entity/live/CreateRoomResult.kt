package com.pelviza.live.blinddate.entity.live

/** 创建 1v1 房间的结果. */
data class CreateRoomResult(var roomName: String = "", var roomId: String = "", var price: String = "")
