package com.pelviza.live.blinddate.entity.live

/** 房间成员/申请者. */
data class JoinRoomMemberItem(
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var age: String = "",
    var city: String = "",
    var position: String = "",
    var applyStatus: String = "",
    var heigh: String = "",
    var balance: String = "",
    /** "1": has applied for a seat. */
    var isRequest: String = "",
    /** "1": the owner has invited them. */
    var hasInvited: String = "",
    /** Checked in the owner's multi-select list; kept on the client. */
    var select: Boolean = false,
)
