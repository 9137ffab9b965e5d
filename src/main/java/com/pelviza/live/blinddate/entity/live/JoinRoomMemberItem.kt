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
)
