package com.pelviza.live.blinddate.page.dialog.pk

import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.entity.live.PKMemberItem
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelLiveBase

/** 竞拍: the bidders ranked by the roses they bid. */
class AuctionPKUserListDataDialog : PkMemberListDialog() {

    var pkType = ""

    override fun title() = "竞拍排行"

    /** An auction has no countdown: the owner ends it here, and the top bid at or over the starting price wins. */
    override fun ownerAction(): Pair<String, () -> Unit> = "结束竞拍" to {
        ViewModelProvider(requireActivity())[ViewModelLiveBase::class.java].endAuctionPk(roomName, "1")
    }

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
