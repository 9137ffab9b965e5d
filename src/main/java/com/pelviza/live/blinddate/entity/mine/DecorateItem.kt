package com.pelviza.live.blinddate.entity.mine

import androidx.annotation.Keep

/** isDefault "1": in use. */
@Keep
data class DecorateItem(
    var id: String = "",
    var decorateType: String = "",
    var name: String = "",
    var imageUrl: String = "",
    var iconUrl: String = "",
    var isDefault: String = "0"
)
