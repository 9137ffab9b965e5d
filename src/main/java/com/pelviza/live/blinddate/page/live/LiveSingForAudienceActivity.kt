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
import java.util.HashMap
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.AvatarUtils
import io.reactivex.disposables.Disposable
import unnamed.DensityUtils
import unnamed.RxTimer
import unnamed.SeatManager
import unnamed.SpUtils
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.ActivityNavigator
import unnamed.ViewVisibilityUtils

/**
 * Audience-side live singing room screen. It reacts to the liveViewModel results bound in
 * initData, runs seat application, invitation and seat taking, and in launch sends each user to
 * either the owner or the audience screen.
 */
class LiveSingForAudienceActivity : BaseLiveSingActivity() {
    /**
     * Holds the subscription from takeSeat's timer so onDestroy can dispose it. It is also added
     * to disposables, and only the latest timer is kept in this field.
     */
    private var disposable: Disposable? = null

    /**
     * Observer for enterGroupResult. On success it marks group membership as "1" and starts the
     * countdown view; a false result is ignored with no message.
     */
    private fun onEnterGroupResult(enterGroup: Boolean) {
        if (enterGroup) {
            ToastUtils.show(getString(R.string.enter_group_success))
            groupMemberFlag = "1"
            mBinding.countdownView.start()
        }
    }

    /**
     * Observer for applyAgreedLive. When userSex() is "1", mic action 4 with an empty position is
     * sent before takeSeat, so the action always goes out ahead of seating.
     */
    private fun onSeatApplyApproved(agreedBean: PayloadRoomApplyBlind) {
        if (AppUserState.userSex() == "1") {
            liveViewModel.sendMicAction(4, "")
        }
        takeSeat(agreedBean)
    }

    /**
     * Observer for applyResultLive. Success switches the apply button text and shows its
     * description line; failure only shows a toast and leaves the button as it was.
     */
    private fun onApplyResult(applyResult: Boolean) {
        if (applyResult) {
            mBinding.tvApply.text = getString(R.string.text_had_apply)
            ViewVisibilityUtils.show(mBinding.tvApplyDes)
            ToastUtils.show(getString(R.string.text_blind_apply_sent))
        } else {
            ToastUtils.show(getString(R.string.text_blind_apply_fail))
        }
    }

    /**
     * Entering the room from an invitation happens inside the requestLivePermissions callback, so
     * checkAndEnterRoom runs only when that callback is invoked.
     */
    private fun onInviteReceived(inviteBean: PayloadRoomApplyBlind) {
        requestLivePermissions {
            checkAndEnterRoom(inviteBean)
        }
    }

    private fun onLeaveRoomResult(leaveResult: Boolean) {
        leaveMic()
    }

    /**
     * Observer for roseBalanceLive. Action 4 refreshes the free-apply count in memory, in SpUtils
     * and in the hint. Action 3 decides whether a seat request goes out, and any other action does
     * nothing.
     */
    private fun onRoseBalanceChanged(eventDatas: ActionRoseBalancePacket) {
        val balance = eventDatas.roseBalance
        if (eventDatas.action == 4) {
            freeTimes = balance.hasFreeTimes
            SpUtils.put(
                "key_user_free_apply_bind_count",
                balance.hasFreeTimes
            )
            updateFreeApplyHint(freeTimes)
        }
        val index = eventDatas.seatPosition
        val residueBalance = balance.balance
        // Either a positive free count or a balance above 20 is enough to join. For example, free
        // "0" with balance "21" joins because 21 > 20, while free "0" with balance "20" shows the
        // toast and opens the recharge screen.
        if (eventDatas.action == 3) {
            val hasFreeTimes = balance.hasFreeTimes
            if ((hasFreeTimes.isNotEmpty() && hasFreeTimes.toInt() > 0) || (!residueBalance.isNullOrEmpty() && residueBalance.toInt() > 20)) {
                joinRoomWithSeat(index)
            } else {
                ToastUtils.show("余额不足!")
                ActivityNavigator.startActivity(this, LiveRechargeActivity::class.java)
            }

        }
    }

    /**
     * Called from doOnSubscribe, so the disposable is stored before any tick can arrive.
     */
    private fun onTimerStarted(disposable: Disposable) {
        this.disposable = disposable
        disposables.add(disposable)
    }

    /**
     * Only emitted values below 1 request the "JOINLIVEROOMPACK" red pack; larger values are
     * ignored.
     */
    private fun onCountdownTick(number: Long) {
        if (number < 1) {
            sendRedPackRequest("JOINLIVEROOMPACK")
        }
    }

    /**
     * Acts only when the rejection names the current user in this same room. That user's seat is
     * then vacated, using an empty position.
     */
    override fun onApplyRejected(payloadBean: PayloadRoomApplyBlind) {
        if (payloadBean.userId == AppUserState.userId() && payloadBean.roomName == roomName) {
            onSeatUserStopped(payloadBean.userId, "", false)
            ToastUtils.show(getString(R.string.stop_live_by_owner))
        }
    }

    override fun onAnchorRemoved(liveAnchorItem: LiveAnchorItem) {
        onSeatUserStopped(liveAnchorItem.userId, liveAnchorItem.position, false)
    }

    /**
     * Both liveRoomType and roomName must be non-empty before enterRoom is called. Otherwise a
     * warning is shown and nothing else happens.
     */
    fun checkAndEnterRoom(applyBlind: PayloadRoomApplyBlind) {
        if (applyBlind.liveRoomType.isNotEmpty() && applyBlind.roomName.isNotEmpty()) {
            liveViewModel.enterRoom(applyBlind)
        } else {
            ToastUtils.showWarning(getString(R.string.text_exit_room_when_room_type_error))
        }
    }

    /**
     * The room name comes from roomInfo rather than the roomName field, so roomInfo must already
     * be set when this runs.
     */
    fun joinRoomWithSeat(seat: String) {
        liveViewModel.joinRoom(
            AppUserState.userId(),
            seat,
            roomInfo!!.roomName,
            roomType
        )
    }

    /**
     * Agreements for other rooms are dropped. Matching ones open the invite dialog instead of
     * taking the seat directly.
     */
    override fun onApplyAgreed(agreeBean: PayloadRoomApplyBlind) {
        if (agreeBean.roomName == roomName) {
            showInviteDialog(agreeBean)
        }
    }

    /**
     * Builds the owner's invitation dialog. customSelfUid is set to the current user first, so the
     * bean passed to agreeMic carries who answered. Accepting calls agreeMic only when the user is
     * not already on the mic, and only inside the permission callback.
     */
    fun showInviteDialog(agreeBean: PayloadRoomApplyBlind) {
        agreeBean.customSelfUid = AppUserState.userId()
        val builder = AlertDialog.Builder(this)
        builder.setLayout(R.layout.dialog_seven_room_invite_guest_blind)
        builder.setText(R.id.tvOwnerNickName, agreeBean.ownerNickName)
        builder.setCancelable(false)
        builder.setCanceledOnTouchOutside(true)
        builder.setClickListener(R.id.tv_cancel) { _, dialog ->
            dialog.dismiss()
        }
        builder.setClickListener(R.id.tv_ok) { view, dialog ->
            dialog.dismiss()
            if (isOnMic()) {
                ToastUtils.show(getString(R.string.text_on_seat_living))
            } else {
                requestLivePermissions {
                    liveViewModel.agreeMic(
                        agreeBean.roomName,
                        agreeBean.position,
                        agreeBean,
                        roomType
                    )
                }
            }
        }
        val dialog = builder.build()
        val headView = dialog.getView<HeadView>(R.id.headView)
        val ivUserLabel = dialog.getView<ImageView>(R.id.ivUserLabel)
        dialog.getView<TextView>(R.id.tvPosition).text = "${agreeBean.position}号麦"
        // An empty avatar URL falls back to a default picked by ownerSex. Otherwise the URL gets
        // an OSS image-processing query that fits the picture within 300 by 300.
        if (agreeBean.ownerAvatarUrl.isEmpty()) {
            headView.setHeadUrl(AvatarUtils.defaultAvatar(agreeBean.ownerSex))
        } else {
            headView.setHeadUrl("${agreeBean.ownerAvatarUrl}?x-oss-process=image/resize,m_lfit,h_300,w_300")
        }
        ivUserLabel.apply {
            // ownerSex "2" selects one label drawable; any other value, empty included, selects
            // the other.
            if (agreeBean.ownerSex == "2") {
                setImageResource(R.drawable.text_hongniang)
            } else {
                setImageResource(R.drawable.text_yuelao)
            }
        }
        dialog.show()
    }

    /**
     * There are three paths. A user already on the mic is only warned, userSex "2" joins the seat
     * directly, and others send mic action 3 for the position. The analytics event below is logged
     * on every path, including the warned one.
     */
    fun onApplyClick(positionIndex: String) {
        if (isOnMic()) {
            ToastUtils.show(getString(R.string.text_on_seat_living))
        } else if (AppUserState.userSex() == "2") {
            joinRoomWithSeat(positionIndex)
        } else {
            liveViewModel.sendMicAction(3, positionIndex)
        }
        // Attributes fjTime, sex and roomType are sent under the event id event_applyLiveBtnClick.
        val maps: MutableMap<String, Any> = HashMap()
        val eventId = "event_applyLiveBtnClick"
        val fjTime = TimeUtils.getFjStaticTime()
        maps["fjTime"] = fjTime
        maps["sex"] = AppUserState.userSex()
        maps["roomType"] = roomType


        MobclickAgent.onEventObject(this, eventId, maps)
    }

    /**
     * Puts the current user on a seat. It sets the song state, joins the mic, builds the user's
     * ShortUserInfo for agreeBean.position and updates the seat view and user lists. It then
     * reports seat action 4, refreshes seats and guests, and finally starts a timer whose tick may
     * request a red pack.
     */
    @SuppressLint("CheckResult")
    fun takeSeat(agreeBean: PayloadRoomApplyBlind) {
        ktvSongController?.setSongState(1)
        joinMic()
        val takeUser = ShortUserInfoAssembleHelper.assembleFromUserInfoManager(
            agreeBean.position,
            ownerId
        )
        mBinding.seatView.updateSeat(takeUser, ownerId, true)
        // A previous onMicUsers entry with the same userId is removed before the new one is added,
        // keeping one entry per user there. audienceUsers receives the new entry on both branches.
        val oldUser = SeatManager.findSeatUser(takeUser.userId, onMicUsers)
        if (null == oldUser) {
            onMicUsers.add(takeUser)
            audienceUsers.add(takeUser)
        } else {
            onMicUsers.remove(oldUser)
            onMicUsers.add(takeUser)
            audienceUsers.add(takeUser)
        }
        resetEffects()
        // AppUserState.userId() must be a numeric string here, since String.toInt throws
        // otherwise.
        mBinding.seatView.setUserIndex(agreeBean.position, AppUserState.userId().toInt())
        liveViewModel.updateSeatUser(
            4,
            takeUser.userId,
            roomName
        )
        scheduleSeatRefresh()
        refreshGuestList()
        // The top gift is fetched only when the assembled user has no topGiftSender.
        if (takeUser.topGiftSender.isEmpty()) {
            liveViewModel.fetchTopGift(agreeBean.roomName)
        }
        checkFloatWindow()
        ViewVisibilityUtils.hide(mBinding.lrcContainer)
        // The timer's disposable is captured on subscribe so it can be disposed later. Each
        // emission is passed on to onCountdownTick.
        RxTimer.timer(300)
            .doOnSubscribe {
                onTimerStarted(it)
            }.subscribe {
                onCountdownTick(it)
            }
    }

    /**
     * Room checkers and users already on the mic are turned away. Everyone else sees a confirm
     * dialog after permissions, where OK applies for seatPosition before the dialog closes.
     */
    override fun onSeatPositionChanged(seatPosition: String) {
        if (isRoomChecker()) {
            ToastUtils.show(getString(R.string.text_disable_start_live_patrol_mode))
        } else if (isOnMic()) {
            ToastUtils.show(getString(R.string.text_on_seat_living))
        } else {
            requestLivePermissions {
                val builder = AlertDialog.Builder(this)
                builder.setLayout(R.layout.dialog_user_apply_blind_second_confirm)
                builder.setWidth((DensityUtils.getScreenWidth() * 0.9).toInt())
                builder.setCanceledOnTouchOutside(false)
                builder.setClickListener(R.id.tvInviteUser) { view, dialog ->
                    dialog.dismiss()
                    ActivityNavigator.start(this, InviteFriendsActivity::class.java)
                }
                builder.setClickListener(R.id.tvOk) { view, dialog ->
                    onApplyClick(seatPosition)
                    dialog.dismiss()
                }
                builder.setClickListener(R.id.tvCancel) { view, dialog ->
                    dialog.dismiss()
                }
                val dialog = builder.build()
                val tvInviteUser = dialog.getView<TextView>(R.id.tvInviteUser)
                // The invite-friends entry is visible only when userSex() is "2".
                if (AppUserState.userSex() != "2") {
                    ViewVisibilityUtils.hide(tvInviteUser)
                } else {
                    ViewVisibilityUtils.show(tvInviteUser)
                }
                dialog.show()
            }
        }
    }

    /**
     * Only a non-owner tapping their own seat gets the leave-mic confirmation, and confirming
     * vacates that seat.
     */
    override fun onStartLiveForOwnerConfirmed(seatShortUserInfo: ShortUserInfo) {
        if (seatShortUserInfo.userId == AppUserState.userId() && ownerId != seatShortUserInfo.userId) {
            AngelLivePresenter.showConfirmDialog(
                this,
                "确定要下麦吗？",
                "下麦提示"
            ) {
                onSeatUserStopped(
                    seatShortUserInfo.userId,
                    seatShortUserInfo.position,
                    false
                )
            }
        }
    }

    /**
     * Only the named user is removed: that user sees the kick-out toast and the screen finishes.
     */
    override fun onClosedByAdmin(payloadBean: PayloadRoomApplyBlind) {
        if (payloadBean.userId == AppUserState.userId()) {
            ToastUtils.show(getString(R.string.text_kickout_by_owner))
            finish()
        }
    }

    /**
     * Wires the two guest buttons, and both refuse room checkers first. Apply sends position "-1"
     * after permissions. Choose opens the song chooser when on the mic, otherwise the song gift
     * dialog with "-1".
     */
    override fun initView() {
        super.initView()
        ViewVisibilityUtils.setOnClick(mBinding.llGuestApplyEnter) {
            if (isRoomChecker()) {
                ToastUtils.show(getString(R.string.text_disable_start_live_patrol_mode))
                return@setOnClick
            }
            requestLivePermissions {
                onApplyClick("-1")
            }
        }
        ViewVisibilityUtils.setOnClick(mBinding.llGuestChoose) {
            if (isRoomChecker()) {
                ToastUtils.show(getString(R.string.text_disable_order_song_patrol))
                return@setOnClick
            }
            if (isOnMic()) {
                showChooseSongDialog()
            } else {
                showSongGiftSendDialog("-1")
            }
        }
    }

    override fun openMemberManager(position: String) {
        //观众什么也不做
    }

    /**
     * The observers use this activity as lifecycle owner, so callbacks follow its lifecycle.
     * super.initData runs before they are registered.
     */
    override fun initData() {
        super.initData()
        liveViewModel.enterGroupResult.observe(this, ::onEnterGroupResult)
        liveViewModel.applyAgreedLive.observe(this, ::onSeatApplyApproved)
        liveViewModel.applyResultLive.observe(this, ::onApplyResult)
        liveViewModel.inviteLive.observe(this, ::onInviteReceived)
        liveViewModel.leaveResultLive.observe(this, ::onLeaveRoomResult)
        liveViewModel.roseBalanceLive.observe(this, ::onRoseBalanceChanged)
    }

    override fun onSeatLeft(seatShortUserInfo: ShortUserInfo) {
        showSongGiftSendDialog(seatShortUserInfo.position)
    }

    override fun onApplyAgreedNotify(agreeBean: PayloadRoomApplyBlind) {
        if (agreeBean.roomName == roomName) {
            agreeOnMic(agreeBean)
        }
    }

    /**
     * Only the current user, when not the owner, can toggle their own mute. The flag is flipped on
     * the seat info and copied to floatAllowed. The seat view is updated only if
     * SeatManager.updateMute returns true, and the matching onMicUsers entry gets the same value.
     */
    override fun toggleSeatMute(seatShortUserInfo: ShortUserInfo) {
        if (seatShortUserInfo.userId == AppUserState.userId() && seatShortUserInfo.userId != ownerId) {
            seatShortUserInfo.muteMicrophone = !seatShortUserInfo.muteMicrophone
            val mclose = seatShortUserInfo.muteMicrophone
            floatAllowed = mclose
            if (SeatManager.updateMute(mclose)) {
                mBinding.seatView.setMute(mclose, seatShortUserInfo)
            }
            onMicUsers.find {
                it.userId == seatShortUserInfo.userId
            }?.muteMicrophone = mclose
        }
    }

    /**
     * Disposes the stored timer before the base class tears down.
     */
    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }

    /**
     * Every status change produces the same not-enough-roses warning; the bean's contents are not
     * read.
     */
    override fun onRoomApplyStatusChanged(changedBean: PayloadRoomApplyBlind) {
        ToastUtils.showWarning(getString(R.string.text_your_rose_not_enough))
    }

    override fun showRoomApplyDialog(roomApplyBlindBean: PayloadRoomApplyBlind) {

    }

    override fun onSeatChanged(changedBean: PayloadRoomApplyBlind) {
    }

    companion object {
        /**
         * Chooses which screen to open. If the current user owns position "0" in a
         * LiveRoomInfoBean, the owner activity opens; otherwise this one does. The bundle carries
         * the room info, optional owner info and the patrol flag from SpUtils, defaulting to
         * false. A null context does nothing.
         */
        fun launch(
            context: Activity?,
            liveRoomInfo: Parcelable,
            ownerInfo: Parcelable? = null
        ) {
            if (null != context) {
                val bundle = Bundle()
                bundle.putParcelable("key_create_live_room_info", liveRoomInfo)
                if (null != ownerInfo) {
                    bundle.putParcelable("key_start_live_user_info", ownerInfo)
                }
                bundle.putBoolean(
                    "key_live_room_checker",
                    SpUtils.get("key_administrator_patrol", false)
                )
                var ownerId = ""
                // For any other Parcelable type the owner lookup is skipped and ownerId stays "".
                if (liveRoomInfo is LiveRoomInfoBean) {
                    // the owner sits at position "0"
                    ownerId = liveRoomInfo.anchorList.find {
                        it.position == "0"
                    }?.userId ?: ""
                }
                if (ownerId == AppUserState.userId()) {
                    ActivityNavigator.start(
                        context,
                        LiveSingForOwnerActivity::class.java,
                        bundle
                    )
                } else {
                    ActivityNavigator.start(
                        context,
                        LiveSingForAudienceActivity::class.java,
                        bundle
                    )
                }
            }
        }
    }

}
