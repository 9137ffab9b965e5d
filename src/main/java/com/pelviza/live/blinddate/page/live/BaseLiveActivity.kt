package com.pelviza.live.blinddate.page.live

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.KeyboardUtils
import com.google.gson.Gson
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.im.EventLivingChanged
import com.pelviza.live.blinddate.entity.im.LuckRoseBean
import com.pelviza.live.blinddate.entity.im.PKStatusBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.LiveGiftSeriesBean
import com.pelviza.live.blinddate.entity.live.SevenLiveIncomeBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.helper.gift.GiftDialogFragment
import com.pelviza.live.blinddate.page.imkit.LiveChatListFragment
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean
import com.pelviza.live.blinddate.page.live.view.LiveRoomSevenView
import com.pelviza.live.blinddate.page.task.ShareListener
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelLiveBase
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import unnamed.ApiProvider
import unnamed.EditTextUtils
import unnamed.RoomApi
import unnamed.applyScheduler
import unnamed.AppUserState
import unnamed.EnterAnimBean
import unnamed.GiftEffectItem
import com.pelviza.live.blinddate.entity.im.PayloadKtvSongBean
import unnamed.LiveEventListener
import unnamed.LiveSingCallback
import unnamed.RoomDialogManager
import unnamed.SeatManager
import unnamed.ShareConfig
import unnamed.ShareManager
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils

/**
 * The base of the four kinds of live room (seven-seat, gold angel, KTV sing, three-person). It reads
 * the room handed over in the Intent ("key_create_live_room_info"), joins the room's chat room over
 * IM and its channel over RTC (the owner as broadcaster, everyone else as audience until seated),
 * keeps the seat list, hands the room's IM events to the page (LiveEventListener) and the RTC
 * callbacks to the open members below, and runs gifts, the live timer and leaving.
 *
 * The room pages read the same state under several names (roomName and roomName(), ownerId,
 * mOwnerId and mOwnerUid, onMicUsers, mOnMicUsers and seatList() ...): each is one value here.
 */
abstract class BaseLiveActivity(var activityTag: String = "") : BaseActivity(),
    LiveRoomSevenView.OnLiveSevenSeatItemViewClickListener, GiftDialogFragment.OnSendGiftListener {

    // ---- the room ----
    var roomInfo: LiveRoomInfoBean? = null
        private set
    fun liveRoomInfo(): LiveRoomInfoBean? = roomInfo

    val roomName: String get() = roomInfo?.roomName ?: ""
    fun roomName(): String = roomName
    val mRoomName: String get() = roomName
    val roomId: String get() = roomInfo?.roomId ?: ""
    val mRoomId: String get() = roomId
    var roomType: String
        get() = roomInfo?.let { it.roomType.ifEmpty { it.liveRoomType } } ?: ""
        set(value) {
            roomInfo?.roomType = value
        }
    fun roomType(): String = roomType
    val mRoomType: String get() = roomType
    fun roomTitle(): String = roomInfo?.roomTitle ?: ""
    fun chatRoomId(): String = roomInfo?.chatRoomId?.ifEmpty { roomName } ?: roomName
    fun liveGroupId(): String = roomInfo?.groupId ?: ""
    fun adminFlag(): String = roomInfo?.adminFlag ?: "0"
    fun dayStarText(): String = roomInfo?.dayStarText ?: ""
    fun dayStarUrl(): String = roomInfo?.dayStarUrl ?: ""
    fun chatNoticeTitle(): String = roomInfo?.noticeTitle ?: ""
    fun chatNoticeContent(): String = roomInfo?.noticeContent ?: ""

    private var groupState = "0"
    fun groupMemberState(): String = groupState
    /** "1" once we are in the room's group. */
    var groupMemberFlag: String
        get() = groupState
        set(value) {
            groupState = value
        }
    var groupJoinState: String
        get() = groupState
        set(value) {
            groupState = value
        }
    val groupId: String get() = liveGroupId()
    var groupMemberNum = ""
    var groupMemberCount: String
        get() = groupMemberNum
        set(value) {
            groupMemberNum = value
        }
    val chatroomId: String get() = chatRoomId()
    val rankTitle: String get() = dayStarText()
    val starStreamUrl: String get() = dayStarUrl()
    fun setGroupMemberState(state: String) {
        groupState = state
    }

    // ---- the owner ----
    var mOwnerUid: String = ""
    var ownerId: String
        @JvmName("ownerIdValue") get() = mOwnerUid
        set(value) {
            mOwnerUid = value
        }
    fun getOwnerId(): String = mOwnerUid
    fun isRoomOwner(): Boolean = mIsOwner
    fun isRoomManager(): Boolean = adminFlag() == "1"
    val mOwnerId: String get() = mOwnerUid
    val mIsOwner: Boolean get() = mOwnerUid.isNotEmpty() && mOwnerUid == AppUserState.userId()
    private var ownerAnchor: LiveAnchorItem? = null
    private var ownerNick = ""
    private var ownerLevel = ""
    private var ownerAvatar = ""
    fun ownerAnchorItem(): LiveAnchorItem? = ownerAnchor
    var anchorItem: LiveAnchorItem?
        get() = ownerAnchor
        set(value) {
            ownerAnchor = value
        }
    /** The owner's nickname, level and avatar under the names the KTV room reads them by. */
    var sessionTag: String
        get() = ownerNick
        set(value) {
            ownerNick = value
        }
    var pendingTag: String
        get() = ownerLevel
        set(value) {
            ownerLevel = value
        }
    var streamId: String
        get() = ownerAvatar
        set(value) {
            ownerAvatar = value
        }
    fun setOwnerAnchorItem(item: LiveAnchorItem) {
        ownerAnchor = item
    }
    fun ownerNickName() = ownerNick
    fun setOwnerNickName(name: String) {
        ownerNick = name
    }
    fun setOwnerLevel(level: String) {
        ownerLevel = level
    }
    fun ownerAvatarUrl() = ownerAvatar
    fun setOwnerAvatarUrl(url: String) {
        ownerAvatar = url
    }

    // ---- the seats ----
    private val seats = ArrayList<ShortUserInfo>()
    private val initialSeats = ArrayList<ShortUserInfo>()
    fun seatList(): ArrayList<ShortUserInfo> = seats
    @get:JvmName("onMicUsersValue")
    val onMicUsers: ArrayList<ShortUserInfo> get() = seats
    val mOnMicUsers: ArrayList<ShortUserInfo> get() = seats
    fun initialSeatList(): ArrayList<ShortUserInfo> = initialSeats
    /** Everyone who went on a seat while this page was open. */
    val audienceUsers = ArrayList<ShortUserInfo>()
    /** The users the room's seat list named when it loaded. */
    val waitingUsers = ArrayList<ShortUserInfo>()
    fun getOnMicUsers(): ArrayList<ShortUserInfo> = seats
    fun removeOnMicUser(userId: String) = removeStopLiveUser(userId)
    private val remoteMuteStates = HashMap<String, Boolean>()
    fun remoteMuteStateMap(): HashMap<String, Boolean> = remoteMuteStates

    private var onSeat = false
    @get:JvmName("isOnMicValue")
    val isOnMic: Boolean get() = onSeat
    fun isOnMic(): Boolean = onSeat
    fun isOnSeat(): Boolean = onSeat
    fun onSelfOnSeat() {
        onSeat = true
    }
    fun onSelfOffSeat() {
        onSeat = false
    }

    private var leavePosition = ""
    /** Applicants the owner agreed to: userId to seat position. */
    val seatPositions = HashMap<String, String>()

    fun setLeavePosition(position: String) {
        leavePosition = position
    }
    fun removeStopLiveUser(userId: String) {
        seats.removeAll { it.userId == userId }
    }

    // ---- flags ----
    /** Patrol (checker) mode: no chat, no mic, no roses. */
    @get:JvmName("isRoomCheckerValue")
    var isRoomChecker = false
        private set
    fun isRoomChecker(): Boolean = isRoomChecker
    fun isPatrolMode() = isRoomChecker
    var freeTimes: String = "0"
    fun freeApplyCount(): String = freeTimes
    val freeApplyTime: String get() = freeTimes
    fun setFreeApplyCount(count: String) {
        freeTimes = count
    }
    /** The owner's auto-agree switch (SEVENFRIEND). */
    var isSdkReady = false
        private set
    fun setSdkReady(ready: Boolean) {
        isSdkReady = ready
    }
    /** While the room runs as a floating window, applications wait. */
    @get:JvmName("isFloatSupportedValue")
    var isFloatSupported = false
        private set
    fun isFloatSupported(): Boolean = isFloatSupported
    private var autoFloat = true
    @get:JvmName("floatAllowedValue")
    @set:JvmName("floatAllowedValue")
    var floatAllowed = true
    fun setAutoFloat(auto: Boolean) {
        autoFloat = auto
    }
    fun setFloatAllowed(allowed: Boolean) {
        floatAllowed = allowed
    }
    fun checkFloatWindow() {
        isFloatSupported = false
    }
    private var micLocked = false
    fun isMicLocked() = micLocked
    fun updateMicMuteState(muted: Boolean) {
        setFloatAllowed(muted)
    }
    fun setAlertWindowEnabled(enabled: Boolean) = setFloatAllowed(enabled)
    fun unregisterPop() = closeGiftPanel(0)

    // ---- view model, scopes ----
    val liveViewModel: ViewModelLiveBase by lazy { ViewModelProvider(this).get(ViewModelLiveBase::class.java) }
    fun liveViewModel(): ViewModelLiveBase = liveViewModel
    val mLiveViewModel: ViewModelLiveBase get() = liveViewModel
    val disposables = CompositeDisposable()
    fun compositeDisposable(): CompositeDisposable = disposables
    fun activityScope() = lifecycleScope
    fun logTag(): String = activityTag.ifEmpty { javaClass.simpleName }
    fun rootLayout(): View? = rootContainer
    fun hideLoading() = hideLoadingDialog()

    // ---- RTC ----
    fun rtcEngine(): RtcEngine = SeatManager.getRtcEngine()

    /** The owner's periodic check, every checkMinutes, while the room runs. */
    var checkMinutes = 0
    open fun startFaceCheckTimer() {}
    open fun cancelFaceCheckTimer() {}
    private var publishing = false
    fun isStreamPublishing() = publishing

    private val rtcHandler = object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) =
            this@BaseLiveActivity.onJoinChannelSuccess(channel, uid, elapsed)
        override fun onUserJoined(uid: Int, elapsed: Int) = this@BaseLiveActivity.onUserJoined(uid, elapsed)
        override fun onUserOffline(uid: Int, reason: Int) = this@BaseLiveActivity.onUserOffline(uid, reason)
        override fun onUserMuteAudio(uid: Int, muted: Boolean) = this@BaseLiveActivity.onUserMuteAudio(uid, muted)
        override fun onUserMuteVideo(uid: Int, muted: Boolean) = this@BaseLiveActivity.onUserMuteVideo(uid, muted)
        override fun onConnectionStateChanged(state: Int, reason: Int) =
            this@BaseLiveActivity.onConnectionStateChanged(state, reason)
        override fun onConnectionLost() = this@BaseLiveActivity.onConnectionLost()
        override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) =
            this@BaseLiveActivity.onFirstLocalVideoFrame(elapsed)
        override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) =
            this@BaseLiveActivity.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
        override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) =
            this@BaseLiveActivity.onRemoteVideoStateChanged(uid, state, reason, elapsed)
        override fun onLocalVideoStateChanged(state: Int, error: Int) =
            this@BaseLiveActivity.onLocalVideoStateChanged(state, error)
        override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) =
            this@BaseLiveActivity.onVideoSizeChanged(uid, width, height, rotation)
    }

    open fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) {}
    open fun onUserJoined(uid: Int, elapsed: Int) {}
    open fun onUserOffline(uid: Int, reason: Int) {}
    open fun onUserMuteAudio(uid: Int, muted: Boolean) {}
    open fun onUserMuteVideo(uid: Int, muted: Boolean) {}
    open fun onConnectionStateChanged(state: Int, reason: Int) {}
    open fun onConnectionLost() {}
    open fun onFirstLocalVideoFrame(elapsed: Int) {}
    open fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {}
    open fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {}
    open fun onLocalVideoStateChanged(state: Int, error: Int) {}
    open fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {}
    open fun onConnect() {}
    open fun onPhoneCallInterrupt() {}
    open fun onOwnerStreamReady() {}
    open fun onOwnerJoinedChannel() {}

    /** Broadcasts our camera and mic on the channel. */
    fun startPublishStream() {
        SeatManager.startPublish()
        publishing = true
        onOwnerStreamReady()
    }

    fun republishStream() {
        if (publishing) SeatManager.startPublish()
    }

    /** Goes on a seat: broadcaster on the channel. */
    fun joinMic() {
        SeatManager.startPublish()
        publishing = true
        onSelfOnSeat()
    }

    /** Leaves our seat: back to audience, and the server is told. */
    fun leaveMic() {
        val mine = SeatManager.findSeatUser(AppUserState.userId(), seats)
        removeFromSeat(AppUserState.userId(), mine?.position ?: "", false)
    }

    /**
     * Takes a user off their seat here; for ourselves the stream stops and, with a position, the
     * server releases the seat.
     */
    fun removeFromSeat(userId: String, seatPosition: String, shouldCheckTargetMember: Boolean) {
        if (shouldCheckTargetMember && SeatManager.findSeatUser(userId, seats) == null) return
        if (userId == AppUserState.userId()) {
            SeatManager.stopPublish(0)
            SeatManager.switchToAudienceRole()
            publishing = false
            onSelfOffSeat()
            if (seatPosition.isNotEmpty() && seatPosition != "-1") {
                liveViewModel.requestLeaveSeat(roomName, seatPosition)
            }
        }
        removeStopLiveUser(userId)
        onSeatDataChanged()
    }

    fun rejoinSeat(position: String) {
        if (position.isNotEmpty()) joinMic()
    }

    private var retryCount = 0
    private var reconnecting = false
    fun setRetryCount(count: Int) {
        retryCount = count
    }
    fun setReconnecting(value: Boolean) {
        reconnecting = value
    }
    /** The "reconnecting" notice while the RTC connection is lost. */
    var currentDialog: Dialog? = null
    val netLossDialog: Dialog? get() = currentDialog
    fun reconnectDialog(): Dialog? = currentDialog
    fun showReconnectingTip(reason: Int) {
        if (currentDialog?.isShowing == true || isFinishing) return
        currentDialog = android.app.AlertDialog.Builder(this).setMessage("网络连接中断，正在重连…").setCancelable(true).show()
        reconnectRtc()
    }
    fun rejoinRtcChannel() = reconnectRtc()
    fun unregisterSeatCallback() = SeatManager.removeRtcListener(rtcHandler)
    /** Leaves the chat room and the channel (the owner closed the room). */
    fun disconnectSocket() {
        RoomDialogManager.getInstance().quitChatRoom(chatRoomId())
        SeatManager.leaveChannel()
    }
    fun reconnectRtc() {
        reconnecting = true
        retryCount++
        SeatManager.leaveChannel()
        SeatManager.joinChannel(roomName, AppUserState.userId().toIntOrNull() ?: 0, rtcHandler)
    }

    // ---- live timer and heartbeat ----
    private var liveTimerInterval = 60
    private var liveSeconds = 0
    private val liveTick = object : Runnable {
        override fun run() {
            liveSeconds += liveTimerInterval
            onLiveTimerTick(liveSeconds)
            mainHandler.postDelayed(this, liveTimerInterval * 1000L)
        }
    }
    private val mainHandler = android.os.Handler(android.os.Looper.getMainLooper())
    fun setLiveTimerInterval(seconds: Int) {
        liveTimerInterval = seconds
    }
    fun startLiveTimer() {
        mainHandler.removeCallbacks(liveTick)
        mainHandler.postDelayed(liveTick, liveTimerInterval * 1000L)
    }
    open fun onLiveTimerTick(seconds: Int) {}
    fun stopLiveHeartbeat() {
        mainHandler.removeCallbacks(liveTick)
    }
    fun stopTimers() {
        mainHandler.removeCallbacksAndMessages(null)
        disposables.clear()
    }

    // ---- gifts and effects ----
    private var gifts: GiftDialogFragment? = null
    fun giftDialog(): DialogFragment? = gifts
    fun closeGiftPanel(reason: Int) {
        gifts?.dismissAllowingStateLoss()
        gifts = null
    }

    /** Opens the gift panel with the user the gift goes to. */
    fun showGiftDialog(userInfo: ShortUserInfo) {
        if (isRoomChecker) {
            ToastUtils.show("巡查模式,送礼功能不可用!")
            return
        }
        val dialog = GiftDialogFragment.newInstance(userInfo, false)
        gifts = dialog
        dialog.show(supportFragmentManager, "GiftDialogFragment")
    }

    /** The gift panel sends: once the server takes the gift, the quick-send button offers it again. */
    override fun onSendGift(sendFreeType: String, bean: GiftItemBean?, info: ShortUserInfo?, roseBalance: String) {
        if (bean != null && info != null) {
            quickSendOffer = { showQuickSendGift(sendFreeType, bean, info, roseBalance) }
            sendGift(bean, info, sendFreeType)
        }
    }
    private var quickSendOffer: (() -> Unit)? = null

    fun sendGift(giftBean: GiftItemBean, userInfo: ShortUserInfo, sendFreeType: String) {
        liveViewModel.sendFreeGift(sendFreeType, giftBean, userInfo, roomName, roomType)
    }

    fun sendSeriesGift(giftBean: LiveGiftSeriesBean) {
        liveViewModel.sendSeriesGift(giftBean, roomName, roomType)
    }

    fun enqueueGiftSeries(giftBean: LiveGiftSeriesBean) = sendSeriesGift(giftBean)

    /** A gift that carries a face prop (a FaceUnity bundle) puts the prop on the receiver. */
    val faceNewGiftType = "face"
    val autoPlayPropType = ".bundle"
    fun usePropItem(item: GiftEffectItem) = usePropItem(item.propBundleUrl.ifEmpty { item.giftEffects })

    /** Room managers may open anyone's card from the chat. */
    val canViewProfile: String get() = adminFlag()
    /** The chat's anti-fraud notice. */
    var antiFraud = false
    var antiFraudContent = ""

    // ---- the block list ----
    val mBlackList = ArrayList<ShortUserInfo>()
    fun blackBtnEvent(list: MutableList<ShortUserInfo>?, userInfo: ShortUserInfo) {
        list?.add(userInfo)
        liveViewModel.addBlack(userInfo.userId)
    }

    open fun showQuickSendGift(sendFreeType: String, giftBean: GiftItemBean, userInfo: ShortUserInfo, roseBalance: String) {}

    // ---- the room bar: 聊点什么, 私信, 分享, 礼物, 关闭 ----
    fun showMessageInput(container: View, input: EditText) {
        container.visibility = View.VISIBLE
        input.requestFocus()
        KeyboardUtils.showSoftInput(input)
    }

    /** 发送: the text as a chat message (-4), unless eit sends it as an @ message; patrol mode may not chat. */
    fun sendRoomText(text: String, eit: (String, LiveMessageBean) -> Boolean = { _, _ -> false }) {
        if (text.isEmpty()) return
        if (isPatrolMode()) {
            ToastUtils.show("巡查模式,发消息功能不可用!")
            return
        }
        val message = LiveMessageBean()
        message.beGuardedNickName = AppUserState.beGuardedNickName()
        message.loverNickName = AppUserState.loverNickName()
        if (eit(text, message)) return
        message.text = text
        message.messageType = -4
        liveViewModel.sendTextMessage(chatRoomId(), text, message)
    }

    /** Our text went out: the input is cleared and it shows as a local message (-3 our entrance, else -4); none in patrol mode. */
    fun sentTextMessage(text: String, input: EditText): LiveChatBean? {
        EditTextUtils.clear(input)
        input.clearFocus()
        KeyboardUtils.hideSoftInput(this)
        if (isPatrolMode()) return null
        // The result is unused. The !! makes this throw when no user info is loaded.
        AppUserState.userInfo()!!
        return LiveChatBean.assembleLocalInsertNormalChatMessage(if (text == enterRoomText()) -3 else -4, text, chatRoomId())
    }

    /** 私信: the room's conversation list. */
    fun showChatList() {
        try {
            LiveChatListFragment().show(supportFragmentManager, "ChatListFragment")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /** 礼物: the panel with the owner chosen (the owner anchor is loaded before the bar is used). */
    fun showOwnerGiftDialog() {
        val item = ownerAnchorItem()!!
        showGiftDialog(ShortUserInfo(age = item.age, avatarUrl = item.avatarUrl, city = item.city, nickName = item.nickName,
            position = item.position, userId = item.userId, sex = item.sex, isSelected = true, isAnchor = true))
        val map: MutableMap<String, Any> = HashMap()
        map["fjTime"] = TimeUtils.getFjStaticTime()
        map["sex"] = AppUserState.sex()
        map["source"] = roomType()
        map["roomName"] = roomName()
        MobclickAgent.onEventObject(this, "event_sendGiftBtnClick", map)
    }

    /** 分享: the share request and the analytics event go together on every tap. */
    open fun shareRoom() {
        liveViewModel.requestShareRoom(roomName())
        val count: MutableMap<String, Any> = HashMap()
        count["fjTime"] = TimeUtils.getFjStaticTime()
        count["roomType"] = roomType()
        MobclickAgent.onEventObject(this, "event_shareLiveRoom", count)
    }

    /** The room's share data goes to WeChat as the app's other shares go; ShareListener tells how it ended. */
    override fun initObserver() {
        super.initObserver()
        liveViewModel.shareRoomData.observe(this) {
            ShareManager.getInstance().shareMiniProgram(this, "YOUR_WECHAT_APP_ID", "", it.shareTitle, it.shareContent,
                it.shareImageUrl, it.shareUrl, "", ShareConfig.getInstance().getMiniProgramType(), ShareListener())
        }
    }

    /** 关闭: the owner is asked to close the live, a guest to leave the room; close runs once confirmed. */
    fun confirmClose(close: () -> Unit) {
        // Auto-float is turned off as soon as the dialog is shown, whether or not the user
        // confirms.
        setAutoFloat(false)
        val builder = AlertDialog.Builder(this)
        builder.setContentView(R.layout.dialog_close_live_room_confirm)
        builder.setOnClickListener(R.id.tv_cancel, CancelCloseAction)
        builder.setOnClickListener(R.id.tv_ok) { _, dialog1 ->
            close()
            onCloseConfirmed()
            dialog1.dismiss()
        }
        val dialog: AlertDialog = builder.create()
        val owner = AppUserState.userId() == mOwnerUid
        dialog.getView<TextView>(R.id.text_title).text = if (owner) "关闭直播" else "退出房间"
        dialog.getView<TextView>(R.id.text_content).text = if (owner) "是否关闭直播？" else "是否退出房间？"
        dialog.getView<TextView>(R.id.tv_ok).text = if (owner) "确认关闭" else "确认退出"
        dialog.show()
    }

    /** The owner's summary of the closed live (the layout's calc views, from a stub in some rooms); anyone else leaves. */
    fun showLiveIncome(item: SevenLiveIncomeBean) {
        if (mOwnerUid == AppUserState.userId()) {
            // The first callback replaces the stub (where the layout has one) by its views; later
            // ones, and layouts without a stub, find them in place.
            findViewById<ViewStub?>(R.id.viewStubCalcSeven)?.inflate()
            findViewById<View>(R.id.containerHost).visibility = View.GONE
            findViewById<HeadView>(R.id.headViewCalc).setHeadUrl(ownerAvatarUrl())
            findViewById<TextView>(R.id.tvNameCalc).text = ownerNickName()
            // 时长
            findViewById<TextView>(R.id.tvCalcTime).text = item.times + "分钟"
            // 观看人数
            findViewById<TextView>(R.id.tvWatcher).text = item.watcherNumber
            // 收益
            findViewById<TextView>(R.id.tvIncome).text = item.income
            // The share button on the income summary only closes the page.
            ViewVisibilityUtils.setOnAntiShakeClickListener(findViewById<TextView>(R.id.tvShareCalc)) {
                finish()
            }
        } else {
            // For non-owners the income result simply closes the room.
            finish()
        }
    }

    fun primaryEffectSuffix() = ".mp4"
    fun secondaryEffectSuffix() = ".svga"
    private val giftEffects = ArrayList<GiftEffectItem>()
    fun addGiftEffect(item: GiftEffectItem) {
        giftEffects.add(item)
    }
    fun resetEffects() {
        giftEffects.clear()
        enterAnims.clear()
    }

    private val enterAnims = ArrayList<EnterAnimBean>()
    fun enterAnimQueue(): ArrayList<EnterAnimBean> = enterAnims
    val animQueue: ArrayList<EnterAnimBean> get() = enterAnims
    fun showNextAnim() = playNextEnterAnim()
    fun playNextEnterAnim() {
        if (enterAnims.isNotEmpty()) playEnterAnim(enterAnims[0])
    }
    open fun playEnterAnim(enterAnimBean: EnterAnimBean) {}
    open fun clearEnterAnims() {}
    fun playBigEnterAnim(bean: PayloadRoomApplyBlind) {
        val path = bean.comingEffectsUrl
        if (path.isEmpty()) return
        val anim = EnterAnimBean(path = path, animType = "2", imageUrl = bean.avatarUrl, imageKey = "avatar",
            dynamicTexts = mapOf("nickName" to bean.nickName))
        enterAnims.add(anim)
        if (enterAnims.size == 1) playEnterAnim(anim)
    }

    /** A gift whose effect is a beauty prop (a ".bundle" file) puts it on the camera; clearAnimFile takes it off. */
    val bundleSuffix = ".bundle"
    val clearAnimFile = "clear_prop"
    private var prop = ""
    fun currentProp(): String = prop
    fun usePropItem(propUrl: String) {
        prop = if (propUrl.contains(clearAnimFile)) "" else propUrl
    }

    private var player: MediaPlayer? = null
    fun audioPlayer(): MediaPlayer? = player
    val voiceHelper: MediaPlayer? get() = player

    // ---- banners, red packets ----
    private var topBanner: View? = null
    @get:JvmName("bannerIndicatorValue")
    @set:JvmName("bannerIndicatorValue")
    var bannerIndicator: View? = null
    private var bottomBanner: View? = null
    var bottomBannerPager: View?
        get() = topBanner
        set(value) {
            topBanner = value
        }
    var liveBannerPager: View?
        get() = bottomBanner
        set(value) {
            bottomBanner = value
        }
    fun setTopBannerView(view: View?) {
        topBanner = view
    }
    fun setBannerIndicator(view: View?) {
        bannerIndicator = view
    }
    fun setBottomBannerView(view: View?) {
        bottomBanner = view
    }
    fun initBanners() {
        topBanner?.visibility = View.GONE
        bottomBanner?.visibility = View.GONE
        bannerIndicator?.visibility = View.GONE
    }
    fun loadBanners() {
        val activities = roomInfo?.activityList ?: emptyList()
        topBanner?.visibility = if (activities.isEmpty()) View.GONE else View.VISIBLE
    }
    fun showRedPackDialog(redPackType: String, redPackId: String, amount: String, status: String) {
        liveViewModel.roomRedPack(roomName, redPackType)
    }
    fun sendRedPackRequest(redPackType: String) {
        liveViewModel.roomRedPack(roomName, redPackType)
    }
    /** The join-room red packet, once the room says it is ready. */
    fun checkTakeRedPack() = sendRedPackRequest("JOINLIVEROOMPACK")
    fun showBlindBoxAward(bean: PayloadRoomApplyBlind) = playBigEnterAnim(bean)
    open fun updateRedPackStatus(redPackId: String, redStatus: String) {}

    // ---- applications ----
    fun applyDialog(): Dialog? = null

    /** The owner agreed: we go on the seat and tell the server we are there. */
    fun agreeOnMic(agreeBean: PayloadRoomApplyBlind) {
        agreeBean.customSelfUid = AppUserState.userId()
        liveViewModel.guestJoinRoomSucceed(agreeBean)
    }

    /** Camera and mic are asked for before going on a seat; the block runs once both are granted. */
    fun requestLivePermissions(block: () -> Unit) {
        val needed = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
            .filter { ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED }
        if (needed.isEmpty()) {
            block()
        } else {
            pendingPermissionBlock = block
            requestPermissions(needed.toTypedArray(), 7001)
        }
    }
    private var pendingPermissionBlock: (() -> Unit)? = null
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 7001) {
            val block = pendingPermissionBlock
            pendingPermissionBlock = null
            if (grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED }) block?.invoke()
            else ToastUtils.show("请开启相机和麦克风权限")
        }
    }

    open fun handleOwnerAnchor(itemInfo: LiveAnchorItem) {}

    /** The room's details again (its seats' anchor list), from the server. */
    fun fetchRoomInfo(roomId: String): Observable<LiveRoomInfoBean> =
        ApiProvider.instance.create(RoomApi::class.java)
            .roomDetailObservable(mapOf("roomId" to roomId, "roomName" to roomName)).compose(applyScheduler())

    fun refreshRoomStatus() {
        liveViewModel.requestRoomMemberData(roomName)
    }

    /** The room's detail from the server (api/blindDate/roomDetail). */
    fun requestRoomInfo(roomId: String): Observable<LiveRoomInfoBean> =
        ApiProvider.instance.create(RoomApi::class.java).roomDetailObservable(mapOf("roomId" to roomId))
            .compose(applyScheduler())

    val seatUsers: ArrayList<ShortUserInfo> get() = seats
    private var seatsReady = false
    fun setSeatsReady(ready: Boolean) {
        seatsReady = ready
        if (ready) onSeatsReady()
    }
    fun finishPage() = finish()
    fun releaseResources() {
        stopTimers()
        resetEffects()
    }

    /** Joins the room's chat room unless we are in it already. */
    fun joinChatRoom() {
        if (RoomDialogManager.getInstance().currentChatRoomId() == chatRoomId()) return
        RoomDialogManager.getInstance().joinChatRoom(chatRoomId()) {}
    }

    /** Tells the room we came in (a -3 message). */
    fun sendJoinMessage() {
        val message = LiveMessageBean()
        message.messageType = -3
        message.text = enterRoomText()
        liveViewModel.sendTextMessage(chatRoomId(), enterRoomText(), message)
    }

    fun reloadRoom() {
        liveViewModel.requestLivePosition(roomName)
    }

    fun requestLiveIncome() {
        liveViewModel.sevenLiveIncome(roomName)
    }

    // ---- the page's parts ----
    open fun initLiveViews() {}
    open fun onRoomInfoLoaded() {}
    open fun onSeatsReady() {}
    open fun onSeatDataChanged() {}
    open fun showLiveEnded() {}
    open fun setLiveViewsVisibility(visibility: Int) {}
    open fun showLiveRoomError(errorMessage: String) {}
    open fun onCloseConfirmed() {}
    open fun onJoinRoomSuccess() {}
    open fun onLiveStart() {}
    /** The text our entrance message carries (a -3 message). */
    fun enterRoomText(): String = "进入了直播间"

    fun finishWithResult() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun initView() {}

    override fun initData() {
        @Suppress("DEPRECATION")
        roomInfo = intent.getParcelableExtra("key_create_live_room_info")
        isRoomChecker = intent.getBooleanExtra("key_live_room_checker", false)
        // A deep link (SplashActivity) names only the room: its detail comes from the server first.
        val linkRoomId = intent.getStringExtra("key_link_room_id")
        if (roomInfo == null && !linkRoomId.isNullOrEmpty()) {
            disposables.add(requestRoomInfo(linkRoomId).subscribe({ roomInfo = it; openRoom() }, { openRoom() }))
            return
        }
        openRoom()
    }

    private fun openRoom() {
        val info = roomInfo
        if (info == null) {
            ToastUtils.show("房间不存在!")
            finish()
            return
        }
        setGroupMemberState(info.isGroupMember)
        val owner = info.anchorList.firstOrNull { it.position == "0" }
        if (owner != null) {
            mOwnerUid = owner.userId
            setOwnerAnchorItem(owner)
            setOwnerNickName(owner.nickName)
            setOwnerAvatarUrl(owner.avatarUrl)
        }
        liveViewModel.sendGiftPacket.observe(this) { quickSendOffer?.invoke(); quickSendOffer = null }
        initLiveViews()
        if (isFinishing) return
        onRoomInfoLoaded()
        enterRoom()
    }

    /** Joins the chat room and the RTC channel, and says we are here. */
    private fun enterRoom() {
        LiveChatBean.selfInfo = { bean ->
            bean.userId = AppUserState.userId()
            bean.nickName = AppUserState.nickName
            bean.avatarUrl = AppUserState.avatarUrl
            bean.sex = AppUserState.sex()
            bean.age = AppUserState.getAge()
        }
        RoomDialogManager.getInstance().registerOnRoomListener(roomListener)
        RoomDialogManager.getInstance().joinChatRoom(chatRoomId()) { ok ->
            if (isFinishing || isDestroyed) return@joinChatRoom
            if (!ok) {
                showLiveRoomError("加入聊天室失败")
                return@joinChatRoom
            }
            onJoinRoomSuccess()
            sendJoinMessage()
            onLiveStart()
            takeOfferedSeat()
        }
        SeatManager.addRtcListener(rtcHandler)
        if (mIsOwner) SeatManager.switchToBroadcasterRole() else SeatManager.switchToAudienceRole()
        SeatManager.joinChannel(roomName, AppUserState.userId().toIntOrNull() ?: 0, rtcHandler)
        liveViewModel.requestLivePosition(roomName)
        liveViewModel.requestRoomMemberData(roomName)
    }

    /** An invite accepted outside the room (GlobalInviteDialog): its seat is taken as the in-room invite's 同意 takes it. */
    private fun takeOfferedSeat() {
        @Suppress("DEPRECATION")
        val invite = intent.getParcelableExtra<PayloadRoomApplyBlind>("key_start_live_user_info") ?: return
        requestLivePermissions { liveViewModel.agreeSeat(invite.roomName, invite.position, invite, roomType) }
    }

    /** Chat room messages and the room's IM events (JSON {eventId, payload}). */
    private val roomListener = object : RoomDialogManager.OnRoomListener {
        override fun onRoomMessage(chatRoomId: String, eventId: Int, payload: String) {
            if (chatRoomId != chatRoomId()) return
            dispatchRoomEvent(eventId, payload)
        }
    }

    private val gson = Gson()

    /**
     * Hands one room event to the page: 201 is a chat message (LiveChatBean); the KTV room's song
     * events (141 chosen, 142 starts, 143 sung to its end or cut, 147 deleted by the owner, 148 changed by the owner) carry a
     * PayloadKtvSongBean; 126 (a gold-angel PK's status) a PKStatusBean; the others a PayloadRoomApplyBlind (see LiveEventListener for the ids).
     */
    fun dispatchRoomEvent(eventId: Int, payload: String) {
        (this as? LiveSingCallback)?.let { sing ->
            val song = { gson.fromJson(payload, PayloadKtvSongBean::class.java) }
            when (eventId) {
                141 -> sing.onSongRequested(song())
                142 -> sing.onReceiveSongStart(song())
                143 -> sing.onSongSwitched(song())
                147 -> sing.onSongDeletedByHost(song())
                148 -> sing.onSongChangedByHost(song())
            }
            if (eventId in 141..148) return
        }
        val listener = this as? LiveEventListener ?: return
        when (eventId) {
            201 -> listener.onReceiveLiveChatMessage(gson.fromJson(payload, LiveChatBean::class.java))
            119 -> listener.onReceiveLuckRose(gson.fromJson(payload, LuckRoseBean::class.java))
            122 -> listener.onLivingChanged(gson.fromJson(payload, EventLivingChanged::class.java))
            117 -> listener.onApplyListChanged()
            126 -> listener.onPkStatus(gson.fromJson(payload, PKStatusBean::class.java))
            else -> {
                val bean = gson.fromJson(payload, PayloadRoomApplyBlind::class.java)
                when (eventId) {
                    101 -> listener.onRoomApplyReceived(bean)
                    103 -> listener.onAgreeChanged(bean)
                    104 -> listener.onApplyIgnored(bean)
                    105 -> listener.onKickedOut(bean)
                    106 -> listener.onAgreeIgnored(bean)
                    107 -> listener.onReceiveMuteMic(bean)
                    108 -> listener.onReceiveShowLockLoverDialog(bean)
                    109 -> listener.onReceiveLoverBind(bean)
                    111 -> listener.onReceiveBigEnterAnim(bean)
                    113 -> listener.onReceiveCoolEffect(bean)
                    116 -> listener.onRoomClosedByAdmin(bean)
                    121 -> listener.onApplyBlindChanged(bean)
                    123 -> listener.onRoomChanged(bean)
                    124 -> listener.onApplyChanged(bean)
                    125 -> listener.onPositionChanged(bean.position)
                }
            }
        }
    }

    override fun onDestroy() {
        LiveChatBean.selfInfo = null
        mainHandler.removeCallbacksAndMessages(null)
        currentDialog?.dismiss()
        currentDialog = null
        RoomDialogManager.getInstance().unRegisterOnRoomListener(roomListener)
        RoomDialogManager.getInstance().quitChatRoom(chatRoomId())
        SeatManager.removeRtcListener(rtcHandler)
        SeatManager.leaveChannel()
        publishing = false
        player?.release()
        player = null
        disposables.dispose()
        super.onDestroy()
    }
}
