package com.pelviza.live.blinddate.entity.mine

/** The points balance and the prizes they exchange for. */
data class IntegralExchangeRuleBean(
    var myPoints: String = "",
    var list: List<IntegralExchangeRuleItem> = listOf()
) {
    data class IntegralExchangeRuleItem(
        var id: String = "",
        var prizeName: String = "",
        var points: String = ""
    )
}
