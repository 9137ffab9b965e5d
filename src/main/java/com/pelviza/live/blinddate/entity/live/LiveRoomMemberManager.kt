package com.pelviza.live.blinddate.entity.live

/** 房间成员 (one page), with the list type asked for. */
data class LiveRoomMemberManager(val list: List<JoinRoomMemberItem>, val type: String)
