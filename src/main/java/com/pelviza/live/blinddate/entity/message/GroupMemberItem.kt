package com.pelviza.live.blinddate.entity.message

import androidx.annotation.Keep

/** 群成员; customType 1 (邀请) and 2 (删除成员) are the detail page's action tiles. */
@Keep
data class GroupMemberItem(
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var customName: String = "",
    var customType: Int = 0
)
