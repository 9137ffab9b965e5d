/*
 * Extends the seven-seat layout for the KTV room. setSinger marks the singer's seat by the color
 * of its name. The other methods pass RTC and seat events on to the base class's seat lookups, its
 * mic updates and Seat.show.
 */
package com.pelviza.live.blinddate.page.live.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import com.pelviza.live.blinddate.entity.live.GiftRankItem
import com.pelviza.live.blinddate.entity.live.ShortUserInfo

/**
 * KTV 麦位: the seven-seat layout (the owner at "0"), with the seat of the user now singing
 * marked, and the seat-level updates the KTV room's RTC callbacks ask for.
 */
class LiveRoomSingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LiveRoomSevenView(context, attrs) {

    /** The user now singing. */
    var singerUserId: String = ""
        private set

    fun setSinger(userId: String) {
        singerUserId = userId
        for (seat in seats) {
            // An empty userId matches no seat, so it clears every highlight. Seat.show never
            // resets the name color, so the mark stays with the seat until setSinger runs again.
            val singing = userId.isNotEmpty() && seat.user?.userId == userId
            seat.name.setTextColor(if (singing) Color.YELLOW else Color.WHITE)
        }
    }

    fun setSeatList(ownerUid: String, list: List<ShortUserInfo>) = initSeats(ownerUid, list, true)

    fun updateSeats(ownerUid: String, list: List<ShortUserInfo>, withAnimation: Boolean) = refreshSeats(list, ownerUid)

    fun updateSeatInfo(userId: String, ownerUid: String, list: List<ShortUserInfo>) = clearSeat(userId, ownerUid, list)

    fun updateOnMic(userId: String, ownerUid: String, list: List<ShortUserInfo>) = clearSeat(userId, ownerUid, list)

    fun updateSeat(info: ShortUserInfo, ownerUid: String, self: Boolean) = updateSeatUser(info, ownerUid, self)

    fun updateCrown(hasCrown: String, list: List<GiftRankItem>?) = setCrownData(hasCrown, list)

    /** The RTC uid of the user at a seat. */
    fun bindSeatUid(position: String, uid: Int) {
        // Only records the uid; unlike bindLocalVideo it adds no video view.
        seatAt(position)?.uid = uid
    }

    fun setUserIndex(position: String, uid: Int) = bindSeatUid(position, uid)

    fun joinSeat(position: String, uid: Int) = bindSeatUid(position, uid)

    fun leaveSeat(position: String, uid: Int) {
        val seat = seatAt(position) ?: return
        // The uid is cleared only while the seat still holds it, so a late leave cannot unbind a
        // newer user. Example: with seat uid 42, leaveSeat("1", 17) keeps 42.
        if (seat.uid == uid) seat.uid = 0
    }

    fun setSeatUser(floating: Boolean, info: ShortUserInfo) {
        seatOf(info.userId)?.root?.alpha = if (floating) 0.5f else 1f
    }

    fun setMute(mute: Boolean, info: ShortUserInfo) = updateMicState(mute, info)

    fun updateSeatMute(mute: Boolean, info: ShortUserInfo) = updateMicState(mute, info)

    fun updateSeatMic(info: ShortUserInfo?, uid: String, mute: Boolean) {
        // info is used when given; otherwise the user seated under uid as a userId; with neither,
        // nothing changes.
        val user = info ?: seatOf(uid)?.user ?: return
        updateMicState(mute, user)
    }

    fun updateSeatPosition(info: ShortUserInfo?, uid: String, position: Int, seatNum: Int) {
        val user = info ?: seatOf(uid)?.user ?: return
        // Mutates the user object, so anything holding it sees the new position; for example, 3
        // becomes "3".
        user.position = position.toString()
        // The old seat is emptied before the new one is filled, so the user never shows twice.
        seatOf(user.userId)?.show(null)
        seatAt(user.position)?.show(user)
    }
}
