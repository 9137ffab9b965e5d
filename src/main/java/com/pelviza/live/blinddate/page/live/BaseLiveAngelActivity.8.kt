package com.pelviza.live.blinddate.page.live

import android.annotation.SuppressLint
import android.view.KeyEvent
import android.widget.FrameLayout
import androidx.annotation.CallSuper
import com.blankj.utilcode.util.KeyboardUtils
import com.pelviza.live.blinddate.databinding.ActivityBaseLiveAngelBinding
import com.pelviza.live.blinddate.entity.RoseBalance
import com.pelviza.live.blinddate.entity.im.PKStatusBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.page.live.adapter.GiftRankBefore5Adapter
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import io.rong.imkit.manager.IUnReadMessageObserver
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.CurrentSongHolder
import unnamed.Disposable
import unnamed.GiftEffectData
import unnamed.GiftEffectManager
import unnamed.LiveEventBusHelper
import unnamed.LiveEventListener
import unnamed.LocalEffectChecker
import unnamed.LogUtils
import unnamed.MessageCenter
import unnamed.MusicPlayer
import unnamed.RoomDialogManager
import unnamed.RtcEngineHolder
import unnamed.SeatManager
import unnamed.SpUtils
import unnamed.hide
import unnamed.show

abstract class BaseLiveAngelActivity : BaseLiveActivity(), LiveEventListener {

    val mRoomModeMap = HashMap<String, String>()
    var pkType2 = ""
    private var mCacheRoomState = ""
    var disposable: Disposable?=null
    val createTime = 0L
    lateinit var mBinding: ActivityBaseLiveAngelBinding

    private var mAngelMode = false
    private var mInfoPanel: MusicPlayer? = null

    private var mBubbleContainer: FrameLayout? = null

    private var mUnreadObserver: IUnReadMessageObserver? = null
    private var giftRankAdapter: GiftRankBefore5Adapter? = null

    var angelPresenter: AngelLivePresenter? = null
    var angelDelegate: Disposable? = null

    @CallSuper
    override fun initData() {
        super.initData();
        // Bus values are cast directly, so a payload of another type throws ClassCastException.
        LiveEventBusHelper.get("key_bus_end_pk_count_down_time").observe(this) {
            onEndPkCountDownEvent(this, it as String)
        }

        liveViewModel.pkReset.observe(this) {
            onPkReset(this, it)
        }
        liveViewModel.goldPk.observe(this) {
            handleGoldPkData(this, it)
        }
        liveViewModel.seatMoreAction.observe(this) {
            handleSeatMoreAction(this, it)
        }

        liveViewModel.redPacket.observe(this) {
            updateRedPacket(this, it)
        }

        liveViewModel.enterGroupResult.observe(this) {
            onEnterGroupResult(this, it)
        }

        liveViewModel.rechargeResult.observe(this) {
            openRechargePage(this, it)
        }

        liveViewModel.sevenIncome.observe(this) {
            showSevenLiveIncome(this, it)
        }

        liveViewModel.crownDetail.observe(this) {
            showCrownDetail(this, it)
        }

        liveViewModel.dismissDialog.observe(this) {
            dismissAlertDialog(this, it)
        }

        liveViewModel.rankTop3.observe(this) {
            updateAngelRank(this, it)
        }

        LiveEventBusHelper.get("key_send_chat_room_eit_message").observe(this) {
            applyInputText(this, it as String)
        }

        liveViewModel.chatInput.observe(this) {
            sendChatMessage(this, it)
        }
        liveViewModel.roomMember.observe(this) {
            updateRoomMemberData(this, it)
        }
        liveViewModel.operationSuccess.observe(this) {
            showOperationSuccess(it)
        }

        // The observer is kept in a field so the same instance can be removed in onDestroy.
        mUnreadObserver = IUnReadMessageObserver { count ->
            updateUnreadCount(this, count)
        }
        RoomDialogManager.getInstance().addListener(
            RoomDialogManager.listenerType, mUnreadObserver
        )

        liveViewModel.shortUserInfo.observe(this) {
            dispatchShortUserInfoOnUi(this, it)
        }
        liveViewModel.eitChatMessage.observe(this) {
            insertEitChatMessage(this, it)
        }
        liveViewModel.giftMessage.observe(this) {
            handleGiftMessage(this, it)
        }
        liveViewModel.giftSeries.observe(this) {
            sendGiftSeriesMessage(this, it)
        }
        liveViewModel.sendGiftPacket.observe(this) {
            handleSendGiftPacket(this, it)
        }

        LiveEventBusHelper.get("KEY_ROSE_BALANCE").observe(this) {
            handleRoseBalance(this, it as RoseBalance)
        }
    }

    override fun onLiveReady() {
        super.onLiveReady()
        // Chat is cleared before the anti-fraud notice and the join message are set.
        mBinding.liveChatView.clear()
        mBinding.liveChatView.setAntiFraud(mAntiFraud, mAntiFraudContent)
        sendJoinMessage()
        // Room info is requested only for a room checker.
        if (isRoomChecker()) {
            requestRoomInfo()
        }
    }

    override fun onChatMessage(bean: LiveChatBean?) {
        bean?.let { mBinding.liveChatView.addMessage(it) }
    }

    fun sendSeatPosition(seatPosition: String) {
        // Nothing is sent when the room name or the seat is empty.
        if (mRoomName.isNotEmpty() && seatPosition.isNotEmpty()) {
            liveViewModel.sendSeat(mRoomName, seatPosition)
        }
    }

    fun isAngelMode(): Boolean = mAngelMode

    /**
     * 关闭直播间，释放资源
     */
    override fun onDestroy() {
        cancelFaceCheckTimer()
        cancelRedPackTimer()

        SeatManager.release()
        SeatManager.refresh()
        SeatManager.unregister(this)
        releaseFuRender()
        RtcEngineHolder.getInstance().release()
        leaveMic()
        disposable?.dispose()
        angelPresenter?.release()
        mBinding.slideQuickView.release()
        CurrentSongHolder.getInstance().clear()
        mInfoPanel?.let {
            RoomDialogManager.getInstance().unRegisterOnRoomListener(it)
        }
        mUnreadObserver?.let {
            RoomDialogManager.getInstance().removeObserver(it)
        }

        KeyboardUtils.o(getWindow())
        LogUtils.i(simpleName2, "--- 销毁直播房间 ---")
        MessageCenter.getInstance().clear()
        angelDelegate?.dispose()


        // Base cleanup runs last, after this room's timers, seats, RTC engine and listeners are
        // released.
        super.onDestroy()
    }

    /**
     * 重写返回事件
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                // An owner on mic gets the close dialog and an owner off mic falls back to the
                // default back handling. Any other user always gets the dialog, and the key is
                // consumed.
                if (ownerId == AppUserState.getUid()) {
                    if (isOnMic()) { //关闭房间
                        showCloseRoomDialog()
                        return true
                    }
                    return super.onKeyDown(keyCode, event)
                }
                //关闭房间
                showCloseRoomDialog()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    fun stayInRoomAfterStopLive(stopLiveUid: String, stopPosition: String, refresh: Boolean) {
        // This runs only when the local user is the one who stopped and is not the room owner, so
        // an owner's stop is ignored here.
        if (stopLiveUid == AppUserState.getUid() && stopLiveUid != ownerId) {
            try {
                // A uid that is not numeric makes toInt() throw. The catch lets the rest of the
                // seat and RTC cleanup still run.
                SeatManager.clearSeat(stopLiveUid.toInt())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            removeOnMicUser(stopLiveUid)
            SeatManager.reset()
            leaveMic()
            RtcEngineHolder.getInstance().release()

            val netLossDialog = getNetLossDialog()
            netLossDialog?.dismiss()
            //申请上麦
            mBinding.tvApplyEnter.text = "免费相亲"
            mBinding.sevenView.removeUser(stopLiveUid, ownerId, getOnMicUsers())
            if (AppUserState.user.getApplyStatus() == "2") {
                mBinding.tvApplyEnter.text = "免费相亲"

                mBinding.tvApplyDes.hide()
            } else {
                // 免费相亲卡信息
                freeTimes = SpUtils.get("key_user_free_apply_bind_count", "0") as String
                updateFreeApplyView(freeTimes)
            }

            // Both "-1" and an empty string mean there is no seat to report.
            if (stopPosition.isNotEmpty() && stopPosition != "-1") {
                sendSeatPosition(stopPosition)
            }

            if (refresh) {
                SeatManager.refresh()
                // The rejoin is deferred 200 ms on the main scope, so it runs after this method
                // and the seat refresh have returned.
                mainScope.launch {
                    delay(200)
                    rejoinRtcChannel()
                }
            }
            if (pkType2.isNotEmpty() || pkType.isNotEmpty()) {
                // This is sent only while either PK type is non-empty, 700 ms later, which is
                // after any rejoin scheduled above at 200 ms.
                mainScope.launch {
                    delay(700)
                    sendRoomEnterNotice()
                }
            }
        }
    }

    override fun onMicrophoneMuteChanged(payloadBean: PayloadRoomApplyBlind) {
        // Only the local user's own mute changes are applied, and only when floating is not
        // supported.
        if (payloadBean.userId == AppUserState.getUid() && !isFloatSupported()) {
            SeatManager.findUser(payloadBean.userId, getOnMicUsers())?.let {
                // The mute flag is flipped locally rather than read from the payload, so each
                // message toggles it. The new value also decides whether floating is allowed.
                it.muteMicrophone = !it.muteMicrophone
                val mute = it.muteMicrophone
                setFloatAllowed(mute)
                if (SeatManager.canMute(mute)) {
                    mBinding.sevenView.updateMute(mute, it)
                }
            }
        }
    }

    /**
     * 清除自己的麦位
     */
    fun clearSelfSeat() {
        try {
            SeatManager.clearSeat(AppUserState.getUid().toInt())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @SuppressLint("CheckResult")
    override fun onPkStatus(pkStatusBean: PKStatusBean) {
        fetchGoldPkData()
            .doOnSubscribe {
                // The subscription is handed over as soon as it starts, so it can be disposed with
                // the page. On completion the live state is cleared.
                bindPkSubscription(this, it)
            }
            .subscribe(
                {
                    onGoldPkChanged(this, it)
                }, {
                    onGoldPkError(this, it)
                }
            ) {
                clearLiveState()
            }
    }

    /**
     * 更新相亲卡信息,
     */
    fun updateFreeApplyView(freeApplyTime: String) {
        // With apply status "2", the description line keeps whatever visibility it had, so callers
        // that need it hidden must hide it themselves.
        if (AppUserState.user.getApplyStatus() == "2") {
            mBinding.tvApplyEnter.text = "免费相亲"

            return
        }
        mBinding.tvApplyDes.show()
        // Empty text is guarded, but any other non-numeric text makes toInt() throw. "3" shows
        // "相亲卡x3", while "0" falls back to the 20-rose apply text.
        if (freeApplyTime.isNotEmpty() && freeApplyTime.toInt() > 0) {
            mBinding.tvApplyEnter.text = "免费相亲"
            mBinding.tvApplyDes.text = "相亲卡x$freeApplyTime"
        } else {
            mBinding.tvApplyEnter.text = "申请上麦"
            mBinding.tvApplyDes.text = "20玫瑰/次"
        }
    }

    override fun onMicStateChanged(userId: Int, open: Boolean) {
        // These callbacks may arrive off the main thread, so the view work is moved to the UI
        // thread.
        runOnUiThread {
            updateUserMuteAudio(userId, this, open)
        }
    }

    @SuppressLint("CheckResult")
    override fun onLeaveChannel(userId: Int, reason: Int) {
        LogUtils.i(simpleName2, "离开频道或掉线 $userId $reason")
        runOnUiThread {
            onRtcUserOffline(reason, userId, this)
        }
    }

    /**
     * 房主：设置倒计时为20并开始
     */
    override fun onRequestCountDown() {
        // Only the owner starts the countdown, and it always starts from 20.
        if (ownerId == AppUserState.getUid()) {
            setCountDown(20)
            startCountDown()
        }
    }

    override fun onRtcUserJoined(userId: Int, elapsed: Int) {
        LogUtils.d(simpleName2, "=============== 远端用户加入频道 uid:$userId,mOwnerUid:$ownerId")
        runOnUiThread {
            onRtcUserJoined(this, userId)
        }
    }

    /**
     * 在聊天区插入引导加入群组的消息
     */
    fun showGuideJoinGroupMessage() {
        // Nothing is added once the page is finishing or destroyed, or when joinGroupStatus is
        // "1".
        if (!isFinishing && !isDestroyed && joinGroupStatus != "1") {
            val guideJoinGroupMsg = LiveChatBean.assembleGuideJoinGroupMessage(groupId, groupName, "0", groupAvatar)
            mBinding.liveChatView.addMessage(guideJoinGroupMsg)
        }
    }

    override fun onRoomStatus(index: Int, status: Int, roomId: Int, minutes: Int) {
        runOnUiThread {
            refreshSeatByIndex(this, index)
        }
    }

    override fun onRoomSeatUpdate(seatId: Int, changeType: Int, clearId: Int, type: Int) {
        runOnUiThread {
            updateSeatVolume(this, seatId, changeType, clearId)
        }
    }

    override fun onBigEnterAnim(bigEnterAnimBean: PayloadRoomApplyBlind) {
        showBlindBoxAward(bigEnterAnimBean)
    }

    override fun onReceiveShowLockLoverDialog(lockLoverBean: PayloadRoomApplyBlind) {
        val fromUserBean = SeatManager.findUser(lockLoverBean.fromUserId, getOnMicUsers())
        val toUserBean = SeatManager.findUser(lockLoverBean.toUserId, getOnMicUsers())
        // The lover animation is scheduled only when both users are found among on-mic users, both
        // sexes are set (not empty, not "0") and the sexes differ. It fires 6000 ms later.
        if (fromUserBean != null && toUserBean != null && lockLoverBean.fromSex.isNotEmpty() && lockLoverBean.fromSex != "0" && lockLoverBean.toSex.isNotEmpty() && lockLoverBean.toSex != "0" && lockLoverBean.fromSex != lockLoverBean.toSex) {
            LogUtils.d(simpleName2, "展示情侣动画 $lockLoverBean")
            mainScope.launch {
                delay(6000)
                onBlindRoomApply(this@BaseLiveAngelActivity, lockLoverBean)
            }
        }
    }

    override fun onLoverBind(loverBindBean: PayloadRoomApplyBlind) {
        if (loverBindBean.fromUserId == AppUserState.getUid() && loverBindBean.toNickName.isNotEmpty()) {
            AppUserState.user.updateNickname(loverBindBean.toNickName)
        }
        // If the local user is on both sides, this second update wins and the nickname becomes
        // fromNickName.
        if (loverBindBean.toUserId == AppUserState.getUid() && loverBindBean.fromNickName.isNotEmpty()) {
            AppUserState.user.updateNickname(loverBindBean.fromNickName)
        }
        //展示情侣动画
        val currentEffect = GiftEffectManager.getInstance().getCurrentEffect()
        // With no current effect, no animation is played.
        if (currentEffect.isNotEmpty()) {
            GiftEffectManager.getInstance().loadEffect(currentEffect, object : GiftEffectManager.Callback {
                override fun onEffectLoaded(giftLocalEffect: String, extra: Any?) {
                    // A local effect that passes the check is played with the raw avatar URLs.
                    // Otherwise each non-empty avatar gets the OSS circle-crop/PNG suffix and is
                    // passed as "avatar1" or "avatar2", and a missing avatar is simply left out of
                    // the map.
                    if (LocalEffectChecker.check(giftLocalEffect)) {
                        pagHelper.playGiftWithAvatars(loverBindBean.fromAvatarUrl, loverBindBean.toAvatarUrl, giftLocalEffect)
                    } else {
                        val avatarsMap = mutableMapOf<String, String>()
                        if (loverBindBean.fromAvatarUrl.isNotEmpty()) {
                            avatarsMap["avatar1"] = "${loverBindBean.fromAvatarUrl}?x-oss-process=image/circle,r_360/format,png"
                        }
                        if (loverBindBean.toAvatarUrl.isNotEmpty()) {
                            avatarsMap["avatar2"] = "${loverBindBean.toAvatarUrl}?x-oss-process=image/circle,r_360/format,png"
                        }
                        val data = GiftEffectData(
                            type = 2, effectJson = giftLocalEffect, avatars = avatarsMap
                        )
                        mBinding.animView.setOnAnimEnd(AnimEndCallback(this@BaseLiveAngelActivity))
                        mBinding.animView.play(data)
                    }
                }
            })
        }

    }
    /**
     * This is created with the activity instance, so it exists before any callback plays an
     * effect.
     */
    private val pagHelper: PagHelper = PagHelper(this)
}
