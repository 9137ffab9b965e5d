package com.pelviza.live.blinddate.entity.mine

/** One points record: what it was for, the points (signed) and when. */
data class IntegralExchangeRecordItem(
    var title: String = "",
    var points: String = "",
    var dateTime: String = ""
)
