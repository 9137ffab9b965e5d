/*
 * Runs the audience side of a live date room, where a viewer can ask to join a seat (going "on
 * mic") or accept an owner's invitation. The launcher opens either this screen or the owner
 * screen, depending on who holds seat "0". A mic request goes through applyForMic. Users of sex
 * "2" send it straight away; everyone else first queries the rose balance with action 3, and that
 * result decides whether sendMicRequest runs. An accepted invitation or agree event reaches
 * addSeatUser, which updates the seat view, the shared onMicUsers and audienceUsers lists, and the
 * server. Room state such as isOnMic, ownerId and roomName comes from the base activity.
 */
package com.pelviza.live.blinddate.page.live

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.widget.ImageView
import android.widget.TextView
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
import unnamed.AngelLivePresenter
import unnamed.ActivityNavigator
import unnamed.AppUserState
import unnamed.AvatarUtils
import unnamed.DensityUtils
import unnamed.LogUtils
import unnamed.RxTimer
import unnamed.SeatManager
import unnamed.SpUtils
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.gone
import unnamed.onClick
import io.reactivex.disposables.Disposable
import unnamed.visible

/**
 * 观众直播页面
 */
class LiveAngelForAudienceActivity : BaseLiveAngelActivity() {
    /**
     * Holds the 300 ms timer subscription started in addSeatUser, so onDestroy can dispose it
     * directly as well as through disposables.
     */
    private var disposable2: Disposable? = null

    companion object Launcher{
        /**
         * Puts the room info and any apply info into the bundle, then opens the owner screen if
         * the current user sits in seat "0" and this audience screen otherwise.
         */
        fun start(activity: Activity?, liveInfo: Parcelable, persistentApplyInfo: Parcelable? = null) {
            // A null activity launches nothing.
            activity?.let {
                val bundle = Bundle()
                bundle.putParcelable("key_create_live_room_info", liveInfo)
                persistentApplyInfo?.let {
                    bundle.putParcelable("key_start_live_user_info", it)
                }
                // The patrol flag defaults to false when it was never stored, and it is forwarded
                // under "key_live_room_checker".
                val storageCheck = SpUtils.get("key_administrator_patrol", false)
                bundle.putBoolean("key_live_room_checker", storageCheck)
                //判断当前是否是房主
                val ownerId = if (liveInfo is LiveRoomInfoBean) liveInfo.anchorList.firstOrNull { position -> position.position == "0" }?.userId ?: "" else ""
                if (ownerId == AppUserState.getUserId()) {
                    ActivityNavigator.start(activity, LiveAngelForOwnerActivity::class.java, bundle)
                } else {
                    ActivityNavigator.start(activity, LiveAngelForAudienceActivity::class.java, bundle)
                }
            }
        }
    }

    override fun initView() {
        super.initView()

        // Patrol mode blocks the request. Otherwise, once permissions are granted, the request is
        // sent with "-1" instead of a seat number, unlike onSeatEmptied, which passes the seat
        // that was tapped.
        mBinding.llGuestApplyEnter.onClick {
            if (isRoomChecker) {
                ToastUtils.show("巡查模式,上麦功能不可用!")
                return@onClick
            }
            requestLivePermissions {
                applyForMic("-1")
            }
        }
    }

    override fun initData() {
        super.initData()

        // For sex "1" the rose balance is refreshed with action 4, so the free-apply count is
        // updated after taking the seat.
        liveViewModel.micAgreeEvent.observe(this) { inviteGuest ->
            if (AppUserState.getSex() == "1") {
                liveViewModel.queryRoseBalance(4, "")
            }
            addSeatUser(inviteGuest)
        }
        // On success the button changes to "applied" and its hint is hidden, which only changes
        // the display.
        liveViewModel.applyResult().observe(this) {
            if (it) {
                mBinding.tvApplyEnter.text = "已申请"
                mBinding.tvApplyDes.gone()
                ToastUtils.show("聚会申请已发送!")
            } else {
                ToastUtils.show("聚会申请失败!")
            }
        }

        // An accepted room application joins the room only after the live permissions are granted.
        liveViewModel.roomApplyAgreeResult().observe(this) { agreeBean ->
            requestLivePermissions {
                tryJoinRoom(agreeBean)
            }
        }

        liveViewModel.liveResetResult().observe(this) {
            leaveMic()
        }

        // Handles two actions. Action 4 stores the free-apply count in state, preferences and the
        // view. Action 3 is the gate for a mic request started by applyForMic.
        liveViewModel.roseBalanceResult().observe(this) {
            val roseBalancePacket = it
            val roseBalance = roseBalancePacket.roseBalance
            if (roseBalancePacket.action == 4) {
                setFreeApplyCount(roseBalance.hasFreeTimes)
                SpUtils.put("key_user_free_apply_bind_count", roseBalance.hasFreeTimes)
                updateFreeApplyView(freeApplyCount())
            }
            val seatPosition = roseBalancePacket.seatPosition
            val balance = roseBalance.balance
            if (roseBalancePacket.action == 3) {
                val hasFreeTimes = roseBalance.hasFreeTimes
                // && binds tighter than ||, so either a free use or a balance above 20 is enough.
                // Example: free times "0" and balance "25" sends the request. Free times "0" and
                // balance "20" fails, because 20 is not above 20, so the user is sent to recharge.
                if (hasFreeTimes.isNotEmpty() && hasFreeTimes.toInt()>0 || !balance.isNullOrEmpty() && balance.toInt() > 20) {
                    sendMicRequest(seatPosition)
                } else {
                    ToastUtils.show("余额不足!")
                    ActivityNavigator.launch(this, LiveRechargeActivity::class.java)
                }
            }
        }
    }

    override fun bindAnchorItem(itemInfo: LiveAnchorItem) {
        LogUtils.d(simpleName2, "=========>>>> 自己居然在直播")
        // Passes the item's user and position to stayInRoomAfterStopLive with false.
        stayInRoomAfterStopLive(itemInfo.userId, itemInfo.position, false)
    }

    private fun applyForMic(seatPosition: String) {
        // When the user is already on mic, nothing is requested, but the analytics event below
        // still fires.
        if (isOnMic) {
            ToastUtils.show("已在麦上!")
        } else if (AppUserState.getSex() == "2") {
            sendMicRequest(seatPosition)
        } else {
            liveViewModel.queryRoseBalance(3, seatPosition)
        }
        // The event records time, sex and room type on every call, whichever branch ran.
        val sensorsMap: MutableMap<String, Any> = HashMap()
        sensorsMap["fjTime"] = TimeUtils.getFjStaticTime()
        sensorsMap["sex"] = AppUserState.getSex()
        sensorsMap["roomType"] = roomType
        MobclickAgent.onEventObject(this, "event_applyLiveBtnClick", sensorsMap)
    }

    /**
     * 尝试加入房间
     */
    private fun tryJoinRoom(agreeBean: PayloadRoomApplyBlind) {
        // Both the room type and the room name must be non-empty before enterRoom is called;
        // otherwise only a warning is shown.
        if (agreeBean.liveRoomType.isEmpty() || agreeBean.roomName.isEmpty()) {
            ToastUtils.showWarning("房间类型异常!请尝试退出房间解决")
            return
        } else {
            liveViewModel.enterRoom(agreeBean)
        }
    }

    /**
    发送上麦请求
     */
    private fun sendMicRequest(seatPosition: String) {
        // roomInfo must be set before this point, because !! throws on null.
        liveViewModel.sendSeatRequest(AppUserState.getUserId(), seatPosition, roomInfo!!.roomName, roomType)
    }

    fun onSeatUserUpdated(seatShortUserInfo: ShortUserInfo) {
    }



    override fun onKickedOut(payloadBean: PayloadRoomApplyBlind) {
        // Only a kick aimed at the current user closes the screen.
        if (payloadBean.userId == AppUserState.getUserId()) {
            ToastUtils.show("您被房主踢出房间!")
            finish()
        }
    }

    override fun onApplyIgnored(payloadBean: PayloadRoomApplyBlind) {
        // Acts only when the payload names both this user and this room; the user is taken off the
        // seat but stays in the room.
        if (payloadBean.userId == AppUserState.getUserId() && payloadBean.roomName == roomName) {
            stayInRoomAfterStopLive(payloadBean.userId, "", false)
            ToastUtils.show("您已被房主抱下麦!")
        }
    }

    override fun onAgreeIgnored(agreeBean: PayloadRoomApplyBlind) {
        //判断是否是自己房间
        if (agreeBean.roomName == roomName) {
            showInviteDialog(agreeBean)
        }
    }

    override fun onAgreeChanged(agreeBean: PayloadRoomApplyBlind) {
        if (agreeBean.roomName == roomName) {
            agreeOnMic(agreeBean)
        }
    }

    override fun onRoomChanged(changedBean: PayloadRoomApplyBlind) {
        // Shows the low-balance warning for any payload, without checking the room or the user.
        ToastUtils.showWarning("您的玫瑰余额不足3分钟，请尽快充值")
    }

    override fun onSeatMuteChanged(seatShortUserInfo: ShortUserInfo) {
        //只处理自己且不是房主的位置
        if (seatShortUserInfo.userId == AppUserState.getUserId() && seatShortUserInfo.userId != ownerId) {
            var isMicStatus: Boolean
            // Flips the flag on the object that was passed in, so the new value is the opposite of
            // the state it arrived with.
            seatShortUserInfo.muteMicrophone = !seatShortUserInfo.muteMicrophone
            isMicStatus = seatShortUserInfo.muteMicrophone
            setFloatAllowed(isMicStatus)
            // The seat view changes only when SeatManager reports success, but the onMicUsers
            // entry below is synced either way.
            if (SeatManager.muteLocalAudio(isMicStatus)) {
                mBinding.sevenView.updateMuteState(isMicStatus, seatShortUserInfo)
            }
            val seatUser = onMicUsers.firstOrNull { it.userId == seatShortUserInfo.userId }
            seatUser?.muteMicrophone = isMicStatus
        }
    }


    @SuppressLint("CheckResult")
    private fun addSeatUser(agreeBean: PayloadRoomApplyBlind) {
        // SeatManager is reset before joinMic so that the join starts from a clean seat state.
        SeatManager.reset()
        joinMic()
        val userInfo = ShortUserInfoAssembleHelper.assembleFromUserInfoManager(agreeBean.position, ownerId)
        mBinding.sevenView.bindSeatUser(userInfo, ownerId, true)
        //查找是否已经在麦上
        val seatUser = SeatManager.findSeatUser(userInfo.userId, onMicUsers)
        if (seatUser == null) {
            onMicUsers.add(userInfo)
            audienceUsers.add(userInfo)
        } else {
            onMicUsers.remove(seatUser)
            onMicUsers.add(userInfo)
            audienceUsers.add(userInfo)
        }
        resetEffects()

        //调用更新麦上位置
        mBinding.sevenView.updateSeat(agreeBean.position,AppUserState.getUserId().toInt())
        //上麦后调用用户进入房间接口
        liveViewModel.notifyOnMic(4, userInfo.userId, roomName)
        //如果获取不到顶级神豪,调用查询接口
        if (userInfo.topGiftSender.isEmpty()) {
            liveViewModel.requestTopThreeAdore(agreeBean.roomName)
        }
        checkFloatWindow()
        // The IM enter notice is sent only when a room id text is known.
        if (roomIdText.orEmpty().isNotEmpty()) {
            //发送进房间消息到IM
            sendRoomEnterNotice()
        }
        // The subscription is kept in both disposable2 and disposables. The red packet is
        // requested only for an emitted value below 1.
        RxTimer.timer(300).doOnSubscribe {
            disposable2 = it
            disposables.add(it)
        }.subscribe {
            if (it < 1) {
                //首次加入聚会房的红包发送
                sendRedPackRequest("JOINLIVEROOMPACK")
            }
        }
    }

    override fun onDestroy() {
        // The timer is disposed before the base class tears down.
        disposable2?.dispose()
        super.onDestroy()
    }

    private fun showInviteDialog(agreeBean: PayloadRoomApplyBlind) {
        // The current user id is stored on the bean before it is handed to agreeSeat.
        agreeBean.customSelfUid = AppUserState.getUserId()
        AlertDialog.Builder(this).apply {
            setLayoutRes(R.layout.dialog_seven_room_invite_guest_blind)
            setText(R.id.tvOwnerNickName, agreeBean.ownerNickName)
            setCanceledOnTouchOutside(false)
            setCancelable(true)
            setClickListener(R.id.tv_cancel){_, dialog ->
                dialog.dismiss()
            }
            setClickListener(R.id.tv_ok) {_, dialog ->
                dialog.dismiss()
                // isOnMic is checked again on click, because the user may have joined a seat while
                // the dialog was open.
                if (isOnMic) {
                    ToastUtils.show("已在麦上!")
                } else {
                    requestLivePermissions {
                        liveViewModel.agreeSeat(agreeBean.roomName,agreeBean.position, agreeBean, roomType)
                    }
                }
            }
        }.build().apply {
            val headView = getView<HeadView>(R.id.headView)
            val ivUserLabel = getView<ImageView>(R.id.ivUserLabel)
            val tvPosition = getView<TextView>(R.id.tvPosition)
            tvPosition.text = "${agreeBean.position}号麦"
            if (agreeBean.ownerAvatarUrl.isEmpty()) {
                headView.setHeadUrl(AvatarUtils.defaultAvatar(agreeBean.ownerSex))
            } else {
                // The resize query asks the image host for a copy of at most 300×300 px instead of
                // the full avatar.
                headView.setHeadUrl(agreeBean.ownerAvatarUrl + "?x-oss-process=image/resize,m_lfit,h_300,w_300")
            }
            // Owner sex "2" selects one label image, and any other value selects the other.
            if (agreeBean.ownerSex == "2") {
                ivUserLabel.setImageResource(R.drawable.text_hongniang)
            } else {
                ivUserLabel.setImageResource(R.drawable.text_yuelao)
            }
        }.show()
    }

    override fun onSeatEmptied(seatPosition: String) {
        // The same patrol and on-mic guards as the apply button run before any dialog is shown.
        if (isRoomChecker) {
            ToastUtils.show("巡查模式,上麦功能不可用!")
            return
        }
        if (isOnMic) {
            ToastUtils.show("已在麦上!")
            return
        } else {
            requestLivePermissions {
                AlertDialog.Builder(this).apply {
                    setLayoutRes(R.layout.dialog_user_apply_blind_second_confirm)
                    setWidth((DensityUtils.screenWidth() * 0.9).toInt())
                    setCancelable(false)
                    setClickListener(R.id.tvInviteUser) { _, dialog ->
                        //跳转到邀请好友页面
                        dialog.dismiss()
                        ActivityNavigator.start(this@LiveAngelForAudienceActivity, InviteFriendsActivity::class.java)
                    }
                    // Confirming applies for the seat that was tapped, so the balance gate in
                    // applyForMic still applies.
                    setClickListener(R.id.tvOk) { _, dialog ->
                        applyForMic(seatPosition)
                        dialog.dismiss()
                    }
                    setClickListener(R.id.tvCancel) { _, dialog ->
                        dialog.dismiss()
                    }
                }.build().apply {
                    val tvInviteFriendHall = getView<TextView>(R.id.tvInviteUser)
                    // The invite-friends link is shown only to users whose sex is not "2", the
                    // same users who must pass the balance check.
                    if (AppUserState.getSex() != "2") {
                        tvInviteFriendHall.visible()
                    } else {
                        tvInviteFriendHall.gone()
                    }
                }.show()
            }
        }
    }

    override fun onGuestStopRequested(seatShortUserInfo: ShortUserInfo) {
        // Only the current user's own non-owner seat can be left this way, and only after the
        // confirm dialog; the user stays in the room.
        if (seatShortUserInfo.userId == AppUserState.getUserId() && ownerId != seatShortUserInfo.userId) {
            AngelLivePresenter.showConfirmDialog(
                this@LiveAngelForAudienceActivity,
                "确定要下麦吗？",
                "下麦提示"
            ) {
                stayInRoomAfterStopLive(seatShortUserInfo.userId, seatShortUserInfo.position, false)
            }
        }
    }

    fun onBalanceChangedEmpty(changedBean: PayloadRoomApplyBlind) {

    }

    override fun onApplyBlindChanged(roomApplyBlindBean: PayloadRoomApplyBlind) {

    }

    override fun onPositionChanged(position: String) {

    }
}
