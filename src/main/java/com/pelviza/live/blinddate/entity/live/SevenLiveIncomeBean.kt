package com.pelviza.live.blinddate.entity.live

/** 直播收益小结: minutes live, watchers, income. */
data class SevenLiveIncomeBean(var times: String = "", var watcherNumber: String = "", var income: String = "", var shareImageUrl: String = "")
