package com.pelviza.live.blinddate.entity.live

/** 专属房玫瑰检查; message says why a room closes (close "1"). */
data class ExclusiveRoomRoseCheck(var close: String = "0", var balance: String = "", var checkMinutes: String = "", var message: String = "")
