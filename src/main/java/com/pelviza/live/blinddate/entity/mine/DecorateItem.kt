package com.pelviza.live.blinddate.entity.mine

import androidx.annotation.Keep

/** isDefault "1": in use; price: roses a day; days: the days owned (0: not owned). */
@Keep
data class DecorateItem(
    var id: String = "",
    var decorateType: String = "",
    var name: String = "",
    var imageUrl: String = "",
    var iconUrl: String = "",
    var isDefault: String = "0",
    var price: Int = 0,
    var days: Int = 0
)
