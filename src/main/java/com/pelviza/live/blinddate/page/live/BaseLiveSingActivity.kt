package com.pelviza.live.blinddate.page.live

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.pelviza.live.blinddate.databinding.ActivityBaseLiveSingBinding
import com.pelviza.live.blinddate.entity.CrownSearchResultPacket
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.im.PayloadKtvSongBean
import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity
import com.pelviza.live.blinddate.entity.live.CrownItem
import com.pelviza.live.blinddate.entity.live.GiftRankItem
import com.pelviza.live.blinddate.entity.live.ShortUserInfoAssembleHelper
import com.pelviza.live.blinddate.page.live.adapter.GiftRankBefore5Adapter
import com.pelviza.live.blinddate.widget.view.AnimView
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import com.pelviza.live.lib.common.widget.banner.BannerView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import io.agora.lrcview.LrcLoadUtils
import io.agora.lrcview.LrcView
import io.rong.imkit.manager.IUnReadMessageObserver
import java.io.File
import java.util.ArrayList
import java.util.Deque
import java.util.HashMap
import java.util.LinkedList
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.CrownAdapter
import unnamed.CurrentSongHolder
import unnamed.Disposable
import unnamed.FormatUtils
import unnamed.GiftEffectData
import unnamed.GiftEffectManager
import unnamed.KtvPlayerListener
import unnamed.KtvSongController
import unnamed.LiveEventListener
import unnamed.LiveRoomCallback
import unnamed.MusicPlayer
import unnamed.RoomDialogManager
import unnamed.SeatManager
import unnamed.SongQueueManager
import unnamed.SpUtils
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils

abstract class BaseLiveSingActivity : BaseLiveActivity(), LiveEventListener, LiveRoomCallback {

    lateinit var binding : ActivityBaseLiveSingBinding
    private var isSinging = false
    private var roomListener: MusicPlayer? = null
    private var seatIndex: Int = 0
    private var redDot: TextView? = null
    private var backgroundLayout: FrameLayout? = null

    private var unReadObserver: IUnReadMessageObserver? = null
    private var countdownTimer: AngelLivePresenter? = null

    private var subscription: Disposable? = null
    var ktvPlayer: KtvSongController? = null
    private var isCountdownRunning = false
    private var giftRankAdapter: GiftRankBefore5Adapter? = null
    private var hasSongRequest = false
    private var crownDialog: AlertDialog? = null

    private var lrcView : LrcView? = null
    private var atTarget = ""
    private var songQueue: Deque<LiveMemberMusicEntity> = LinkedList()
    private val extraParams = HashMap<String, String>()
    private var MAX_CHAT_LENGTH = 110
    private var avatarSize = 50
    private var windowFlags = 33620224

    private var giftRankList = ArrayList<GiftRankItem>()
    private var currentChooseId = ""
    private var chosenSongNum = ""
    private var currentSingerUserId = "0"
    private val pagHelper = PagHelper(this)
    private val mainHandler = Handler(Looper.getMainLooper(), ::onHandlerMessage)

    val playerCallback = object : KtvPlayerListener {
        override fun onSongFinished() {
            ktvPlayer?.stopSong()
            resetMusicPanel()
        }

        override fun onLyricUpdate(songCode: Long, lyric: String) {
            showLyric(songCode, lyric)
        }

        override fun onSongChosen(songEntity: LiveMemberMusicEntity) {
            ktvPlayer?.selectSinger(songEntity.customSingerUserId, songEntity.chooseId)
        }

        override fun onSongQueued(songEntity: LiveMemberMusicEntity) {
            // The pending request flag clears once the song is queued.
            hasSongRequest = false
            // offer appends to the tail and playNextSong pops from the head, so queued songs play
            // in the order they were queued.
            songQueue.offer(songEntity)
            resetMusicPanel()
        }

        override fun onLyricResult(
            songId: String,
            lyrics: String
        ) {
            // The id check drops a lyric result that arrives after the current song has changed,
            // so a slow load for an earlier song never overwrites the lyrics now showing; any
            // exception is only printed.
            try {
                if (ktvPlayer != null) {
                    // 判断检查的歌曲Id 是否一致
                    if (ktvPlayer!!.currentSongId == songId) {
                        showLyric(ktvPlayer!!.currentSong.songCode, lyrics)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    val songEventListener = object : KtvSongController.SongListener {
        override fun onSingerSelected(singerUserId: String, chooseId: String) {
            // Reacts only to a choice that has a choose id and names the local user as the singer.
            if (chooseId.isNotEmpty() && singerUserId == AppUserState.userId) {
                chooseSinger("0", chooseId, singerUserId)
            }
        }

        override fun onSongReady() {
            resetMusicPanel()
        }

        override fun onTotalDuration(duration: Long) {
            lrcView?.setTotalDuration(duration)
        }

        override fun onPlayTime(time: Long) {
            lrcView?.updateTime(time)
        }

        override fun onLrcStop() {
            binding.lrcControlView.stopLrc()
        }

        // After the error toast, findCurrentSongIndex is called to move playback on.
        override fun onPlayError(code: Int) {
            ToastUtils.showError(getString(R.string.text_song_play_error_auto_jumped))
            findCurrentSongIndex()
        }

        // isSinging is cleared before the next song starts; when the queue is empty the queue
        // manager is finished instead.
        override fun playNextSong() {
            val isEmpty = songQueue.isEmpty()
            isSinging = false

            if (!isEmpty) {
                refreshMusic(songQueue.pop())
            } else {
                SongQueueManager.getInstance(this@BaseLiveSingActivity).finish()
            }
        }

        override fun onLrcResume() {
            binding.lrcControlView.resumeLrc()
        }

        /**
         * 加载歌词
         */
        override fun loadLyric(music: LiveMemberMusicEntity) {
            // An empty lyric path skips parsing, so the lyric view keeps whatever data it already
            // had.
            if (music.lyricPath.isNotEmpty()) {
                val data = LrcLoadUtils.parse(File(music.lyricPath))
                lrcView?.setLrcData(data)
            }
        }

        override fun onPlayStarted() {
        }

        override fun onLoadFinished() {
        }
    }

    private fun refreshSelfSeat() {
        binding.singView.setSinger(AppUserState.userId)
    }

    private fun updateRoomState(state: Int) {
        binding.singView.setSinger(state.toString())
    }

    private fun onUserJoinedSeat(userId: Int) {
        // Every on-mic user is marked off seat first; only the owner joining on their own device
        // restores the singing controls below.
        onMicUsers.forEach {
            SeatManager.instance.setOnSeat(it.userId.toInt(), false)
        }

        setLiveState(0)
        ViewVisibilityUtils.hide(binding.liveRoomStateView)

        // Only the room owner joining their own seat restores the owner's singing state
        if (userId.toString() == ownerId && ownerId == AppUserState.userId) {
            joinMic()
            resetEffects()
            binding.singView.joinSeat("0", userId)
            ktvPlayer?.setClientRole(1)
            updateMicButton()
            updateBottomMenu()
            ViewVisibilityUtils.show(binding.lrcContainer)
            liveViewModel.loadSeats(roomName)
        }
    }

    private fun onMicStateChanged(micState: Int) {
        if (micState == 2) {
            binding.singView.setSinger(AppUserState.userId)
        }
    }

    private fun updateSeatUserState(userId: Int, text: Boolean) {
        val user = onMicUsers.firstOrNull { it.userId == userId.toString() }
        binding.singView.updateSeatMic(user, userId.toString(), text)
    }

    private fun updateSeatUserPosition(userId: Int, position: Int, seatNum: Int) {
        val user = onMicUsers.firstOrNull { it.userId == userId.toString() }
        binding.singView.updateSeatPosition(user, userId.toString(), position, seatNum)
    }

    private fun showSongInfo(
        songCode: Long,
        customSingerAvatar: String,
        customSingerNickName: String,
        customSingerUserId: String,
        customSingerSongName: String
    ) {
        val model = PayloadKtvSongBean(
            customSingerAvatar = customSingerAvatar,
            customSingerNickName = customSingerNickName,
            customSingerUserId = customSingerUserId,
            customSingerSongCode = songCode.toString(),
            customSingerSongName = customSingerSongName
        )
        binding.lrcControlView.startSong(model)
    }

    private fun hideLrcView(customSingerUserId: Int) {
        // Lyrics are hidden only for songs sung by other users.
        if (customSingerUserId.toString() != AppUserState.userId) {
            lrcView?.let { ViewVisibilityUtils.invisible(it) }
        }
    }

    private fun onSeatLeft(userId: Int) {
        setLiveState(0)
        ViewVisibilityUtils.hide(binding.liveRoomStateView)
        refreshSeatPanel()

        // A non-owner who is still in the waiting list is removed locally; otherwise the server is
        // asked to operate the mic for that user. The owner is only marked off seat and removed
        // from seat "0".
        if (userId.toString() != ownerId) {
            val user = waitingUsers.find { it.userId.toInt() == userId }
            if (user != null) {
                waitingUsers.remove(user)
            } else {
                liveViewModel.operateMic(1, userId.toString(), roomName)
            }
        } else {
            SeatManager.instance.setOnSeat(userId, false)
            binding.singView.leaveSeat("0", userId)
        }
    }

    private fun onMuteMicChanged(userId: Int, isMute: Boolean) {
        val user = SeatManager.instance.findUser(userId.toString(), onMicUsers)
        if (user != null) {
            user.muteMicrophone = isMute
            binding.singView.updateSeatMute(user.muteMicrophone, user)
        }
    }

    private fun bindSubscription(subscription: Disposable) {
        // The reference is kept and also added to disposables, so it is disposed along with the
        // rest. bindTempSubscription only adds it.
        this.subscription = subscription
        disposables.add(subscription)
    }

    private fun onSeatChanged(userId: Int, seatType: Int) {
        // Only types 0 and 2 reach the delayed seat refresh at the end; type 1 and unknown types
        // return early.
        when (seatType) {
            0, 2 -> {
                SeatManager.instance.setOnSeat(userId, true)
                SeatManager.instance.setCurrentUser(userId.toString())
                SeatManager.instance.clearSeat(userId)
                val currentSong = CurrentSongHolder.instance.current()

                // If this user is the current singer, their singing state is cleared before the
                // seat lists change.
                if (currentSong != null && currentSong.customSingerUserId == userId.toString()) {
                    clearCurrentSingState(userId.toString())
                }

                // Remote non-owner users are removed from the on-mic list; for the local user or
                // the owner, the floating red packet, overtake price and quick send views are
                // hidden.
                if (AppUserState.userId != userId.toString() && userId.toString() != ownerId) {
                    val user = SeatManager.instance.findUser(userId.toString(), onMicUsers)
                    if (user != null) {
                        // A freeApplyStatus of "2" shows the free label. Otherwise the stored
                        // free-apply count is shown, defaulting to "0".
                        if (AppUserState.userInfo.freeApplyStatus == "2") {
                            binding.tvApplyEnter.text = "免费相亲"
                            ViewVisibilityUtils.hide(binding.tvApplyDes)
                        } else {
                            freeTimes = SpUtils.getString("key_user_free_apply_bind_count", "0")
                            updateFreeApplyHint(freeTimes)
                        }
                        removeOnMicUser(user.userId)

                        // The seat view is updated only while on-mic users remain after the
                        // removal.
                        if (onMicUsers.isNotEmpty()) {
                            binding.singView.updateSeatInfo(user.userId, ownerId, onMicUsers)
                        }
                    }
                } else {
                    ViewVisibilityUtils.hide(binding.redFloat.floatRootView)
                    ViewVisibilityUtils.hide(binding.tvOverTakePrice)
                    ViewVisibilityUtils.hide(binding.quickSendContainer)
                    updateLiveStatus(1)
                }
            }

            1 -> {
                // When the owner leaves, the mic is released and the waiting list is left
                // untouched.
                if (userId.toString() == ownerId) {
                    liveViewModel.leaveMic(roomName)
                    return
                }
                val user = waitingUsers.find { it.userId.toInt() == userId }
                if (user != null) {
                    waitingUsers.remove(user)
                }
                refreshWaitingSeats()
                return
            }

            else -> return
        }
        // The seat panel is redrawn 300 ms later on the main looper, after the seat state above
        // has been updated.
        mainHandler.postDelayed({ refreshSeatPanel() }, 300L)
    }

    private fun onCountdown(count: Long) {
        // Any count below 1 means the countdown has ended.
        if (count < 1L) {
            showGuideJoinGroupMessage()
        }
    }

    private fun onGiftRankItemClick(adapter: RecyclerViewCommonAdapter<*>, view: View, position: Int) {
        // Only the owner or a room manager can operate a mic from the rank list. position indexes
        // giftRankList, so the adapter must show that list in the same order.
        if (view.id == R.id.itemRoot && (ownerId == AppUserState.userId || isRoomManager())) {
            liveViewModel.operateMic(2, giftRankList[position].userId, roomName)
        }
    }

    private fun onDismissDialogClick(view: View) {
        RoomDialogManager.getInstance().dismiss(RoomDialogManager.TAG_DIALOG)
    }

    private fun onLoadingStateChanged(isLoading: Boolean) {
        if (isLoading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun showMessageToast(message: String) {
        ToastUtils.showToast(message)
    }

    /**
     * Refreshes only when the count drops below the last one seen, then stores the new value: 5
     * then 3 refreshes, 3 then 4 does not.
     */
    private fun onCountChanged(count: Int) {
        if (count < seatIndex) {
            refreshMessageState()
        }
        seatIndex = count
    }

    private fun bindTempSubscription(subscription: Disposable) {
        disposables.add(subscription)
    }

    fun onReceivePacket(packet: CrownSearchResultPacket) {
        val crownList = packet.crownList
        // A null or empty crown list shows a toast and stops here.
        if (crownList.isNullOrEmpty()) {
            ToastUtils.showToast(getString(R.string.text_query_none_crown_data))
            return
        }

        // Type 0 shows the crown detail dialog, any other type plays each crown's guard effect
        if (packet.type == 0) {
            val builder = AlertDialog.Builder(this)
            builder.setLayout(R.layout.dialog_crown_detail)
            // The dialog cannot be cancelled. Close and cancel dismiss it, but confirm leaves it
            // open.
            builder.setCancelable(false)
            builder.setText(R.id.tvAngleTotal, FormatUtils.format(getString(R.string.filter_crown_number_desc), crownList.size))
            builder.setOnClick(R.id.ivClose) { _, dialog -> dialog.dismiss() }
            builder.setOnClick(R.id.tvCancel) { _, dialog -> dialog.dismiss() }
            builder.setOnClick(R.id.ivConfirm) { _, _ ->
                liveViewModel.confirmCrown(roomName)
            }
            crownDialog = builder.build()
            val bannerView = crownDialog!!.getView(R.id.bannerView) as BannerView
            bannerView.setAdapter(CrownAdapter(this, crownList, "CROWN_TYPE_SINGER"))
            bannerView.setEnableRoll(false)
            crownDialog!!.show()
        } else {
            liveViewModel.loadSeats(roomName)

            for (index in crownList.indices) {
                val item = crownList[index]
                if (item.guardEffectType.isNotEmpty()) {
                    val resourceId = GiftEffectManager.instance.findLocalEffect(item.guardEffectType)
                    GiftEffectManager.instance.load(resourceId, object : GiftEffectManager.EffectCallback {
                        override fun onEffectLoaded(
                            effectName: String,
                            result: Any?
                        ) {
                            // The CrownItem returned by the effect loader is preferred, with the
                            // item from the loop as a fallback.
                            val realItem = if (result is CrownItem) {
                                result
                            } else {
                                item
                            }

                            val placeIds = LinkedHashMap<String, String>()
                            // A placeholder is set only when the avatar URL is non-empty. The OSS
                            // image parameters crop the avatar to a circle and return it as PNG.
                            if (item.guardAvatarUrl.isNotEmpty()) {
                                placeIds["YUAN01"] = "${realItem.guardAvatarUrl}?x-oss-process=image/circle,r_360/format,png"
                            }
                            if (item.angelAvatarUrl.isNotEmpty()) {
                                placeIds["YUAN02"] = "${realItem.angelAvatarUrl}?x-oss-process=image/circle,r_360/format,png"
                            }
                            val effectData = GiftEffectData(
                                assetFileType = 2,
                                effectFileName = effectName,
                                placeHolders = placeIds
                            )

                            val animView = binding.animView
                            animView.setEffectEndCallback(object : AnimView.EffectWatcher {
                                override fun onEnd(name: String?) {
                                }
                            })
                            animView.play(effectData)
                        }
                    }, item)
                }
            }
        }
    }

    private fun onLiveRoomInfo(bean: LiveRoomInfoBean) {
        val anchorList = bean.anchorList
        // The user lists are cleared only when the new anchor list has entries; an empty list
        // keeps the previous users, and they are passed to the seat view again.
        if (anchorList.isNotEmpty()) {
            onMicUsers.clear()
            waitingUsers.clear()
        }

        anchorList.forEach { anchorItem ->
            SeatManager.instance.setOnSeat(anchorItem.userId.toInt(), false)
            val shortInfo = ShortUserInfoAssembleHelper.assembleLiveAnchor(anchorItem, ownerId)
            onMicUsers.add(shortInfo)
        }
        binding.singView.setSeatList(ownerId, onMicUsers)
    }
}
