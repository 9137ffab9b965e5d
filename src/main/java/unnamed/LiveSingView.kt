/*
 * Lists the KTV screen's view hooks. Every method has an empty default body, so a screen overrides
 * only what it draws, and any other call is a no-op. The seat hooks carry bare integers such as a
 * seat index, or a flag such as a mute state.
 */
package unnamed

import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean

/**
 * What the KTV room's screen shows: its state (live, error, ended), the chat lines, the entrance
 * animations and free gifts, and the seat-level view updates the RTC callbacks ask for.
 */
interface LiveSingView {
    fun initRoomView() {}
    fun setLiveState(connectState: Int) {}
    fun showErrorState(errorMessage: String) {}
    fun showLiveEnd() {}
    fun showAnim(enterAnimBean: EnterAnimBean) {}
    fun showFreeGift(sendFreeType: String, giftBean: GiftItemBean, userInfo: ShortUserInfo, roseBalance: String) {}
    fun addChatMessage(textBean: LiveChatBean) {}
    fun onTextMessage(textBean: LiveChatBean) {}
    fun onChatMessage2(liveChatBean: LiveChatBean) {}
    fun onLuckRoseMessage(luckRoseBean: com.pelviza.live.blinddate.entity.im.LuckRoseBean) {}
    fun onRedPackStatus(redPackId: String, redStatus: String) {}
    fun onQueueEmpty() {}
    fun bindSeatUsers() {}
    fun onSeatUpdated(seatIndex: Int) {}
    fun onMuteStateChanged(seatIndex: Int, isMuted: Boolean) {}
    fun onSeatsUpdated(current: Int, total: Int, index: Int, odd: Int) {}
    fun onSeatsChanged(first: Int, second: Int, third: Int, fourth: Int) {}
    fun onSeatMuteChanged(seatIndex: Int, muted: Boolean) {}
    fun onSeatStateChanged(first: Int, second: Int) {}
    fun onSeatActionChanged(first: Int, second: Int, third: Int, fourth: Int) {}
    /**
     * floating comes with the user it concerns, so one hook covers both entering and leaving that
     * state.
     */
    fun onFloatStateChanged(floating: Boolean, userInfo: ShortUserInfo) {}
    fun toggleMute(payloadBean: PayloadRoomApplyBlind) {}
}
