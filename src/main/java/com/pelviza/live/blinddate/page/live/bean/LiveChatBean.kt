package com.pelviza.live.blinddate.page.live.bean

import androidx.annotation.Keep

/**
 * A message shown in a live room's chat, also the payload of the guard banner.
 */
@Keep
data class LiveChatBean(
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var toNickName: String = "",
    var toAvatarUrl: String = "",
    var toSex: String = ""
)
