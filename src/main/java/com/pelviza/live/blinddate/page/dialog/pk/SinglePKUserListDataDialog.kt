package com.pelviza.live.blinddate.page.dialog.pk

import com.pelviza.live.blinddate.entity.live.PKMemberItem

/** 单排 PK: the seated members ranked by the roses they received. */
class SinglePKUserListDataDialog : PkMemberListDialog() {

    override fun title() = "单排PK"

    companion object {
        fun create(ownerId: String, roomName: String, members: List<PKMemberItem>) = SinglePKUserListDataDialog().also {
            it.ownerId = ownerId
            it.roomName = roomName
            it.columns.add("" to members)
        }
    }
}
