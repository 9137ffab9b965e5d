package com.pelviza.live.blinddate.entity.mine

/** result "1" when exchanged; points is the balance left. */
data class IntegralExchangePrizeResult(
    var result: String = "",
    var points: String = ""
)
