package com.pelviza.live.blinddate.page.dialog.pk

import com.pelviza.live.blinddate.entity.live.PKMemberItem

/** 竞拍: the bidders ranked by the roses they bid. */
class AuctionPKUserListDataDialog : PkMemberListDialog() {

    var pkType = ""

    override fun title() = "竞拍排行"

    companion object {
        fun create(ownerId: String, roomName: String, pkType: String, senders: List<PKMemberItem>) =
            AuctionPKUserListDataDialog().also {
                it.ownerId = ownerId
                it.roomName = roomName
                it.pkType = pkType
                it.columns.add("" to senders)
            }
    }
}
