package com.pelviza.live.blinddate.entity

/** 发起 PK 的请求体. */
data class StartPkRequestBean(var roomName: String = "", var pkType: String = "", var pkTime: String = "", var userIds: List<String> = emptyList())
