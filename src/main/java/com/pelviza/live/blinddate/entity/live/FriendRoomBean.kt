package com.pelviza.live.blinddate.entity.live

import com.pelviza.live.blinddate.entity.RoomListDataBean

/**
 * 好友直播间列表
 */
data class FriendRoomBean(
    var friendList: List<RoomListDataBean> = emptyList(),
)
