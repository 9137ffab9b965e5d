package com.pelviza.live.blinddate.page.live

import com.pelviza.live.blinddate.databinding.ActivityBaseLiveAngelBinding
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.live.LiveGiftSeriesBean
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import unnamed.LiveEventListener
import unnamed.LiveMessageFactory
import unnamed.SeatManager
import unnamed.UserManager

abstract class BaseLiveAngelActivity(
    var activityTag: String = ""
) : BaseLiveActivity(activityTag), LiveEventListener {

    lateinit var binding: ActivityBaseLiveAngelBinding

    override fun onChatMessage(liveChatBean: LiveChatBean) {
        // Messages of types -4, -5 and -6 are only handled when they belong to this chatroom
        if ((liveChatBean.messageType == -4 || liveChatBean.messageType == -5 || liveChatBean.messageType == -6)
            && liveChatBean.chatroomId != chatroomId
        ) return

        if (liveChatBean.messageType == -5) {
            liveViewModel.refreshRoomGiftInfo(roomName)
            // Case-insensitive prefix match. Either branch sends the same prop message, so a gift
            // matching both still uses the prop only once.
            if (liveChatBean.giftEffects.startsWith(bundleSuffix, true)) {
                usePropItem(LiveMessageFactory.toPropMessage(liveChatBean))
            } else if (liveChatBean.giftEffects.contains(clearAnimFile) || liveChatBean.propBundleUrl.contains(
                    bundleSuffix
                )
            ) {
                usePropItem(LiveMessageFactory.toPropMessage(liveChatBean))
            }
            if (liveChatBean.giftPlayType == "SPECIAL") showGiftEffects(
                liveChatBean
            ) { }
            // SPECIAL gifts get both the full-screen effect above and this series banner.
            if (liveChatBean.giftPlayType == "NORMAL" || liveChatBean.giftPlayType == "DOUBLEHIT" || liveChatBean.giftPlayType == "STROKE" || liveChatBean.giftPlayType == "PROP" || liveChatBean.giftPlayType == "SPECIAL") {
                binding.giftSeriesView.show(
                    LiveGiftSeriesBean(
                        liveChatBean.giftId,
                        liveChatBean.giftNum,
                        liveChatBean.giftName,
                        liveChatBean.giftPic,
                        liveChatBean.giftPlayType,
                        liveChatBean.sex,
                        liveChatBean.userId,
                        liveChatBean.avatarUrl,
                        liveChatBean.nickName,
                        liveChatBean.toUserId,
                        liveChatBean.toAvatarUrl,
                        liveChatBean.toNickName,
                        blindGift = liveChatBean.blindGift
                    )
                )
            }
            // Every message that passes the chatroom filter reaches the chat list exactly once,
            // either here or in the else branch.
            binding.liveChatView.addMessage(liveChatBean)
            // A stroke gift always requests effect 7. When the target is the current user, the
            // seat check is skipped; any other target gets the effect only while found in
            // onMicUsers.
            if (liveChatBean.giftPlayType == "STROKE") {
                if (liveChatBean.toUserId == UserManager.currentUserId()) {
                    liveViewModel.requestUserEffect(7,
                        UserManager.currentUserId(), roomName)
                } else {
                    // Only users currently on a seat receive the effect
                    if (SeatManager.findSeat(liveChatBean.toUserId, onMicUsers) != null) {
                        liveViewModel.requestUserEffect(7,
                            liveChatBean.toUserId, roomName)
                    }
                }
            }
        }else {
            binding.liveChatView.addMessage(liveChatBean)
        }

        // Not exclusive with the gift branch, so it runs after the message is already shown in
        // chat.
        if (liveChatBean.messageType == -3) {
            requestRoomInfo()
            showComingEffects(liveChatBean)
        }
        // Checked for every message type that passes the filter, not just gifts.
        if (liveChatBean.isPking == "1") {
            sendRoomEnterNotice()
        }
    }

    override fun onRtcConnectionState(index: Int, state: Int) {
        // Views may only be touched on the main thread. runOnUiThread runs the block at once if
        // already there and posts it otherwise.
        runOnUiThread {
            handleRtcConnectionState(state,
                this,
                index)
        }
    }

    override fun onRedPackNotify() {
        onRedPackReady()
    }

    override fun onSeatMuteChanged(seatIndex: Int, muted: Boolean) {
        runOnUiThread {
            updateSeatMute(this,
                seatIndex,
                muted)
        }
    }

    companion object {
        @JvmStatic
        fun clearLiveState() {
        }

        @JvmStatic
        fun resetPkState() {
        }
    }

    open fun bindAnchorItem(itemInfo: LiveAnchorItem) {
    }

    override fun onLiveStateChanged() {

    }
}
