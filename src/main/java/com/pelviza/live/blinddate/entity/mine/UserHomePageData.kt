package com.pelviza.live.blinddate.entity.mine

import androidx.annotation.Keep

/** decorateList: every decoration with the user's days of it (0: not owned). */
@Keep
data class UserHomePageData(
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var avatarStrokeUrl: String = "",
    var sex: String = "",
    var age: String = "",
    var city: String = "",
    var signature: String = "",
    var isFriend: String = "",
    var decorateList: List<DecorateItem> = listOf()
)
