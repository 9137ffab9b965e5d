package com.pelviza.live.blinddate.entity.mine

import androidx.annotation.Keep

@Keep
data class UserHomePageData(
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = ""
)
