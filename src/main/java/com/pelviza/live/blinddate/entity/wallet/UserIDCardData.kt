package com.pelviza.live.blinddate.entity.wallet

/** The ID card on record; needImage "1" when both photos are required. */
data class UserIDCardData(
    var needImage: String = "",
    var frontUrl: String = "",
    var backUrl: String = "",
    var name: String = "",
    var idCard: String = ""
)
