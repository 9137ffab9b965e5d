package com.pelviza.live.blinddate.page.live

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.JoinRoomMemberItem
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.live.view.LiveRoomSevenView
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R

import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.LiveEventBusHelper
import unnamed.SeatManager
import unnamed.ToastUtils
import unnamed.gone
import unnamed.onClick
import unnamed.visible

// The room owner's side that the seven-seat and the gold-angel owner pages share
// (LiveSevenForOwnerActivity, LiveAngelForOwnerActivity): applications, the apply list and crown
// buttons, a guest's mute and 下麦, the admin's close and the member page's events.

/** 申请列表 opens the apply list; the crown button asks for the crowns while it is selected. */
fun BaseLiveActivity.bindOwnerButtons(llOwnerApplyList: View, ivUpgrade: View) {
    llOwnerApplyList.onClick {
        RoomMemberManagerActivity.start(this, "0", "-1", mRoomName, mRoomType)
    }
    ivUpgrade.onClick {
        if (mIsOwner) {
            // The upgrade is requested only when the current user owns the room and the icon
            // is selected.
            if (ivUpgrade.isSelected) {
                mLiveViewModel.upgradeRoom(0, mRoomName)
            }
        }
    }
}

/** The member page's events: the online count to refresh, and a member to befriend with a gift. */
fun BaseLiveActivity.observeOwnerEvents() {
    LiveEventBusHelper.get<String>("key_refresh_online_members")
        .observe(this) {
            // The event fires only when its payload equals the key string itself.
            if (it == "key_refresh_online_members") {
                refreshRoomStatus()
            }
        }
    LiveEventBusHelper.getWithType("key_add_friend", JoinRoomMemberItem::class.java)
        .observe(this) { bean ->
            showGiftDialog(
                ShortUserInfo(
                    age = bean.age,
                    avatarUrl = bean.avatarUrl,
                    city = bean.city,
                    nickName = bean.nickName,
                    position = "-1",
                    userId = bean.userId,
                    sex = bean.sex,
                    isOnline = true,
                    isAudience = true
                )
            )

        }
}

/** An application reached the owner (IM 101); agreed runs when the owner agrees to it. */
fun BaseLiveActivity.receiveRoomApply(bean: PayloadRoomApplyBlind, agreed: () -> Unit = {}) {
    // While isFloatSupported is true the application is dropped completely: the room status is
    // not refreshed and no dialog is shown.
    if (isFloatSupported) {
        return
    }
    refreshRoomStatus()
    // Applications are agreed without a dialog only in SEVENFRIEND rooms with isSdkReady set.
    // Either way agreed() runs once the application is agreed.
    if (mRoomType == "SEVENFRIEND" && isSdkReady) {
        mLiveViewModel.agreeApplyBlind(bean.userId, bean.position, bean.roomName)
        agreed()

    } else {
        AlertDialog.Builder(this).apply {
            layout(R.layout.dialog_seven_room_guest_apply_blind)
            transparent(true)
            cancelable(true)
            setOnClickListener(R.id.tv_ok) { _, dialog ->
                dialog.dismiss()
                mLiveViewModel.agreeApplyBlind(bean.userId, bean.position, bean.roomName)
                agreed()
            }
            setOnClickListener(R.id.tv_cancel) { _, dialog -> dialog.dismiss() }
        }.create().also { dialog ->

            bean.avatarUrl.takeIf { it.isNotEmpty() }?.let { headUrl ->
                (dialog.getView(R.id.headView) as HeadView).setHeadUrl(headUrl)
            }
            val tvTitle = dialog.getView(R.id.tvTitle) as TextView
            val tvPosition = dialog.getView(R.id.tvPosition) as TextView
            val llPosition: View = dialog.getView(R.id.llPosition)
            val tips: String
            // A position of "404" or "-1" is a request with no seat number, so the position
            // row is hidden and the generic room-apply title is shown instead of the nickname.
            if (bean.position == "404" || bean.position == "-1") {
                tvPosition.text = ""
                llPosition.gone()
                tips = getString(R.string.text_apply_on_seat_living)
                tvTitle.text = getString(R.string.text_enter_room_apply)
            } else {
                tvPosition.text = "${bean.position}号麦"
                llPosition.visible()
                tips = getString(R.string.text_agree_guest_living_apply)
                tvTitle.text = bean.nickName
            }
            (dialog.getView(io.rong.imkit.R.id.tv_content) as TextView).apply {
                // With no seat the content shows the bold, 16dp, darker nickname followed by the
                // lighter tips. The spans cover the whole nickname, and an empty nickname
                // leaves them zero-length.
                if (bean.position == "404" || bean.position == "-1") {
                    val stringBuilder = SpannableStringBuilder()
                    val nickname = SpannableString(bean.nickName)
                    nickname.setSpan(
                        ForegroundColorSpan(this@receiveRoomApply.resources.getColor(R.color.color_333333)),
                        0,
                        bean.nickName.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    nickname.setSpan(
                        StyleSpan(Typeface.BOLD),
                        0,
                        bean.nickName.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    nickname.setSpan(
                        AbsoluteSizeSpan(16, true),
                        0,
                        bean.nickName.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    val tipsSpan = SpannableString(tips)
                    tipsSpan.setSpan(
                        ForegroundColorSpan(this@receiveRoomApply.resources.getColor(R.color.color_999999)),
                        0,
                        tips.length,
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    text = stringBuilder.append(nickname).append(tipsSpan)
                } else {
                    // For a numbered seat the content shows only the tips, because the
                    // nickname is already in the title.
                    text = tips
                }
            }
            val ivTextGuest = dialog.getView(R.id.ivTextGuest) as ImageView
            // Only "2" selects the female image; any other value, including empty, shows the
            // male one.
            if (bean.sex == "2") {
                ivTextGuest.setImageResource(R.drawable.text_guest_female)
            } else {
                ivTextGuest.setImageResource(R.drawable.text_guest_male)
            }

        }.show()
    }
}

/** 下麦 on a guest's seat: confirmed, the server takes the guest off (operation "2"). */
fun BaseLiveActivity.confirmGuestStop(seatShortUserInfo: ShortUserInfo) {
    val message = getString(R.string.text_sure_stop_guest_live)
    AngelLivePresenter.showConfirmDialog(
        this,
        message,
        "下麦提示"
    ) { mLiveViewModel.operateSeatUser(mRoomId, mRoomName, seatShortUserInfo.userId, "2", seatShortUserInfo.position) }
}

fun BaseLiveActivity.closeByAdmin(payloadBean: PayloadRoomApplyBlind) {
    // Room-closed payloads addressed to other users are ignored.
    if (payloadBean.userId == AppUserState.getUserId()) {
        ToastUtils.showToast(getString(R.string.text_close_by_admin))
        finish()
    }
}

/** A seat's mic tapped by the owner: the owner's own mic here, a guest's through the server. */
fun BaseLiveActivity.toggleSeatMute(seatShortUserInfo: ShortUserInfo, seatView: LiveRoomSevenView) {
    // Only the room owner can act here. The owner's own seat is toggled locally, and other
    // seats are sent to the server as operation "3".
    if (mOwnerId == AppUserState.getUserId()) {
        if (seatShortUserInfo.userId == AppUserState.getUserId()) {
            seatShortUserInfo.muteMicrophone = !seatShortUserInfo.muteMicrophone
            val mute = seatShortUserInfo.muteMicrophone
            // muteLocalAudio returns a flag, and the seat view is redrawn only when that flag
            // is true. The cached entry in mOnMicUsers is always synced to the new state.
            val oldMute = SeatManager.muteLocalAudio(mute)
            setFloatAllowed(mute)

            if (oldMute) {
                seatView.updateMicState(seatShortUserInfo.muteMicrophone, seatShortUserInfo)
            }
            mOnMicUsers.firstOrNull { it.userId == seatShortUserInfo.userId }
                ?.apply {
                    muteMicrophone = mute
                }
        } else {
            mLiveViewModel.operateSeatUser(mRoomId, mRoomName, seatShortUserInfo.userId, "3", seatShortUserInfo.position)
        }
    }
}

/** An empty seat tapped by the owner: the apply list for that seat. */
fun BaseLiveActivity.openSeatApplyList(position: String) {
    var selectedPosition = position
    // An empty position or "0" maps to "-1", which is the same value the apply-list button
    // passes.
    if (selectedPosition.isEmpty() || selectedPosition == "0") {
        selectedPosition = "-1"
    }
    RoomMemberManagerActivity.start(this, "0", selectedPosition, mRoomName, mRoomType)
}
