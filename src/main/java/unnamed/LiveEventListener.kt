package unnamed

import com.pelviza.live.blinddate.entity.im.EventLivingChanged
import com.pelviza.live.blinddate.entity.im.LuckRoseBean
import com.pelviza.live.blinddate.entity.im.PKStatusBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean

/**
 * The room's IM events, as BaseLiveActivity hands them to the room page (see
 * BaseLiveActivity.dispatchRoomEvent for the event ids). A room overrides those it acts on.
 */
interface LiveEventListener {
    /** 101: someone applied for a seat (the owner hears it). */
    fun onRoomApplyReceived(roomApplyBlindBean: PayloadRoomApplyBlind) {}
    /** 103: the owner agreed to an application. */
    fun onAgreeChanged(agreeBean: PayloadRoomApplyBlind) {}
    /** 104: the owner ignored an application. */
    fun onApplyIgnored(payloadBean: PayloadRoomApplyBlind) {}
    /** 105: a user was kicked out of the room. */
    fun onKickedOut(payloadBean: PayloadRoomApplyBlind) {}
    /** 106 (conversation OWNERINVITE): the owner invites a user onto a seat. */
    fun onAgreeIgnored(agreeBean: PayloadRoomApplyBlind) {}
    /** 107: the owner muted or unmuted a seat. */
    fun onReceiveMuteMic(payloadBean: PayloadRoomApplyBlind) {}
    /** 108: two seated users may become lovers. */
    fun onReceiveShowLockLoverDialog(lockLoverBean: PayloadRoomApplyBlind) {}
    /** 109: two users became lovers. */
    fun onReceiveLoverBind(loverBindBean: PayloadRoomApplyBlind) {}
    /** 111: a big entrance animation. */
    fun onReceiveBigEnterAnim(bigEnterAnimBean: PayloadRoomApplyBlind) {}
    /** 113: a "cool" effect. */
    fun onReceiveCoolEffect(coolBean: PayloadRoomApplyBlind) {}
    /** 116: the room was closed by an administrator. */
    fun onRoomClosedByAdmin(payloadBean: PayloadRoomApplyBlind) {}
    /** 117: the apply list changed. */
    fun onApplyListChanged() {}
    /** 119: a lucky-rose win. */
    fun onReceiveLuckRose(luckRoseBean: LuckRoseBean) {}
    /** 121: an application's state changed. */
    fun onApplyBlindChanged(changedBean: PayloadRoomApplyBlind) {}
    /** 122: a user went on or off a seat. */
    fun onLivingChanged(eventLivingChanged: EventLivingChanged) {}
    /** 123: the room changed type. */
    fun onRoomChanged(changedBean: PayloadRoomApplyBlind) {}
    /** 124: an application changed (a guest's own). */
    fun onApplyChanged(changedBean: PayloadRoomApplyBlind) {}
    /** 125: our seat position changed. */
    fun onPositionChanged(position: String) {}
    /** 126: a gold-angel room's PK started or ended. */
    fun onPkStatus(pkStatusBean: PKStatusBean) {}
    /** Seat positions changed (after going on a seat). */
    fun onLivePositionChanged() {}
    /** A seat's mic state changed. */
    fun onSeatMicStateChanged(isMute: Boolean, userInfo: ShortUserInfo) {}
    /** Chat room messages (201): text, gift, @ and the others. */
    fun onReceiveLiveChatMessage(liveChatBean: LiveChatBean) {}
    fun onReceiveSystemMessage(textBean: LiveChatBean) {}
    fun onReceiveTextMessage(textBean: LiveChatBean) {}
    fun onInsertChatMessage(bean: LiveChatBean?) {}
}
