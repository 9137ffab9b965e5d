package unnamed

import com.google.gson.Gson
import com.pelviza.live.blinddate.entity.im.LuckRoseBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean

/**
 * Turns the chat room's IM envelopes (RoomDialogManager) into RoomMessageListener calls: 201 chat
 * message, 105 kicked out, 108 lock-lover, 109 lover bind, 111 big entrance, 113 cool effect,
 * 119 lucky rose; the 1v1 call's own 402 (the other side rejected, cancelled or hung up; one's own
 * is left out) and 403 (a side ran out of roses). Other ids are ignored.
 */
class RoomListenerAdapter(private val listener: RoomMessageListener) : RoomDialogManager.OnRoomListener {

    private val gson = Gson()

    override fun onRoomMessage(chatRoomId: String, eventId: Int, payload: String) {
        val bean = { gson.fromJson(payload, PayloadRoomApplyBlind::class.java) }
        when (eventId) {
            201 -> listener.onChatMessage(gson.fromJson(payload, LiveChatBean::class.java))
            119 -> listener.onLuckRose(gson.fromJson(payload, LuckRoseBean::class.java))
            105 -> listener.onKickout(bean())
            108 -> listener.onLockLover(bean())
            109 -> listener.onLoverBind(bean())
            111 -> listener.onBigEnterAnim(bean())
            113 -> listener.onCoolEffect(bean())
            402 -> bean().takeIf { it.userId != AppUserState.userId() }?.let { listener.onCallRejected(it) }
            403 -> listener.onRoseChanged(bean())
        }
    }
}
