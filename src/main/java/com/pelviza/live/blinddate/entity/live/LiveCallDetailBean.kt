package com.pelviza.live.blinddate.entity.live

/** 1v1 通话详情. */
data class LiveCallDetailBean(var startTime: String = "", var durationTimes: String = "", var totalIncome: String = "", var nickName: String = "", var avatarUrl: String = "")
