/*
 * Runs the audience side of a three-person live room whose type is "EXCLUSIVE" or "HALL". The
 * Launcher starts it with a room Bundle. From then on it reacts to view-model results and room
 * messages to apply for a seat, go on mic and follow room-type switches. Each switch shows a
 * dialog that cannot be cancelled and has a 5-step countdown that confirms on its own when it
 * reaches zero. Rose-balance queries carry an action code that the shared roseBalanceResult
 * observer branches on: 1 for an exclusive switch, 2 for a seat application, 3 after accepting an
 * invite. Countdown Disposables are kept in fields and in disposables so that buttons and
 * onDestroy can stop them.
 */
package com.pelviza.live.blinddate.page.live

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.live.ShortUserInfoAssembleHelper
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import unnamed.ActivityNavigator
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.AvatarUtils
import io.reactivex.disposables.Disposable
import unnamed.FormatUtils
import unnamed.LiveEventBusHelper
import unnamed.RxTimer
import unnamed.SeatManager
import unnamed.SpUtils
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.gone
import unnamed.invisible
import unnamed.setOnDebounceClickListener
import unnamed.visible

/**
 * 三人直播间（观众端），房间类型：EXCLUSIVE 或 HALL
 */
class LiveThreeForAudienceActivity : BaseLiveThreeActivity() {

    /**
     * Builds the extras Bundle for this activity and starts it through ActivityNavigator.
     */
    companion object Launcher {

        @JvmStatic
        fun launch(
            activity: Activity?,
            liveInfo: Parcelable,
            startLiveUserInfoBean: Parcelable? = null,
            isOwnerCheckPatrol: Boolean = false
        ) {
            // A null activity means there is nothing to start from, so the call returns without
            // doing anything.
            if (activity == null) return

            // The owner is the anchorList entry at position "0". Any other Parcelable type, or a
            // list with no such entry, gives "", and that "" is then compared with the current
            // user id.
            val ownerId = if (liveInfo is LiveRoomInfoBean) {
                liveInfo.anchorList.find { it.position == "0" }?.userId ?: ""
            } else {
                ""
            }
            // Stops a user from entering their own room as audience: if the position "0" anchor
            // has the current user's id, a toast is shown and no navigation happens.
            if (ownerId == AppUserState.userId()) {
                ToastUtils.showToastRes(R.string.text_can_not_enter_self_room)
                return
            }
            val bundle = Bundle()
            // An explicit true for isOwnerCheckPatrol wins. Otherwise the stored
            // "key_administrator_patrol" flag (default false) is used, so "key_live_room_checker"
            // is always present in the Bundle.
            if (isOwnerCheckPatrol) {
                bundle.putBoolean("key_live_room_checker", isOwnerCheckPatrol)
            } else {
                val localValue: Boolean =
                    SpUtils.get("key_administrator_patrol", false)
                bundle.putBoolean("key_live_room_checker", localValue)
            }
            // liveInfo is always stored, while the start-live user info is added only when
            // non-null, so the receiving side must handle its absence.
            bundle.putParcelable("key_create_live_room_info", liveInfo)
            if (startLiveUserInfoBean != null) {
                bundle.putParcelable(
                    "key_start_live_user_info",
                    startLiveUserInfoBean
                )
            }
            ActivityNavigator.startActivity(activity, LiveThreeForAudienceActivity::class.java, bundle)
        }

    }

    /**
     * 切换为独家房倒计时
     */
    private var exclusiveTimer: Disposable? = null

    /**
     * 切换为相亲房倒计时
     */
    private var hallTimer: Disposable? = null

    /**
     * 上麦后倒计时
     */
    private var applyTimer: Disposable? = null

    /**
     * 切换为相亲房确认弹窗
     */
    private var hallDialog: AlertDialog? = null

    /**
     * 切换为独家房确认弹窗
     */
    private var exclusiveDialog: AlertDialog? = null

    /**
     * 待切换为独家房的房间信息
     */
    private var pendingBlind: PayloadRoomApplyBlind? = null

    override fun initSeatViews() {

    }

    override fun onRoomApplyBlind(roomApplyBlindBean: PayloadRoomApplyBlind) {

    }

    override fun onSeatCleared(sex: String, position: String) {

    }

    override fun initListener() {
        super.initListener()
        mBinding.tvGroupMemberCount.setOnDebounceClickListener {
            // When isOwnerMode2() returns "1", a tap opens the member list. Otherwise the tap
            // joins the group, but only once groupId is non-empty; an unknown group makes the tap
            // do nothing.
            if (isOwnerMode2() == "1") {
                openGroupMembers()
            } else if (groupId.isNotEmpty()) {
                liveViewModel.joinGroup(groupId, roomName)
            }
        }
        mBinding.llApplyEnter.setOnDebounceClickListener {
            // Patrol mode blocks applying, and returns before the permission request and before
            // the analytics event.
            if (isOwnerMode()) {
                ToastUtils.showToast(getString(R.string.text_disable_start_live_patrol_mode))
                return@setOnDebounceClickListener
            }
            // After permissions: a user already on a seat gets a toast. Sex "2" applies at once.
            // Sex "1" first queries the balance with action 2, whose callback applies. Any other
            // sex value does nothing.
            requestLivePermissions {
                when {
                    isOnSeat() -> ToastUtils.showToast(getString(R.string.text_on_seat_living))
                    AppUserState.instance.sex() == "2" -> {
                        joinLiveRoomWithSex(AppUserState.instance.sex())
                    }
                    AppUserState.instance.sex() == "1" -> {
                        liveViewModel.queryRoseBalance(2, "1")
                    }
                }
            }
            // The analytics event is logged outside the permission callback, so it does not depend
            // on the permission outcome or on which branch ran.
            val params = hashMapOf<String, Any>()
            params["fjTime"] = TimeUtils.getFjStaticTime()
            params["sex"] = AppUserState.instance.sex()
            params["roomType"] = roomType
            MobclickAgent.onEventObject(this@LiveThreeForAudienceActivity, "event_applyLiveBtnClick", params)
        }
    }

    override fun initObserver() {
        super.initObserver()
        //退出群聊结果
        LiveEventBusHelper
            .get<String>("key_exit_group_result")
            .observe(this) {
                // Only a payload equal to the key string itself counts as a successful exit.
                if (it == "key_exit_group_result") {
                    setIsInGroup("0")
                    // Decrements the local count only when it is numeric; for example "12" becomes
                    // "11". An empty or non-numeric count is left unchanged.
                    if (groupMemberNum.isNotEmpty() && TextUtils.isDigitsOnly(groupMemberNum)) {
                        val nextCount = groupMemberNum.toInt() - 1
                        groupMemberNum = nextCount.toString()
                        updateMemberCountText()
                    }
                }
            }

        //连接断开
        liveViewModel.disconnectResult().observe(this) {
            // A disconnect hides the red-packet float and closes the live session with code 6 and
            // a retry message.
            mBinding.redFloat.floatRootView.gone()
            finishLive(6, getString(R.string.text_disconnect_please_retry))
        }
        //邀请同意后上麦
        liveViewModel.inviteAgreeResult().observe(this) {
            // Users of sex "1" refresh their balance with action 3, whose callback stores the free
            // apply count.
            if (AppUserState.instance.sex() == "1") {
                liveViewModel.queryRoseBalance(3, "")
            }
            // A result whose customRecordThree2Exclusive flag is true skips seatGuestOnStage.
            // switchToExclusiveRoom sets that flag before calling switchRoom.
            if (!it.customRecordThree2Exclusive) {
                seatGuestOnStage(it)
            }
        }
        //发送申请结果
        liveViewModel.applyResult().observe(this) {
            // On success the button reads "had apply" and the description is hidden. On failure
            // only a toast is shown and the button is left as it was.
            if (it) {
                mBinding.tvApplyEnter.text = getString(R.string.text_had_apply)
                mBinding.tvApplyDes.gone()
                ToastUtils.showToast(getString(R.string.text_blind_apply_sent))
            } else {
                ToastUtils.showToast(getString(R.string.text_blind_apply_fail))
            }
        }
        //加入群聊成功
        liveViewModel.enterGroupResult().observe(this) {
            // Only a true result is handled; a false join result changes nothing and shows
            // nothing.
            if (it) {
                ToastUtils.showToast(getString(R.string.enter_group_success))
                setIsInGroup("1")
                mBinding.liveChatView.refreshJoinGroupState()
                updateMemberCountText()
            }
        }
        // The room is entered after permissions are granted: "EXCLUSIVE" starts the timers, and
        // every other type goes into hall mode.
        liveViewModel.roomApplyAgreeResult().observe(this) {
            requestLivePermissions {
                handleRoomTypeEntry(it)
                updateRoomTypeUi(it.liveRoomType)
                if (it.liveRoomType == "EXCLUSIVE") {
                    startTimers()
                } else {
                    enterHallMode()
                }
            }
        }
        // The live state is always reset, but only an "EXCLUSIVE" room also closes the session,
        // with code 4.
        liveViewModel.liveResetResult().observe(this) {
            resetLiveState()
            if (roomType == "EXCLUSIVE") {
                mBinding.redFloat.floatRootView.gone()
                finishLive(4)
            }
        }
        //查询玫瑰后的回调
        liveViewModel.roseBalanceResult().observe(this) {
            val roseBalance = it.roseBalance
            // Action 3 only records free times, both in the field and in SpUtils under
            // "key_user_free_apply_bind_count", then refreshes the free-apply UI.
            if (it.action == 3) {
                hasFreeTimes = roseBalance.hasFreeTimes
                // 更新状态显示
                SpUtils.put("key_user_free_apply_bind_count", roseBalance.hasFreeTimes)
                updateFreeApplyUi(hasFreeTimes)
            }
            val balance = roseBalance.balance
            when (it.action) {
                // Action 1 is the exclusive-switch check, with a threshold of 20. A balance of
                // "15" closes the session with code 5, and so does an empty balance. A balance of
                // "20" switches using pendingBlind, if one is set.
                1 -> {
                    if (balance.isNotEmpty()) {
                        val i = balance.toInt()
                        if (i < 20) {
                            ToastUtils.showToast("余额不足")
                            mBinding.redFloat.floatRootView.gone()
                            finishLive(5)
                        } else {
                            pendingBlind?.let {
                                switchToExclusiveRoom(it)
                            }
                        }
                    } else {
                        mBinding.redFloat.floatRootView.gone()
                        finishLive(5)
                    }
                }
                // Action 2 is the seat-apply check. It passes with free times above 0 or a balance
                // of 20 or more: free "0" with balance "30" applies with "1". Free "0" with
                // balance "10" shows a toast and opens the recharge screen.
                2 -> {
                    val freeTimes = roseBalance.hasFreeTimes
                    if ((freeTimes.isNotEmpty() && freeTimes.toInt() > 0) ||
                        (!balance.isNullOrEmpty() && balance.toInt() >= 20)
                    ) {
                        joinLiveRoomWithSex("1")
                    } else {
                        ToastUtils.showToast("余额不足!")
                        ActivityNavigator.navigate(this@LiveThreeForAudienceActivity, LiveRechargeActivity::class.java)

                    }
                }
            }
        }
    }

    override fun onCheckRoomType(checkRoomTypeBean: PayloadRoomApplyBlind) {
        // The session closes only when this client is not yet "EXCLUSIVE" but the server reports
        // "EXCLUSIVE". While the exclusive dialog is showing, that dialog's own flow handles the
        // switch instead.
        if (roomType != "EXCLUSIVE" && checkRoomTypeBean.liveRoomType == "EXCLUSIVE") {
            if (exclusiveDialog != null && exclusiveDialog!!.isShowing) {
                return
            }
            ToastUtils.showLongToast(getString(R.string.text_current_room_type_changed))
            mBinding.redFloat.floatRootView.gone()
            finishLive(1)
        }
    }

    override fun onApplySeat(seatPosition: String) {
        // Patrol mode blocks applying, as the apply-enter button does. After permissions, closed
        // applications show a toast.
        if (isOwnerMode()) {
            ToastUtils.showToast(getString(R.string.text_disable_start_live_patrol_mode))
            return
        }
        requestLivePermissions {
            if (isApplyClosed()) {
                ToastUtils.showToast("暂未开放!")
                return@requestLivePermissions
            }
            when {
                // Sex "2" applies at once with seatPosition. Any other sex first goes through the
                // balance check with action 2.
                AppUserState.instance.sex() == "2" -> joinLiveRoomWithSex(seatPosition)
                else -> liveViewModel.queryRoseBalance(2, seatPosition)
            }
        }
    }

    override fun onSeatUserClick(seatShortUserInfo: ShortUserInfo) {
        //观众查看自己
        if (seatShortUserInfo.userId == AppUserState.userId()) {
            if (ownerId != seatShortUserInfo.userId) {
                //结束直播
                AngelLivePresenter.showConfirmDialog(
                    this,
                    getString(R.string.text_sure_stop_live),
                    getString(R.string.title_stop_live_tip)
                ) {
                    leaveSeat(seatShortUserInfo.userId, seatShortUserInfo.position, false)
                }
            }
        }
    }

    override fun onAnchorItemClick(itemInfo: LiveAnchorItem) {
        // An anchor item tap leaves that item's seat with the same false flag used by the other
        // leave paths.
        leaveSeat(itemInfo.userId, itemInfo.position, false)
    }

    override fun onInviteGuest(agreeBean: PayloadRoomApplyBlind) {
        //主播邀请上麦
        if (agreeBean.roomName == roomName) {
            showInviteDialog(agreeBean)
        }
    }

    override fun onGuestAgreeInvite(agreeBean: PayloadRoomApplyBlind) {
        //观众同意上麦邀请
        if (agreeBean.roomName == roomName) {
            agreeOnMic(agreeBean)
        }
    }

    override fun onKickOut(payloadBean: PayloadRoomApplyBlind) {
        //被房主踢出
        if (payloadBean.userId == AppUserState.userId()) {
            ToastUtils.showToast(getString(R.string.text_kickout_by_owner))
            finish()
        }
    }

    override fun onStopLiveByOwner(payloadBean: PayloadRoomApplyBlind) {
        // Both the user id and the room name must match. The seat is left in any room type, but
        // the toast appears only in "EXCLUSIVE".
        if (payloadBean.userId == AppUserState.userId() && payloadBean.roomName == roomName) {
            leaveSeat(payloadBean.userId, payloadBean.position, false)
            if (roomType == "EXCLUSIVE") {
                ToastUtils.showToast(getString(R.string.stop_live_by_owner))
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun onRoomTypeChanged(changedBean: PayloadRoomApplyBlind) {
        //当前用户不在麦上时退出直播
        val guest = SeatManager.findSeatUser(AppUserState.userId(), onMicUsers)
        // A user who is not found among onMicUsers cannot follow a type switch, so the session
        // closes with code 404 before any dialog is built.
        if (guest == null) {
            mBinding.redFloat.floatRootView.gone()
            finishLive(404)
            return
        }
        // Action "1" switches to "HALL" and "2" switches to "EXCLUSIVE"; any other action does
        // nothing.
        when (changedBean.action) {
            //切换为相亲房
            "1" -> {
                // The dialog cannot be cancelled, so the user must press a button or wait for the
                // countdown.
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setContentView(R.layout.dialog_room_type_change_second_confirm)
                alertDialog.setCancelable(false)
                alertDialog.setText(R.id.textTitle, getString(R.string.title_room_hand_exchange_hall))
                alertDialog.setText(R.id.textContent, getString(R.string.text_sure_enter_room))
                // The countdown is disposed before leaving so that a later tick cannot run the
                // hall switch after cancel.
                alertDialog.setOnClickListener(R.id.tvCancel) { _, dialog ->
                    hallTimer?.dispose()
                    dialog.dismiss()
                    mBinding.redFloat.floatRootView.gone()
                    finishLive(404)
                }
                // Confirming performs the same hall switch that the countdown runs when it reaches
                // zero: it sets the room type, shows chat and share, and hides the exclusive
                // timer.
                alertDialog.setOnClickListener(R.id.tvOk) { _, dialog ->
                    hallTimer?.dispose()
                    roomType = "HALL"
                    applyRoomType("HALL")
                    mBinding.liveChatView.visible()
                    mBinding.bottomContainer.tvChat.visible()
                    mBinding.bottomContainer.ivShare.visible()
                    mBinding.llExclusiveTimeContainer.gone()
                    enterHallMode()
                    dialog.dismiss()
                }
                hallDialog = alertDialog.create()
                val tvTimeLeave =
                    hallDialog!!.getView<TextView>(R.id.tvTimeLeave)
                // The countdown starts when the dialog is shown, not when it is created.
                // doOnSubscribe stores its Disposable so the buttons and onDestroy can stop it. A
                // tick below 1 switches to "HALL" and dismisses the dialog.
                hallDialog?.setOnShowListener {
                    RxTimer.countdown(5).doOnSubscribe {
                        hallTimer = it
                        disposables.add(hallTimer!!)
                    }.subscribe { time ->
                        tvTimeLeave.text =
                            FormatUtils.format(getString(R.string.filter_auto_exchange_hall), time)
                        if (time < 1) {
                            hallTimer?.dispose()
                            roomType = "HALL"
                            applyRoomType("HALL")
                            mBinding.liveChatView.visible()
                            mBinding.bottomContainer.tvChat.visible()
                            mBinding.bottomContainer.ivShare.visible()
                            mBinding.llExclusiveTimeContainer.gone()
                            enterHallMode()
                            hallDialog?.dismiss()
                        }
                    }
                }
                hallDialog?.show()
            }
            //切换为独家房
            "2" -> {
                // prepareExclusiveSwitch runs before the dialog appears, whichever choice is made
                // later.
                prepareExclusiveSwitch()
                val alertDialog = AlertDialog.Builder(this)
                alertDialog.setContentView(R.layout.dialog_room_type_change_second_confirm)
                alertDialog.setCancelable(false)
                alertDialog.setText(R.id.textTitle, getString(R.string.title_room_hand_exchange_exclusive))
                alertDialog.setText(R.id.textContent, getString(R.string.text_sure_enter_room))
                // Cancel disposes the exclusive countdown first, for the same reason as the hall
                // cancel, and then closes the session with code 404.
                alertDialog.setOnClickListener(R.id.tvCancel) { _, dialog ->
                    exclusiveTimer?.dispose()
                    dialog.dismiss()
                    mBinding.redFloat.floatRootView.gone()
                    finishLive(404)
                }
                // pendingBlind is set before the balance query because the action-1 callback reads
                // it. Sex "2" skips the balance check and switches at once.
                alertDialog.setOnClickListener(R.id.tvOk) { _, dialog ->
                    exclusiveTimer?.dispose()
                    pendingBlind = changedBean
                    if (AppUserState.instance.sex() == "2") {
                        switchToExclusiveRoom(changedBean)
                    } else {
                        liveViewModel.queryRoseBalance(1, "1")
                    }
                    dialog.dismiss()
                }
                exclusiveDialog = alertDialog.create()
                val tvTimeLeave =
                    exclusiveDialog!!.getView<TextView>(R.id.tvTimeLeave)
                // Same countdown pattern as the hall dialog. At zero it runs the same steps as
                // confirming, including the balance check for users who are not sex "2".
                exclusiveDialog?.setOnShowListener {
                    RxTimer.countdown(5).doOnSubscribe {
                        exclusiveTimer = it
                        disposables.add(exclusiveTimer!!)
                    }.subscribe { time ->
                        tvTimeLeave.text =
                            FormatUtils.format(getString(R.string.filter_auto_exchange_exclusive), time)
                        if (time < 1) {
                            exclusiveTimer?.dispose()
                            pendingBlind = changedBean
                            if (AppUserState.instance.sex() == "2") {
                                switchToExclusiveRoom(changedBean)
                            } else {
                                liveViewModel.queryRoseBalance(1, "1")
                            }
                            exclusiveDialog?.dismiss()
                        }
                    }
                }
                exclusiveDialog?.show()
            }
        }
    }

    private fun joinLiveRoomWithSex(sex: String) {
        // roomInfo is unwrapped with !!, so it must already be set when the user applies.
        liveViewModel.applyJoinLive(
            AppUserState.userId(),
            sex,
            roomInfo!!.roomName
        )
    }

    private fun switchToExclusiveRoom(blind: PayloadRoomApplyBlind) {
        // This can run from the balance callback after the dialog has closed, so the countdown is
        // disposed here too.
        exclusiveTimer?.dispose()
        roomType = "EXCLUSIVE"
        // Setting the flag makes the next inviteAgreeResult for this blind skip seatGuestOnStage.
        blind.customRecordThree2Exclusive = true
        liveViewModel.switchRoom(blind, true)
        applyRoomType("EXCLUSIVE")
        mBinding.liveChatView.gone()
        // The chat entry is made invisible rather than gone, so it keeps its space in the bottom
        // bar while share is removed.
        mBinding.bottomContainer.tvChat.invisible()
        mBinding.bottomContainer.ivShare.gone()
        mBinding.llExclusiveTimeContainer.visible()
        startTimers()
    }

    /**
     * 上麦
     */
    @SuppressLint("CheckResult")
    fun seatGuestOnStage(blind: PayloadRoomApplyBlind) {
        // The shared seat state is cleared before the current user is placed on the mic.
        SeatManager.reset()
        prepareOnMic()
        val assembleGuest = ShortUserInfoAssembleHelper.assembleFromUserInfoManager(blind.position, ownerId)
        val existGuest = SeatManager.findSeatUser(assembleGuest.userId, onMicUsers)
        // A new guest is added to both lists. An existing entry is replaced, keeping its
        // topGiftSender, so onMicUsers holds one entry per user.
        if (existGuest == null) {
            onMicUsers.add(assembleGuest)
            audienceUsers.add(assembleGuest)
        } else {
            assembleGuest.topGiftSender = existGuest.topGiftSender
            onMicUsers.remove(existGuest)
            onMicUsers.add(assembleGuest)
            audienceUsers.add(assembleGuest)
        }
        mBinding.threeView.addGuest(assembleGuest, ownerId, true)
        resetEffects()
        // The current user id is converted with toInt(), so it must be numeric.
        mBinding.threeView.bindSeatUser(blind.position, AppUserState.userId().toInt())
        liveViewModel.sendSeatAction(4, assembleGuest.userId, roomName)

        checkFloatWindow()
        // A 300-step countdown (5 × 60) is started, and a tick below 1 sends the
        // "JOINLIVEROOMPACK" red-packet request.
        RxTimer.countdown(5 * 60)
            .doOnSubscribe { retainApplyTimer(it) }
            .subscribe { onLeaveTimerTick(it) }
    }

    private fun retainApplyTimer(tv: Disposable) {
        // Each call overwrites applyTimer, but the earlier Disposable stays in disposables.
        applyTimer = tv
        disposables.add(applyTimer!!)
    }

    private fun onLeaveTimerTick(time: Long) {
        // Only the final tick, below 1, sends the request; earlier ticks do nothing.
        if (time < 1) {
            sendRedPackRequest("JOINLIVEROOMPACK")
        }
    }

    /**
     * 按房间类型进入对应房间，类型或房间名为空时提示错误
     */
    fun handleRoomTypeEntry(blind: PayloadRoomApplyBlind) {
        // An empty type or room name only shows a toast and returns, without any room call.
        if (blind.liveRoomType.isEmpty() || blind.roomName.isEmpty()) {
            ToastUtils.showLongToast(getString(R.string.text_exit_room_when_room_type_error))
            return
        }
        // Only an exact "EXCLUSIVE" goes through switchRoom, here without the second argument.
        // Every other type joins the hall room.
        if ("EXCLUSIVE" == blind.liveRoomType) {
            liveViewModel.switchRoom(blind)
        } else {
            liveViewModel.joinHallRoom(blind)
        }
    }

    override fun onRoseNotEnough(changedBean: PayloadRoomApplyBlind) {
        // Only a toast is shown; the seat and room state are left as they were.
        ToastUtils.showLongToast(getString(R.string.text_your_rose_not_enough))
    }

    override fun onDestroy() {
        // The timers are stopped and open dialogs dismissed before super.onDestroy, so no
        // countdown tick runs switch logic after destroy and no dialog stays attached to the
        // window.
        exclusiveTimer?.dispose()
        hallTimer?.dispose()
        applyTimer?.dispose()
        if (hallDialog != null && hallDialog!!.isShowing) hallDialog!!.dismiss()
        if (exclusiveDialog != null && exclusiveDialog!!.isShowing) exclusiveDialog!!.dismiss()
        super.onDestroy()
    }

    fun showInviteDialog(agreeBean: PayloadRoomApplyBlind) {
        //房主邀请上麦弹窗
        agreeBean.customSelfUid = AppUserState.userId()
        val alertDialog = AlertDialog.Builder(this)
        alertDialog.setContentView(R.layout.dialog_room_invite_guest_blind)
        alertDialog.setCancelable(false)
        alertDialog.setFullWidth(true)
        alertDialog.setText(R.id.tvOwnerNickName, agreeBean.ownerNickName)
        // Declining only dismisses the dialog; no reply is sent.
        alertDialog.setOnClickListener(R.id.tv_cancel) { _, dialog ->
            dialog.dismiss()
        }
        alertDialog.setOnClickListener(R.id.tv_ok) { _, dialog ->
            dialog.dismiss()
            if (isOnSeat()) {
                ToastUtils.showToast(getString(R.string.text_on_seat_living))
                return@setOnClickListener
            }
            requestLivePermissions {
                liveViewModel.acceptInvite(agreeBean.roomName, agreeBean.position, agreeBean, roomType)
            }
        }
        val dialog = alertDialog.create()
        val headView = dialog.getView<HeadView>(R.id.headView)
        val ivUserLabel = dialog.getView<ImageView>(R.id.ivUserLabel)
        // An empty avatar URL falls back to a default chosen by owner sex. Otherwise a resize
        // query is appended so the image fits within 300 by 300.
        if (agreeBean.ownerAvatarUrl.isEmpty()) {
            headView.setHeadUrl(AvatarUtils.defaultAvatar(agreeBean.ownerSex))
        } else {
            headView.setHeadUrl(agreeBean.ownerAvatarUrl + "?x-oss-process=image/resize,m_lfit,h_300,w_300")
        }
        // Owner sex "2" gets one label drawable, and every other value gets the other.
        if (agreeBean.ownerSex == "2") {
            ivUserLabel.setImageResource(R.drawable.text_hongniang)
        } else {
            ivUserLabel.setImageResource(R.drawable.text_yuelao)
        }
        dialog.show()
    }

}
