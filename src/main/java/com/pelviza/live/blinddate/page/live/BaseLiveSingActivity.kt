/*
 * Runs the singing-room screen on top of BaseLiveActivity. It builds the seats, the chat list, the
 * gift and entry effects, the rank strip and the lyric panel, and it turns RTC, IM, event-bus and
 * view-model events into changes on those views. A song starts with the server's song-start event,
 * which fills CurrentSongHolder and SongQueueManager and hands the song to a KtvSongController.
 * onRoomTokenReceived creates that controller once per activity, and it reports back through
 * playerCallback and songEventListener. Seat state is shared between the inherited onMicUsers,
 * waitingUsers and audienceUsers lists and the SeatManager singleton, and RTC callbacks move to
 * the UI thread before they touch either one. initData binds the unread badge and registers the
 * observers before initRoomView uses backgroundLayout. onDestroy unregisters the listeners, stops
 * and destroys the controller, and clears the shared song and seat holders.
 */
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
import io.reactivex.disposables.Disposable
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
import com.blankj.utilcode.util.KeyboardUtils
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.SeatMoreActionWrapper
import com.pelviza.live.blinddate.entity.SendGiftPacket
import com.pelviza.live.blinddate.entity.ktv.SongCountBean
import com.pelviza.live.blinddate.entity.live.LiveGiftSeriesBean
import com.pelviza.live.blinddate.entity.live.LiveRedPackResult
import com.pelviza.live.blinddate.entity.live.LiveRoomMemberData
import com.pelviza.live.blinddate.entity.live.ShortUserInfoDispatcher
import com.pelviza.live.blinddate.entity.live.TopThreeAdoreBean
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean
import unnamed.EditTextUtils
import unnamed.GiftEffectItem as LiveMessageFactory
import unnamed.LiveSingCallback
import unnamed.LiveSingView
import unnamed.LogUtils
import unnamed.SpUtils as CacheStore
import unnamed.FormatUtils as TextFormatter
import unnamed.AppUserState as UserManager
import unnamed.ViewUtils
import android.text.TextUtils
import android.view.ViewStub
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.im.EventLivingChanged
import com.pelviza.live.blinddate.entity.live.SevenLiveIncomeBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.widget.LrcControlView
import com.pelviza.live.blinddate.widget.dialog.ConfirmDialog
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.blinddate.widget.view.HeadViewLayer
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.json.JSONObject
import unnamed.ActivityNavigator
import unnamed.ChatNavigator
import unnamed.EffectFileUtils as PagFileUtils
import unnamed.gone
import unnamed.singleClick
import unnamed.visible
import android.annotation.SuppressLint
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.widget.bubbledrag.MessageBubbleView
import com.pelviza.live.blinddate.widget.view.anim.EnterAnimView
import com.umeng.analytics.MobclickAgent
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration
import unnamed.DensityUtils
import unnamed.EnterAnimBean
import unnamed.RoomDialogManager as ImManager
import unnamed.RxTimer
import unnamed.DensityUtils as ScreenUtils
import unnamed.TimeUtils
import android.text.InputFilter
import androidx.annotation.CallSuper
import com.pelviza.live.blinddate.entity.im.LuckRoseBean
import com.pelviza.live.blinddate.page.imkit.LiveChatListFragment
import com.pelviza.live.blinddate.page.live.component.seriesview.GiftQuickSendView
import com.pelviza.live.blinddate.page.live.dialog.LiveRoomOnlineMemberActivity
import com.pelviza.live.blinddate.page.live.dialog.SongRoomOptionSettingDialog
import com.pelviza.live.blinddate.page.live.ktv.dialog.MusicSettingDialog
import com.pelviza.live.blinddate.page.live.list.AngelRankActivity
import com.pelviza.live.blinddate.page.live.seven.LiveGiftRankActivity
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.blinddate.widget.dialog.ConfirmCancelDialog
import com.pelviza.live.blinddate.widget.view.LiveChatView
import unnamed.StringUtils as ChatTextFormatter
import unnamed.H5UrlConfig as H5Urls
import unnamed.WindScreenBean as WindScreenMessage
import com.pelviza.live.blinddate.page.live.ktv.ChooseSongDialog
import com.pelviza.live.blinddate.page.live.ktv.dialog.SongGiftSendDialog
import com.pelviza.live.blinddate.page.live.ktv.dialog.SongPlayListDialog
import unnamed.AvatarUtils as AvatarHelper
import unnamed.LiveTimerHolder as CountdownManager
import unnamed.LiveEventBusHelper
import android.view.KeyEvent
import android.widget.ImageView
import com.pelviza.live.blinddate.page.live.ktv.dialog.SongStartPlayDialog
import com.pelviza.live.blinddate.page.live.relation.GuardListActivity
import com.pelviza.live.blinddate.page.live.relation.LoverInfoActivity
import com.pelviza.live.blinddate.page.other.ReportActivity
import com.pelviza.live.blinddate.widget.view.CityView
import com.pelviza.live.blinddate.widget.view.GoodUserIdView
import com.pelviza.live.blinddate.widget.view.LevelView
import com.pelviza.live.blinddate.widget.view.SexAgeView
import java.lang.ref.WeakReference
import unnamed.AppUserState as AccountHelper
import unnamed.LogUtils as AppLogger
import unnamed.ImageLoader
import unnamed.SeatManager as LiveRoomDataManager
import unnamed.MediaPlayerHelper
import unnamed.CurrentSongHolder as RoomSessionHelper
import unnamed.getAvatar
import unnamed.isPagFile
import android.os.Message
import io.reactivex.schedulers.Schedulers
import unnamed.LiveTimerHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.SingOperate as SingMessageType
import unnamed.SongLyricRepository
import unnamed.StringUtils

// Base activity of the live singing rooms: seats, song queue, lyrics, chat messages and gift effects.
abstract class BaseLiveSingActivity : BaseLiveActivity(), LiveEventListener,
    LiveRoomCallback, LiveSingView, LiveSingCallback {
    private var redDot: TextView? = null

    /**
     * Keeps the handle of the latest join-group countdown so that onDestroy can dispose it
     * directly. The same handle is also added to the inherited disposables.
     */
    private var subscription: Disposable? = null
    /**
     * The room's song controller. It is null until onRoomTokenReceived builds it and null again
     * after onDestroy, so every use goes through ?. except the setListener call made right after
     * creation.
     */
    var ktvPlayer: KtvSongController? = null
    /**
     * Kept so that dismissLoadingDialog can close the crown detail dialog when the view model
     * reports that loading is done.
     */
    private var crownDialog: AlertDialog? = null

    private var MAX_CHAT_LENGTH = 110

    /**
     * Registered on the app-wide SongQueueManager in onRoomTokenReceived and removed first thing
     * in onDestroy. It turns queue and player events into lyric updates, local queue changes and
     * the "sung" report to the server.
     */
    val playerCallback = object : KtvPlayerListener {
        override fun onSongFinished() {
            // Sung to its end: the room's server hears it and starts the next song in the queue.
            ktvPlayer?.currentSong?.takeIf { it.songCode != 0L }?.let {
                // The chooseId goes into the songName slot of sendSingedMessage and the singer id
                // into its singer slot. When there is no current song or its code is 0, nothing is
                // reported, but the player is still stopped and the panel still reset.
                sendSingedMessage(it.songCode.toString(), it.chooseId, it.customSingerUserId)
            }
            // The player is stopped before resetMusicPanel runs. resetMusicPanel then resets the
            // player and clears hasSongRequest, isCountdownRunning and the lyric panel.
            ktvPlayer?.stopSong()
            resetMusicPanel()
        }

        override fun onLyricUpdate(songCode: Long, lyric: String) {
            // showLyric drops any lyric whose code is not the controller's current song, so a late
            // lyric for an earlier song never replaces the one on screen.
            showLyric(songCode, lyric)
        }

        override fun onSongChosen(songEntity: LiveMemberMusicEntity) {
            // The controller picks the singer. Its choice comes back through
            // songEventListener.onSingerSelected, which acts only for the local user.
            ktvPlayer?.selectSinger(songEntity.customSingerUserId, songEntity.chooseId)
        }

        override fun onSongQueued(songEntity: LiveMemberMusicEntity) {
            // Clearing hasSongRequest allows fetchSongLyric to run again. While the flag is true,
            // fetchSongLyric returns at once.
            hasSongRequest = false
            // offer appends at the tail and playNextSong takes from the head with pop, so queued
            // songs play in arrival order.
            songQueue.offer(songEntity)
            resetMusicPanel()
        }

        override fun onLyricResult(
            songId: String,
            lyrics: String
        ) {
            // The song id is matched first and showLyric then checks the numeric code as well. Any
            // exception on the way, such as a missing current song, is printed and the lyric is
            // skipped.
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

    /**
     * Receives the controller's events. It drives the lyric view's time and duration, moves to the
     * next song in songQueue, and loads the lyric files of local songs.
     */
    val songEventListener = object : KtvSongController.SongListener {
        override fun onSingerSelected(singerUserId: String, chooseId: String) {
            // Only the local user acts on a selection, and only when the chooseId is non-empty.
            // Position "0" goes to chooseSinger, which passes the singer and chooseId on to
            // switchSinger.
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
            mBinding.lrcControlView.stopLrc()
        }

        override fun onPlayError(code: Int) {
            // The error code is not inspected: every play error shows the same toast.
            // findCurrentSongIndex then resets the local singer's player and sets hasSongRequest,
            // which stops lyric fetches for that song.
            ToastUtils.showError(getString(R.string.text_song_play_error_auto_jumped))
            findCurrentSongIndex()
        }

        override fun playNextSong() {
            val isEmpty = songQueue.isEmpty()
            // isSinging is cleared before the next song is taken. setLiveState and isLiveActive
            // read the new value from here on.
            isSinging = false

            // When songs are left, the head of songQueue goes to refreshMusic, which starts it
            // only if the local user is its singer. When none are left, the shared queue manager
            // is told to finish.
            if (!isEmpty) {
                refreshMusic(songQueue.pop())
            } else {
                SongQueueManager.getInstance(this@BaseLiveSingActivity).finish()
            }
        }

        override fun onLrcResume() {
            mBinding.lrcControlView.resumeLrc()
        }

        /**
         * 加载歌词
         */
        override fun loadLyric(music: LiveMemberMusicEntity) {
            // An empty lyricPath means there is no local lyric file. The lyric view then keeps the
            // data it already has.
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

    /**
     * Marks the local user as the singer in the seat view. onSeatUpdated runs it on the UI thread.
     */
    private fun refreshSelfSeat() {
        mBinding.singView.setSinger(AppUserState.userId)
    }

    private fun updateRoomState(state: Int) {
        mBinding.singView.setSinger(state.toString())
    }

    /**
     * Runs on the UI thread from onJoinChannelSuccess with the uid that joined. Every user in
     * onMicUsers is first marked off-seat in SeatManager, so only the owner's own steps below
     * restore a seat.
     */
    private fun onUserJoinedSeat(userId: Int) {
        onMicUsers.forEach {
            SeatManager.instance.setOnSeat(it.userId.toInt(), false)
        }

        // 0 is View.VISIBLE. setLiveState applies this value directly as the visibility of all
        // room panels, so the room shows again and the state text is hidden.
        setLiveState(0)
        ViewVisibilityUtils.hide(mBinding.liveRoomStateView)

        // Only the room owner joining their own seat restores the owner's singing state
        if (userId.toString() == ownerId && ownerId == AppUserState.userId) {
            joinMic()
            resetEffects()
            mBinding.singView.joinSeat("0", userId)
            // The owner's controller gets client role 1 before the mic button and the bottom menu
            // are redrawn from onMicUsers.
            ktvPlayer?.setClientRole(1)
            updateMicButton()
            updateBottomMenu()
            ViewVisibilityUtils.show(mBinding.lrcContainer)
            // After the local seat view is updated, the seats are fetched again from the server.
            liveViewModel.loadSeats(roomName)
        }
    }

    /**
     * State 2 from onLocalVideoStateChanged marks the local user as the singer. Any other state
     * changes nothing here.
     */
    private fun onMicStateChanged(micState: Int) {
        if (micState == 2) {
            mBinding.singView.setSinger(AppUserState.userId)
        }
    }

    /**
     * The user may not be in onMicUsers. The seat view then gets null together with the id string
     * and the flag.
     */
    private fun updateSeatUserState(userId: Int, text: Boolean) {
        val user = onMicUsers.firstOrNull { it.userId == userId.toString() }
        mBinding.singView.updateSeatMic(user, userId.toString(), text)
    }

    /**
     * Called from onSeatsChanged with its first three numbers: user id, position and seat count.
     * The fourth number is dropped.
     */
    private fun updateSeatUserPosition(userId: Int, position: Int, seatNum: Int) {
        val user = onMicUsers.firstOrNull { it.userId == userId.toString() }
        mBinding.singView.updateSeatPosition(user, userId.toString(), position, seatNum)
    }

    /**
     * Builds a song payload from the fields of a syncMember stream message and starts the lyric
     * panel with it. This lets every listener see who is singing what, even without the song-start
     * event.
     */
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
        mBinding.lrcControlView.startSong(model)
    }

    /**
     * Only users who are not the singer lose the lyric view. It is made invisible rather than
     * gone, so its layout space stays.
     */
    private fun hideLrcView(customSingerUserId: Int) {
        if (customSingerUserId.toString() != AppUserState.userId) {
            lrcView?.let { ViewVisibilityUtils.invisible(it) }
        }
    }

    /**
     * Runs on the UI thread when a user leaves the channel. A guest found in waitingUsers is only
     * dropped from that list. Any other guest is taken off the mic on the server with operateMic
     * code 1. The owner is handled locally: SeatManager marks him off-seat and seat "0" is
     * cleared.
     */
    private fun onSeatLeft(userId: Int) {
        setLiveState(0)
        ViewVisibilityUtils.hide(mBinding.liveRoomStateView)
        refreshSeatPanel()

        if (userId.toString() != ownerId) {
            // Waiting ids are compared as Int, so each waiting userId must be a numeric string.
            val user = waitingUsers.find { it.userId.toInt() == userId }
            if (user != null) {
                waitingUsers.remove(user)
            } else {
                liveViewModel.operateMic(1, userId.toString(), roomName)
            }
        } else {
            SeatManager.instance.setOnSeat(userId, false)
            mBinding.singView.leaveSeat("0", userId)
        }
    }

    private fun onMuteMicChanged(userId: Int, isMute: Boolean) {
        // A user who is not in onMicUsers is ignored. Otherwise the mute flag is stored on the
        // shared user object before the seat is redrawn.
        val user = SeatManager.instance.findUser(userId.toString(), onMicUsers)
        if (user != null) {
            user.muteMicrophone = isMute
            mBinding.singView.updateSeatMute(user.muteMicrophone, user)
        }
    }

    /**
     * Replaces the stored handle without disposing the previous one. Every handle also goes into
     * disposables, so each is released with the activity.
     */
    private fun bindSubscription(subscription: Disposable) {
        this.subscription = subscription
        disposables.add(subscription)
    }

    /**
     * Handles onUserJoined events, where seatType says what happened. 0 and 2 put the user on a
     * seat, 1 takes him down, and any other value is ignored. Only the 0/2 branch reaches the
     * delayed seat refresh at the end, because branch 1 returns early.
     */
    private fun onSeatChanged(userId: Int, seatType: Int) {
        when (seatType) {
            0, 2 -> {
                SeatManager.instance.setOnSeat(userId, true)
                SeatManager.instance.setCurrentUser(userId.toString())
                SeatManager.instance.clearSeat(userId)
                // If the user taking the seat is the singer of the current song, his song state is
                // cleared before the seat is reused.
                val currentSong = CurrentSongHolder.instance.current()

                if (currentSong != null && currentSong.customSingerUserId == userId.toString()) {
                    clearCurrentSingState(userId.toString())
                }

                // For someone other than the local user or the owner, the apply button text is
                // recomputed and the user is removed from onMicUsers. The text is the free label
                // when freeApplyStatus is "2", otherwise it comes from the cached free count. For
                // the local user or the owner, the red pack float, the jump-queue price and the
                // quick-send panel are hidden, and the apply button returns through
                // updateLiveStatus(1).
                if (AppUserState.userId != userId.toString() && userId.toString() != ownerId) {
                    val user = SeatManager.instance.findUser(userId.toString(), onMicUsers)
                    if (user != null) {
                        if (AppUserState.userInfo()?.freeApplyStatus == "2") {
                            mBinding.tvApplyEnter.text = "免费相亲"
                            ViewVisibilityUtils.hide(mBinding.tvApplyDes)
                        } else {
                            freeTimes = SpUtils.getString("key_user_free_apply_bind_count", "0")
                            updateFreeApplyHint(freeTimes)
                        }
                        removeOnMicUser(user.userId)

                        if (onMicUsers.isNotEmpty()) {
                            mBinding.singView.updateSeatInfo(user.userId, ownerId, onMicUsers)
                        }
                    }
                } else {
                    ViewVisibilityUtils.hide(mBinding.redFloat.floatRootView)
                    ViewVisibilityUtils.hide(mBinding.tvOverTakePrice)
                    ViewVisibilityUtils.hide(mBinding.quickSendContainer)
                    updateLiveStatus(1)
                }
            }

            1 -> {
                // When the owner goes down, he leaves the mic through the view model and nothing
                // else is refreshed here.
                if (userId.toString() == ownerId) {
                    liveViewModel.leaveMic(roomName)
                    return
                }
                val user = waitingUsers.find { it.userId.toInt() == userId }
                if (user != null) {
                    waitingUsers.remove(user)
                }
                // When a guest goes down, his waiting entry is removed and the seat lists are
                // rebuilt from the server's answer through fetchRoomInfo and onLiveRoomInfo.
                fetchRoomInfo()
                return
            }

            else -> return
        }
        // 300 ms later the seat view is redrawn from onMicUsers without animation. refreshSeats
        // leaves the view unchanged when the list is empty.
        mainHandler.postDelayed({ refreshSeatPanel() }, 300L)
    }

    /**
     * Fed by the 60-step countdown started in onJoinChannel. When the remaining count drops below
     * 1, the guide message for joining the group is added, but only for a user who is not yet a
     * member.
     */
    private fun onCountdown(count: Long) {
        if (count < 1L) {
            showGuideJoinGroupMessage()
        }
    }

    private fun onGiftRankItemClick(adapter: RecyclerViewCommonAdapter<*>, view: View, position: Int) {
        // Only the owner or a room manager can act on an avatar in the rank strip, and the tap
        // sends operateMic code 2 for that user. position indexes giftRankList, the same list the
        // adapter shows.
        if (view.id == R.id.itemRoot && (ownerId == AppUserState.userId || isRoomManager())) {
            liveViewModel.operateMic(2, giftRankList[position].userId, roomName)
        }
    }

    private fun onDismissDialogClick(view: View) {
        RoomDialogManager.getInstance().dismiss(RoomDialogManager.TAG_DIALOG)
    }

    /**
     * Driven by permissionResultLiveData: true shows the loading view and false hides it.
     */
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
     * Receives the soft-keyboard height. A height smaller than the previous one means the keyboard
     * is closing, so the chat input is hidden. For example, 800 followed by 0 hides it, while 0
     * followed by 800 does not.
     */
    private fun onCountChanged(count: Int) {
        if (count < seatIndex) {
            hideChatInput()
        }
        seatIndex = count
    }

    /**
     * Unlike bindSubscription, no handle is kept here. The subscription is released only through
     * disposables.
     */
    private fun bindTempSubscription(subscription: Disposable) {
        disposables.add(subscription)
    }

    /**
     * Handles the crown query result. A null or empty crownList shows a toast and stops.
     */
    fun onReceivePacket(packet: CrownSearchResultPacket) {
        val crownList = packet.crownList
        if (crownList.isNullOrEmpty()) {
            ToastUtils.showToast(getString(R.string.text_query_none_crown_data))
            return
        }

        // Type 0 shows the crown detail dialog, any other type plays each crown's guard effect
        if (packet.type == 0) {
            // The dialog cannot be cancelled from outside. Close and cancel dismiss it, while
            // confirm only calls confirmCrown and leaves the dialog open. When the view model then
            // emits dismissLoading true, dismissLoadingDialog closes it.
            val builder = AlertDialog.Builder(this)
            builder.setLayout(R.layout.dialog_crown_detail)
            builder.setCancelable(false)
            builder.setText(R.id.tvAngleTotal, FormatUtils.format(getString(R.string.filter_crown_number_desc), crownList.size))
            builder.setOnClick(R.id.ivClose) { _, dialog -> dialog.dismiss() }
            builder.setOnClick(R.id.tvCancel) { _, dialog -> dialog.dismiss() }
            builder.setOnClick(R.id.ivConfirm) { _, _ ->
                liveViewModel.confirmCrown(roomName)
            }
            crownDialog = builder.build()
            // One banner page is shown per crown, and automatic rolling is turned off.
            val bannerView = crownDialog!!.getView(R.id.bannerView) as BannerView
            bannerView.setAdapter(CrownAdapter(this, crownList, "CROWN_TYPE_SINGER"))
            bannerView.setEnableRoll(false)
            crownDialog!!.show()
        } else {
            // The seats are reloaded once, before any effect is queued.
            liveViewModel.loadSeats(roomName)

            for (index in crownList.indices) {
                val item = crownList[index]
                // A crown without a guard effect type plays nothing. For every other crown, the
                // effect is looked up locally, loaded, and played on the shared animView.
                if (item.guardEffectType.isNotEmpty()) {
                    val resourceId = GiftEffectManager.instance.findLocalEffect(item.guardEffectType)
                    GiftEffectManager.instance.loadEffect(resourceId, object : GiftEffectManager.OnEffectReadyListener {
                        override fun onEffectReady(
                            effectName: String,
                            result: Any?
                        ) {
                            // The loader may hand back its own CrownItem. Otherwise the loop's
                            // item is used for the avatar URLs.
                            val realItem = if (result is CrownItem) {
                                result
                            } else {
                                item
                            }

                            // The YUAN01 and YUAN02 placeholders in the effect receive the guard
                            // and angel avatars. An image-processing suffix asking for a round PNG
                            // is appended to each URL. A side whose avatar is empty gets no entry.
                            val placeIds = LinkedHashMap<String, String>()
                            if (item.guardAvatarUrl.isNotEmpty()) {
                                placeIds["YUAN01"] = "${realItem.guardAvatarUrl}?x-oss-process=image/circle,r_360/format,png"
                            }
                            if (item.angelAvatarUrl.isNotEmpty()) {
                                placeIds["YUAN02"] = "${realItem.angelAvatarUrl}?x-oss-process=image/circle,r_360/format,png"
                            }
                            val effectData = GiftEffectData(
                                type = 2,
                                path = effectName,
                                imageMap = placeIds
                            )

                            // Each crown effect replaces the end callback on the one shared
                            // animView, so the callback set last is the one that stays.
                            val animView = mBinding.animView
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

    /**
     * The seat lists are replaced only when the server returns anchors. With an empty anchorList
     * the current lists stay, but the seat view is still redrawn from them.
     */
    private fun onLiveRoomInfo(bean: LiveRoomInfoBean) {
        val anchorList = bean.anchorList
        if (anchorList.isNotEmpty()) {
            onMicUsers.clear()
            waitingUsers.clear()
        }

        anchorList.forEach { anchorItem ->
            SeatManager.instance.setOnSeat(anchorItem.userId.toInt(), false)
            val shortInfo = ShortUserInfoAssembleHelper.assembleLiveAnchor(anchorItem, ownerId)
            onMicUsers.add(shortInfo)
        }
        mBinding.singView.setSeatList(ownerId, onMicUsers)
    }

    /**
     * Holds the last soft-keyboard height seen by onCountChanged.
     */
    var seatIndex: Int = 0
    /**
     * 声明一个打赏榜单的适配器
     */
    private var giftRankAdapter: GiftRankBefore5Adapter? = null

    // 当前打赏榜单的数据
    private var giftRankList: ArrayList<GiftRankItem> = arrayListOf()

    /**
     * PAG 帮助类
     */
    private val pagHelper = PagHelper(this)

    /**
     * When dismissLoading is true, the crown dialog from onReceivePacket is closed as well.
     */
    private fun dismissLoadingDialog(visible: Boolean) {
        if (visible) {
            crownDialog?.dismiss()
        }
    }

    /**
     * 填入输入框内容
     */
    private fun handleInputText(text: String) {
        // Fed by the key_send_chat_room_eit_message bus. The input opens, the @ text is inserted,
        // and the text is stored as atTarget so that the send button can separate the @ prefix
        // from the body.
        this.showMessageInput()
        EditTextUtils.insertText(mBinding.etInput, text)
        atTarget = text
    }

    /**
     * 发送聊天文本
     */
    private fun sendChatText(s: String) {
        EditTextUtils.clearText(
            mBinding.etInput
        )
        mBinding.etInput.clearFocus()
        KeyboardUtils.hideSoftInput(this)
        // For a room checker the input is cleared and the keyboard hidden, but no message is
        // added.
        if (isRoomChecker) {
            return
        }
        // Asserts that a user is signed in: a null user info throws here.
        UserManager.getUserInfo()!!
        // A text equal to enterRoomText() becomes type -3, a room entry, and any other text
        // becomes type -4, plain chat. An entry message also reloads the online users, plays the
        // user's entry effect, reloads the room info and requests the user's short info with code
        // 6.
        val loveMessage = LiveChatBean.assembleLocalInsertNormalChatMessage(
            if (s == enterRoomText()) {
                -3
            } else {
                -4
            }, s, chatroomId
        )
        if (loveMessage != null) {
            mBinding.chatView.addMessage(loveMessage)
            if (loveMessage.messageType == -3) {
                requestOnlineUsers()
                playEnterEffect(loveMessage)
                liveViewModel.loadRoomInfo(roomName)
                liveViewModel.requestShortUserInfo(6, UserManager.getUserId(), roomName)
            }
        }
    }

    /**
     * 更新房间成员数据
     */
    private fun updateRoomMemberData(data: LiveRoomMemberData) {
        // The member total is shown shortened: above 10000 in units of w, above 1000 in units of
        // k, and otherwise as it is. For example, 23456 gives "2w人", 5600 gives "5k人" and 800
        // gives "800人", because integer division drops the remainder. A non-numeric total keeps
        // its text with 人 appended, and an empty one shows nothing.
        val totalPeople = if (data.total.isEmpty()) {
            ""
        } else {
            try {
                val value = data.total.toInt()
                if (value > 10000) {
                    (value / 10000).toString() + "w人"
                }
                else if (value > 1000) {
                    (value / 1000).toString() + "k人"
                }
                else {
                    value.toString() + "人"
                }
            } catch (ignored: Exception) {
                data.total + "人"
            }
        }
        mBinding.tvMemberCount.text = totalPeople
        // Only the owner sees the applications/online line. The male and female request counts are
        // added together, and an empty or non-numeric count counts as 0. For example, "3" and "x"
        // give 3 applications.
        if (ownerId == UserManager.getUserId()) {
            val maleRequestNum = if (data.maleRequestNum.isEmpty()) {
                0
            } else {
                try {
                    data.maleRequestNum.toInt()
                } catch (ignored: java.lang.Exception) {
                    0
                }
            }
            val femaleRequestNum = if (data.femaleRequestNum.isEmpty()) {
                0
            } else {
                try {
                    data.femaleRequestNum.toInt()
                } catch (ignored: java.lang.Exception) {
                    0
                }
            }
            mBinding.tvApplyOnline.text = TextFormatter.format(
                "%s申请/%s在线",
                (maleRequestNum + femaleRequestNum), totalPeople
            )
        }
        refreshRoomInfo()
        val sevenList = data.sevenList
        // A null or empty sevenList keeps the current rank strip. Otherwise the shared list is
        // refilled in place.
        if (sevenList != null && sevenList.isNotEmpty()) {
            giftRankList.clear()
            giftRankList.addAll(sevenList)
            giftRankAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * 显示操作成功
     */
    private fun showOperationSuccess(visible: Boolean) {
        if (visible) {
            ToastUtils.show("操作成功!")
        }
    }

    /**
     * 刷新视图模型
     */
    private fun refreshViewModel() {
        liveViewModel.loadRoomInfo(roomName)
    }

    /**
     * 更新红色徽章
     */
    private fun updateRedBadge(count: Int) {
        // 0 hides the badge, 1 to 99 shows the number, and any other value, including a negative
        // one, shows "99+". For example, 120 shows "99+".
        when (count) {
            0 -> {
                backgroundLayout?.let {
                    ViewUtils.gone(it)
                }
                redBadgeText?.text = count.toString()
            }

            in 1..99 -> {
                backgroundLayout?.let {
                    ViewUtils.visible(it)
                }
                redBadgeText?.text = count.toString()
            }

            else -> {
                backgroundLayout?.let {
                    ViewUtils.visible(it)
                }
                redBadgeText?.text = "99+"
            }
        }
    }

    /**
     * 分发短用户信息
     */
    private fun dispatchShortUserInfo(dispatcher: ShortUserInfoDispatcher) {
        // Runs on the UI thread. Whatever the dispatch code, if the info is about the local user,
        // his profile extras are stored in UserManager first.
        runOnUiThread {
            //记录用户的数据
            if (dispatcher.shortUserInfo.userId == UserManager.getUserId()) {
                UserManager.setBeGuardedNickName(dispatcher.shortUserInfo.beGuardedNickName)
                UserManager.setLoverNickName(dispatcher.shortUserInfo.loverNickName)
                UserManager.setAvatarStrokeUrl(dispatcher.shortUserInfo.avatarStrokeUrl)
                UserManager.setComingEffectsUrl(dispatcher.shortUserInfo.comingEffectsUrl)
                UserManager.setUserLabelUrl(dispatcher.shortUserInfo.userLabelUrl)
                UserManager.setLevelUrl(dispatcher.shortUserInfo.levelUrl)
                UserManager.setMedalUrl(dispatcher.shortUserInfo.medalUrl)
            }
            // Dispatch code 1 seats the user, 2 opens his user card, and 4 redraws his seat with
            // the flag false. Any other code only stores the profile extras.
            when (dispatcher.dispatcher) {
                1 -> {
                    dispatcher.shortUserInfo.customOwnerUid = ownerId
                    // Position "-1" means the user has no seat, so only a toast is shown.
                    if (dispatcher.shortUserInfo.position != "-1") {
                        SeatManager.setUserMuted(dispatcher.shortUserInfo.userId.toInt(), false)
                        mBinding.seatView.bindSeatUid(
                            dispatcher.shortUserInfo.position, dispatcher.shortUserInfo.userId.toInt()
                        )
                        val existUser = SeatManager.findUser(
                            dispatcher.shortUserInfo.userId, onMicUsers
                        )
                        // A known user is replaced by the new info but keeps his topGiftSender. A
                        // new user is appended. In both cases the user is also appended to
                        // audienceUsers without a check for an existing entry.
                        if (existUser == null) {
                            onMicUsers.add(dispatcher.shortUserInfo)
                            audienceUsers.add(dispatcher.shortUserInfo)
                        } else {
                            dispatcher.shortUserInfo.topGiftSender =
                                existUser.topGiftSender
                            onMicUsers.remove(existUser)
                            onMicUsers.add(dispatcher.shortUserInfo)
                            audienceUsers.add(dispatcher.shortUserInfo)
                        }
                        mBinding.seatView.updateSeatUser(
                            dispatcher.shortUserInfo,
                            ownerId,
                            true
                        )
                        // The room info is reloaded after the seat changes.
                        refreshViewModel()
                    } else {
                        ToastUtils.show("远端用户麦位异常!")
                    }
                }

                2 -> {
                    showUserInfoDialog(dispatcher.shortUserInfo)
                }

                4 -> {
                    mBinding.seatView.updateSeatUser(
                        dispatcher.shortUserInfo,
                        ownerId,
                        false
                    )
                }
            }
        }
    }

    /**
     * 处理本地编辑消息
     */
    private fun handleLocalEditMessage(bean: LiveMessageBean) {
        // Clears and unfocuses the input and hides the keyboard, then adds the locally built @
        // message to the chat list. If the message cannot be assembled, nothing is added.
        EditTextUtils.clearText(
            mBinding.etInput
        )
        mBinding.etInput.clearFocus()
        KeyboardUtils.hideSoftInput(this)
        val loveMessage = LiveChatBean.assembleLocalInsertEitChatMessage(bean)
        if (loveMessage != null) {
            mBinding.chatView.addMessage(loveMessage)
        }
    }

    /**
     * 处理礼物消息
     */
    private fun handleGiftMessage(bean: LiveMessageBean) {
        // A SPECIAL gift also plays its full effect. A STROKE gift with a receiver also requests
        // the receiver's short info with code 7.
        val giftMessage = LiveChatBean.assembleLocalInsertGiftChatMessage(bean)
        if (giftMessage != null) {
            mBinding.chatView.addMessage(giftMessage)
            if (bean.giftPlayType == "SPECIAL") {
                playGiftEffect(giftMessage) { }
            }
            else if (bean.giftPlayType == "STROKE") {
                if (giftMessage.toUserId.isNotEmpty()) {
                    liveViewModel.requestShortUserInfo(
                        7,
                        giftMessage.toUserId,
                        roomName
                    )
                }
            }
        }
        // These five play types also appear in the gift series strip. Any other type only goes
        // into the chat list.
        if (bean.giftPlayType ==
            "NORMAL" || bean.giftPlayType ==
            "DOUBLEHIT" || bean.giftPlayType ==
            "STROKE" || bean.giftPlayType ==
            "PROP" || bean.giftPlayType ==
            "SPECIAL"
        ) {
            mBinding.giftSeriesView.addGiftSeries(
                LiveGiftSeriesBean(
                    bean.giftId, bean.giftNum,
                    bean.giftName, bean.giftPic,
                    bean.giftPlayType, bean.sex,
                    bean.userId, bean.avatarUrl,
                    bean.nickName, bean.toUserId,
                    bean.toAvatarUrl, bean.toNickName,
                    blindGift = bean.blindGift
                )
            )
        }
        // If the effects or the prop bundle contain bundleSuffix, or the effects contain
        // clearAnimFile, the gift is also applied as a prop item.
        if (bean.giftEffects
                .contains(bundleSuffix) ||
            bean.giftEffects
                .contains(clearAnimFile) ||
            bean.propBundleUrl
                .contains(bundleSuffix)
        ) {
            usePropItem(
                LiveMessageFactory.create(bean)
            )
        }
    }

    /**
     * 处理礼物系列消息
     */
    private fun handleGiftSeriesMessage(bean: LiveGiftSeriesBean) {
        // Turns a gift series into a type -5 gift message for the chatroom, with addFriend always
        // "0", and then reloads the room info.
        val liveMessage = LiveMessageBean()
        liveMessage.addFriend = "0"
        liveMessage.toNickName = bean.toNickName
        liveMessage.toAvatarUrl = bean.toAvatarUrl
        liveMessage.toUserId = bean.toUserId
        liveMessage.giftId = bean.giftId
        liveMessage.giftName = bean.giftName
        liveMessage.giftPic = bean.giftPic
        liveMessage.messageType = -5
        liveMessage.giftPlayType = bean.giftType
        liveMessage.giftNum = bean.giftNum
        //用户新赠送礼物
        liveViewModel.sendLiveMessage(
            chatroomId, liveMessage
        )
        refreshViewModel()
    }

    /**
     * 处理发送礼物包
     */
    private fun handleSendGiftPacket(sendGiftPacket: SendGiftPacket) {
        sendGift(sendGiftPacket)
    }

    private fun handleGiftPacketResend(sendGiftPacket: SendGiftPacket) {
        sendGift(sendGiftPacket)
    }

    /**
     * 处理玫瑰余额
     */
    private fun handleRoseBalance(mine: RoseBalance) {
        // A null or empty free count becomes "0". The count is cached under
        // key_user_free_apply_bind_count, which onSeatChanged and stayInRoomAfterStopLive read
        // again later.
        val hasFreeTimes = mine.hasFreeTimes
        val count = if (hasFreeTimes.isNullOrEmpty()) "0" else hasFreeTimes
        freeTimes = count
        CacheStore.put(
            "key_user_free_apply_bind_count", count
        )
        updateFreeApplyHint(freeTimes)
    }

    /**
     * 处理更多动作包装
     */
    private fun handleSeatMoreAction(seatMoreActionWrapper: SeatMoreActionWrapper) {
        // Only action "2" changes anything, and only when the local user is the owner.
        if (seatMoreActionWrapper.action == "2") {
            if (ownerId == UserManager.getUserId()) {
                updateSeatPosition(seatMoreActionWrapper.seatPosition)
            }
        }
    }

    /**
     * 处理红包结果
     */
    private fun handleRedPackResult(result: LiveRedPackResult) {
        // The red pack float shows for a non-empty id with status "0", "1" or "4". Any other
        // status, or an empty id, hides it.
        if (result.redPackId.isNotEmpty()
            && (result.status == "0" || result.status == "1" || result.status == "4")
        ) {
            mBinding.redFloat.floatRootView.let { ViewUtils.visible(it) }
            mBinding.redFloat.floatRootView.bindRedPack(result, roomName)
        } else {
            mBinding.redFloat.floatRootView.let { ViewUtils.gone(it) }
        }
    }

    /**
     * Applies the top-three result: the crown button state, the crown marks on the seats, hasCrown
     * stored as currentSingerUserId, the jump-queue price, the online strip and the angel rank
     * header.
     */
    private fun handleTopThreeAdore(result: TopThreeAdoreBean) {
        mBinding.ivCrown.setSelected(result.canCrown == "1")
        mBinding.seatView.updateCrown(
            result.hasCrown,
            result.list
        )
        currentSingerUserId = result.hasCrown
        val jumpQueueDistancePrice = result.jumpQueueDistancePrice
        // An empty price clears and hides the label. A price of "50", for example, shows
        // 当前插队需50玫瑰.
        if (jumpQueueDistancePrice.isNotEmpty()) {
            mBinding.tvOverTakePrice.let { ViewUtils.visible(it) }
            mBinding.tvOverTakePrice.text =
                "当前插队需" + result.jumpQueueDistancePrice + "玫瑰"
        } else {
            mBinding.tvOverTakePrice.text = ""
            mBinding.tvOverTakePrice.let { ViewUtils.gone(it) }
        }
        val onlineMember = result.onlineMember
        if (onlineMember.isNotEmpty()) {
            runOnUiThread { updateOnlineMembers(onlineMember) }
        }
        // The angel header shows only when the first entry has both a user id and an amount. Its
        // tip is chosen in this order: crowned (with the angel name, or the general text), top
        // level reached, crownable with a name, and otherwise the distance to the next level.
        if (result.angelRankFirst.userId.isNotEmpty() && result.angelRankFirst.amount.isNotEmpty()) {
            mBinding.groupAngel.let { ViewUtils.visible(it) }
            mBinding.tvNoAngelRank.let { ViewUtils.invisible(it) }
            if (result.angelRankFirst.hasCrowned == "1") {
                if (result.angelRankFirst.canCrownAngelName.isNotEmpty()) {
                    mBinding.tvAngelTip.text = "已加冕为" + result.angelRankFirst.canCrownAngelName
                } else {
                    mBinding.tvAngelTip.text = "已完成本场加冕"
                }
            } else if (result.angelRankFirst.isTop == 1)  {
                mBinding.tvAngelTip.text = "已解锁最高等级殿堂歌神"
            } else if (result.angelRankFirst.canCrown == "1" && result.angelRankFirst.canCrownAngelName.isNotEmpty()) {
                mBinding.tvAngelTip.text = "当前可加冕为" + result.angelRankFirst.canCrownAngelName
            } else {
                mBinding.tvAngelTip.text = "距离" + result.angelRankFirst.nextAngelName + "还差" + result.angelRankFirst.nextAngelDistance + "玫瑰"
            }
            // A 100x100 resize suffix is appended to the avatar URL.
            mBinding.angelAvatar.setHeadUrl(
                result.angelRankFirst.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_100,w_100"
            )
            mBinding.tvAngelName.text = result.angelRankFirst.nickName
        } else {
            mBinding.groupAngel.let { ViewUtils.invisible(it) }
            mBinding.tvNoAngelRank.let { ViewUtils.visible(it) }
        }
    }

    /**
     * 更新在线成员
     */
    private fun updateOnlineMembers(onlineMemberList: List<GiftRankItem>) {
        // Refills the list in place. The adapter was created with this same list object, so
        // notifyDataSetChanged is enough to show the change.
        giftRankList.clear()
        giftRankList.addAll(onlineMemberList)
        giftRankAdapter?.notifyDataSetChanged()
    }

    /**
     * 记录日志错误
     */
    private fun logError(e: Throwable) {
        LogUtils.d(this.simpleName2, e)
    }

    /**
     * 更新已点歌曲数量
     */
    private fun updateSongCount(bean: SongCountBean) {
        // hadChooseSongNum is stored as the song count and hadChooseSongPeopleNum as the number of
        // people. The guest text then reads "N人已点M首".
        chosenSongNum = bean.hadChooseSongNum
        currentChooseId = bean.hadChooseSongPeopleNum
        refreshChosenSongNum()
        refreshChooseLayout()
    }

    private fun handleBusEvent(event: String) {
        if (event == "key_bus_show_song_gift_send_dialog") {
            showSongGiftSendDialog("-1")
        }
    }

    lateinit var mBinding: ActivityBaseLiveSingBinding

    /**
     * Inflates the binding once and takes lrcView out of the lyric control view here, before any
     * song callback can read lrcView.
     */
    override fun getContentViewOrLayoutId(): Any {
        val binding = ActivityBaseLiveSingBinding.inflate(layoutInflater)
        mBinding = binding
        lrcView = mBinding.lrcControlView.findViewById(R.id.lrcView)
        return mBinding.root
    }

    /**
     * Null until getContentViewOrLayoutId has run, so every use goes through ?.
     */
    protected var lrcView: LrcView? = null
    /**
     * The @ prefix inserted by handleInputText. It is cleared once an @ message is sent.
     */
    var atTarget = ""
    val extraParams: HashMap<String, String> = HashMap()

    /**
     * Leaving the group sets the join state to "0" and lowers a numeric member count by one, for
     * example "12" to "11". An empty or non-numeric count is left as it is, and onGroupUpdated is
     * not called.
     */
    private fun onGroupResult(result: String?) {
        if (result == "key_exit_group_result") {
            groupJoinState = "0"
            if (groupMemberCount.isNotEmpty() && TextUtils.isDigitsOnly(groupMemberCount)) {
                groupMemberCount = (groupMemberCount.toInt() - 1).toString()
                onGroupUpdated()
            }
        }
    }

    private fun onUserFriendClick(shortUserInfo: ShortUserInfo, dialogUserInfo: AlertDialog, view: View) {
        // A friend gets a private chat and anyone else gets the gift dialog. The user card closes
        // in both cases.
        if (shortUserInfo.isFriend == "1") {
            ChatNavigator.startChat(this, shortUserInfo.userId, shortUserInfo.nickName)
            dialogUserInfo.dismiss()
        } else {
            showGiftDialog(shortUserInfo)
            dialogUserInfo.dismiss()
        }
    }

    private fun onRechargeClick(result: Boolean?) {
        // The result value is not checked: any emission of operationResult opens the recharge
        // page.
        ActivityNavigator.start(this, LiveRechargeActivity::class.java)
    }

    private fun onUserHeadClick(
        headLayerView: HeadViewLayer,
        shortUserInfo: ShortUserInfo,
        dialogUserInfo: AlertDialog,
        view: View
    ) {
        headLayerView.openUserHome(this, shortUserInfo.userId)
        dialogUserInfo.dismiss()
    }

    /** The host sees the live summary when leaving; everyone else just leaves. */
    private fun onLiveIncomeLoaded(bean: SevenLiveIncomeBean) {
        if (ownerId == UserManager.currentUserId()) {
            mBinding.containerHost.gone()
            try {
                // The summary layout sits in a ViewStub. A second call finds no stub and throws;
                // the exception is caught, and the views inflated the first time are filled again.
                findViewById<ViewStub>(R.id.viewStubCalc).inflate()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // streamId holds the owner's avatar URL and sessionTag his nickname, both set in
            // onLiveStart.
            findViewById<HeadView>(R.id.headViewCalc).setHeadUrl(streamId)
            findViewById<TextView>(R.id.tvNameCalc).text = sessionTag
            findViewById<TextView>(R.id.tvCalcTime).text = bean.times + "分钟"
            findViewById<TextView>(R.id.tvWatcher).text = bean.watcherNumber
            findViewById<TextView>(R.id.tvIncome).text = bean.income
            bean.shareImageUrl
            // The share button on the summary only closes the page.
            findViewById<TextView>(R.id.tvShareCalc).singleClick {
                finish()
            }
        } else {
            finish()
        }
    }

    private fun onMusicEntityLoaded(openNow: Boolean, songCode: Long, resultMusicEntity: LiveMemberMusicEntity) {
        // The loaded song goes into the shared queue manager. The singer opens it by code at once,
        // while everyone else only preloads it.
        ktvListener.setMusicEntity(resultMusicEntity)
        if (openNow) {
            ktvPlayer?.openMusic(songCode)
        } else {
            ktvPlayer?.preloadMusic(resultMusicEntity)
        }
    }

    private fun onMusicLoadError(e: Throwable) {
        ToastUtils.showError(e.message)
    }

    private fun refreshChooseLayout() {
        // The owner sees the song-choosing row and the guests see the guest row with its "people
        // chose songs" text.
        if (isRoomOwner()) {
            mBinding.llOwnerChoose.visible()
            mBinding.llGuestChoose.gone()
            mBinding.tvGuestChoose.gone()
            updateOwnerChooseText()
        } else {
            mBinding.llOwnerChoose.gone()
            mBinding.llGuestChoose.visible()
            mBinding.tvGuestChoose.visible()
            updateGuestChooseText()
        }
    }

    private fun reloadRoomInfo() {
        liveViewModel.loadRoomInfo(roomName)
    }

    /** Reason 3 or 21: kicked by the server; state 3: connected; state 4: reconnecting. */
    private fun handleRtcConnectionState(reason: Int, state: Int) {
        // For example: reason 2 with state 4 shows the reconnecting tip. Reason 16 with state 4
        // makes a non-owner close his dialog, see a toast, and leave 2 s later. State 3 closes any
        // open dialog. Reason 3 or 21 takes the local user off his seat and rejoins.
        if (reason != 3 && reason != 21) {
            if (state != 3) {
                if (state == 4) {
                    if (reason == 2) {
                        showReconnectingTip(reason)
                    } else if (reason == 16 && UserManager.currentUserId() != ownerId) {
                        currentDialog?.dismiss()
                        mainScope.launch {
                            ToastUtils.show(getString(R.string.text_reenter_room_when_offline))
                            delay(2000L)
                            finish()
                        }
                    }
                }
            } else {
                currentDialog?.dismiss()
            }
        } else {
            LogUtils.d(logTag(), "声网踢人 (reason:3或21服务端踢人) reason=$reason")
            stayInRoomAfterStopLive(UserManager.currentUserId(), "", true)
        }
    }

    private fun onLrcRoleRefresh() {
        refreshLrcRole()
    }

    override fun onSongRequested(songBean: PayloadKtvSongBean) {
        refreshSongUi()
        // When someone other than the singer chose the song and the singer is the local user, a
        // dialog tells him that the host chose it for him.
        if (songBean.operateUserId != songBean.singerUserId) {
            if (songBean.singerUserId == UserManager.currentUserId()) {
                val message = "主播已为你点播歌曲《${songBean.songName}》"
                ConfirmDialog.create(message, "知道了").show(supportFragmentManager)
            }
        }
    }

    fun updateGuestChooseText() {
        if (!isRoomOwner()) {
            // If either count is empty, the invitation text shows. For example, currentChooseId
            // "3" and chosenSongNum "5" give 3人已点5首.
            val tip = if (TextFormatter.isEmpty(chosenSongNum) || TextFormatter.isEmpty(currentChooseId))
                "赶快来嗨歌吧" else "${currentChooseId}人已点${chosenSongNum}首"
            mBinding.tvGuestChoose.visible()
            mBinding.tvGuestChoose.text = tip
            mBinding.llGuestChoose.visible()
        } else {
            mBinding.llGuestChoose.gone()
            mBinding.llOwnerChoose.visible()
        }
    }

    override fun onRoomChanged(changedBean: PayloadRoomApplyBlind) {
        // Events for other rooms are ignored.
        if (changedBean.roomName == roomName) {
            requestOnlineUsers()
        }
    }

    override fun onRoomRefresh() {
        fetchRoomInfo()
    }

    override fun onFloatStateChanged(floating: Boolean, userInfo: ShortUserInfo) {
        mBinding.singView.setSeatUser(floating, userInfo)
    }

    override fun onStateRequested() {
        liveViewModel.requestState(1, roomName)
    }

    override fun onRoomNotice(payloadBean: PayloadRoomApplyBlind) {
        if (payloadBean.roomName == roomName) {
            if (payloadBean.message.isNotEmpty()) {
                ToastUtils.show(payloadBean.message)
            }
        }
    }

    override fun onSongUpdated(songBean: PayloadKtvSongBean) {
        refreshSongUi()
    }

    override fun onSongSwitched(songBean: PayloadKtvSongBean) {
        refreshSongUi()
        liveViewModel.loadRoomInfo(roomName)
    }

    override fun onLiveStart() {
        // Rebuilds the user lists from roomInfo, which is asserted to be loaded. Only waitingUsers
        // is cleared first, so onMicUsers and audienceUsers keep their entries and every anchor is
        // appended to all three lists.
        this.waitingUsers.clear()

        for (anchor in roomInfo!!.anchorList) {
            // The anchor at position "0" is the owner. His id, nickname, level, avatar and anchor
            // item are stored, and CurrentSongHolder gets him as the anchor.
            if (anchor.position == "0") {
                anchorItem = anchor
                ownerId = anchor.userId
                sessionTag = anchor.nickName
                pendingTag = anchor.level
                streamId = anchor.avatarUrl
                CurrentSongHolder.instance().setAnchor(anchor)
            }
            if (anchor.userId == UserManager.currentUserId()) {
                if (anchor.userId.isNotEmpty()) {
                    onAnchorItemUpdated(anchor)
                }
            }
            val u = ShortUserInfoAssembleHelper.assembleLiveAnchor(anchor, ownerId)
            onMicUsers.add(u)
            audienceUsers.add(u)
            waitingUsers.add(u)
        }

        // Only the owner keeps SeatManager's seats. For everyone else they are cleared before the
        // seats are marked ready and the chat room is joined.
        if (UserManager.currentUserId() != ownerId) {
            SeatManager.clearAll()
        }
        setSeatsReady(true)
        joinChatRoom()
    }

    fun hideChatInput() {
        // Acts only while the input row is visible.
        if (mBinding.llChatInput.visibility == View.VISIBLE) {
            mBinding.etChatInput.clearFocus()
            mBinding.llChatInput.visibility = View.GONE
        }
    }

    fun refreshLrcRole() {
        // Picks the panel role. The owner is always Owner, the singer of the current queue song is
        // Singer, and everyone else is Listener. The lyric view is then reset and the panel
        // redrawn.
        val entity = SongQueueManager.instance(this).currentMusic()
        if (entity != null && entity.customSingerUserId == UserManager.currentUserId()) {
            if (ownerId == UserManager.currentUserId()) {
                mBinding.lrcControlView.setRole(LrcControlView.Role.Owner)
            } else {
                mBinding.lrcControlView.setRole(LrcControlView.Role.Singer)
            }
        } else if (ownerId == UserManager.currentUserId()) {
            mBinding.lrcControlView.setRole(LrcControlView.Role.Owner)
        } else {
            mBinding.lrcControlView.setRole(LrcControlView.Role.Listener)
        }
        lrcView?.reset()
        mBinding.lrcControlView.refresh()
    }

    /** Plays a PAG entrance effect directly, otherwise loads the effect file first. */
    fun playEnterEffect(bean: LiveChatBean) {
        // The PAG URL wins over the plain effect URL. If both are empty, nothing plays.
        var comingEffectsPagUrl: String = bean.comingEffectsPagUrl
        if (comingEffectsPagUrl.isEmpty()) {
            comingEffectsPagUrl = bean.comingEffectsUrl
        }
        if (comingEffectsPagUrl.isNotEmpty()) {
            val item = GiftEffectManager.instance().findEffectConfig(comingEffectsPagUrl)
            // A PAG effect plays through pagHelper with the user's avatar and name. Any other
            // effect needs a config entry, is loaded first, and then plays on animView as type 1.
            if (PagFileUtils.isPag(comingEffectsPagUrl)) {
                pagHelper.playRoomEntry(
                    bean.avatarUrl,
                    bean.nickName,
                    comingEffectsPagUrl,
                    item?.scaleModeFull ?: ""
                )
            } else if (item != null) {
                GiftEffectManager.instance().loadEffect(comingEffectsPagUrl, object : GiftEffectManager.Callback {
                    override fun onLoaded(giftLocalEffect: String, extra: Any?) {
                        mBinding.animView.play(GiftEffectData(1, giftLocalEffect, bean.avatarUrl, bean.nickName))
                    }
                }, item)
            }
        }
    }

    override fun onSongChanged(songBean: PayloadKtvSongBean) {
        refreshSongUi()
    }

    override fun onQueueEmpty() {
        // Clears both entry animation views once the queue is empty.
        mBinding.enterSevenAnimBigView.clear()
        mBinding.enterSevenAnimView.clear()
    }

    fun playGiftEffect(bean: LiveChatBean, onFinish: (LiveChatBean) -> Unit) {
        // The PAG effect is preferred, with giftEffects as the fallback. If neither is set, the
        // method returns and onFinish is never called. onFinish also runs only for effects that
        // are not PAG, when animView's animation ends.
        val giftEffectsPag = bean.giftEffectsPag
        val giftEffects = if (giftEffectsPag.isEmpty()) bean.giftEffects else giftEffectsPag
        if (giftEffects.isNullOrEmpty()) {
            return
        }
        GiftEffectManager.instance().loadEffect(giftEffects, object : GiftEffectManager.Callback {
            override fun onLoaded(giftLocalEffect: String, extra: Any?) {
                if (PagFileUtils.isPag(giftLocalEffect)) {
                    pagHelper.playLocalPag(giftLocalEffect)
                } else {
                    val effectData = GiftEffectData(1, giftLocalEffect)
                    val animView = mBinding.animView
                    animView.setAnimListener(object : AnimView.AnimListener {
                        override fun onAnimEnd() {
                            onFinish(bean)
                        }
                    })
                    animView.play(effectData)
                }
            }
        })
    }

    /**
     * Data-stream messages arrive as UTF-8 JSON with a cmd field. stopMusic stops the lyric panel
     * for everyone; for the named singer it also sets hasSongRequest, so lyric fetches are
     * skipped, and stops his player. syncMember posts the singer's details to showSongInfo on the
     * main thread.
     */
    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
        if (data != null) {
            try {
                val json = JSONObject(String(data, Charsets.UTF_8))
                val cmd = json.optString("cmd")
                if ("stopMusic" == cmd) {
                    val singerUserId = json.optString("singerUserId", "")
                    onMusicStopped(singerUserId)
                    if (singerUserId == UserManager.currentUserId()) {
                        hasSongRequest = true
                        ktvPlayer?.stopMusic()
                    }
                } else if ("syncMember" == cmd) {
                    val singerUserId = json.optString("singerUserId", "")
                    val singerNickName = json.optString("singerNickName", "")
                    val singerAvatarUrl = json.optString("singerAvatarUrl", "")
                    val singerSongName = json.optString("singerSongName", "")
                    val songCode = json.optLong("singerSongCode", 0L)
                    mainHandler.post {
                        showSongInfo(songCode, singerAvatarUrl, singerNickName, singerUserId, singerSongName)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The seat refresh is posted for every message, including null data and messages that fail
        // to parse.
        mainHandler.post { afterStreamMessage(uid) }
    }

    /**
     * True when the local user is the room's anchor (set in initRoomView), and cleared in
     * playNextSong. setLiveState and isLiveActive read it.
     */
    var isSinging = false

    /**
     * Bound in initData to the bottom bar's unread badge and written by updateRedBadge.
     */
    var redBadgeText: TextView? = null
    var backgroundLayout: FrameLayout? = null

    /**
     * Registered in initData and removed in onDestroy.
     */
    var unReadObserver: IUnReadMessageObserver? = null

    /**
     * Local first-in, first-out queue filled by playerCallback.onSongQueued. playNextSong takes
     * its head.
     */
    var songQueue: Deque<LiveMemberMusicEntity> = LinkedList()

    /**
     * Passed to MusicSettingDialog. Every reset of the song state sets it back to false.
     */
    var isCountdownRunning = false

    var pageSize = 50


    /**
     * connectState is a View visibility (0 visible, 4 invisible, 8 gone) applied to all room
     * panels at once. In SING rooms the apply and choose buttons then follow isSinging and
     * isOnMic. The day-star container is only ever shown here, never hidden, and only with VISIBLE
     * when both the rank title and the stream URL are set.
     */
    override fun setLiveState(connectState: Int) {
        //麦位显示状态
        mBinding.singView.visibility = connectState
        //底部角标显示状态
        mBinding.bottomContainer.clAngleRule.visibility = connectState
        mBinding.liveChatView.visibility = connectState

        mBinding.tvOnlineMore.visibility = connectState

        mBinding.flApplyContainer.visibility = connectState
        mBinding.flChooseContainer.visibility = connectState
        //Banner显示状态
        mBinding.bannerContainer.visibility = connectState

        mBinding.clAngelRank.visibility = connectState
        mBinding.ivSingRank.visibility = connectState
        mBinding.clAngleRule.visibility = connectState
        when (roomType) {
            "SING" -> {
                if (isSinging) {
                    ViewVisibilityUtils.show(mBinding.llOwnerApplyList)
                    ViewVisibilityUtils.hide(mBinding.llGuestApplyEnter)
                    ViewVisibilityUtils.show(mBinding.llOwnerChoose)
                    ViewVisibilityUtils.hide(mBinding.llGuestChoose)
                } else {
                    //申请列表对自己不可见
                    ViewVisibilityUtils.hide(mBinding.llOwnerApplyList)
                    ViewVisibilityUtils.show(mBinding.llGuestApplyEnter)
                    ViewVisibilityUtils.hide(mBinding.llOwnerChoose)
                    if (isOnMic) {
                        ViewVisibilityUtils.hide(mBinding.llGuestChoose)
                        ViewVisibilityUtils.show(mBinding.llOwnerChoose)
                    } else {
                        ViewVisibilityUtils.hide(mBinding.llOwnerChoose)
                        ViewVisibilityUtils.show(mBinding.llGuestChoose)
                    }
                }
            }
        }
        if (isSinging)
            ViewVisibilityUtils.show(mBinding.ivUpgrade)
        else
            ViewVisibilityUtils.hide(mBinding.ivUpgrade)
        if (rankTitle.isNotEmpty() && starStreamUrl.isNotEmpty()) {
            if (connectState == View.VISIBLE)
                ViewVisibilityUtils.show(mBinding.containerDayStar)

        }
    }

    /**
     * Hides the room and shows the error text in the state view. initView makes a tap on that view
     * finish the page.
     */
    override fun showErrorState(errorMessage: String) {
        mBinding.liveChatView.visibility = View.INVISIBLE
        setLiveState(View.INVISIBLE)
        ViewVisibilityUtils.show(mBinding.liveRoomStateView)
        mBinding.liveRoomStateView.text = errorMessage
        ViewVisibilityUtils.hide(mBinding.giftSeriesView)
        ViewVisibilityUtils.hide(mBinding.bannerContainer)
        ViewVisibilityUtils.hide(mBinding.containerDayStar)
        ViewVisibilityUtils.hide(mBinding.onlineRecycler)
        ViewVisibilityUtils.hide(mBinding.lrcContainer)
    }


    override fun showAnim(enterAnimBean: EnterAnimBean) {
        // animType "1" goes to the big entry view and any other type to the small one. The finish
        // listener is set again before every enqueue; each finished animation drops the head of
        // animQueue and starts the next one.
        if (enterAnimBean.animType == "1") {
            mBinding.enterSevenAnimBigView.apply {
                setAnimFinishListener(object : EnterAnimView.OnAnimFinishListener {
                    override fun onFinish() {
                        // Each finished animation consumes one animQueue entry; the guard keeps an
                        // empty list from throwing.
                        if (animQueue.isNotEmpty()) {
                            animQueue.removeAt(0)
                        }
                        showNextAnim()
                    }
                })
                enqueue(enterAnimBean)
            }
        } else {
            mBinding.enterSevenAnimView.apply {
                setAnimFinishListener(object : EnterAnimView.OnAnimFinishListener {
                    override fun onFinish() {
                        if (animQueue.isNotEmpty()) {
                            animQueue.removeAt(0)
                        }
                        showNextAnim()
                    }
                })
                enqueue(enterAnimBean)
            }
        }
    }

    /**
     * Called only from refreshMusic, and only for the local singer. The song listener is reset
     * before the controller plays.
     */
    fun startSong(music: LiveMemberMusicEntity) {
        songEventListener.reset()
        ktvPlayer?.play(music)
    }

    override fun onSeatUpdated(seatIndex: Int) {
        runOnUiThread {
            refreshSelfSeat()
        }
    }

    override fun onRoomTokenReceived(roomToken: String) {
        // The token is stored for the local user. The call from onJoinChannelSuccess passes an
        // empty token.
        SeatManager.saveRoomToken(AppUserState.userId, roomToken)
        // addCallback runs on every call, including when the controller already exists.
        SongQueueManager.getInstance(this).addCallback(playerCallback)
        // The engine, the player and the queue are app-wide: a rejoin keeps the room's controller
        // and its song. The queue callback is registered before the first controller exists, and
        // its listener is set right after.
        if (ktvPlayer != null) return
        // The controller shares the queue manager's media player and music center with the RTC
        // engine. Its events come back through songEventListener.
        ktvPlayer = KtvSongController(
            applicationContext, rtcEngine(),
            SongQueueManager.getInstance(this).mediaPlayer(),
            SongQueueManager.getInstance(this).musicCenter()
        )
        ktvPlayer!!.setListener(songEventListener)
    }

    @SuppressLint("CheckResult")
    fun fetchRoomInfo() {
        // Needs a roomId. The result replaces the seat lists through onLiveRoomInfo, and errors
        // are only logged.
        if (roomId.isNotEmpty()) {
            requestRoomInfo(roomId).doOnSubscribe { bindTempSubscription(it) }
                .subscribe({ onLiveRoomInfo(it) }, { logError(it) })
        }
    }

    @SuppressLint("CheckResult")
    override fun onJoinChannel() {
        super.onJoinChannel()
        ViewVisibilityUtils.hide(mBinding.liveRoomStateView)
        // A guest who has not joined the group gets a 60-step countdown. When it runs out,
        // onCountdown adds the guide to join the group. The handle is kept so onDestroy can
        // dispose it.
        if (ownerId != AppUserState.userId && groupMemberFlag != "1") {
            RxTimer.countdown(60L).doOnSubscribe { bindSubscription(it) }
                .subscribe { onCountdown(it) }
        }
    }

    fun refreshSeats(withAnimation: Boolean) {
        if (onMicUsers.isNotEmpty()) {
            mBinding.singView.updateSeats(ownerId, onMicUsers, withAnimation)
        }
    }

    override fun bindSeatUsers() {
        // Binds each seat position to a numeric uid, so a non-numeric userId throws.
        seatUsers.forEachIndexed { _, info ->
            mBinding.singView.bindSeatUid(info.position, info.userId.toInt())
        }
    }

    override fun showLiveEnd() {
        ViewVisibilityUtils.show(mBinding.liveRoomStateView)
        mBinding.liveRoomStateView.text = getString(R.string.text_live_end_exit_after_click)
        ViewVisibilityUtils.hide(mBinding.clAngelRank)
        ViewVisibilityUtils.hide(mBinding.ivSingRank)
        ViewVisibilityUtils.hide(mBinding.clAngleRule)
    }

    fun releaseRender() {
        LogUtils.d(logTag(), getString(R.string.text_release_fu_render))
        voiceHelper?.release()
    }

    override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {
        // This callback comes on an RTC thread. On the UI thread the controller is built first,
        // then the seat is restored, then the base class handles the join.
        runOnUiThread {
            // The channel is joined without a token here: the room's song player is made now.
            onRoomTokenReceived("")
            onUserJoinedSeat(uid)
            onJoinChannel()
        }
    }

    override fun showFreeGift(
        sendFreeType: String,
        giftBean: GiftItemBean,
        userInfo: ShortUserInfo,
        roseBalance: String
    ) {
        mBinding.freeGiftView.show(sendFreeType, giftBean, userInfo, roseBalance)
    }

    fun refreshRoomDetail() {
        liveViewModel.getRoomDetail(roomName)
    }

    override fun addChatMessage(textBean: LiveChatBean) {
        mBinding.liveChatView.addMessage(textBean)
    }

    override fun initRoomView() {
        val item: LiveAnchorItem? = anchorItem
        // Needs anchorItem, set in onLiveStart, and roomType "SING". Otherwise a toast shows and
        // the page finishes.
        if (item == null) {
            ToastUtils.show("房间不存在!")
            finish()
            return
        }
        if (roomType.isNotEmpty() && roomType == "SING") {
            // the seat area starts 40dp above the bottom of a screen-width square
            val params = mBinding.singContainer.layoutParams as FrameLayout.LayoutParams
            // For example, a screen 1080 px wide at density 3 turns 40 dp into 120 px, which gives
            // a top margin of 960 px.
            params.topMargin = ScreenUtils.instance.screenWidth() - DensityUtils.dp2px(40f).toInt()
            mBinding.singContainer.layoutParams = params
            ViewVisibilityUtils.show(mBinding.bottomContainer.ivCloseLive)
            mBinding.onlineRecycler.apply {
                layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
                // The adapter receives giftRankList itself, which updateOnlineMembers and
                // updateRoomMemberData refill in place.
                giftRankAdapter = GiftRankBefore5Adapter(this@BaseLiveSingActivity, giftRankList)
                adapter = giftRankAdapter
                addItemDecoration(
                    VerticalDividerItemDecoration.Builder(this@BaseLiveSingActivity)
                        .size(DensityUtils.dp2px(3f).toInt())
                        .color(resources.getColor(R.color.transparent))
                        .build()
                )
            }
            giftRankAdapter?.setOnItemChildClickListener { adapter, view, position ->
                onGiftRankItemClick(adapter, view, position)
            }
            // The local user counts as the singer when he is the room's anchor. This decides
            // between the owner and guest buttons and the lyric role.
            isSinging = item.userId == AppUserState.userId
            mBinding.ivUpgrade.isSelected = false
            if (isSinging) {
                ViewVisibilityUtils.hide(mBinding.llGuestApplyEnter)
                ViewVisibilityUtils.show(mBinding.llOwnerApplyList)
                ViewVisibilityUtils.show(mBinding.llOwnerChoose)
                ViewVisibilityUtils.hide(mBinding.llGuestChoose)
                mBinding.lrcControlView.setRole(LrcControlView.Role.Owner)
                ViewVisibilityUtils.show(mBinding.ivUpgrade)
            } else {
                ViewVisibilityUtils.show(mBinding.llGuestApplyEnter)
                ViewVisibilityUtils.hide(mBinding.llOwnerApplyList)
                ViewVisibilityUtils.show(mBinding.llGuestChoose)
                ViewVisibilityUtils.hide(mBinding.llOwnerChoose)
                mBinding.lrcControlView.setRole(LrcControlView.Role.Listener)
                ViewVisibilityUtils.hide(mBinding.ivUpgrade)
            }
            ViewVisibilityUtils.show(mBinding.clAngelRank)
            ViewVisibilityUtils.show(mBinding.ivSingRank)
            ViewVisibilityUtils.show(mBinding.clAngleRule)
            initSingView()
            // Free-date state "2" always shows the free label. Otherwise the hint is built from
            // freeApplyTime.
            if (AppUserState.freeBlindDateState() == "2") {
                mBinding.tvFreeApply.text = "免费相亲"
            } else {
                updateFreeApplyHint(freeApplyTime)
            }
            // backgroundLayout was assigned in initData, so the non-null assertion holds here.
            MessageBubbleView.attach(backgroundLayout!!) { view -> onCloseClick(view) }
            mBinding.tvDayStarTitle.text = rankTitle
            lifecycle.addObserver(mBinding.freeGiftView)
            pagHelper.setupPagViews(mBinding.pagContainer, this)
            return
        }
        ToastUtils.show("房间类型错误!")
        finish()
    }

    fun requestOnlineUsers() {
        // An empty roomName sends no request.
        if (roomName.isNotEmpty()) {
            liveViewModel.getOnlineUsers(roomName)
        }
    }

    override fun shareRoom() {
        // Loads the room detail for sharing and records the share event with the room type and
        // fjTime.
        liveViewModel.loadRoomDetail(roomName)
        val entityMap: MutableMap<String, Any> = HashMap()
        val fjTime = TimeUtils.getFjStaticTime()
        entityMap["fjTime"] = fjTime
        entityMap["roomType"] = roomType
        MobclickAgent.onEventObject(this, "event_shareLiveRoom", entityMap)
    }

    override fun onApplyBlind(coolBean: PayloadRoomApplyBlind) {
        val chatRoomId = ImManager.instance.currentChatRoomId()
        // Sent only while a chat room is joined, that is, when its id is non-empty.
        if (chatRoomId.isNotEmpty()) {
            ImManager.instance.sendApplyBlind(chatRoomId, ApplyBlindCallback(coolBean), coolBean)
        }
    }

    fun handleGiftSent(packet: SendGiftPacket) {
        val gift = packet.giftBean
        // After any gift, the room info reloads one second later.
        mainHandler.postDelayed({
            refreshViewModel()
        }, 1000)

        // A SPECIAL gift also sends signal 6 and a chat message that carries the effect files, the
        // prop bundle, the love flag and addFriend "1" when the receiver allows it. NORMAL,
        // DOUBLEHIT, STROKE and PROP send the same message with addFriend "0" and without the prop
        // bundle and love flag. Any other type sends no message.
        if (gift.giftPlayType == "SPECIAL") {
            liveViewModel.sendSignal(6, AppUserState.userId, roomName)
        }

        //特殊礼物房间消息
        if (gift.giftPlayType == "SPECIAL") {
            val receiver = packet.receiverInfo

            val message = LiveMessageBean()
            if (receiver.customAddFriend) {
                message.addFriend = "1"
            }
            message.beGuardedNickName = AppUserState.nickName
            message.toNickName = receiver.nickName
            message.toAvatarUrl = receiver.avatarUrl
            message.toUserId = receiver.userId

            message.toSex = receiver.sex
            message.toAge = receiver.age

            message.giftId = gift.giftId
            message.giftName = gift.giftName
            message.giftEffects = gift.giftEffects
            message.giftEffectsPag = gift.giftEffectsPag
            message.propBundleUrl = gift.propBundleUrl
            message.giftPic = gift.giftPic
            message.messageType = -5
            message.giftPlayType = gift.giftPlayType
            message.setIsLove(gift.isLove)
            message.giftNum = gift.giftNum
            message.blindGift = packet.blindGift
            message.giftPrice = gift.giftPrice.toString()
            liveViewModel.sendChatMessage(chatroomId, message)
        }
        //普通礼物
        else if (gift.giftPlayType == "NORMAL" ||
            gift.giftPlayType == "DOUBLEHIT" ||
            gift.giftPlayType == "STROKE" ||
            gift.giftPlayType == "PROP"
        ) {
            val receiver = packet.receiverInfo

            val message = LiveMessageBean()

            message.addFriend = "0"
            message.beGuardedNickName = AppUserState.nickName
            message.toNickName = receiver.nickName
            message.toAvatarUrl = receiver.avatarUrl
            message.toUserId = receiver.userId

            message.toSex = receiver.sex
            message.toAge = receiver.age

            message.giftId = gift.giftId
            message.giftName = gift.giftName
            message.giftEffects = gift.giftEffects
            message.giftEffectsPag = gift.giftEffectsPag
            message.giftPic = gift.giftPic
            message.messageType = -5
            message.giftPlayType = gift.giftPlayType
            message.giftNum = gift.giftNum
            message.blindGift = packet.blindGift
            message.giftPrice = gift.giftPrice.toString()
            liveViewModel.sendChatMessage(chatroomId, message)
        }
    }

    override fun onLocalVideoStateChanged(state: Int, error: Int) {
        // restart local video after a capture failure
        if (state == 3 && error == 4) {
            rtcEngine().enableLocalVideo(false)
            rtcEngine().enableLocalVideo(true)
            LogUtils.d(logTag(), "Camera reopen completed!")
        }
        // Every state, not only the failure above, is passed on to onMicStateChanged.
        runOnUiThread {
            onMicStateChanged(state)
        }
    }

    fun switchSinger(singerUserId: String, chooseId: String): Int {
        // Returns the controller's answer, or -1 when the id is empty or there is no controller.
        // When the owner hands the song to someone else, the lyric role is worked out again.
        var result = -1
        if (singerUserId.isNotEmpty()) {
            ktvPlayer?.let {
                result = it.chooseSinger(singerUserId, chooseId)
            }
        }
        if (singerUserId != ownerId && ownerId == AppUserState.userId) {
            onSingerChanged()
        }
        return result
    }

    override fun onLeaveSeat(seatShortUserInfo: ShortUserInfo) {
        // Asks the server to take that seat's user down with signal 2.
        liveViewModel.sendSignal(2, seatShortUserInfo.userId, roomName)
    }

    override fun onForceLeave() {
        // Only a user on the mic leaves and closes the page. Anyone else stays.
        if (isOnMic) {
            leaveMic()
            finish()
        }
    }

    override fun onSendRose(seatShortUserInfo: ShortUserInfo) {
        // Blocked in patrol mode. Otherwise one rose (gift 20, count 1, NORMAL) from the local
        // user to the seat user is queued as a gift series.
        if (isPatrolMode()) {
            ToastUtils.show(getString(R.string.text_send_single_rose_disable_patrol_mode))
            return
        }
        val myInfo = AppUserState.userInfo()!!
        val toUserId = seatShortUserInfo.userId
        val toHeadImg = seatShortUserInfo.avatarUrl
        val toNickName = seatShortUserInfo.nickName
        val roomKey = roomName

        val data = LiveGiftSeriesBean(
            giftId = 20, giftNum = 1,
            giftName = "玫瑰", giftPic = "https://image.example/appImage/image_gift_single_rose.png",
            giftType = "NORMAL",
            sex = myInfo.sex,
            userId = myInfo.userId,
            avatarUrl = myInfo.avatarUrl,
            nickName = myInfo.nickName,
            toUserId = toUserId,
            toAvatarUrl = toHeadImg,
            toNickName = toNickName,
            chatRoomId = roomKey
        )
        enqueueGiftSeries(data)
    }

    var countdownTimer: AngelLivePresenter? = null

    private var maxChatLength = 110

    override fun initExtras() {
        // super sets up the page first. The banner pagers are then bound and filled.
        super.initExtras()
        rootContainer?.setBackgroundResource(R.drawable.sing_room_bg)
        bottomBannerPager = findViewById(R.id.sevenBannerViewPager)
        bannerIndicator = findViewById(R.id.indicatorView)
        liveBannerPager = findViewById(R.id.bottomBanner)

        initBanners()
    }

    @CallSuper
    override fun initView() {
        ViewVisibilityUtils.setOnClick(mBinding.clAngelRank) {
            AngelRankActivity.start(this, roomName, hasCrown, "KEY_PAGE_TYPE_SING")
        }
        ViewVisibilityUtils.setOnClick(mBinding.ivSingRank) {
            WebViewActivity.startWithUrlHalfHeight(
                this@BaseLiveSingActivity,
                H5Urls.instance.rankUrl() + "?roomType=${roomType}&userToken=${AppUserState.getToken()}",
                "榜单",
                true
            )
        }
        mBinding.quickSendContainer.setOnGiftQuickSendTickListener(object :
            GiftQuickSendView.OnGiftQuickSendTickListener {
            override fun onSend(sendFreeType: String, bean: GiftItemBean?, info: ShortUserInfo?) {
                if (bean != null && info != null) {
                    sendGift(bean, info, sendFreeType)
                }
            }

            override fun onDismiss() {
                ViewVisibilityUtils.hide(mBinding.quickSendContainer)
            }
        })
        ViewVisibilityUtils.setOnClick(mBinding.clAngleRule) {
            WebViewActivity.startWithUrl(this, H5Urls.instance.angelRuleUrl(), "规则")
        }
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivCloseLive) {
            showCloseRoomDialog()
        }
        ViewVisibilityUtils.setOnClick(mBinding.llOwnerChoose) {
            // The owner and users on the mic choose songs. Anyone else gets the song gift dialog
            // with no seat preselected ("-1").
            if (ownerId == AppUserState.getUserId() || isOnMic()) {
                showChooseSongDialog()
            } else {
                showSongGiftSendDialog("-1")
            }
        }
        mBinding.lrcControlView.setOnLrcPanelClickListener(object : LrcControlView.OnLrcPanelClickListener {
            override fun onSongListClick() {
                showSongPlayListDialog()
            }

            override fun onSettingClick() {
                SongRoomOptionSettingDialog.newInstance(roomName)
                    .show(supportFragmentManager)
            }

            // Stopping the song asks for confirmation first, and ConfirmDialogListener handles the
            // answer.
            override fun onStopSongClick() {
                val confirmTips = getString(R.string.text_stop_current_living_song)
                ConfirmCancelDialog.newInstance(confirmTips).apply {
                    this.show(supportFragmentManager)
                    this.setOnQuickDialogClickListener(ConfirmDialogListener(this@BaseLiveSingActivity))
                }
            }

            override fun onMusicSettingClick() {
                // The dialog receives the countdown flag, the chat length of 110, the avatar size,
                // the window flags and the controller's song list, which is null without a
                // controller.
                MusicSettingDialog().showDialog(
                    supportFragmentManager,
                    isCountdownRunning,
                    maxChatLength,
                    avatarSize,
                    windowFlags,
                    songController?.songList(),
                    MusicSettingCallback(this@BaseLiveSingActivity)
                )
            }

            override fun onProgressChanged(progress: Long) {}
            override fun onStartTrackingTouch() {}
            override fun onStopTrackingTouch() {}
        })

        ViewVisibilityUtils.setOnClick(mBinding.containerDayStar) {
            if (dayStarUrl().isNotEmpty()) {
                WebViewActivity.startWithUrl(
                    this,
                    dayStarUrl() + "?userToken=${AppUserState.getToken()}",
                    ""
                )
            }
        }
        mBinding.sevenSeatView.setOnLiveSevenSeatItemViewClickListener(this)
        ViewVisibilityUtils.setOnClick(mBinding.tvOnlineMore) {
            LiveRoomOnlineMemberActivity.start(
                this,
                roomName,
                roomId,
                ownerId
            )
        }
        ViewVisibilityUtils.setOnClick(mBinding.liveRoomStateView) { finish() }
        liveViewModel.permissionResultLiveData.observe(this) {
            onLoadingStateChanged(it)
        }
        liveViewModel.toastLiveData.observe(this) {
            showMessageToast(it)
        }
        // Keyboard height changes go to onCountChanged, which hides the chat input when the
        // keyboard shrinks.
        KeyboardUtils.registerSoftInputChangedListener(this) { onCountChanged(it) }
        ViewVisibilityUtils.setOnClick(mBinding.emptyLayerView) {
            hideChatInput()
            KeyboardUtils.hideSoftInput(this)
        }
        // roomListener is registered here and unregistered in onDestroy.
        roomListener = MusicPlayer(this, this)
        RoomDialogManager.instance().registerOnRoomListener(roomListener)
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.tvChat) {
            showMessageInput()
        }
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivPrivateChat) {
            try {
                val chatListFragment = LiveChatListFragment()
                chatListFragment.show(supportFragmentManager, "ChatListFragment")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Chat text is limited to 50 characters.
        mBinding.etInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(50))
        ViewVisibilityUtils.setOnClick(mBinding.tvSendMessage) {
            val text = ChatTextFormatter.format(EditTextUtils.getText(mBinding.etInput))
            if (text.isNotEmpty()) {
                if (isPatrolMode()) {
                    ToastUtils.show(getString(R.string.text_msg_unable_patrol_mode))
                    return@setOnClick
                }
                val bean = LiveMessageBean()
                bean.beGuardedNickName = AppUserState.getBeGuardedNickName()
                bean.loverNickName = AppUserState.getLoverNickName()
                // 以@对象开头的消息作为艾特消息发送，正文去掉@前缀
                if (text.startsWith("@") && atTarget.isNotEmpty() && text.startsWith(atTarget)) {
                    // For example, with atTarget "@X " and text "@X hi", a type -6 message is sent
                    // with text "hi" and eit "@X ". Text that does not start with the stored
                    // target is sent as type -4.
                    bean.messageType = -6
                    bean.text = text.subSequence(atTarget.length, text.length).toString()
                    bean.eit = atTarget
                    atTarget = ""
                    liveViewModel.sendAtMessage(chatRoomId(), text, bean)
                } else {
                    bean.text = text
                    bean.messageType = -4
                    liveViewModel.sendTextMessage(chatRoomId(), text, bean)
                }
            }
        }
        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivGift) {
            mBinding.quickSendContainer.reset()
            // anchorItem is asserted non-null. initRoomView has already finished the page when it
            // was missing.
            val item = anchorItem!!
            val info = ShortUserInfo(
                age = item.age,
                avatarUrl = item.avatarUrl,
                city = item.city,
                nickName = item.nickName,
                position = item.position,
                userId = item.userId,
                sex = item.sex,
                isSelected = true,
                isAnchor = true
            )
            showGiftDialog(info)
            val map: MutableMap<String?, Any?> = HashMap()
            val fjTime: String = TimeUtils.getFjStaticTime()
            map["fjTime"] = fjTime
            map["sex"] = AppUserState.getSex()
            map["source"] = roomType
            map["roomName"] = roomName
            MobclickAgent.onEventObject(
                this@BaseLiveSingActivity,
                "event_sendGiftBtnClick",
                map
            )
        }

        mBinding.liveChatView.setOnLiveChatViewClickListener(object :
            LiveChatView.OnLiveChatViewClickListener {
            override fun onItemClick(liveChatBean: LiveChatBean) {
                // -8 opens the red pack, -9 and -11 share the room, and -12 joins the group unless
                // the user is already a member.
                if (liveChatBean.messageType == -8) {
                    showRedPackDialog(
                        liveChatBean.redPackType,
                        liveChatBean.redPackId,
                        liveChatBean.redTotalAmount,
                        liveChatBean.redStatus
                    )

                } else if (liveChatBean.messageType == -9 || liveChatBean.messageType == -11) {
                    shareRoom()
                } else if (liveChatBean.messageType == -12) {
                    if (liveChatBean.isGroupMember == "1") {
                        ToastUtils.show(getString(R.string.text_had_join_group))
                    } else {
                        liveViewModel.joinGroup(liveChatBean.groupId, roomName)
                    }
                }
            }

            override fun onSystemMessageClick(liveChatBean: LiveChatBean) {
                val url = liveChatBean.systemUrl
                LogUtils.d(
                    logTag(),
                    "title:" + liveChatBean.systemTitle + ",content=" + liveChatBean.systemContent + ",url=" +
                            url
                )
                if (url.isNotEmpty()) {
                    WebViewActivity.startWithUrl(this@BaseLiveSingActivity, url, "")
                }
            }

            override fun onUserClick(liveChatBean: LiveChatBean) {
                // A profile is loaded only for the owner, for users on the mic, or when
                // canViewProfile is "1". It comes back as short info code 2, which opens the user
                // card.
                if ((liveChatBean.userId.isNotEmpty()) && (ownerId == AppUserState.getUserId() || canViewProfile == "1" || isOnMic())) {
                    liveViewModel.loadUserInfo(
                        2,
                        liveChatBean.userId,
                        roomName
                    )
                }
            }
        })

        ViewVisibilityUtils.setOnClick(mBinding.bottomContainer.ivShare) {
            shareRoom()
        }
    }

    protected var currentChooseId = ""
    protected var chosenSongNum = ""

    // 点击事件
    override fun onSeatClick(seatShortUserInfo: ShortUserInfo) {
        // Tapping one's own seat opens the user card. Any other seat marks that user as selected
        // and opens the gift dialog.
        if (seatShortUserInfo.userId == AppUserState.getUserId()) {
            showUserInfoDialog(seatShortUserInfo)
        } else {
            seatShortUserInfo.isSelected = true
            showGiftDialog(seatShortUserInfo)
        }
    }

    /**
     * Set from hasCrown in handleTopThreeAdore.
     */
    private var currentSingerUserId = "0"

    override fun onTextMessage(textBean: LiveChatBean) {
        mBinding.liveChatView.addMessage(textBean)
    }

    override fun onLuckRoseMessage(luckRoseBean: LuckRoseBean) {
        // A lucky-rose message without marquee text adds nothing.
        if (luckRoseBean.marqueeMessage.isNotEmpty()) {
            mBinding.windScreenView.add(
                WindScreenMessage(
                    luckRoseBean.marqueeMessage,
                    luckRoseBean.windScreenBgImageUrl,
                    luckRoseBean.buttonText,
                    luckRoseBean.buttonTextColor,
                    luckRoseBean.windScreenType
                )
            )
        }
    }

    override fun onRedPackStatus(redPackId: String, redStatus: String) {
        // An empty red pack id is ignored.
        if (redPackId.isNotEmpty()) {
            mBinding.liveChatView.updateRedPackStatus(redPackId, redStatus)
        }
    }

    override fun onSeatGiftRankClick(seatShortUserInfo: ShortUserInfo) {
        LiveGiftRankActivity.start(
            this,
            seatShortUserInfo.userId,
            seatShortUserInfo.nickName,
            roomName
        )

    }

    private var enabled = false

    @CallSuper
    override fun initData() {
        // 未读消息: bound before the room's views (a room opened by a link has them later), so the first count finds its badge
        backgroundLayout = mBinding.bottomContainer.flMessage
        redBadgeText = mBinding.bottomContainer.tvUnreadCount
        // super.initData runs after the badge views are bound and before any observer below is
        // added.
        super.initData()
        liveViewModel.seatMoreAction.observe(this, {
            handleSeatMoreAction(it)
        })
        liveViewModel.redPackResult().observe(this, {
            handleRedPackResult(it)
        })
        liveViewModel.songCount.observe(this, {
            updateSongCount(it)
        })
        LiveEventBusHelper.channel("key_bus_show_song_gift_send_dialog")
            .observe(this, { showSongGiftSendDialog(it as String) })
        LiveEventBusHelper.channel("key_exit_group_result").observe(this, { onGroupResult(it as String) })
        liveViewModel.operationResult.observe(this, {
            onRechargeClick(it)
        })
        liveViewModel.sevenLiveIncome.observe(this, {
            onLiveIncomeLoaded(it)
        })
        liveViewModel.crownSearchResult.observe(this, {
            onReceivePacket(it)
        })
        liveViewModel.dismissLoading.observe(this, {
            dismissLoadingDialog(it)
        })
        liveViewModel.topThreeAdore.observe(this, {
            handleTopThreeAdore(it)
        })
        LiveEventBusHelper.channel("key_send_chat_room_eit_message").observe(this, {
            handleInputText(it as String)
        })
        liveViewModel.sendChatTextEvent.observe(this, {
            sendChatText(it)
        })
        liveViewModel.roomMemberData().observe(this, {
            updateRoomMemberData(it)
        })
        liveViewModel.operationSuccess.observe(this, {
            showOperationSuccess(it)
        })
        // The unread count feeds updateRedBadge. The observer is removed in onDestroy.
        unReadObserver = IUnReadMessageObserver {
            updateRedBadge(it)
        }
        RoomDialogManager.get().registerObserver(RoomDialogManager.observerKey, unReadObserver)
        liveViewModel.shortUserInfo.observe(this, {
            dispatchShortUserInfo(it)
        })
        liveViewModel.localEditMessage.observe(this, {
            handleLocalEditMessage(it)
        })
        liveViewModel.giftMessage.observe(this, {
            handleGiftMessage(it)
        })
        liveViewModel.giftSeries.observe(this, {
            handleGiftSeriesMessage(it)
        })
        LiveEventBusHelper.channel("KEY_SONG_GIFT_SEND_RESULT").observe(this, { handleSendGiftPacket(it as SendGiftPacket) })
        liveViewModel.giftPacketResend.observe(this, {
            handleGiftPacketResend(it)
        })
        LiveEventBusHelper.channel("KEY_ROSE_BALANCE").observe(this, {
            handleRoseBalance(it as RoseBalance)
        })
    }

    fun showLoverAgreeDialog(bean: PayloadRoomApplyBlind) {
        // Only the invited user (toUserId) sees the dialog. OK agrees through the view model and
        // closes it; cancel only closes it.
        if (bean.toUserId.isNotEmpty() && bean.toUserId == AppUserState.userId) {
            val builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
            builder.setContentView(R.layout.dialog_agree_to_be_lovers)
            builder.setText(R.id.tvFromNick, bean.fromNickName)
            builder.setText(R.id.tvToNick, bean.toNickName)
            builder.setText(R.id.tvFromUid, "ID ${bean.fromUserId}")
            builder.setText(R.id.tvToUid, "ID ${bean.toUserId}")
            builder.setOnClickListener(R.id.tvCancel) { _, dialog -> dialog.dismiss() }
            builder.setOnClickListener(R.id.tvOk) { _, dialog ->
                liveViewModel.agreeLover(bean.fromUserId, roomName)
                dialog.dismiss()
            }
            val agreeDialog = builder.create()
            val fromHeadView = agreeDialog.getView<HeadView>(R.id.fromHeadView)
            val toHeadView = agreeDialog.getView<HeadView>(R.id.toHeadView)
            val tvToNick = agreeDialog.getView<TextView>(R.id.tvToNick)
            if (bean.toUserId == AppUserState.userId) {
                tvToNick.text = "我"
            } else {
                tvToNick.text = bean.toNickName
            }
            // A missing avatar falls back to the default avatar for that user's sex.
            if (bean.fromAvatarUrl.isNotEmpty()) {
                fromHeadView.setHeadUrl(bean.fromAvatarUrl)
            } else {
                fromHeadView.setHeadUrl(AvatarHelper.defaultAvatarUrl(bean.fromSex))
            }
            if (bean.toAvatarUrl.isNotEmpty()) {
                toHeadView.setHeadUrl(bean.toAvatarUrl)
            } else {
                toHeadView.setHeadUrl(AvatarHelper.defaultAvatarUrl(bean.toSex))
            }
            agreeDialog.show()
        }
    }

    override fun toggleMute(payloadBean: PayloadRoomApplyBlind) {
        // Acts only for the local user and only when floating is not supported. The mute flag is
        // flipped, passed to setFloatAllowed, and the mic button is redrawn when SeatManager
        // allows it.
        if (payloadBean.userId == AppUserState.userId && !isFloatSupported()) {
            var shortUserInfo = SeatManager.findShortUserInfo(payloadBean.userId, onMicUsers)
            shortUserInfo?.let {
                it.muteMicrophone = !it.muteMicrophone
                setFloatAllowed(it.muteMicrophone)
                if (SeatManager.shouldRefresh(it.muteMicrophone)) {
                    mBinding.ivMicControl.updateMicState(
                        it.muteMicrophone,
                        it
                    )
                }
            }
        }
    }

    fun showChooseSongDialog() {
        ChooseSongDialog.newInstance(roomName, "", AppUserState.userId, true)
            .show(this.supportFragmentManager)
    }

    fun showCloseRoomDialog() {
        // Owners and guests both confirm before leaving, with different texts. On confirm, a user
        // on the mic leaves his seat, the room overlays, the countdown and the seat callbacks are
        // cleared, and the player is called with the current song's code and 0, 0, false.
        setAlertWindowEnabled(false)
        val builder = AlertDialog.Builder(this)
        builder.setContentView(R.layout.dialog_close_live_room_confirm)
        builder.setOnClickListener(R.id.tv_cancel) { _, dialog -> dialog.dismiss() }
        builder.setOnClickListener(R.id.tv_ok) { _, dialog ->
            if (isOnMic) {
                val find = SeatManager.findShortUserInfo(AppUserState.userId, onMicUsers)
                if (find != null && find.position.isNotEmpty()) {
                    leaveSeat(find.position)
                }
            }
            ViewVisibilityUtils.hide(mBinding.redFloat.floatRootView)
            ViewVisibilityUtils.show(mBinding.lrcControlView)
            ViewVisibilityUtils.show(mBinding.tvOverTakePrice)
            ViewVisibilityUtils.hide(mBinding.quickSendContainer)
            giftDialog()?.dismiss()
            unregisterPop()
            RoomDialogManager.get().clearRoom(chatroomId)
            CountdownManager.instance().stop()
            SeatManager.clearSeats()
            unregisterSeatCallback()
            val currentSong = SongQueueManager.get(this@BaseLiveSingActivity).currentSong()
            if (currentSong != null) player?.play(currentSong.songCode.toString(), 0,0, false)
            // The owner closes the room, clears the local music list, leaves the mic, resets the
            // seats and shows the end text. The income summary is then requested.
            if (AppUserState.userId == ownerId) {
                // 房主关闭直播
                liveViewModel.closeRoom(roomName)
                localMusicList.clear()
                leaveMic()
                cancelFaceCheckTimer()
                SeatManager.resetSeats()
                onSeatsReset()
                // 4 is View.INVISIBLE, so every panel listed in setLiveState is hidden.
                setLiveState(4)
                ViewVisibilityUtils.hide(mBinding.liveChatView)
                ViewVisibilityUtils.show(mBinding.onlineRecycler)
                ViewVisibilityUtils.show(mBinding.lrcGuideView)
                ViewVisibilityUtils.hide(mBinding.ivUpgrade)
                ViewVisibilityUtils.visible(mBinding.liveRoomStateView)
                mBinding.liveRoomStateView.text = "相亲结束，点击退出"
                disconnectSocket()
                requestLiveIncome() // its summary: onLiveIncomeLoaded
            } else {
                // A guest resets the seats only when he is on the mic. He then leaves the mic and
                // the page ends.
                if (isOnMic) {
                    SeatManager.resetSeats()
                    onSeatsReset()
                }
                leaveMic()
                finishPage()
            }
            dialog.dismiss()
        }
        val closeDialog = builder.create()
        val titleText: TextView = closeDialog.getView(R.id.text_title)
        val contentText: TextView = closeDialog.getView(R.id.text_content)
        val okBtn: TextView = closeDialog.getView(R.id.tv_ok)
        if (AppUserState.userId == ownerId) {
            titleText.text = "关闭直播"
            contentText.text = "是否关闭直播？"
            okBtn.text = "确认关闭"
        } else {
            titleText.text = "退出房间"
            contentText.text = "是否退出房间？"
            okBtn.text = "确认退出"
        }
        closeDialog.show()
    }

    override fun onLiveReady() {
        // The chat view is set up with its anti-fraud notice before the join message is sent. Room
        // checkers also load the online users.
        super.onLiveReady()
        mBinding.liveChatView.init()
        mBinding.liveChatView.setAntiFraud(antiFraud, antiFraudContent)
        sendJoinMessage()
        if (isRoomChecker) {
            requestOnlineUsers()
        }
    }

    fun showMessageInput() {
        ViewVisibilityUtils.visible(mBinding.messageInputContainer)
        mBinding.etContent.requestFocus()
        KeyboardUtils.showSoftInput(mBinding.etContent)
    }

    override fun onMuteStateChanged(seatIndex: Int, isMuted: Boolean) {
        runOnUiThread {
            // Seat 0 is ignored. seatIndex indexes a copy of onMicUsers, and the copy holds the
            // same user objects, so the mute flag lands on the shared user.
            if (seatIndex == 0) return@runOnUiThread
            val shortUserInfos = mutableListOf<ShortUserInfo>()
            shortUserInfos.addAll(onMicUsers)
            val shortUserInfo = shortUserInfos[seatIndex]
            shortUserInfo.muteMicrophone = isMuted
            if (isMuted) {
                mBinding.ids.cHeadView.showMicControlUI()
                mBinding.ids.cHeadView.setHeadUrl(shortUserInfo.avatarUrl)
            } else {
                mBinding.ids.cHeadView.hideMicControlUI()
            }
        }
    }

    override fun onSeatsUpdated(current: Int, total: Int, index: Int, odd: Int) {
        runOnUiThread {
            // The group user list is always redrawn. The series view is redrawn only when current
            // is above 0 and the user is on the mic.
            mBinding.rvGroupUsers.adapter?.notifyDataSetChanged()
            if (current > 0 && isOnMic) {
                mBinding.ids.ngvSeriesView.notifyDataSetChanged()
            }
        }
    }

    fun showSongPlayListDialog() {
        SongPlayListDialog
            .newInstance(roomName)
            .show(supportFragmentManager, SongPlayListDialog::class.java.simpleName)
    }

    override fun onBigEnterAnim(bigEnterAnimBean: PayloadRoomApplyBlind) {
        showBlindBoxAward(bigEnterAnimBean)
    }

    override fun onSongDeletedByHost(songBean: PayloadKtvSongBean) {
        // The chosen-song counts reload first.
        showChangeSongHistory()
        // The song now sung was deleted: it stops here (a song that follows starts on its own event).
        if (CurrentSongHolder.getInstance().currentSong?.chooseId == songBean.chooseId) {
            // The panel is cleared and the shared current song and the queue manager are emptied.
            resetMusicPanel()
            clearCurrentSingState(songBean.singerUserId)
        }
        if (songBean.operateUserId != songBean.singerUserId) {
            // 点播歌曲id与操作id不相同，点播人被删除歌曲
            if (songBean.singerUserId == AppUserState.userId) {
                // An empty song name shows as 随便唱.
                val content = if (songBean.songName.isNotEmpty()) songBean.songName else "随便唱"
                ConfirmDialog.newInstance("你的歌曲《${content}》已被主播删除，请重新点歌", "知道了").show(supportFragmentManager)
            }
        }
    }

    fun showSongGiftSendDialog(selectPosition: String) {
        SongGiftSendDialog
            .newInstance(roomName, onMicUsers, selectPosition)
            .show(supportFragmentManager, "SongGiftSendDialog")
    }

    override fun onSongChangedByHost(songBean: PayloadKtvSongBean) {
        // The counts reload. The singer is told about the change when someone else made it.
        showChangeSongHistory()
        if (songBean.operateUserId != songBean.singerUserId) {
            if (songBean.singerUserId == AppUserState.userId) {
                ConfirmDialog
                    .newInstance("主播已将你的歌曲《${songBean.oldSongName}》更换为《${songBean.dstSongName}》", "知道了")
                    .show(supportFragmentManager)
            }

        }
        // The song now sung was changed: the new song (its code and lyricUrl come with the event) starts in its place.
        if (CurrentSongHolder.getInstance().currentSong?.chooseId == songBean.chooseId) {
            // copy keeps the event's chooseId, code and lyricUrl and only sets songName to
            // dstSongName.
            onReceiveSongStart(songBean.copy(songName = songBean.dstSongName))
        }


    }

    var roomListener: MusicPlayer? = null
    /**
     * Passed to MusicSettingDialog together with windowFlags.
     */
    var avatarSize: Int = 50
    var windowFlags: Int = 33620224
    var currentIndex: Int = 0
    var currentText: String = ""

    /**
     * Builds the user card. Report, guard, lover, auction, @ and gift buttons open their screens
     * and close the card. On the local user's own card, the report, block, @, divider and gift
     * controls are hidden.
     */
    fun showUserInfoDialog(userInfo: ShortUserInfo) {
        // 弹出对话框
        var auctionRelation = userInfo.auctionRelation
        if (auctionRelation.isEmpty()) {
            // An empty auction relation shows a placeholder string.
            auctionRelation = getString(R.string.text_empty_positon)
        }
        val builder = AlertDialog.Builder(this)
        builder.setContentView(R.layout.dialog_live_room_user_info)
        builder.setOnClickListener(R.id.ivReport) { _, dlg2 ->
            dlg2.dismiss()
            ReportActivity.start(
                this@BaseLiveSingActivity,
                userInfo.userId,
            )
        }
        builder.setOnClickListener(R.id.guardContainer) { _, dlg2 ->
            dlg2.dismiss()
            GuardListActivity.start(this@BaseLiveSingActivity, userInfo.userId)
        }
        builder.setOnClickListener(R.id.loverContainer) { _, dlg2 ->
            LoverInfoActivity.start(this@BaseLiveSingActivity, userInfo.userId)
            dlg2.dismiss()
        }
        builder.setOnClickListener(R.id.auctionContainer) { _, dlg2 ->
            //拍卖关系
            UserAuctionRelationActivity.start(this@BaseLiveSingActivity, userInfo.userId)
            dlg2.dismiss()
        }
        // Only the two room activities that define gotoFriendHomPage handle @. In any other
        // subclass the tap does nothing and the card stays open.
        builder.setOnClickListener(R.id.tvEit) onClick@{ _, dlg2 ->
            (this@BaseLiveSingActivity as? LiveAuthActivity)?.let { act ->
                act.gotoFriendHomPage(userInfo.userId, true)
                dlg2.dismiss()
                return@onClick
            }
            (this@BaseLiveSingActivity as? BaseLiveOpenCameraSingActivity)?.let { act ->
                act.gotoFriendHomPage(userInfo.userId, true)
                dlg2.dismiss()
                return@onClick
            }
        }
        builder.setOnClickListener(R.id.tvSendGift) { _, dlg2 ->
            showGiftDialog(userInfo)
            dlg2.dismiss()
        }
        builder.setOnClickListener(R.id.ivDialogBlack) { _, dlg2 ->
            // 点击拉黑按钮
            val ref = WeakReference(this@BaseLiveSingActivity)
            val activity = ref.get()
            activity?.let { act ->
                val blackListRef = WeakReference<MutableList<ShortUserInfo>>(act.mBlackList)
                val users = blackListRef.get()
                // An empty userId does nothing. A user already in the inherited mBlackList only
                // gets a toast; otherwise blackBtnEvent handles the block.
                if (userInfo.userId.isNotEmpty()) {
                    val user = LiveRoomDataManager.findUser(userInfo.userId, users)
                    if (null != user) {
                        com.blankj.utilcode.util.ToastUtils.showShort("已拉黑该用户")
                    } else {
                        blackBtnEvent(blackListRef.get(), userInfo)
                    }
                }
            }
            dlg2.dismiss()
        }
        // 填充对话框里面的item
        builder.setText(R.id.tvUserName, userInfo.nickName)
        builder.setText(R.id.tvAuctionName, auctionRelation)

        builder.setCancelable(true)
        builder.setFullWidth()
        val dlg = builder.create()

        val tvDeclare = dlg.getView(R.id.tvDeclare) as TextView
        val tvSend = dlg.getView(R.id.tvSend) as TextView
        val tvLoverName = dlg.getView(R.id.tvLoverName) as TextView
        val tvGuardName = dlg.getView(R.id.tvGuardName) as TextView
        val ivReport = dlg.getView(R.id.ivReport) as View
        val ivDialogBlack = dlg.getView(R.id.ivDialogBlack) as View
        val tvEit = dlg.getView(R.id.tvEit) as TextView
        val line1 = dlg.getView(io.rong.imkit.R.id.line1) as View
        val line2 = dlg.getView(R.id.line2) as View
        val tvSendGift = dlg.getView(R.id.tvSend) as TextView
        val ivLabel = dlg.getView(R.id.ivLabel) as ImageView


        val headView = dlg.getView(R.id.headViewLayer) as HeadViewLayer
        val containerGoodUserId = dlg.getView(R.id.containerGoodUserId) as GoodUserIdView
        val levelView = dlg.getView(R.id.levelView) as LevelView
        val sexAgeView = dlg.getView(R.id.sexAgeView) as SexAgeView
        val cv = dlg.getView(R.id.cityView) as CityView
        sexAgeView.bindSexAge(userInfo.sex, userInfo.age)
        cv.setCity(userInfo.city)
        levelView.setUserLevel(userInfo.levelUrl)

        // A null or empty signature shows placeholder text.
        if (userInfo.signature.isNullOrEmpty()) {
            tvDeclare.text = "暂无签名!"
        } else {
            tvDeclare.text = userInfo.signature
        }
        if (userInfo.userLabelUrl.isNotEmpty()) {
            ImageLoader.with(this).load(userInfo.userLabelUrl).into(ivLabel)
            ivLabel.visible()
        } else {
            ivLabel.setImageResource(0)
            ivLabel.gone()
        }
        if (userInfo.isFriend == "1") {
            tvSend.text = "发消息"
        } else {
            tvSend.text = "送礼物加好友"
        }
        if (userInfo.loverNickName.isNotEmpty()) {
            tvLoverName.text = userInfo.loverNickName
        } else {
            tvLoverName.text = "虚位以待"
        }
        if (userInfo.guardianNickName.isNotEmpty()) {
            tvGuardName.text = userInfo.guardianNickName
        } else {
            tvGuardName.text = "虚位以待"
        }
        tvSend.setOnClickListener {
            onUserFriendClick(userInfo, dlg, it)
        }

        if (userInfo.avatarUrl.isNotEmpty()) {
            // A 400x400 resize suffix is appended, and the avatar frame comes from
            // avatarStrokeUrl.
            headView.setHeadUrl(
                userInfo.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_400,w_400",
                userInfo.avatarStrokeUrl
            )
        } else {
            headView.setDefaultHead(getAvatar(userInfo.sex), userInfo.avatarStrokeUrl)
        }
        containerGoodUserId.setupDataBigSize(userInfo.goodUserId)
        if (userInfo.goodUserId.isNotEmpty()) {
            containerGoodUserId.visible()
        } else {
            containerGoodUserId.gone()
        }
        headView.setOnClickListener {
            onUserHeadClick(headView, userInfo, dlg, it)
        }
        if (userInfo.userId == AccountHelper.getUserId()) {
            ivReport.gone()
            ivDialogBlack.gone()
            tvEit.gone()
            line1.gone()
            line2.gone()
            tvSendGift.gone()
        } else {
            ivReport.visible()
            ivDialogBlack.visible()
            tvEit.visible()
            line1.visible()
            line2.visible()
            tvSendGift.visible()
        }

        dlg.show()
    }

    override fun onReceiveShowLockLoverDialog(lockLoverBean: PayloadRoomApplyBlind) {
        // Both users must be on the mic and of different known sexes; empty or "0" counts as
        // unknown. The agree dialog then opens after 6 seconds, and showLoverAgreeDialog shows it
        // only to the invited user.
        val fromUser = LiveRoomDataManager.findUser(lockLoverBean.fromUserId, getOnMicUsers())
        val toUser = LiveRoomDataManager.findUser(lockLoverBean.toUserId, getOnMicUsers())
        if (null == fromUser || null == toUser) {
            return
        }
        if (lockLoverBean.fromSex.isEmpty() || lockLoverBean.fromSex == "0" ||
            lockLoverBean.toSex.isEmpty() || lockLoverBean.toSex == "0" ||
            lockLoverBean.fromSex == lockLoverBean.toSex
        ) {
            return
        }
        getCoroutineScope().launch {
            delay(6000L)
            showLoverAgreeDialog(lockLoverBean)
        }
    }

    override fun onReceiveLoverBind(loverBindBean: PayloadRoomApplyBlind) {
        // Whichever side the local user is on, the other side's nickname is saved as his lover
        // name when it is non-empty.
        val isMiddleBlind = loverBindBean.fromUserId == AccountHelper.getUserId()
        if (isMiddleBlind && loverBindBean.toNickName.isNotEmpty()) {
            //需要设置一下cp的昵称
            AccountHelper.saveLoverNickName(loverBindBean.toNickName)
        }
        if (loverBindBean.toUserId == AccountHelper.getUserId() && loverBindBean.fromNickName.isNotEmpty()) {
            //需要设置一下cp的昵称
            AccountHelper.saveLoverNickName(loverBindBean.fromNickName)
        }

        val effectPath = GiftEffectManager.getInstance().getLoverBindEffectPath()
        // A PAG file plays with both avatars through pagHelper. Any other effect plays on animView
        // with avatar1/avatar2 placeholders, and animView is hidden when the video completes.
        if (effectPath.isNotEmpty()) {
            GiftEffectManager.getInstance().loadEffect(
                effectPath,
                object : GiftEffectManager.OnEffectReadyListener {
                    override fun onEffectReady(giftLocalEffect: String, localImg: Any?) {
                        if (isPagFile(giftLocalEffect)) {
                            pagHelper
                                .playGiftWithAvatars(
                                    loverBindBean.fromAvatarUrl,
                                    loverBindBean.toAvatarUrl,
                                    giftLocalEffect
                                )
                        } else {
                            val list = mutableMapOf<String, String>()
                            if (loverBindBean.fromAvatarUrl.isNotEmpty()) {
                                list["avatar1"] =
                                    loverBindBean.fromAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                            }
                            if (loverBindBean.toAvatarUrl.isNotEmpty()) {
                                list["avatar2"] =
                                    loverBindBean.toAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                            }
                            val data =
                                GiftEffectData(
                                    2,
                                    giftLocalEffect,
                                    imageMap = list
                                )
                            mBinding.animView.setAnimListener(object : HwEffectListener {
                                override fun onVideoStart() {

                                }

                                override fun onVideoComplete() {
                                    mBinding.animView.visibility = View.GONE
                                }

                                override fun onVideoFailed(errorInfo: Int, streamType: String) {
                                }

                            })
                            mBinding.animView.startPlay(data)
                        }
                    }
                })
        }
    }

    override fun onReceiveSongStart(songBean: PayloadKtvSongBean) {
        // The lyric view is reset first. For the local user's own song, the role is Owner if he
        // owns the room; otherwise it is Singer and the song becomes the queue's current music.
        // Anyone else gets Listener.
        resetSongState()
        //通过判断唱歌的用户是自己吧
        if (songBean.singerUserId == AccountHelper.getUserId()) {
            if (songBean.singerUserId == getOwnerId()) {
                mBinding.lrcControlView.setRole(LrcControlView.Role.Owner)
            } else {
                mBinding.lrcControlView.setRole(LrcControlView.Role.Singer)
                SongQueueManager.getInstance(this).setCurrentMusic(
                    LiveMemberMusicEntity(
                        songName = songBean.songName,
                        songCode = if (songBean.songCode.isNotEmpty()) songBean.songCode.toLong() else 0L,
                        singerImageUrl = AccountHelper.getAvatarUrl(),
                        singerName = AccountHelper.getNickName(),
                        singerUserId = songBean.singerUserId,
                        bookId = songBean.chooseId
                    ).apply {
                        ktvSongBean = songBean
                    }
                )
            }
        } else {
            mBinding.lrcControlView.setRole(LrcControlView.Role.Listener)
        }
        mBinding.lrcControlView.setSongBean(songBean)

        // An owner listening to someone else's song is switched back to Owner with the controls
        // disabled.
        if (getOwnerId() == AccountHelper.getUserId() && songBean.singerUserId != AccountHelper.getUserId()) {
            // 自己是房主，需要再把权限还回去
            mBinding.lrcControlView.setRole(LrcControlView.Role.Owner)
            mBinding.lrcControlView.disableControl()
        }

        SongStartPlayDialog.newInstance(songBean).show(supportFragmentManager)
        // The shared current song is replaced. An empty code becomes 0, which refreshMusic treats
        // as no song and fetchSongLyric skips.
        CurrentSongHolder.getInstance().setCurrentSong(
            LiveMemberMusicEntity(
                songName = songBean.songName,
                songCode = if (songBean.songCode.isNotEmpty()) songBean.songCode.toLong() else 0L,
                singerImageUrl = songBean.singerAvatarUr,
                singerName = songBean.singerName,
                singerUserId = songBean.singerUserId,
                bookId = songBean.chooseId,
                lyricUrl = songBean.lyricUrl
            )
        )
        // The song plays for its singer, who gets the controls (切歌), and its lyrics load.
        val music = CurrentSongHolder.getInstance().currentSong!!
        // Preload, then refreshMusic, which starts the song only for its singer, then the lyric
        // fetch. The fetch needs the controller's current song to have this code.
        ktvPlayer?.preloadMusic(music)
        refreshMusic(music)
        fetchSongLyric(music.songCode, music.lyricUrl)
    }

    override fun onDestroy() {
        // The queue callback is removed before the controller is stopped and destroyed. Next the
        // shared song, seat and session holders are cleared and the listeners unregistered; super
        // runs last.
        SongQueueManager.getInstance(this).removeListener(playerCallback)
        ktvPlayer?.let {
            it.stopPlay()
            it.destroy()
            ktvPlayer = null
        }
        SongQueueManager.getInstance(this).clear()
        CurrentSongHolder.getInstance().setCurrentSong(null)
        subscription?.dispose()
        countdownTimer?.cancel()
        mBinding.roomDigitalSurfaceView.release()
        leaveMic()
        CurrentSongHolder.getInstance().reset()
        roomListener?.let {
            RoomDialogManager.getInstance().unRegisterOnRoomListener(it)
        }
        unReadObserver?.let {
            RoomDialogManager.getInstance().removeUnReadObserver(it)
        }
        RoomSessionHelper.getInstance().release()
        LiveRoomDataManager.clearMicUsers()
        LiveRoomDataManager.clearCache()
        LiveRoomDataManager.removeObserver(this)
        releaseResources()
        KeyboardUtils.fixSoftInputLeaks(window)

        MediaPlayerHelper.getInstance().stop()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back asks guests for confirmation every time, and the owner when he is on the mic. An
        // owner off the mic gets the default back handling.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (getOwnerId() == AccountHelper.getUserId()) {
                    if (isOnMic()) {
                        // 如果房主在麦上，显示确认对话框
                        showCloseRoomDialog()
                        true // 拦截事件
                    } else {
                        super.onKeyDown(keyCode, event)
                    }
                } else {
                    // 非房主，显示确认对话框
                    showCloseRoomDialog()
                    true // 拦截事件
                }
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    @SuppressLint("CheckResult")
    override fun onUserJoined(uid: Int, extra: Int) {
        runOnUiThread {
            // RTC thread to UI thread: the seat change is handled through onSeatChanged.
            onSeatChanged(uid, extra)
        }
    }

    fun refreshMusic(entity: LiveMemberMusicEntity?) {
        // Null returns at once. The owner's role is Owner regardless of the singer.
        if (entity == null) {
            return
        }
        mBinding.lrcControlView.setMusic(entity)
        if (getOwnerId() == AccountHelper.getUserId()) {
            mBinding.lrcControlView.setRole(LrcControlView.Role.Owner)
        } else {
            if (entity.customSingerUserId == AccountHelper.getUserId()) {
                mBinding.lrcControlView.setRole(LrcControlView.Role.Singer)
            } else {
                mBinding.lrcControlView.setRole(LrcControlView.Role.Listener)
            }
        }
        // Code 0 or -1 means no real song. When the song does have a code, control is enabled and
        // the song started only on its singer's device.
        if (entity.songCode == 0L || entity.songCode == -1L) {
            //用户没有点歌，需要隐藏歌词
            mBinding.lrcControlView.disableControl()
            if (entity.ktvSongBean != null) {
                mBinding.lrcControlView.setSongBean(entity.ktvSongBean!!)
            }
        } else {
            if (entity.customSingerUserId == AccountHelper.getUserId()) {
                mBinding.lrcControlView.enableControl()
                startSong(entity)
            } else {
                mBinding.lrcControlView.disableControl()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        onPageResume()
    }

    override fun onPageResume() {
        // The owner's face-check timer restarts at 20 minutes on every resume.
        if (getOwnerId() == AccountHelper.getUserId()) {
            // MARK 自己是房主，重新开启检测时间
            checkMinutes = 20
            startFaceCheckTimer()
        }
    }

    /** A user who left the channel leaves his seat. */
    override fun onUserOffline(uid: Int, reason: Int) = onUserUpdated(uid, reason)

    /**
     * Logs, then runs onSeatLeft on the UI thread.
     */
    override fun onUserUpdated(uid: Int, extra: Int) {
        AppLogger.log(simpleName, "=============== uid:$uid,mOwnerUid:${getOwnerId()}")
        runOnUiThread {
            onSeatLeft(uid)
        }
    }

    fun isLiveActive(): Boolean = isSinging

    var hasSongRequest = false
    /**
     * Runnables from post and postDelayed run on the main looper. The message callback returns
     * false for every message.
     */
    val mainHandler = Handler(Looper.getMainLooper()) { onHandlerMessage(it) }

    companion object {
        @JvmStatic
        fun onHandlerMessage(message: Message): Boolean = false
    }

    fun scheduleSeatRefresh() {
        mainHandler.post { refreshSeatState() }
    }

    /**
     * Clears the shared current song and the queue manager, then posts a reload of the chosen-song
     * counts.
     */
    fun clearCurrentSingState(targetUser: String?) {
        isCountdownRunning = false
        CurrentSongHolder.getInstance().currentSong = null
        SongQueueManager.getInstance(this).clear()
        val isOwnSong = targetUser == AppUserState.getUserId()
        mainHandler.post { refreshSongQueue() }
    }

    fun refreshChosenSongNum() {
        // Only users on the mic see the count.
        if (isOnMic) {
            mBinding.panelMusic.setHadChosenSongNum(chosenSongNum)
        }
    }

    fun sendSingedMessage(songCode: String?, songName: String?, singer: String?) {
        // Reports the song to the room as SINGED.
        liveViewModel.postSingMessage(roomName, songCode, SingMessageType.SINGED, songName, singer)
    }

    override fun onRedPackReady() { checkTakeRedPack() }

    override fun onSingStateReset() {}

    fun updateFreeApplyHint(freeApplyTime: String) {
        // User type "2" gets only the free label. Otherwise a positive count shows the free label
        // with the card count, for example "3" gives 相亲卡x3, while "0" or empty shows the paid
        // price. A non-numeric count throws from parseInt.
        if (AppUserState.getUserType() == "2") {
            mBinding.tvBindRight.text = "免费相亲"
            return
        }
        ViewVisibilityUtils.show(mBinding.tvApplyDes)
        if (freeApplyTime.isNotEmpty() && Integer.parseInt(freeApplyTime) > 0) {
            mBinding.tvBindRight.text = "免费相亲"
            mBinding.tvApplyDes.text = "相亲卡x$freeApplyTime"
        } else {
            mBinding.tvBindRight.text = "申请上麦"
            mBinding.tvApplyDes.text = "20玫瑰/次"
        }
    }

    fun stayInRoomAfterStopLive(stopUid: String, seatPosition: String, isNeedRejoin: Boolean) {
        // Acts only when the stopped user is the local user and not the owner. His seat is freed,
        // he is dropped from onMicUsers, capture and the live timer stop, and the apply hint and
        // song state are reset.
        if (stopUid == AppUserState.getUserId() && stopUid != ownerId) {
            ViewVisibilityUtils.hide(mBinding.lrcContainer)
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
            mBinding.tvBindRight.text = "免费相亲"
            mBinding.panelOnMic.updateOnMic(stopUid, ownerId, onMicUsers)
            if (AppUserState.getUserType() == "2") {
                mBinding.tvBindRight.text = "免费相亲"
                ViewVisibilityUtils.hide(mBinding.tvApplyDes)
            } else {
                freeTimes = SpUtils.get<String>("key_user_free_apply_bind_count", "0")
                updateFreeApplyHint(freeTimes)
            }
            resetMusicPanel()
            clearCurrentSingState(stopUid)
            scheduleSeatRefresh()
            refreshSeatHint()
            // A position other than empty or "-1" is sent to the server. With isNeedRejoin, the
            // seats refresh and the RTC channel is rejoined 200 ms later.
            if (seatPosition.isNotEmpty() && seatPosition != "-1") {
                updateSeatPosition(seatPosition)
            }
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
        // A non-numeric user id is caught and printed.
        try {
            SeatManager.releaseSeatUser(Integer.parseInt(AppUserState.getUserId()))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    fun fetchSongLyric(songCode: Long, lyricUrl: String?) {
        // Skips while hasSongRequest is set, for code 0 or -1, when the controller has no current
        // song, or when its song has a different code.
        if (hasSongRequest || songCode == -1L || songCode == 0L) return
        val currentSong = ktvPlayer?.currentSong ?: return
        if (currentSong.songCode != songCode) return
        val isSelf = currentSong.customSingerUserId == AppUserState.getUserId()
        if (!lyricUrl.isNullOrEmpty()) {
            currentSong.lyricUrl = lyricUrl
        }
        // Without a lyric URL, the local lyric file is loaded, the singer plays by code and
        // everyone else queues the song. With a URL, the lyric is fetched on the io scheduler and
        // passed to onMusicEntityLoaded on the main thread.
        if (TextUtils.isEmpty(lyricUrl)) {
            songEventListener.loadLyric(currentSong)
            if (isSelf) ktvPlayer?.playSongByCode(songCode) else ktvPlayer?.queueSong(currentSong)
        } else {
            SongLyricRepository.getInstance().fetchLyric(currentSong)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { bindTempSubscription(it) }
                .subscribe(
                    { response -> onMusicEntityLoaded(isSelf, songCode, response) },
                    this::onMusicLoadError
                )
        }
    }

    fun resetMusicPanel() {
        // Resets the player, then clears hasSongRequest, the countdown flag and the song panel.
        ktvPlayer?.resetPlayer()
        clearSongStates()
    }


    override fun onKtvSongChanged(songBean: PayloadKtvSongBean) {
        liveViewModel.refreshRoomInfo(roomName)
    }

    override fun onJoinFinished() {}
    /**
     * Only the first three numbers are used: user, position and seat count.
     */
    override fun onSeatsChanged(first: Int, second: Int, third: Int, fourth: Int) = runOnUiThread { updateSeatUserPosition(first, second, third) }
    override fun onSeatMuteChanged(seatIndex: Int, muted: Boolean) = runOnUiThread { updateSeatUserState(seatIndex, muted) }
    /**
     * The second number is the state and the first the user id. The seat's flag is state == 1.
     */
    override fun onSeatStateChanged(first: Int, second: Int) = runOnUiThread { updateSeatStateOnUi(second, first) }
    override fun onSeatActionChanged(first: Int, second: Int, third: Int, fourth: Int) {}
    fun findCurrentSongIndex(): Int {
        // Returns -1 when there is no current song.
        val currentSong = CurrentSongHolder.getInstance().currentSong
        if (currentSong == null) {
            isCountdownRunning = false
            return -1
        }
        val customSingerUserId = currentSong.customSingerUserId
        // For the local singer the player is reset and hasSongRequest set, which stops lyric
        // fetches until the next song is queued.
        if (customSingerUserId == AppUserState.getUserId()) {
            ktvPlayer?.resetPlayer()
            hasSongRequest = true
        }
        // The index comes from the controller, or -1 without one. Index 0 for the owner clears the
        // music panel.
        val index = ktvPlayer?.findSongIndex(customSingerUserId, currentSong.chooseId) ?: -1
        if (index == 0 && ownerId == AppUserState.getUserId()) {
            mBinding.panelMusic.clearSongPanel()
        }
        isCountdownRunning = false
        return index
    }

    override fun onChatMessage2(liveChatBean: LiveChatBean) {
        // Messages of types -4, -5 and -6 only count for the current chatroom
        if ((liveChatBean.messageType == -4 || liveChatBean.messageType == -5 || liveChatBean.messageType == -6) && liveChatBean.chatroomId != chatroomId) return
        // A gift message (-5) reloads the room info one second later, applies face and prop
        // effects, plays SPECIAL effects, shows the five known play types in the series strip, and
        // adds the message to the chat.
        if (liveChatBean.messageType == -5) {
            mainHandler.postDelayed({ refreshViewModel() }, 1000)
            if (StringUtils.contains(liveChatBean.giftEffects, faceNewGiftType, true) ||
                StringUtils.endsWith(liveChatBean.giftEffects, autoPlayPropType, false)
            ) {
                usePropItem(LiveMessageFactory.create(liveChatBean))
            } else if (StringUtils.endsWith(liveChatBean.propBundleUrl, faceNewGiftType, false)) {
                usePropItem(LiveMessageFactory.create(liveChatBean))
            }
            if (liveChatBean.giftPlayType == "SPECIAL") {
                playGiftEffect(liveChatBean) { }
            }
            if (liveChatBean.giftPlayType == "NORMAL" || liveChatBean.giftPlayType == "DOUBLEHIT" ||
                liveChatBean.giftPlayType == "STROKE" || liveChatBean.giftPlayType == "PROP" ||
                liveChatBean.giftPlayType == "SPECIAL"
            ) {
                val seriesBean = LiveGiftSeriesBean(
                    giftId = liveChatBean.giftId,
                    giftNum = liveChatBean.giftNum,
                    giftName = liveChatBean.giftName,
                    giftPic = liveChatBean.giftPic,
                    giftType = liveChatBean.giftPlayType,
                    sex = liveChatBean.sex,
                    userId = liveChatBean.userId,
                    avatarUrl = liveChatBean.avatarUrl,
                    nickName = liveChatBean.nickName,
                    toUserId = liveChatBean.toUserId,
                    toAvatarUrl = liveChatBean.toAvatarUrl,
                    toNickName = liveChatBean.toNickName,
                    blindGift = liveChatBean.blindGift
                )
                mBinding.giftSeries.showGiftSeries(seriesBean)
            }
            mBinding.liveChatView.addMessage(liveChatBean)
            // For STROKE, user action 7 is sent for the receiver when he is the local user or on a
            // seat.
            if (liveChatBean.giftPlayType == "STROKE") {
                if (liveChatBean.toUserId == AppUserState.getUserId()) {
                    liveViewModel.sendUserAction(7, AppUserState.getUserId(), roomName)
                } else if (SeatManager.findSeat(liveChatBean.toUserId, onMicUsers) != null) {
                    liveViewModel.sendUserAction(7, liveChatBean.toUserId, roomName)
                }
            }
        } else {
            mBinding.liveChatView.addMessage(liveChatBean)
        }
        // -3 is a room entry: the online users reload and the entry effect plays.
        if (liveChatBean.messageType == -3) {
            requestOnlineUsers()
            playEnterEffect(liveChatBean)
        }
        if (liveChatBean.messageType == -7) {
            // Take the member count from the message, otherwise count one more member
            if (liveChatBean.groupId == groupId && liveChatBean.groupMembers.isNotEmpty()) {
                // For example, "12" becomes "13" when the message carries no count for this group.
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
        // Skipped while the page is finishing or destroyed, and for users already in the group.
        if (!isFinishing && !isDestroyed) {
            val isJoined = groupMemberFlag == "1"
            if (!isJoined) {
                val bean = LiveChatBean.assembleGuideJoinGroupMessage(
                    groupId, streamId, "0", chatroomId
                )
                mBinding.liveChatView.addMessage(bean)
            }
        }
    }

    // ---- The members the pieces call that none of them held ----

    /** A song gift paid (KEY_SONG_GIFT_SEND_RESULT): the room hears of it as of any gift. */
    fun sendGift(packet: SendGiftPacket) = handleGiftSent(packet)

    /**
     * songController, ktvSongController and player all return ktvPlayer, which may be null.
     */
    val songController: KtvSongController? get() = ktvPlayer
    /** Whether the room has a crown ("1"), as the angel rank page is told. */
    var hasCrown = "0"
    val ktvSongController: KtvSongController? get() = ktvPlayer
    val binding: ActivityBaseLiveSingBinding get() = mBinding

    fun onSeatUserStopped(userId: String, position: String, isNeedRejoin: Boolean) =
        stayInRoomAfterStopLive(userId, position, isNeedRejoin)

    fun refreshGuestList() = requestOnlineUsers()
    fun reloadOnlineMembers() = requestOnlineUsers()
    val player: KtvSongController? get() = ktvPlayer
    /** Where a loaded song goes before it plays: the room's song queue. */
    val ktvListener: SongQueueManager get() = SongQueueManager.getInstance(this)
    /**
     * Cleared when the owner closes the room.
     */
    val localMusicList = ArrayList<LiveMemberMusicEntity>()

    /** The room's chosen songs: the count comes back on songCount. */
    fun refreshSongUi() {
        liveViewModel.getSongChosenData(roomName)
    }

    fun showChangeSongHistory() = refreshSongUi()

    fun refreshSongQueue() = refreshSongUi()

    fun refreshRoomInfo() {
        liveViewModel.refreshRoomInfo(roomName)
    }

    fun showLyric(songCode: Long, lyric: String) {
        // Parses the lyric text only when it belongs to the controller's current song. Otherwise
        // it is dropped.
        if (ktvPlayer?.currentSong?.songCode == songCode) lrcView?.setLrcData(LrcLoadUtils.parse(lyric))
    }

    fun refreshSeatPanel() = refreshSeats(false)

    fun refreshSeatState() = refreshSeats(false)

    fun refreshSeatHint() = updateFreeApplyHint(freeTimes)

    fun onSeatsReset() = mBinding.singView.clearAllSeats()

    fun updateSeatStateOnUi(state: Int, userId: Int) {
        mBinding.singView.updateSeatMic(null, userId.toString(), state == 1)
    }

    fun updateOwnerChooseText() = mBinding.panelMusic.setHadChosenSongNum(chosenSongNum)

    fun updateMicButton() {
        // Nothing changes when the local user is not in onMicUsers.
        SeatManager.findSeatUser(AppUserState.userId(), onMicUsers)?.let {
            mBinding.singView.updateMicState(it.muteMicrophone, it)
        }
    }

    fun updateBottomMenu() = refreshChooseLayout()

    /** 1: we are off the seats again, the apply button shows. */
    fun updateLiveStatus(status: Int) {
        if (status == 1 && !isRoomOwner()) ViewVisibilityUtils.show(mBinding.llGuestApplyEnter)
    }

    /**
     * Keeps hasSongRequest. clearSongStates below also clears it and empties the song panel.
     */
    fun resetSongState() {
        lrcView?.reset()
        isCountdownRunning = false
    }

    fun clearSongStates() {
        hasSongRequest = false
        isCountdownRunning = false
        mBinding.lrcControlView.clearSongPanel()
    }

    fun onSingerChanged() = refreshLrcRole()

    fun onMusicStopped(singerUserId: String) = mBinding.lrcControlView.stopLrc()

    fun chooseSinger(position: String, chooseId: String, singerUserId: String) {
        switchSinger(singerUserId, chooseId)
    }

    fun afterStreamMessage(uid: Int) = refreshSeats(false)

    fun leaveSeat(position: String) = removeFromSeat(AppUserState.userId(), position, false)

    fun initSingView() {
        // The seats are drawn from onMicUsers before the lyric role is worked out.
        mBinding.singView.setSeatList(ownerId, onMicUsers)
        refreshLrcRole()
    }

    /** The unread badge dragged away: the private chats count as read. */
    fun onCloseClick(view: View) {
        RoomDialogManager.getInstance().clearUnread(RoomDialogManager.UNREAD_CONVERSATION_TYPES)
        updateRedBadge(0)
    }

    // ---- BaseLiveActivity's steps: the views, then the room's seats from the server ----
    override fun initLiveViews() = initRoomView()
    override fun onRoomInfoLoaded() = fetchRoomInfo()

    // ---- the seat view's taps, handed to the screens ----
    override fun onSeatPositionSelected(position: String) = onSeatPositionChanged(position)
    override fun onSeatEmptied(seatPosition: String) = openMemberManager(seatPosition)
    override fun onSeatAvatarClick(seatShortUserInfo: ShortUserInfo) = onSeatClick(seatShortUserInfo)
    override fun onSeatGiftClick(seatShortUserInfo: ShortUserInfo) = showGiftDialog(seatShortUserInfo)
    override fun onSeatRoseClick(seatShortUserInfo: ShortUserInfo) = onSendRose(seatShortUserInfo)
    override fun onSeatMuteChanged(seatShortUserInfo: ShortUserInfo) = toggleSeatMute(seatShortUserInfo)
    override fun onGuestStopRequested(seatShortUserInfo: ShortUserInfo) {
        // The owner-confirm step runs first, then the stop confirmation.
        onStartLiveForOwnerConfirmed(seatShortUserInfo)
        confirmStopGuestLive(seatShortUserInfo)
    }

    // ---- the room's IM events (BaseLiveActivity.dispatchRoomEvent), handed to the room's own steps ----
    override fun onRoomApplyReceived(roomApplyBlindBean: PayloadRoomApplyBlind) = showRoomApplyDialog(roomApplyBlindBean)
    override fun onAgreeChanged(agreeBean: PayloadRoomApplyBlind) = onApplyAgreedNotify(agreeBean)
    override fun onAgreeIgnored(agreeBean: PayloadRoomApplyBlind) = onApplyAgreed(agreeBean)
    /** 121: the applications changed (an applicant took his seat): this room's 申请/在线 load again. */
    override fun onApplyBlindChanged(changedBean: PayloadRoomApplyBlind) = onRoomChanged(changedBean)
    override fun onKickedOut(payloadBean: PayloadRoomApplyBlind) = onClosedByAdmin(payloadBean)
    override fun onReceiveLiveChatMessage(liveChatBean: LiveChatBean) = onChatMessage2(liveChatBean)
    /** 122: someone went on a seat or off one (off ours: we leave it); the seats load again. */
    override fun onLivingChanged(eventLivingChanged: EventLivingChanged) {
        // Action "2" removes the anchor with that id before the room reloads.
        if (eventLivingChanged.action == "2") onAnchorRemoved(LiveAnchorItem(userId = eventLivingChanged.userId))
        onRoomRefresh()
    }
}
