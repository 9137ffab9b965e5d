package com.pelviza.live.blinddate.page.live

import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.SendGiftPacket
import com.pelviza.live.blinddate.entity.im.PayloadKtvSongBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.live.ktv.ChooseSongDialog
import com.pelviza.live.blinddate.page.live.ktv.dialog.SongGiftSendDialog
import com.pelviza.live.blinddate.page.live.ktv.dialog.SongPlayListDialog
import com.pelviza.live.blinddate.widget.dialog.ConfirmDialog
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import io.rong.imkit.manager.IUnReadMessageObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AppUserState
import unnamed.AvatarHelper
import unnamed.CountdownManager
import unnamed.LiveEventBusHelper
import unnamed.LiveEventListener
import unnamed.LiveRoomCallback
import unnamed.RoomDialogManager
import unnamed.SeatManager
import unnamed.SongQueueManager
import unnamed.ViewVisibilityUtils

abstract class BaseLiveSingActivity : BaseLiveActivity(), LiveEventListener, LiveRoomCallback {
    private var enabled = false
    private var currentChooseId: String = ""
    private var unReadObserver: IUnReadMessageObserver? = null

    /**
     * Subclasses that override this must call super, or none of these observers and bus channels
     * get registered.
     */
    @CallSuper
    override fun initData() {
        super.initData()
        liveViewModel.seatMoreAction.observe(this, {
            val userId = it.userInfo?.userId
            if (userId != null) {
                if (userId == liveHostUserId) {
                    val myInfo = focusUserInfo.get(userId)
                    if (myInfo != null) {
                        it.hasRelation = myInfo.hasRelation
                    }
                }
            }
            // A seat action with no current position carries "-" instead of an empty string.
            it.currentPosition = if (currentPosition.isEmpty()) {
                "-"
            } else {
                currentPosition
            }
            it.ownerId = ownerId
            val canApply = it.canApply()
            it.canApply = canApply
            updateSeatMoreAction(it)
        })
        liveViewModel.redPackResult.observe(this, {
            val amount =
                if (it?.userBalance?.userId?.isEmpty() != true && AppUserState.userId == it?.userBalance?.userId) {
                    it?.userBalance?.coins
                } else {
                    null
                }
            amount?.let { userCoin ->
                playgroundSeries.setCurrentLeftMoney(coinToMoney(userCoin))
                AppUserState.updCoins(userCoin)
            }
        })
        liveViewModel.songCount.observe(this, {
            mBinding.lrcControlView.setLiveMemberMusicEntity(it)
        })
        LiveEventBusHelper.channel("key_bus_show_song_gift_send_dialog")
            .observe(this, { showSongGiftSendDialog(it as String) })
        LiveEventBusHelper.channel("key_exit_group_result").observe(this, { exitGroupResult(it as String) })
        liveViewModel.operationResult.observe(this, {
            onOperationResult(it)
        })
        liveViewModel.sevenLiveIncome.observe(this, {
            updateIncome(it)
        })
        liveViewModel.crownSearchResult.observe(this, {
            if (it == null) return@observe
            groupRankList.clear()
            // Ranks follow the server's first, second and third. The list is built third, first,
            // second so that first sits in the middle slot of the progress view.
            it.topOne.rankNum = 1
            it.topTwo.rankNum = 2
            it.topThree.rankNum = 3
            groupRankList.add(it.topThree)
            groupRankList.add(it.topOne)
            groupRankList.add(it.topTwo)
            topThreeGroup.add(it.topThree.userId)
            topThreeGroup.add(it.topOne.userId)
            topThreeGroup.add(it.topTwo.userId)
            mBinding.roseProgress.setRanks(groupRankList)
        })
        liveViewModel.dismissLoading.observe(this, {
            lifecycleScope.launch(Dispatchers.Main) {
                // Loading stays up for 5 seconds after the signal. The coroutine runs in
                // lifecycleScope, so it is cancelled if the activity is destroyed first.
                delay(5000)
                dismissLoadingView()
            }
        })
        liveViewModel.topThreeAdore.observe(this, {
            if (it == null) return@observe
            var isCanReceive = false
            // return@run leaves the forEach at the first match. The flag is set only when the
            // current user's entry is marked receivable.
            run {
                it.agentCrownContribution.forEach { item ->
                    if (item.userId == AppUserState.userId && item.isCanReceive == 1) {
                        isCanReceive = true
                        return@run
                    }
                }
            }
            // On the guard side nothing is shown when the user can already receive or fightRole is
            // 1.
            if (playgroundSide == UserSide.GUARD) {
                if (isCanReceive || it.fightRole == 1) {
                    return@observe
                }
            }
            // With no contributions and fightRole 0 there is nothing to display.
            if (it.agentCrownContribution.isEmpty() && it.fightRole == 0) {
                return@observe
            }
            var isRecentClickIsMe = false

            run {
                it.agentCrownContribution.forEach { item ->
                    if (item.userId == AppUserState.userId) {
                        isRecentClickIsMe = true
                        return@run
                    }
                }
            }
            // The layout is made visible directly when the user is in the contribution list or
            // fightRole is not 1. It is initialised and the fight guide shown only for fightRole 1
            // with the user absent.
            if (isRecentClickIsMe) {
                mBinding.live777Layout777.visibility = View.VISIBLE
            } else {
                if (it.fightRole != 1) {
                    mBinding.live777Layout777.visibility = View.VISIBLE
                } else {
                    mBinding.live777Layout777.init(it, this)
                    showFightGuide(true)
                }
            }
        })
        LiveEventBusHelper.channel("key_send_chat_room_eit_message").observe(this, {
            // The input fragment is created once, from the first message. Later events reuse it
            // and pass their text through show().
            if (messageInput == null) {
                messageInput = LiveInputDialogFragment.newInstance(it as String).also { fragment ->
                    fragment.isImeShown = {
                        if (!it) {
                            // When the keyboard closes, the input container is made invisible on
                            // the main thread.
                            lifecycleScope.launch(Dispatchers.Main) {
                                ViewVisibilityUtils.invisible(mBinding.messageInputContainer)
                            }
                        }
                    }
                }
            }
            messageInput?.show(it as String, supportFragmentManager)
        })
        liveViewModel.sendChatTextEvent.observe(this, {
            onSendChatText(it)
        })
        liveViewModel.roomMemberData.observe(this, {
            // Page 1 rebuilds the list only while the last kept page is also page 1. Any other
            // page is used only when its pageNo is higher than the last kept one, with null
            // counting as 0. That page then becomes the latest, and older or repeated pages are
            // dropped.
            if (it?.pageNo == 1 && latestPage.get()?.pageNo == 1) {
                buildLiveUserInfo(it.volunteers)
            } else if (latestPage.get()?.pageNo ?: 0 < it?.pageNo ?: 0) {
                buildLiveUserInfo(it?.volunteers)
                latestPage.set(it)
            }
        })
        liveViewModel.operationSuccess.observe(this, {
            it?.let { success ->
                if (success) employSubject.onNext(true)
            }
        })
        // The observer is kept in a field so the same instance is registered under observerKey.
        unReadObserver = IUnReadMessageObserver {
            updateUnreadCount(it)
        }
        RoomDialogManager.get().registerObserver(RoomDialogManager.observerKey, unReadObserver)
        liveViewModel.shortUserInfo.observe(this, {
            // Only the signed-in user's info becomes currentUserInfo. Other users' info leaves the
            // previous value in place.
            if (it?.uid == AppUserState.userId) {
                translucentBar(this, true)
                val shortUserInfo = it.completeInfo()
                currentUserInfo = LiveMessageBean().apply {
                    position = shortUserInfo.position
                    contentUid = shortUserInfo.userId
                    contentName = shortUserInfo.nickName
                    contentAvatar = shortUserInfo.avatarUrl
                    identity = shortUserInfo.identity
                    sex = shortUserInfo.sex
                    levelIcon = shortUserInfo.levelIcon
                    avatarDecorate = shortUserInfo.avatarDecorate
                }
            } else {
                translucentBar(this, false)
            }
            // Whatever currentUserInfo holds is cached in focusUserInfo under its uid, so later
            // seat actions for the host can read hasRelation from it.
            if (currentUserInfo != null) focusUserInfo[currentUserInfo!!.contentUid] =
                currentUserInfo!!
            buildOnlineUser(it.toMicContributeResult())
            if (it?.uid == liveHostUserId) {
                liveHostName = it.nickName
                liveHostUserInfo = it
            }
        })
        liveViewModel.localEditMessage.observe(this, {
            val message = ConversationBroadcastEvent.obtain(it)
            message.content.userInfo = currentUserInfo
            message.content.content = currentUserInfo
            // Locally edited messages are displayed 500 ms after the event rather than at once.
            getHandler().postDelayed({ displayLiveMessage(message) }, 500L)
        })
        liveViewModel.giftMessage.observe(this, {
            val message = ConversationBroadcastEvent.obtain(it)
            message.content.userInfo = currentUserInfo
            message.content.content = currentUserInfo
            displayLiveMessage(message)
            // For fake-coin gifts the content must be a SendGiftPacket, or the cast throws. Its
            // sender fields feed the give-away entry.
            if (it?.content?.fakeCoinUser == true) {
                val data = it.content.content as SendGiftPacket
                val giveAwayContent = GiveAwayDetailEntity().apply {
                    contentAvatar = data.fromUserAvatar
                    content = data.content
                    contentName = data.fromUserName
                    contentUid = data.fromUserId
                }
                giveAway(giveAwayContent)
            }
        })
        liveViewModel.giftSeries.observe(this, {
            // Events arriving with no binding are ignored.
            if (mBinding == null) return@observe
            mBinding.giftSeries.onData(it)
        })
        LiveEventBusHelper.channel("KEY_SONG_GIFT_SEND_RESULT").observe(this, { songSendGiftResult(it as SendGiftPacket) })
        liveViewModel.giftPacketResend.observe(this, {
            mBinding.quickSendContainer.stopSend()
        })
        LiveEventBusHelper.channel("KEY_ROSE_BALANCE").observe(this, {
            // The bus payload must be a RoseBalance, or the cast throws.
            val data = it as RoseBalance
            AppUserState.updRoseNum(data.countRose)
        })
    }

    fun showLoverAgreeDialog(bean: PayloadRoomApplyBlind) {
        // The agree dialog is shown only to the user the request is addressed to, and only when
        // that id is non-empty.
        if (bean.toUserId.isNotEmpty() && bean.toUserId == AppUserState.userId) {
            val builder = AlertDialog.Builder(this)
            // Not cancelable, so the user must pick cancel or OK.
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
            // An empty avatar URL falls back to the default avatar for that user's sex. The same
            // applies to the recipient below.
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
        // Only the signed-in user's own seat is toggled, and only when floating is not supported.
        // The float setting follows the new mute state.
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
        // Alert windows are disabled before the confirm dialog is built.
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
            giftDialog?.dismiss()
            unregisterPop()
            RoomDialogManager.get().clearRoom(chatroomId)
            CountdownManager.instance().stop()
            SeatManager.clearSeats()
            unregisterSeatCallback()
            val currentSong = SongQueueManager.get(this@BaseLiveSingActivity).currentSong()
            if (currentSong != null) player?.play(currentSong.songCode.toString(), 0,0, false)
            // The owner closing the room ends it for everyone and keeps the page open with an exit
            // prompt. Other users leave the mic and finish the page.
            if (AppUserState.userId == ownerId) {
                // 房主关闭直播
                liveViewModel.closeRoom(roomName)
                localMusicList.clear()
                leaveMic()
                cancelFaceCheckTimer()
                SeatManager.resetSeats()
                onSeatsReset()
                setLiveState(4)
                ViewVisibilityUtils.hide(mBinding.liveChatView)
                ViewVisibilityUtils.show(mBinding.onlineRecycler)
                ViewVisibilityUtils.show(mBinding.lrcGuideView)
                ViewVisibilityUtils.hide(mBinding.ivUpgrade)
                ViewVisibilityUtils.visible(mBinding.liveRoomStateView)
                mBinding.liveRoomStateView.text = "相亲结束，点击退出"
                disconnectSocket()
            } else {
                // Seats are reset only for a user who was on the mic.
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
        super.onLiveReady()
        mBinding.liveChatView.init()
        mBinding.liveChatView.setAntiFraud(antiFraud, antiFraudContent)
        sendJoinMessage()
        if (isRoomChecker) {
            showFakeUser()
        }
    }

    /**
     * Messages posted to this handler run handleMsg on the main looper.
     */
    private val mainHandler: Handler =
        Handler(Looper.getMainLooper(), Handler.Callback { handleMsg(it) })

    private var seatIndex = 0
    private var avatarSize = 50
    private var windowFlags = 33620224

    fun showMessageInput() {
        ViewVisibilityUtils.visible(mBinding.messageInputContainer)
        mBinding.etContent.requestFocus()
        KeyboardUtils.l(mBinding.etContent)
    }

    override fun onMuteStateChanged(seatIndex: Int, isMuted: Boolean) {
        runOnUiThread {
            // Seat 0 is never updated here.
            if (seatIndex == 0) return@runOnUiThread
            val shortUserInfos = mutableListOf<ShortUserInfo>()
            // The list is a copy of the references, so setting muteMicrophone changes the same
            // ShortUserInfo held in onMicUsers. seatIndex must be below onMicUsers' size, or
            // indexing throws.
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
            mBinding.rvGroupUsers.adapter?.notifyDataSetChanged()
            // The series view is refreshed only when seats are occupied and the user is on the
            // mic.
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
        showChangeSongHistory()
        // The singer gets a notice only when someone else removed the song. Removing one's own
        // song shows only the history.
        if (songBean.operateUserId != songBean.singerUserId) {
            // 点播歌曲id与操作id不相同，点播人被删除歌曲
            if (songBean.singerUserId == AppUserState.userId) {
                // An empty song name is shown as "随便唱".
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
        showChangeSongHistory()
        // As with deletion, only the singer is told, and only when another user made the change.
        if (songBean.operateUserId != songBean.singerUserId) {
            if (songBean.singerUserId == AppUserState.userId) {
                ConfirmDialog
                    .newInstance("主播已将你的歌曲《${songBean.oldSongName}》更换为《${songBean.dstSongName}》", "知道了")
                    .show(supportFragmentManager)
            }

        }


    }
}
