/*
 * Gathers the room page's seat, application and channel hooks into one interface. Every method has
 * an empty default body, so an implementation overrides only the steps it handles, and a call to
 * any other does nothing.
 */
package unnamed

import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.ShortUserInfo

/**
 * The room's seat and application steps a KTV room page acts on: the seat view's taps, the
 * owner's answers to applications and invites, and the RTC channel's state.
 */
interface LiveRoomCallback {
    fun onRoomRefresh() {}
    fun onStateRequested() {}
    fun onRoomNotice(payloadBean: PayloadRoomApplyBlind) {}
    fun onRoomTokenReceived(roomToken: String) {}
    fun onJoinChannel() {}
    fun onJoinFinished() {}
    fun onLiveReady() {}
    fun onPageResume() {}
    fun onRedPackReady() {}
    fun onUserUpdated(uid: Int, extra: Int) {}
    /**
     * data is nullable, so an implementation must cope with a stream message that carries no
     * bytes.
     */
    fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {}
    /**
     * Payload types repeat across hooks: PayloadRoomApplyBlind for applications and ShortUserInfo
     * for seats. The method called, not the argument type, tells which step happened.
     */
    fun onApplyBlind(coolBean: PayloadRoomApplyBlind) {}
    fun onBigEnterAnim(bigEnterAnimBean: PayloadRoomApplyBlind) {}
    fun onSeatClick(seatShortUserInfo: ShortUserInfo) {}
    fun onLeaveSeat(seatShortUserInfo: ShortUserInfo) {}
    fun onForceLeave() {}
    fun onSendRose(seatShortUserInfo: ShortUserInfo) {}
    fun onSeatLeft(seatShortUserInfo: ShortUserInfo) {}
    fun toggleSeatMute(seatShortUserInfo: ShortUserInfo) {}
    fun onSeatPositionChanged(seatPosition: String) {}
    fun onStartLiveForOwnerConfirmed(seatShortUserInfo: ShortUserInfo) {}
    fun openMemberManager(position: String) {}
    fun onAnchorRemoved(liveAnchorItem: LiveAnchorItem) {}
    fun onApplyRejected(payloadBean: PayloadRoomApplyBlind) {}
    fun onApplyAgreed(agreeBean: PayloadRoomApplyBlind) {}
    fun onApplyAgreedNotify(agreeBean: PayloadRoomApplyBlind) {}
    fun onClosedByAdmin(payloadBean: PayloadRoomApplyBlind) {}
    fun onRoomApplyStatusChanged(changedBean: PayloadRoomApplyBlind) {}
    fun showRoomApplyDialog(roomApplyBlindBean: PayloadRoomApplyBlind) {}
    fun onSeatChanged(changedBean: PayloadRoomApplyBlind) {}
    fun onSeatStatusChanged(changedBean: PayloadRoomApplyBlind) {}
    fun confirmStopGuestLive(seatShortUserInfo: ShortUserInfo) {}
}
