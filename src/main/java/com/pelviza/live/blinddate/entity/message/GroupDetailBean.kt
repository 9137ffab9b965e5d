package com.pelviza.live.blinddate.entity.message

import androidx.annotation.Keep

/** 群详情: role is OWNER / ADMIN / MEMBER; isGroupMember "1" for a member. */
@Keep
data class GroupDetailBean(
    var groupId: String = "",
    var groupName: String = "",
    var avatarUrl: String = "",
    var description: String = "",
    var role: String = "",
    var number: String = "",
    var femaleNumber: String = "",
    var isGroupMember: String = "0",
    var groupLeaderUserId: String = "",
    var nickName: String = "",
    var members: List<GroupMemberItem> = listOf()
)
