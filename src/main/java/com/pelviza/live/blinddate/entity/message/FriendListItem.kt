package com.pelviza.live.blinddate.entity.message

import androidx.annotation.Keep

/** 好友列表: livingStatus "LIVING" while the friend is in a room. */
@Keep
data class FriendListItem(
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var age: String = "",
    var signature: String = "",
    var livingStatus: String = "",
    var roomId: String = "",
    var roomType: String = "",
    var roomName: String = ""
)
