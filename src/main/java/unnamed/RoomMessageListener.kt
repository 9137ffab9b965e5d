package unnamed

import com.pelviza.live.blinddate.entity.im.LuckRoseBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean

/**
 * The chat-room events a 1v1 call page acts on, as RoomListenerAdapter hands them over (event ids
 * there).
 */
interface RoomMessageListener {
    fun onKickout(kickoutBean: PayloadRoomApplyBlind)
    fun onLuckRose(luckRoseBean: LuckRoseBean)
    fun onCallRejected(rejectBean: PayloadRoomApplyBlind)
    fun onCoolEffect(coolBean: PayloadRoomApplyBlind)
    fun onRoseChanged(changedBean: PayloadRoomApplyBlind)
    fun onChatMessage(liveChatBean: LiveChatBean)
    fun onBigEnterAnim(bigEnterAnimBean: PayloadRoomApplyBlind)
    fun onLockLover(lockLoverBean: PayloadRoomApplyBlind)
    fun onLoverBind(loverBindBean: PayloadRoomApplyBlind)
}
