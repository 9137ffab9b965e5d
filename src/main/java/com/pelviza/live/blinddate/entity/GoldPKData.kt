package com.pelviza.live.blinddate.entity

/** 黄金天使 PK 数据. */
data class GoldPKData(var pkType: String = "", var pkStatus: String = "", var roomName: String = "", var remainTime: Long = 0L)
