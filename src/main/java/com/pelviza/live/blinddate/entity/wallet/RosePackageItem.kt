package com.pelviza.live.blinddate.entity.wallet

import androidx.annotation.Keep

/** A rose package the recharge page offers: roseNum roses for price yuan, bought as goods id. */
@Keep
data class RosePackageItem(
    var id: Int = 0,
    var roseNum: String = "",
    var price: String = ""
)
