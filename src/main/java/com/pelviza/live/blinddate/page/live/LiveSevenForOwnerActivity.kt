/*
 * Owner-side screen for a live room built on BaseLiveSevenActivity. The companion start packs
 * optional room-creation data into the launch bundle. initView wires the auto-agree switch and the
 * owner buttons, and initData subscribes to owner events after the base setup. Incoming room
 * callbacks are either passed to base helpers (apply, guest stop, admin close, seat mute, seat
 * selection) or left empty, so those other events get no owner-side reaction here.
 */
package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable

import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R

import unnamed.ActivityNavigator

class LiveSevenForOwnerActivity : BaseLiveSevenActivity() {
    /**
     * Starts true and is never reset, so the auto-agree notice dialog appears only on the first
     * user toggle in this activity instance.
     */
    private var autoAgreeTipShown = true

    companion object {
        /**
         * 启动房主直播页面
         */
        fun start(activity: Activity?, parcelable: Parcelable?) {
            if (activity == null) {
                return
            }
            // A null parcelable launches with no extras at all rather than an empty bundle, so the
            // started screen gets no room info under that key.
            val bundle = if (parcelable == null) {
                null
            } else {
                Bundle().apply {
                    putParcelable("key_create_live_room_info", parcelable)
                }
            }
            ActivityNavigator.startActivity(activity, LiveSevenForOwnerActivity::class.java, bundle)
        }
    }

    override fun initView() {
        super.initView()
        mBinding.switchAgree.setOnCheckedChangeListener { buttonView, isChecked ->
            if (buttonView.isPressed) {
                // For any other room type the switch still flips visually, but nothing else
                // happens.
                if (mRoomType == "SEVENFRIEND") {
                    setSdkReady(isChecked)
                    if (autoAgreeTipShown) {
                        autoAgreeTipShown = false

                        AlertDialog.Builder(this).apply {
                            layout(R.layout.dialog_live_room)
                            setText(R.id.tvContent, getString(R.string.auto_agree_user_apply_text))
                            setOnClickListener(R.id.tvConfirm) { _, dialog -> dialog.dismiss() }
                            show()
                        }
                    }
                }
            }
        }
        bindOwnerButtons(mBinding.llOwnerApplyList, mBinding.ivUpgrade)
    }

    override fun initData() {
        super.initData()
        observeOwnerEvents()
    }

    /**
     * Empty bodies override the base callbacks, so these agree, apply, room and seat notifications
     * are ignored on the owner side.
     */
    override fun onAgreeIgnored(agreeBean: PayloadRoomApplyBlind) {
    }

    override fun onApplyIgnored(payloadBean: PayloadRoomApplyBlind) {
    }

    override fun onApplyChanged(changedBean: PayloadRoomApplyBlind) {
    }

    override fun onAgreeChanged(agreeBean: PayloadRoomApplyBlind) {
    }

    override fun onRoomApplyReceived(bean: PayloadRoomApplyBlind) = receiveRoomApply(bean) {
        // The agreed position is recorded in eitMap under the applicant's id.
        eitMap[bean.userId] = bean.position
    }

    override fun onGuestStopRequested(seatShortUserInfo: ShortUserInfo) = confirmGuestStop(seatShortUserInfo)

    override fun onRoomClosedByAdmin(payloadBean: PayloadRoomApplyBlind) = closeByAdmin(payloadBean)

    override fun onSeatMuteChanged(seatShortUserInfo: ShortUserInfo) = toggleSeatMute(seatShortUserInfo, mBinding.sevenSeatView)

    override fun onRoomChanged(changedBean: PayloadRoomApplyBlind) {
    }

    override fun onSeatEmptied(seatPosition: String) {
    }

    override fun onSeatPositionSelected(position: String) = openSeatApplyList(position)

    override fun onSeatUserLeft(seatShortUserInfo: ShortUserInfo) {
    }

}
