package com.pelviza.live.blinddate.entity

/** 麦位数据: the seated users, in server order. */
data class LivePositionBean(var roomName: String = "", var anchorList: List<LiveAnchorItem> = emptyList())
