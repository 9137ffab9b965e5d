/*
 * One blocked user as listed: id, nickname, avatar URL and sex, all strings.
 */
package com.pelviza.live.blinddate.entity.other

import androidx.annotation.Keep

@Keep
data class BlackListItem(
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = ""
)
