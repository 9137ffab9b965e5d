package com.pelviza.live.blinddate.entity

/** PK 麦位数据. */
data class PKLivePositionBean(var roomName: String = "", var anchorList: List<LiveAnchorItem> = emptyList(), var pkStatus: String = "")
