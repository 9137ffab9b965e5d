package com.pelviza.live.blinddate.entity

/**
 * 直播间列表项: a room of the home list (or, with messageType 1, the banner row), a friend's room,
 * a searched user.
 */
data class RoomListDataBean(
    var messageType: Int = 0,
    var banners: List<AppBannerItem> = emptyList(),
    var roomListType: String = "",
    var roomId: String = "",
    var roomName: String = "",
    var roomType: String = "",
    var livingStatus: String = "",
    var watcherNum: String = "",
    var userId: String = "",
    var nickName: String = "",
    var sex: String = "",
    var age: String = "",
    var city: String = "",
    var avatarUrl: String = "",
    var avatarStrokeIconUrl: String = "",
    var goodUserId: String = "",
    var ownerNickName: String = "",
    var ownerAvatarUrl: String = "",
    var onlineMember: List<String> = emptyList(),
    var relationship: String = "",
)
