package com.pelviza.live.blinddate.entity.invite

/** The invite page: the user's invite code and the poster images to share. */
data class InviteFriendBean(
    var inviteCode: String = "",
    var shareImageList: List<String> = emptyList()
)
