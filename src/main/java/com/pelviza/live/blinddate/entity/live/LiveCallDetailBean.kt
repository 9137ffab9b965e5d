package com.pelviza.live.blinddate.entity.live

/** 1v1 通话详情. */
data class LiveCallDetailBean(var startTime: String = "", var duration: String = "", var income: String = "", var nickName: String = "", var avatarUrl: String = "")
