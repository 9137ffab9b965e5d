package com.pelviza.live.blinddate.entity.im

/** A PK status notice in a gold-angel room: the room and its pkType / pkStatus ("1" running, "2" ended). */
data class PKStatusBean(var roomName: String = "", var pkType: String = "", var pkStatus: String = "")
