package com.pelviza.live.blinddate.entity

/** 房主日/月收益. */
data class OwnerScoreDataBean(var dayScore: String = "", var monthScore: String = "", var dayTimes: String = "", var monthTimes: String = "")
