/*
 * Builds a three-seat room screen on a view-binding layout, turning taps on the bottom bar and
 * seats into calls on the base activity and liveViewModel, and turning LiveData replies into seat
 * and text updates. Seat data flows from a livePositionData reply into seatList() and then into
 * threeView.initSeats with ownerId. IM callbacks refresh counts or reload positions first, then
 * pass the payload to empty open hooks that the owner and audience screens override. Two
 * countdowns, faceCheckTimer and redPackTimer, are kept as handles so that each restart disposes
 * the previous one. getContentViewOrLayoutId must run before anything touches mBinding.
 */
package com.pelviza.live.blinddate.page.live

import android.view.KeyEvent
import io.reactivex.disposables.Disposable
import com.pelviza.live.blinddate.databinding.ActivityLiveBaseBinding
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.im.EventLivingChanged
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.live.assembleUserInfoFromLiveItemAnchor
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.page.live.dialog.LiveRoomOnlineMemberActivity
import com.pelviza.live.blinddate.page.live.view.LiveRoomThreeView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import unnamed.ActivityNavigator
import unnamed.AppUserState
import unnamed.ChatTextFilter
import unnamed.EditTextUtils
import unnamed.LiveEventListener
import unnamed.RxTimer
import unnamed.ToastUtils
import unnamed.ViewUtils
import unnamed.gone
import unnamed.visible

/**
 * 三人直播间 (HALL: 相亲房, EXCLUSIVE: 专属房), the base of the owner's and the audience's screens:
 * the owner at seat "0", a male guest at "1" and a female guest at "2" (LiveRoomThreeView). It
 * shows the seats the server reports, hands the room's IM events to the screens' hooks and keeps
 * the room-type state (the exclusive room's rose check every checkMinutes).
 */
abstract class BaseLiveThreeActivity : BaseLiveActivity(), LiveEventListener,
    LiveRoomThreeView.OnThreeSeatClickListener {

    /**
     * Assigned only in getContentViewOrLayoutId; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mBinding: ActivityLiveBaseBinding

    val logTag: String get() = logTag()
    var hasFreeTimes = "0"
    /** The owner's auto-agree switch. */
    @set:JvmName("setAutoAgree")
    var sdkReady: Boolean
        get() = isSdkReady
        set(value) = setSdkReady(value)
    val float_msg_floatwidget: Boolean get() = isFloatSupported
    var groupDialog: AlertDialog? = null
    var userInfoDialog: AlertDialog? = null
    /** Applicants approved by the owner: userId to seat position. */
    val mStateMap = HashMap<String, String>()
    /**
     * Raw minutes text from setCheckMinutes; an empty or non-numeric value means
     * startFaceCheckTimer schedules nothing.
     */
    private var checkMinutesText = ""
    /**
     * Handle of the running rose-check countdown, kept so that a restart or enterHallMode can
     * dispose it.
     */
    private var faceCheckTimer: Disposable? = null
    /**
     * Handle of the five-minute red-pack countdown, disposed by cancelRedPackTimer and before each
     * restart in startTimers.
     */
    private var redPackTimer: Disposable? = null

    /**
     * Returns the inflated root view rather than a layout id, so the binding and the shown views
     * are the same objects.
     */
    override fun getContentViewOrLayoutId(): Any {
        mBinding = ActivityLiveBaseBinding.inflate(layoutInflater)
        return mBinding.root
    }

    fun isOwnerMode() = isPatrolMode()
    fun isOwnerMode2(): String = groupMemberState()
    fun setIsInGroup(state: String) = setGroupMemberState(state)
    /**
     * True for any roomType other than the two named ones; for example, an empty type gives true.
     */
    fun isApplyClosed() = roomType != "HALL" && roomType != "EXCLUSIVE"

    fun updateMemberCountText() {
        // Only the state "1" counts as a member and shows the count, such as 群成员12. Any other
        // state shows the join label.
        mBinding.tvGroupMemberCount.text = if (isOwnerMode2() == "1") "群成员$groupMemberNum" else "加入群聊"
    }

    fun openGroupMembers() {
        LiveRoomOnlineMemberActivity.launch(this, roomName, roomId, ownerId)
    }

    /** Leaves the room; a message, when given, is shown first. */
    fun finishLive(code: Int, message: String = "") {
        if (message.isNotEmpty()) ToastUtils.showToast(message)
        // Leaves the mic only when the user holds a seat, so a viewer can finish without a mic
        // call.
        if (isOnSeat()) leaveMic()
        finish()
    }

    fun leaveSeat(userId: String, position: String, shouldCheckTargetMember: Boolean) {
        removeFromSeat(userId, position, shouldCheckTargetMember)
        // Redraws from seatList() right after the removal, so the view matches the updated list.
        mBinding.threeView.initSeats(ownerId, seatList())
    }

    fun updateFreeApplyUi(freeTimes: String) {
        // An empty value and "0" both fall to the paid branch. "3" shows 相亲卡x3, and any other
        // non-empty text also takes the free branch.
        if (freeTimes.isNotEmpty() && freeTimes != "0") {
            mBinding.tvApplyEnter.text = "免费相亲"
            mBinding.tvApplyDes.text = "相亲卡x$freeTimes"
        } else {
            mBinding.tvApplyEnter.text = "申请上麦"
            mBinding.tvApplyDes.text = "20玫瑰/次"
        }
        // The description is made visible in both branches.
        mBinding.tvApplyDes.visible()
    }

    fun updateRoomTypeUi(type: String) {
        if (type == "EXCLUSIVE") mBinding.ivExclusiveDecorate.visible() else mBinding.ivExclusiveDecorate.gone()
    }

    fun applyRoomType(type: String) {
        // The type is stored before the decoration is redrawn, so later checks of roomType and the
        // view agree.
        roomType = type
        updateRoomTypeUi(type)
    }

    fun prepareOnMic() = joinMic()

    /** Asks the server whether the male guest still has roses for the exclusive room. */
    fun prepareExclusiveSwitch() = liveViewModel.exclusiveRoomMaleRoseCheck(roomName)

    fun setCheckMinutes(minutes: String?) {
        // A null value is stored as empty text, so a later toLongOrNull yields null and no check
        // is scheduled.
        checkMinutesText = minutes ?: ""
    }

    /** In the exclusive room the rose check repeats every checkMinutes. */
    override fun startFaceCheckTimer() {
        // The old check is disposed before the early returns, so a call in a hall room or with bad
        // minutes still stops a running check.
        faceCheckTimer?.dispose()
        val minutes = checkMinutesText.toLongOrNull() ?: return
        if (roomType != "EXCLUSIVE" || minutes <= 0) return
        // With "2" the countdown runs 120 seconds, and the rose check is sent once the emitted
        // value drops below 1.
        RxTimer.countdown(minutes * 60).doOnSubscribe {
            // The handle is captured when the subscription starts and is also added to
            // disposables.
            faceCheckTimer = it
            disposables.add(it)
        }.subscribe { if (it < 1) liveViewModel.exclusiveRoomMaleRoseCheck(roomName) }
    }

    fun cancelRedPackTimer() {
        redPackTimer?.dispose()
    }

    /** The exclusive room's minutes on the guest's seat. */
    fun startTimers() {
        mBinding.llExclusiveTimeContainer.visible()
        startFaceCheckTimer()
        // Disposing first keeps at most one red-pack countdown held. After 5 × 60 = 300 seconds,
        // sendRedPackRequest gets "EXCLUSIVEROOMPACK".
        redPackTimer?.dispose()
        RxTimer.countdown(5 * 60).doOnSubscribe {
            redPackTimer = it
            disposables.add(it)
        }.subscribe { if (it < 1) sendRedPackRequest("EXCLUSIVEROOMPACK") }
    }

    fun enterHallMode() {
        mBinding.llExclusiveTimeContainer.gone()
        // Only the rose check is disposed here; the red-pack countdown is stopped separately
        // through cancelRedPackTimer.
        faceCheckTimer?.dispose()
    }

    fun resetLiveState() {
        if (isOnSeat()) leaveMic()
        // Only the entry label is reset; tvApplyDes keeps whatever updateFreeApplyUi last set.
        mBinding.tvApplyEnter.text = "申请上麦"
    }

    open fun refreshRoomContent() {
        // Open so that screens can add their own reloads. IM events and the entrance message call
        // it.
        liveViewModel.loadOnlineMembers(roomName)
    }

    override fun initLiveViews() {
        mBinding.threeView.setOnThreeSeatClickListener(this)
        updateRoomTypeUi(roomType)
        // The owner never sees the apply entry. containerHost is only shown for the owner and is
        // left as the layout has it for others.
        if (mIsOwner) mBinding.llApplyEnter.gone() else mBinding.llApplyEnter.visible()
        if (mIsOwner) mBinding.containerHost.visible()
        initSeatViews()
    }

    /** The room bar, as the other rooms join it (BaseLiveActivity). */
    override fun initListener() {
        super.initListener()
        ViewUtils.onClick(mBinding.bottomContainer.tvChat) { showMessageInput(mBinding.messageInputContainer, mBinding.etInput) }
        // Typed text passes through ChatTextFilter before sendRoomText.
        ViewUtils.onClick(mBinding.tvSendMessage) { sendRoomText(ChatTextFilter.filter(EditTextUtils.getText(mBinding.etInput))) }
        ViewUtils.onClick(mBinding.bottomContainer.ivPrivateChat) { showChatList() }
        ViewUtils.onClick(mBinding.bottomContainer.ivGift) { showOwnerGiftDialog() }
        ViewUtils.onClick(mBinding.bottomContainer.ivShare) { shareRoom() }
        // Closing always goes through confirmClose, so nothing happens until the user confirms.
        ViewUtils.onClick(mBinding.bottomContainer.ivCloseLive) { confirmClose { closeRoom() } }
    }

    /** The back key does what 关闭 does, until the owner's summary shows: then it leaves. */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Other keys, and the back key once containerCalc shows, go to the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || mBinding.containerCalc.isShown) return super.onKeyDown(keyCode, event)
        confirmClose { closeRoom() }
        return true
    }

    /** A guest leaves; the owner closes the live and stays for its summary. */
    private fun closeRoom() {
        // A guest finishes at once with code 0 and no toast.
        if (!mIsOwner) return finishLive(0)
        // The order is to stop timers, ask the server to close, drop the socket, then request
        // income. The income reply shows containerCalc while the activity stays open.
        stopTimers()
        liveViewModel.requestCloseLive(roomName)
        disconnectSocket()
        requestLiveIncome()
    }

    override fun initObserver() {
        super.initObserver()
        liveViewModel.sendTextSuccess().observe(this) { text ->
            sentTextMessage(text, mBinding.etInput)?.let { onReceiveLiveChatMessage(it) }
            mBinding.messageInputContainer.gone()
        }
        liveViewModel.toastMessage().observe(this) { ToastUtils.show(it) }
        liveViewModel.balanceNotEnough().observe(this) { ActivityNavigator.start(this, LiveRechargeActivity::class.java) }
        liveViewModel.sevenLiveIncome().observe(this) {
            // Showing containerCalc also switches the back key to plain leaving.
            mBinding.containerCalc.visible()
            showLiveIncome(it)
        }
        liveViewModel.livePositionData().observe(this) { bean ->
            if (bean.anchorList.isEmpty()) return@observe
            seatList().clear()
            for (item in bean.anchorList) {
                if (item.userId.isNotEmpty()) seatList().add(assembleUserInfoFromLiveItemAnchor(item))
            }
            // onSelfOnSeat runs only when the current user's id is among the seats.
            if (seatList().any { it.userId == AppUserState.userId() }) onSelfOnSeat()
            mBinding.threeView.initSeats(ownerId, seatList())
        }
        liveViewModel.exclusiveRoseCheck.observe(this) {
            // Only close == "1" acts. The payload built here carries only roomName.
            if (it.close == "1") {
                val bean = PayloadRoomApplyBlind()
                bean.roomName = roomName
                onRoseNotEnough(bean)
            }
        }
    }

    override fun onEmptySeatClick(sex: String, position: String) {
        // The owner manages the empty seat and a viewer applies for it; onSeatCleared then runs in
        // both cases.
        if (mIsOwner) onMemberManage(sex, position) else onApplySeat(position)
        onSeatCleared(sex, position)
    }

    override fun onSeatUserTap(info: ShortUserInfo) {
        onSeatUserClick(info)
        onSeatClick(info)
    }

    // ---- IM events, handed to the screens ----
    /** Chat messages show in the room's chat; an entrance (-3) refreshes the counts. */
    override fun onReceiveLiveChatMessage(liveChatBean: LiveChatBean) {
        mBinding.liveChatView.addMessage(liveChatBean)
        // Every message is added first. Only type -3 also triggers a reload.
        if (liveChatBean.messageType == -3) refreshRoomContent()
    }
    override fun onRoomApplyReceived(roomApplyBlindBean: PayloadRoomApplyBlind) {
        // Each event below calls its hooks in the order written, so a screen may override either
        // one.
        onGuestApply(roomApplyBlindBean)
        onRoomApplyBlind(roomApplyBlindBean)
    }
    override fun onAgreeChanged(agreeBean: PayloadRoomApplyBlind) {
        onAgreeReceived(agreeBean)
        onGuestAgreeInvite(agreeBean)
    }
    override fun onApplyIgnored(payloadBean: PayloadRoomApplyBlind) = onAgreeCancel(payloadBean)
    override fun onKickedOut(payloadBean: PayloadRoomApplyBlind) {
        onStopLiveByOwner(payloadBean)
        onKickOut(payloadBean)
    }
    override fun onAgreeIgnored(agreeBean: PayloadRoomApplyBlind) = onInviteGuest(agreeBean)
    override fun onRoomClosedByAdmin(payloadBean: PayloadRoomApplyBlind) = onAdminClose(payloadBean)
    override fun onApplyBlindChanged(changedBean: PayloadRoomApplyBlind) {
        // Counts reload before the hooks see the change.
        refreshRoomContent()
        onChangedReceived(changedBean)
        onChangedBean(changedBean)
    }
    override fun onRoomChanged(changedBean: PayloadRoomApplyBlind) {
        onRoomTypeChanged(changedBean)
        onCheckRoomType(changedBean)
    }
    /** 122: the seats and counts are loaded again; a guest taken off his seat stops broadcasting. */
    override fun onLivingChanged(eventLivingChanged: EventLivingChanged) {
        // Only action "2" aimed at the current user removes him, with an empty position and no
        // member check. Every event reloads the positions.
        if (eventLivingChanged.action == "2" && eventLivingChanged.userId == AppUserState.userId()) {
            removeFromSeat(eventLivingChanged.userId, "", false)
        }
        liveViewModel.requestLivePosition(roomName)
        refreshRoomContent()
    }
    override fun onApplyChanged(changedBean: PayloadRoomApplyBlind) = onPayloadCheck(changedBean)
    override fun onPositionChanged(position: String) = onSeatPosition(position)
    override fun handleOwnerAnchor(itemInfo: LiveAnchorItem) = onAnchorItemClick(itemInfo)

    /**
     * Default hooks do nothing, so a screen overrides only the events it handles.
     */
    open fun initSeatViews() {}
    open fun onGuestApply(roomApplyBlindBean: PayloadRoomApplyBlind) {}
    open fun onRoomApplyBlind(roomApplyBlindBean: PayloadRoomApplyBlind) {}
    open fun onSeatCleared(sex: String, position: String) {}
    open fun onMemberManage(sex: String, position: String) {}
    open fun onApplySeat(seatPosition: String) {}
    open fun onSeatUserClick(seatShortUserInfo: ShortUserInfo) {}
    open fun onSeatClick(b: ShortUserInfo) {}
    open fun onAnchorItemClick(itemInfo: LiveAnchorItem) {}
    open fun onCheckRoomType(checkRoomTypeBean: PayloadRoomApplyBlind) {}
    open fun onRoomTypeChanged(changedBean: PayloadRoomApplyBlind) {}
    open fun onPayloadCheck(payloadBean: PayloadRoomApplyBlind) {}
    open fun onInviteGuest(agreeBean: PayloadRoomApplyBlind) {}
    open fun onGuestAgreeInvite(agreeBean: PayloadRoomApplyBlind) {}
    open fun onAgreeReceived(agreeBean: PayloadRoomApplyBlind) {}
    open fun onAgreeCancel(agreeBean: PayloadRoomApplyBlind) {}
    open fun onKickOut(payloadBean: PayloadRoomApplyBlind) {}
    open fun onStopLiveByOwner(payloadBean: PayloadRoomApplyBlind) {}
    open fun onAdminClose(payloadBean: PayloadRoomApplyBlind) {}
    open fun onChangedReceived(changedBean: PayloadRoomApplyBlind) {}
    open fun onChangedBean(changedBean: PayloadRoomApplyBlind) {}
    open fun onSeatPosition(seatPosition: String) {}
    open fun onRoseNotEnough(changedBean: PayloadRoomApplyBlind) {}
}
