package com.pelviza.live.blinddate.page.dialog.pk

import com.pelviza.live.blinddate.entity.live.PKMemberItem

/** 群举 PK: the red team and the blue team side by side, each ranked by roses received. */
class MultiPKUserListDataDialog : PkMemberListDialog() {

    override fun title() = "群举PK"

    companion object {
        fun create(ownerId: String, roomName: String, redMembers: List<PKMemberItem>, blueMembers: List<PKMemberItem>) =
            MultiPKUserListDataDialog().also {
                it.ownerId = ownerId
                it.roomName = roomName
                it.columns.add("红队" to redMembers)
                it.columns.add("蓝队" to blueMembers)
            }
    }
}
