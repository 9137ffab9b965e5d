package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import unnamed.ActivityNavigator

/**
 * 金牌天使直播间, the owner's side: the gold-angel room as its owner runs it (BaseLiveAngelActivity
 * shows the owner's apply list, PK and upgrade controls when the owner holds seat "0"), with the
 * owner's actions the seven-seat owner page has too (LiveOwnerActions).
 */
class LiveAngelForOwnerActivity : BaseLiveAngelActivity() {

    companion object {
        /** Opens the room just created from the live preview, as the seven-seat owner page does. */
        fun start(activity: Activity?, liveInfo: Parcelable?) {
            if (activity == null) return
            ActivityNavigator.start(activity, LiveAngelForOwnerActivity::class.java,
                liveInfo?.let { Bundle().apply { putParcelable("key_create_live_room_info", it) } })
        }
    }

    override fun initView() {
        super.initView()
        bindOwnerButtons(mBinding.llOwnerApplyList, mBinding.ivUpgrade)
    }

    override fun initData() {
        super.initData()
        observeOwnerEvents()
    }

    override fun onRoomApplyReceived(roomApplyBlindBean: PayloadRoomApplyBlind) = receiveRoomApply(roomApplyBlindBean)

    /** 121: the applications changed (an applicant took his seat): 申请/在线 load again. */
    override fun onApplyBlindChanged(changedBean: PayloadRoomApplyBlind) = refreshRoomStatus()

    override fun onGuestStopRequested(seatShortUserInfo: ShortUserInfo) = confirmGuestStop(seatShortUserInfo)

    override fun onRoomClosedByAdmin(payloadBean: PayloadRoomApplyBlind) = closeByAdmin(payloadBean)

    override fun onSeatMuteChanged(seatShortUserInfo: ShortUserInfo) = toggleSeatMute(seatShortUserInfo, mBinding.sevenView)

    override fun onSeatPositionSelected(position: String) = openSeatApplyList(position)
}
