package com.pelviza.live.blinddate.entity

/** 房主日/月收益: list[0] the day's figures, list[1] the month's. */
data class OwnerScoreDataBean(var dayScore: String = "", var monthScore: String = "", var dayTimes: String = "", var monthTimes: String = "", var list: List<OwnerScoreItem> = emptyList())

/** One period's live hours, income, new fans and invited users. */
data class OwnerScoreItem(var liveTime: String = "", var income: String = "", var fans: String = "", var inviteNumber: String = "")
