package com.pelviza.live.blinddate.page.live.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.TextView
import com.pelviza.live.blinddate.entity.live.GiftRankItem
import com.pelviza.live.blinddate.entity.live.PKMemberItem
import com.pelviza.live.blinddate.entity.live.ShortUserInfo

/**
 * 金牌天使麦位: the seven seats of LiveRoomSevenView (owner at "0", guests "1".."6") under the
 * names the gold-angel room calls them by, plus each seat's PK mark: while a PK runs a seat shows
 * its team and the roses its user received in the PK.
 */
class LiveRoomAngelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LiveRoomSevenView(context, attrs) {

    private val pkLabels: Map<String, TextView> = seats.associate { seat ->
        val label = TextView(context)
        label.setTextColor(Color.WHITE)
        label.setBackgroundColor(Color.parseColor("#99D81B60"))
        label.visibility = GONE
        label.textSize = 12f
        seat.nameRow.addView(label, 0)
        seat.position to label
    }

    fun setSeatUsers(ownerUid: String, list: List<ShortUserInfo>) = initSeats(ownerUid, list, true)

    fun refreshSeats(ownerUid: String, list: List<ShortUserInfo>, isAngelMode: Boolean) = refreshSeats(list, ownerUid)

    fun bindSeatUser(info: ShortUserInfo, ownerUid: String, self: Boolean) = updateSeatUser(info, ownerUid, self)

    fun showUserOnSeat(info: ShortUserInfo, ownerUid: String, self: Boolean) = updateSeatUser(info, ownerUid, self)

    fun updateUserView(isFloatWindow: Boolean, info: ShortUserInfo) = updateSeatUser(info, info.customOwnerUid, false)

    fun removeUser(userId: String, ownerUid: String, list: List<ShortUserInfo>) = clearSeat(userId, ownerUid, list)

    fun refreshSeat(userId: String) = refreshSeatVideo(userId)

    /** The video of the user with this uid goes on the seat at this position. */
    fun setSeatUser(position: String, uid: Int) = bindLocalVideo(position, uid)

    fun setSeatPosition(position: String, uid: Int) = bindLocalVideo(position, uid)

    fun updateSeat(position: String, uid: Int) = bindLocalVideo(position, uid)

    fun addUserView(position: String, uid: Int) = bindLocalVideo(position, uid)

    fun updateOwnerSeat(position: String, uid: Int) = bindLocalVideo(position, uid)

    fun removeUserView(userId: String) = removeSeatVideo(userId)

    fun updateCrown(hasCrown: String, list: List<GiftRankItem>) = setCrownData(hasCrown, list)

    fun updateMute(info: ShortUserInfo?, uid: String, isMute: Boolean) {
        val user = info ?: seatOf(uid)?.user ?: return
        updateMicState(isMute, user)
    }

    fun updateMute(isMute: Boolean, info: ShortUserInfo) = updateMicState(isMute, info)

    fun updateMuteState(isMute: Boolean, info: ShortUserInfo) = updateMicState(isMute, info)

    /** A speaking seat's mic icon says so while its volume is above zero. */
    fun updateVolume(info: ShortUserInfo?, uid: String, volume: Int, vad: Int) {
        val seat = seatOf(info?.userId ?: uid) ?: return
        if (volume > 0 && seat.user?.muteMicrophone != true) seat.mic.text = "说话中" else seat.updateMic()
    }

    /** While a PK runs (pkStatus "1"), each seated member shows its team and the roses received. */
    fun updatePk(users: List<ShortUserInfo>, pkData: List<PKMemberItem>, pkType: String, pkStatus: String) {
        resetPk()
        if (pkStatus != "1") return
        for (item in pkData) {
            val seat = (item.userId?.let { seatOf(it) } ?: seatAt(item.position)) ?: continue
            if (seat.user == null || users.none { it.userId == seat.user?.userId }) continue
            val label = pkLabels[seat.position] ?: continue
            val team = when (item.pkUserGroup) {
                "REDGROUP" -> "红队 "
                "BLUEGROUP" -> "蓝队 "
                else -> ""
            }
            label.text = "$team${item.amount}"
            label.visibility = VISIBLE
        }
    }

    /** At the end of a PK the marks go; the first of a single PK keeps "第1" on its seat. */
    fun finishPk(pkType: String, pkData: List<PKMemberItem>) {
        resetPk()
        if (pkType != "SINGLE") return
        val first = pkData.maxByOrNull { it.amount } ?: return
        val seat = (first.userId?.let { seatOf(it) } ?: seatAt(first.position)) ?: return
        pkLabels[seat.position]?.let {
            it.text = "第1"
            it.visibility = VISIBLE
        }
    }

    fun resetPk() {
        for (label in pkLabels.values) {
            label.text = ""
            label.visibility = GONE
        }
    }

    fun pkText(position: String): String = pkLabels[position]?.text?.toString() ?: ""
}
