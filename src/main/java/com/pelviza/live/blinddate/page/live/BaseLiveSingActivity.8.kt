package com.pelviza.live.blinddate.page.live

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.widget.TextView
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.im.PayloadKtvSongBean
import com.pelviza.live.blinddate.entity.live.LiveGiftSeriesBean
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.njtonggong.ruhuo.live.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.CurrentSongHolder
import unnamed.IoScheduler
import unnamed.KtvSongController
import unnamed.LiveEventListener
import unnamed.LiveMessageFactory
import unnamed.LiveRoomCallback
import unnamed.LiveTimerHolder
import unnamed.LogUtils
import unnamed.MainScheduler
import unnamed.SeatManager
import unnamed.SingMessageType
import unnamed.SongLyricRepository
import unnamed.SongQueueManager
import unnamed.SpUtils
import unnamed.StringUtils
import unnamed.ViewVisibilityUtils

// Base activity of the live singing rooms: seats, song queue, lyrics, chat messages and gift effects.
abstract class BaseLiveSingActivity : BaseLiveActivity(), LiveEventListener,
    LiveRoomCallback {
    var redBadgeText: TextView? = null
    var isSinging = false
    var isCountdownRunning = false
    var ktvPlayer: KtvSongController? = null
    var countdownTimer: AngelLivePresenter? = null

    var hasSongRequest = false
    var chosenSongNum = ""
    var avatarSize = 50
    var windowFlags = 33620224
    /**
     * The callback returns false, so every message falls through to Handler.handleMessage.
     */
    val mainHandler = Handler(Looper.getMainLooper()) { onHandlerMessage(it) }

    companion object {
        @JvmStatic
        fun onHandlerMessage(message: Message): Boolean = false
    }

    fun scheduleSeatRefresh() {
        mainHandler.post { refreshSeatState() }
    }

    fun clearCurrentSingState(targetUser: String?) {
        isCountdownRunning = false
        CurrentSongHolder.getInstance().currentSong = null
        SongQueueManager.getInstance(this).clear()
        val isOwnSong = targetUser == AppUserState.getUserId()
        mainHandler.post { refreshSongQueue() }
    }

    fun refreshChosenSongNum() {
        if (isOnMic) {
            binding.panelMusic.setHadChosenSongNum(chosenSongNum)
        }
    }

    fun sendSingedMessage(songCode: String?, songName: String?, singer: String?) {
        liveViewModel.postSingMessage(roomName, songCode, SingMessageType.SINGED, songName, singer)
    }

    override fun onRedPackReady() { checkTakeRedPack() }

    override fun onSingStateReset() {}

    fun updateFreeApplyHint(freeApplyTime: String) {
        // User type "2" always sees "免费相亲" whatever the free count; the description is left as it
        // was.
        if (AppUserState.getUserType() == "2") {
            binding.tvBindRight.text = "免费相亲"
            return
        }
        ViewVisibilityUtils.show(binding.tvApplyDes)
        // A stored count of "3" shows "免费相亲" and "相亲卡x3"; "0" or empty shows the paid hint.
        if (freeApplyTime.isNotEmpty() && Integer.parseInt(freeApplyTime) > 0) {
            binding.tvBindRight.text = "免费相亲"
            binding.tvApplyDes.text = "相亲卡x$freeApplyTime"
        } else {
            binding.tvBindRight.text = "申请上麦"
            binding.tvApplyDes.text = "20玫瑰/次"
        }
    }

    fun stayInRoomAfterStopLive(stopUid: String, seatPosition: String, isNeedRejoin: Boolean) {
        // Runs only when the stopped user is the local user and is not the room owner.
        if (stopUid == AppUserState.getUserId() && stopUid != ownerId) {
            ViewVisibilityUtils.hide(binding.lrcContainer)
            // A user id that does not parse is logged, and the rest of the teardown still runs.
            try {
                SeatManager.releaseSeatUser(Integer.parseInt(stopUid))
            } catch (e: Exception) {
                e.printStackTrace()
            }
            removeOnMicUser(stopUid)
            SeatManager.reset()
            stopCapture()
            leaveMic()
            LiveTimerHolder.getInstance().stop()
            netLossDialog?.dismiss()
            binding.tvBindRight.text = "免费相亲"
            binding.panelOnMic.updateOnMic(stopUid, ownerId, onMicUsers)
            if (AppUserState.getUserType() == "2") {
                binding.tvBindRight.text = "免费相亲"
                ViewVisibilityUtils.hide(binding.tvApplyDes)
            } else {
                // A missing stored count reads as "0", which shows the paid "申请上麦" hint.
                freeTimes = SpUtils.get<String>("key_user_free_apply_bind_count", "0")
                updateFreeApplyHint(freeTimes)
            }
            ktvPlayer?.resetPlayer()
            clearCurrentSingState(stopUid)
            scheduleSeatRefresh()
            refreshSeatHint()
            // An empty position or "-1" skips the server update.
            if (seatPosition.isNotEmpty() && seatPosition != "-1") {
                updateSeatPosition(seatPosition)
            }
            // Waits 200 ms after the seat refresh before rejoining the RTC channel.
            if (isNeedRejoin) {
                SeatManager.refreshSeats()
                statusConfig.launch {
                    delay(200)
                    rejoinRtcChannel()
                }
            }
        }
    }

    fun updateSeatPosition(seatPosition: String) {
        if (roomName.isNotEmpty() && seatPosition.isNotEmpty()) {
            liveViewModel.changeSeatPosition(roomName, seatPosition)
        }
    }

    fun stopCapture() {
        LogUtils.log(simpleName2, getString(R.string.text_stop_capture))
        try {
            SeatManager.releaseSeatUser(Integer.parseInt(AppUserState.getUserId()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    fun fetchSongLyric(songCode: Long, lyricUrl: String?) {
        // Returns early while a song request is pending (findCurrentSongIndex sets hasSongRequest
        // when the local user is the singer) or when the code is -1 or 0.
        if (hasSongRequest || songCode == -1L || songCode == 0L) return
        val currentSong = ktvPlayer?.currentSong ?: return
        // Drops lyrics that arrive for a song which is no longer the player's current song.
        if (currentSong.songCode != songCode) return
        val isSelf = currentSong.customSingerUserId == AppUserState.getUserId()
        if (!lyricUrl.isNullOrEmpty()) {
            currentSong.lyricUrl = lyricUrl
        }
        // With no lyric URL the lyric goes through the listener and playback starts here: the
        // singer plays by code, everyone else queues the song.
        if (TextUtils.isEmpty(lyricUrl)) {
            songEventListener.loadLyric(currentSong)
            if (isSelf) ktvPlayer?.playSongByCode(songCode) else ktvPlayer?.queueSong(currentSong)
        } else {
            // Fetches on the IO scheduler and delivers on the main scheduler, because both
            // callbacks touch views.
            SongLyricRepository.getInstance().fetchLyric(currentSong)
                .subscribeOn(IoScheduler.get())
                .unsubscribeOn(IoScheduler.get())
                .observeOn(MainScheduler.get())
                .subscribe(
                    { response -> onLyricLoaded(isSelf, songCode, response) },
                    this::onLyricError
                )
        }
    }

    fun resetMusicPanel() {
        ktvPlayer?.resetPlayer()
        clearSongStates()
    }


    override fun onKtvSongChanged(songBean: PayloadKtvSongBean) {
        liveViewModel.refreshRoomInfo(roomName)
    }

    override fun onJoinFinished() {}
    /**
     * The fourth seat value is not passed on.
     */
    override fun onSeatsChanged(first: Int, second: Int, third: Int, fourth: Int) = runOnUiThread { updateSeatUserPosition(first, second, third) }
    override fun onSeatMuteChanged(seatIndex: Int, muted: Boolean) = runOnUiThread { updateSeatUserState(seatIndex, muted) }
    /**
     * updateSeatStateOnUi takes the callback's second value first.
     */
    override fun onSeatStateChanged(first: Int, second: Int) = runOnUiThread { updateSeatStateOnUi(second, first) }
    override fun onSeatActionChanged(first: Int, second: Int, third: Int, fourth: Int) {}
    fun findCurrentSongIndex(): Int {
        val currentSong = CurrentSongHolder.getInstance().currentSong
        if (currentSong == null) {
            isCountdownRunning = false
            return -1
        }
        val customSingerUserId = currentSong.customSingerUserId
        // When the local user sings the current song, the player is reset and hasSongRequest stays
        // set, which blocks fetchSongLyric.
        if (customSingerUserId == AppUserState.getUserId()) {
            ktvPlayer?.resetPlayer()
            hasSongRequest = true
        }
        // Yields -1 when there is no player, the same value as when there is no current song.
        val index = ktvPlayer?.findSongIndex(customSingerUserId, currentSong.chooseId) ?: -1
        if (index == 0 && ownerId == AppUserState.getUserId()) {
            binding.panelMusic.clearSongPanel()
        }
        isCountdownRunning = false
        return index
    }

    override fun onChatMessage2(liveChatBean: LiveChatBean) {
        // Messages of types -4, -5 and -6 only count for the current chatroom
        if ((liveChatBean.messageType == -4 || liveChatBean.messageType == -5 || liveChatBean.messageType == -6) && liveChatBean.chatroomId != chatroomId) return
        // The gift effect is cleared 1000 ms after each gift message.
        if (liveChatBean.messageType == -5) {
            mainHandler.postDelayed({ clearGiftEffect() }, 1000)
            if (StringUtils.contains(liveChatBean.giftEffects, faceNewGiftType, true) ||
                StringUtils.endsWith(liveChatBean.giftEffects, autoPlayPropType, false)
            ) {
                usePropItem(LiveMessageFactory.create(liveChatBean))
            } else if (StringUtils.endsWith(liveChatBean.propBundleUrl, faceNewGiftType, false)) {
                usePropItem(LiveMessageFactory.create(liveChatBean))
            }
            // SPECIAL gifts play their special effect and also get the series banner below.
            if (liveChatBean.giftPlayType == "SPECIAL") {
                handleSpecialGift(liveChatBean) { }
            }
            if (liveChatBean.giftPlayType == "NORMAL" || liveChatBean.giftPlayType == "DOUBLEHIT" ||
                liveChatBean.giftPlayType == "STROKE" || liveChatBean.giftPlayType == "PROP" ||
                liveChatBean.giftPlayType == "SPECIAL"
            ) {
                val seriesBean = LiveGiftSeriesBean(
                    giftId = liveChatBean.giftId,
                    num = liveChatBean.giftNum,
                    giftName = liveChatBean.giftName,
                    giftImgUrl = liveChatBean.giftPic,
                    giftPlayType = liveChatBean.giftPlayType,
                    sex = liveChatBean.sex,
                    userId = liveChatBean.userId,
                    avatarUrl = liveChatBean.avatarUrl,
                    nickName = liveChatBean.nickName,
                    toUserId = liveChatBean.toUserId,
                    toAvatarUrl = liveChatBean.toAvatarUrl,
                    toNickName = liveChatBean.toNickName,
                    blindGift = liveChatBean.blindGift
                )
                binding.giftSeries.showGiftSeries(seriesBean)
            }
            binding.liveChatView.addMessage(liveChatBean)
            // The stroke action (7) goes to the local user when they are the target, or to a
            // target who holds a seat; otherwise nothing is sent.
            if (liveChatBean.giftPlayType == "STROKE") {
                if (liveChatBean.toUserId == AppUserState.getUserId()) {
                    liveViewModel.sendUserAction(7, AppUserState.getUserId(), roomName)
                } else if (SeatManager.findSeat(liveChatBean.toUserId, onMicUsers) != null) {
                    liveViewModel.sendUserAction(7, liveChatBean.toUserId, roomName)
                }
            }
        } else {
            // Non-gift messages go straight to chat; -3 and -7 are still handled below.
            binding.liveChatView.addMessage(liveChatBean)
        }
        if (liveChatBean.messageType == -3) {
            refreshOnMicState()
            handleSeatMessage(liveChatBean)
        }
        if (liveChatBean.messageType == -7) {
            // Take the member count from the message, otherwise count one more member
            if (liveChatBean.groupId == groupId && liveChatBean.groupMembers.isNotEmpty()) {
                groupMemberNum = liveChatBean.groupMembers
            } else if (groupMemberNum.isNotEmpty() && TextUtils.isDigitsOnly(groupMemberNum)) {
                groupMemberNum = (Integer.parseInt(groupMemberNum) + 1).toString()
            }
            onGroupUpdated()
        }
    }
    fun onGroupUpdated() {}
    open fun onAnchorItemUpdated(liveAnchorItem: LiveAnchorItem) {}
    fun showGuideJoinGroupMessage() {
        // Adds nothing once the activity is finishing or destroyed.
        if (!isFinishing && !isDestroyed) {
            // Only a flag of "1" counts as joined; any other value shows the guide message.
            val isJoined = groupMemberFlag == "1"
            if (!isJoined) {
                val bean = LiveChatBean.assembleGuideJoinGroupMessage(
                    groupId, streamId, "0", chatroomId
                )
                binding.liveChatView.addMessage(bean)
            }
        }
    }
}
