package com.pelviza.live.blinddate.entity.live

/**
 * 好友直播间数量, with a few of those friends' avatars for the floating count.
 */
data class FriendLiveRoomCountBean(
    var count: Int = 0,
    var avatarList: List<String> = emptyList(),
)
