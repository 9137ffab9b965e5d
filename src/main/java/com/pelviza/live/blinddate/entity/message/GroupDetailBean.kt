package com.pelviza.live.blinddate.entity.message

/** 群详情. */
data class GroupDetailBean(var groupId: String = "", var groupName: String = "", var groupAvatar: String = "", var memberCount: String = "", var isMember: String = "0")
