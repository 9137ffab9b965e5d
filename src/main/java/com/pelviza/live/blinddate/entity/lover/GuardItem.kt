/*
 * A guard entry: the user's profile fields and a gift count kept as a string.
 */
package com.pelviza.live.blinddate.entity.lover

import androidx.annotation.Keep

@Keep
data class GuardItem(
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var giftNum: String = ""
)
