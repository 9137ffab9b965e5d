/*
 * Audience-side screen of a seven-seat live room. The launcher sends the current user to the owner
 * screen instead when they hold position "0". A seat application goes through handleSeatApply,
 * which either sends a seat request straight away or asks liveViewModel for action 3; the
 * roseBalanceEvent reply then decides between applying and opening recharge. When micAgreeEvent
 * fires, handleOnMicEnter joins the mic, updates the onMicUsers and audienceUsers lists shared
 * with the base class, binds local video and starts a short timer. That timer's disposable is kept
 * so onDestroy can dispose it.
 */
package com.pelviza.live.blinddate.page.live

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
import com.pelviza.live.blinddate.entity.ActionRoseBalancePacket
import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.live.ShortUserInfoAssembleHelper
import com.pelviza.live.blinddate.page.invite.InviteFriendsActivity
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import unnamed.ActivityNavigator
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.AvatarUtils as AvatarHelper
import unnamed.DensityUtils
import unnamed.RxTimer
import unnamed.SeatManager
import unnamed.SpUtils
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.hide
import unnamed.onClick
import unnamed.show
import io.reactivex.disposables.Disposable

class LiveSevenForAudienceActivity : BaseLiveSevenActivity() {

    /**
     * Set by onTimerStarted for the latest handleOnMicEnter timer and also added to disposables;
     * onDestroy disposes it before calling super.
     */
    private var timerDisposable: Disposable? = null

    companion object Launcher {
        @JvmStatic
        fun launch(activity: Activity?, liveInfo: Parcelable, liveUser: Parcelable? = null) {
            // A null activity makes the launch a silent no-op.
            if (activity == null) return
            val bundle = Bundle()

            bundle.putParcelable("key_create_live_room_info", liveInfo)
            if (liveUser != null) {
                bundle.putParcelable("key_start_live_user_info", liveUser)
            }

            // The patrol flag is read from preferences on every launch and passed on so the room
            // knows it is in checker mode.
            val isChecker = SpUtils.get("key_administrator_patrol", false)
            bundle.putBoolean("key_live_room_checker",  isChecker)
            val roomMemberId: String
            // Only a LiveRoomInfoBean is searched for the anchor at position "0"; any other
            // Parcelable, or a list without that position, yields an empty member id.
            if (liveInfo is LiveRoomInfoBean) {
                val roomMember = liveInfo.anchorList.find { it.position == "0" }
                roomMemberId = roomMember?.userId ?: ""
            } else {
                roomMemberId = ""
            }
            if (roomMemberId == AppUserState.userId) {
                ActivityNavigator.navigate(activity, LiveSevenForOwnerActivity::class.java, bundle)
            } else {
                ActivityNavigator.navigate(activity, LiveSevenForAudienceActivity::class.java, bundle)
            }
        }
    }

    override fun onAgreeChanged(agreeBean: PayloadRoomApplyBlind) {
        // Agreements for other rooms are ignored.
        if (agreeBean.roomName == roomName) {
            agreeOnMic(agreeBean)
        }
    }

    override fun onApplyIgnored(payloadBean: PayloadRoomApplyBlind) {
        // Acts only when the ignored application is both this user's and this room's; the seat is
        // cleared with an empty position and target checking off.
        if (payloadBean.userId == AppUserState.userId && payloadBean.roomName == roomName) {
            removeFromSeat(
                userId = payloadBean.userId,
                seatPosition = "",
                shouldCheckTargetMember = false
            )
            ToastUtils.showToast(getString(R.string.stop_live_by_owner))
        }
    }

    private fun enterRoomByInvite(blind: PayloadRoomApplyBlind) {
        // Entering needs both a room type and a room name; if either is empty the user only gets
        // an error toast.
        if (blind.liveRoomType.isNotEmpty() && blind.roomName.isNotEmpty()) {
            liveViewModel.enterRoom(blind)
        } else {
            ToastUtils.showErrorToast(getString(R.string.text_exit_room_when_room_type_error))
        }
    }

    override fun onRoomChanged(changedBean: PayloadRoomApplyBlind) {
        ToastUtils.showErrorToast(getString(R.string.text_your_rose_not_enough))
    }

    override fun onSeatUserLeft(seatShortUserInfo: ShortUserInfo) {

    }

    override fun onRoomApplyReceived(roomApplyBlindBean: PayloadRoomApplyBlind) {
    }

    override fun onApplyChanged(changedBean: PayloadRoomApplyBlind) {

    }

    override fun onPositionChanged(position: String) {

    }

    private fun applySeat(seatPosition: String) {
        // roomInfo must already be set, because the !! throws otherwise.
        liveViewModel.sendSeatRequest(
            userId = AppUserState.userId,
            position = seatPosition,
            roomName = roomInfo!!.roomName,
            roomType = roomType
        )
    }

    override fun onAgreeIgnored(agreeBean: PayloadRoomApplyBlind) {
        if (agreeBean.roomName == roomName) {
            showInviteDialog(agreeBean)
        }
    }

    private fun showInviteDialog(b: PayloadRoomApplyBlind) {
        // The current user id is stamped onto the payload before it is shown and possibly passed
        // to agreeSeat.
        b.customSelfUid = AppUserState.userId
        val dialog = AlertDialog.Builder(this)
            .layout(R.layout.dialog_seven_room_invite_guest_blind)
            .text(R.id.tvOwnerNickName, b.ownerNickName)
            .cancelable(false)
            .canceledOnTouchOutside(true)
            .onClick(R.id.tv_cancel) { _, dialog ->  dialog.dismiss() }
            .onClick(R.id.tv_ok) { _, dialog ->
                dialog.dismiss()
                // isOnMic is checked when confirm is tapped, not when the dialog opens, so a seat
                // taken in between is still caught.
                when {
                    isOnMic -> ToastUtils.showToast("已在麦上!")
                    else -> requestLivePermissions { liveViewModel.agreeSeat(b.roomName, b.position, b, roomType) }
                }
            }
            .build()
        val headView = dialog.getView<HeadView>(R.id.headView)
        val ivUserLabel = dialog.getView<ImageView>(R.id.ivUserLabel)
        dialog.getView<TextView>(R.id.tvPosition).text = "${b.position}号麦"
        if (b.ownerAvatarUrl.isEmpty()) {
            headView.setHeadUrl(AvatarHelper.getDefaultAvatar(b.ownerSex))
        } else {
            // OSS resize parameters fit the avatar within 300x300 while keeping its aspect ratio.
            headView.setHeadUrl("${b.ownerAvatarUrl}?x-oss-process=image/resize,m_lfit,h_300,w_300")
        }
        // The label image depends only on whether ownerSex is "2".
        if (b.ownerSex == "2") {

            ivUserLabel.setImageResource(R.drawable.text_hongniang)
        } else {
            ivUserLabel.setImageResource(R.drawable.text_yuelao)
        }
        dialog.show()
    }

    private fun handleSeatApply(s: String) {
        // Users with sex "2" apply directly; everyone else first requests action 3, and the reply
        // in onRoseBalanceChanged decides whether applySeat runs.
        when {
            isOnMic -> ToastUtils.showToast("已在麦上!")
            AppUserState.sex == "2" -> applySeat(s)
            else -> liveViewModel.requestAction(3, s)
        }
        // The analytics event is logged on every branch, even when the user is already on the mic.
        val param = HashMap<String, Any>()
        apply { param["fjTime"] = TimeUtils.getFjStaticTime() }
        apply { param["sex"] = AppUserState.sex }
        apply { param["roomType"] = roomType }
        MobclickAgent.onEventObject(
            this,
            "event_applyLiveBtnClick",
            param
        )
    }

    @SuppressLint("CheckResult")
    private fun handleOnMicEnter(blind: PayloadRoomApplyBlind) {
        // Seat state is reset before joining so the local stream starts from a clean slate.
        SeatManager.reset()
        joinMic()
        val shortUserInfo = ShortUserInfoAssembleHelper.assembleFromUserInfoManager(blind.position, ownerId)
        mBinding.sevenSeatView.updateSeatUser(shortUserInfo, ownerId, true)
        // Any earlier entry for this user is swapped for the new one, so onMicUsers keeps one
        // entry per user id.
        val tmp = SeatManager.findSeatUser(shortUserInfo.userId, onMicUsers)
        if (tmp == null) {
            onMicUsers.add(shortUserInfo)
            audienceUsers.add(shortUserInfo)
        } else {
            onMicUsers.remove(tmp)
            onMicUsers.add(shortUserInfo)
            audienceUsers.add(shortUserInfo)
        }
        resetEffects()
        // The user id must be numeric, because toInt throws on anything else.
        mBinding.sevenSeatView.bindLocalVideo(blind.position, AppUserState.userId.toInt())
        liveViewModel.notifyOnMic(4, shortUserInfo.userId, roomName)
        // The room-start notice is sent only when the assembled info has no top gift sender.
        if (shortUserInfo.topGiftSender.isEmpty()) {
            liveViewModel.notifyRoomStart(blind.roomName)
        }
        checkFloatWindow()
        RxTimer
            .timer(300L)
            .doOnSubscribe { onTimerStarted(it) }
            .subscribe { onTimerTick(it) }
    }

    private fun onTimerStarted(p1: Disposable) {
        timerDisposable = p1
        disposables.add(p1)
    }

    private fun onTimerTick(time: Long) {
        // The red-pack request is sent only for an emitted value below 1.
        if (time < 1) {
            sendRedPackRequest("JOINLIVEROOMPACK")
        }
    }

    override fun onSeatEmptied(seatPosition: String) {
        when {
            // Patrol mode and already being on the mic both block the apply dialog.
            isRoomChecker -> ToastUtils.showToast(getString(R.string.text_disable_start_live_patrol_mode))
            isOnMic -> ToastUtils.showToast(getString(R.string.text_on_seat_living))
            else -> requestLivePermissions {
                // The dialog is 90% of the screen width; on a 1080px-wide screen that is 972px.
                val dialog = AlertDialog.Builder(this)
                    .layout(R.layout.dialog_user_apply_blind_second_confirm)
                    .width((DensityUtils.getScreenWidth() * 0.9).toInt())
                    .canceledOnTouchOutside(false)
                    .onClick(R.id.tvInviteUser) { _, dialog ->
                        dialog.dismiss()
                        ActivityNavigator.navigate(this@LiveSevenForAudienceActivity, InviteFriendsActivity::class.java)
                    }
                    .onClick(R.id.tvOk) { _, dialog ->
                        handleSeatApply(seatPosition)
                        dialog.dismiss()
                    }
                    .onClick(R.id.tvCancel) { _, dialog ->  dialog.dismiss() }
                    .build()
                val tvInviteUser = dialog.getView<TextView>(R.id.tvInviteUser)
                // The invite-friends option is shown only when the user's sex is "2".
                if (AppUserState.sex != "2") {
                    tvInviteUser.hide()
                } else {
                    tvInviteUser.show()
                }
                dialog.show()
            }
        }
    }

    override fun onGuestStopRequested(seatShortUserInfo: ShortUserInfo) {

        // Only the user's own seat can be left this way, and the owner returns early.
        if (seatShortUserInfo.userId == AppUserState.userId) {
            if (ownerId == seatShortUserInfo.userId) {
                return
            }
            AngelLivePresenter.showConfirmDialog(
                this,
                "确定要下麦吗？",
                "下麦提示"
            ) {
                removeFromSeat(
                    userId = seatShortUserInfo.userId,
                    seatPosition = seatShortUserInfo.position,
                    shouldCheckTargetMember = false
                )
            }
        }
    }

    override fun onKickedOut(payloadBean: PayloadRoomApplyBlind) {
        // Kick messages for other users are ignored; for this user the screen closes.
        if (payloadBean.userId == AppUserState.userId) {
            ToastUtils.showToast(getString(R.string.text_kickout_by_owner))
            finish()
        }
    }

    override fun initView() {
        super.initView()
        // The general apply entry passes "-1" as the seat position instead of a specific seat.
        mBinding.llGuestApplyEnter.onClick {
            when {
                isRoomChecker -> ToastUtils.showToast(getString(R.string.text_disable_start_live_patrol_mode))
                else -> requestLivePermissions { handleSeatApply("-1") }
            }
        }
    }

    override fun initData() {
        super.initData()
        // The observers are bound to this activity's lifecycle, so events stop once it is
        // destroyed.
        liveViewModel.micAgreeEvent.observe(this) {
            onAgreeReceived(it)
        }
        liveViewModel.applyResultEvent.observe(this) {
            onApplyResult(it)
        }
        liveViewModel.inviteEvent.observe(this) {
            onInviteReceived(it)
        }
        liveViewModel.applyConfirmEvent.observe(this) {
            onLeaveMicRequested(it)
        }
        liveViewModel.roseBalanceEvent.observe(this) {
            onRoseBalanceChanged(it)
        }
    }

    private fun onAgreeReceived(blind: PayloadRoomApplyBlind) {
        // Users with sex "1" also request action 4, whose reply refreshes freeTimes through
        // onRoseBalanceChanged.
        if (AppUserState.sex == "1") {
            liveViewModel.requestAction(4, "")
        }
        handleOnMicEnter(blind)
    }

    private fun onApplyResult(b: Boolean) {
        // On success the button label changes and the hidden tip becomes visible.
        if (b) {
            mBinding.tvApplyEnter.text = getString(R.string.text_had_apply)
            val invisibleTipView = mBinding.tvApplyDes
            invisibleTipView.show()
            ToastUtils.showToast(getString(R.string.text_blind_apply_sent))
        } else {
            ToastUtils.showToast(getString(R.string.text_blind_apply_fail))
        }
    }

    private fun onInviteReceived(blind: PayloadRoomApplyBlind) {
        requestLivePermissions {
            enterRoomByInvite(blind)
        }
    }

    private fun onLeaveMicRequested(b: Boolean) {
        // The Boolean payload is ignored; any confirmation leaves the mic.
        leaveMic()
    }

    private fun onRoseBalanceChanged(packet: ActionRoseBalancePacket) {
        val roseBalance = packet.roseBalance
        // For action 4 the free-apply count is updated in memory, saved to preferences and
        // reflected on the apply button.
        if (packet.action == 4) {
            freeTimes = roseBalance.hasFreeTimes
            SpUtils.put("key_user_free_apply_bind_count", roseBalance.hasFreeTimes)
            updateApplyButton(freeTimes)
        }
        val seatPosition = packet.seatPosition
        val balance = roseBalance.balance
        if (packet.action == 3) {
            val hasFreeTimes = roseBalance.hasFreeTimes
            // Either some free applications or a balance above 20 permits applying. For example,
            // free "0" with balance "21" applies, but free "0" with balance "20" shows a toast and
            // opens recharge. An empty free-times string is skipped, not parsed.
            if ((hasFreeTimes.isNotEmpty() && hasFreeTimes.toInt() > 0)
                || (!balance.isNullOrEmpty() && balance.toInt() > 20)) {
                applySeat(seatPosition)
            } else {
                ToastUtils.showToast("余额不足!")
                ActivityNavigator.startActivity(this@LiveSevenForAudienceActivity, LiveRechargeActivity::class.java)
            }
        }
    }

    override fun handleOwnerAnchor(itemInfo: LiveAnchorItem) {
        // Owner-anchor handling just clears that anchor's seat with target checking off.
        removeFromSeat(itemInfo.userId, itemInfo.position, false)
    }

    override fun onSeatMuteChanged(seatShortUserInfo: ShortUserInfo) {
        // Only the user's own seat is toggled, and the owner returns early.
        if (seatShortUserInfo.userId == AppUserState.userId) {
            if (seatShortUserInfo.userId == ownerId) {
                return
            }
            // The mute flag on the passed object is flipped, and everything below uses the new
            // value.
            seatShortUserInfo.muteMicrophone = !seatShortUserInfo.muteMicrophone
            val muted = seatShortUserInfo.muteMicrophone
            setFloatAllowed(muted)
            // The seat view is redrawn only when muteLocalAudio reports success, while the
            // onMicUsers copy below is synced either way.
            if (SeatManager.muteLocalAudio(muted)) {
                mBinding.sevenSeatView.updateMicState(muted, seatShortUserInfo)
            }
            // 如果是房间成员，修改房间成员麦序状态
            onMicUsers.find {
                it.userId ==  seatShortUserInfo.userId
            }?.apply {
                muteMicrophone = muted
            }
        }
    }

    override fun onDestroy() {
        // The timer is disposed before super so it cannot fire on a destroyed screen.
        timerDisposable?.dispose()
        super.onDestroy()
    }
}
