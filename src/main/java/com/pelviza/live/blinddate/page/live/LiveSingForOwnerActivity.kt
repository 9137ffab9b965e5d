/*
 * Runs the owner's side of a singing live room on top of BaseLiveSingActivity, opened with an
 * optional room-info parcel. Its buttons open member management or request a room upgrade, and it
 * answers the seat callbacks the base class defines. An incoming seat application becomes a dialog
 * whose OK path calls agreeSeatApply and records the applicant's position in seatPositions. Mute
 * taps change the local microphone only when the current user is both the owner and the tapped
 * seat. Two event-bus channels registered in initData reload the online members or open the gift
 * dialog for a room member.
 */
package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.graphics.Typeface
import android.os.Bundle
import android.os.Parcelable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.widget.TextView

import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.JoinRoomMemberItem
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R

import unnamed.ActivityNavigator
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.FormatUtils
import unnamed.LiveEventBusHelper
import unnamed.SeatManager
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils

class LiveSingForOwnerActivity : BaseLiveSingActivity() {
    companion object {
        /**
         * Returns at once on a null activity; a null info still starts the screen, just with no
         * extras, so "key_create_live_room_info" is only present when a parcel was given.
         */
        fun start(activity: Activity?, info: Parcelable?) {
            if (activity == null) return
            var bundle: Bundle? = null
            info?.let {
                bundle = Bundle().apply {
                    putParcelable("key_create_live_room_info", it)
                }
            }
            ActivityNavigator.startActivity(activity, LiveSingForOwnerActivity::class.java, bundle)
        }
    }

    override fun initView() {
        super.initView()
        // Opens member management with "-1" as the position, the same value openMemberManager
        // falls back to when no seat is given.
        ViewVisibilityUtils.onClick(binding.llOwnerApplyList) {
            RoomMemberManagerActivity.start(
                this,
                "0",
                "-1",
                roomName,
                roomType
            )
        }
        ViewVisibilityUtils.onClick(binding.ivUpgrade) {
            // The upgrade is only requested while the live is active and the button is selected;
            // any other tap does nothing.
            if (isLiveActive() && binding.ivUpgrade.isSelected) {
                liveViewModel.upgradeRoom(0, roomName)
            }
        }
    }

    override fun showRoomApplyDialog(bean: PayloadRoomApplyBlind) {
        // When isFloatSupported() is true the application is dropped before members are reloaded
        // or any dialog is built.
        if (isFloatSupported()) return
        reloadOnlineMembers()
        AlertDialog.Builder(this)
                .setLayoutRes(R.layout.dialog_seven_room_guest_apply_blind)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .setButton(R.id.tv_ok) { _, dialog ->
                    dialog.dismiss()
                    // The agree call goes out first, then the position is stored under the
                    // applicant's userId, so a later approval for the same user overwrites the
                    // earlier position.
                    liveViewModel.agreeSeatApply(bean.userId, bean.position, bean.roomName)
                    seatPositions[bean.userId] = bean.position
                }
                .setButton(R.id.tv_cancel) { _, dialog ->
                    dialog.dismiss()
                }
                .build()
                .apply dialog@{
                    // An empty avatar URL leaves the head view as the layout defines it.
                    bean.avatarUrl.run {
                        if (this.isNotEmpty()) {
                            (this@dialog.getView(R.id.headView) as HeadView).setHeadUrl(this)
                        }
                    }

                    (this@dialog.getView(R.id.tvTitle) as TextView).apply {
                        (this@dialog.getView(R.id.tvPosition) as TextView).text = "${bean.position}号麦"
                        // The position text set just above is the seat number followed by 号麦, e.g.
                        // position 3 shows "3号麦", and the position row is then made visible.
                        text = getString(R.string.title_apply_on_seat_living)
                        ViewVisibilityUtils.show(this@dialog.getView(R.id.llPosition))
                    }

                    (this@dialog.getView(io.rong.imkit.R.id.tv_content) as TextView).apply {
                        val sexText = FormatUtils.formatSex(bean.sex)
                        val agreeText = getString(R.string.text_agree_guest_living_apply)
                        // The body is three pieces joined in order: the sex label in grey, the
                        // nickname in dark grey, bold and 16 in size, then the agree text in grey,
                        // each span covering its whole piece.
                        text  = SpannableStringBuilder().apply {
                            append(
                                SpannableString(sexText).apply {
                                    setSpan(
                                        ForegroundColorSpan(resources.getColor(R.color.color_999999)),
                                        0,
                                        sexText.length,
                                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                    )
                                })
                            append(SpannableString(bean.nickName).apply {
                                setSpan(
                                    ForegroundColorSpan(resources.getColor(R.color.color_333333)),
                                    0,
                                    bean.nickName.length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                setSpan(
                                    StyleSpan(Typeface.BOLD),
                                    0,
                                    bean.nickName.length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                                // The true flag makes 16 a dip value, so the nickname size scales
                                // with screen density rather than being 16 raw pixels.
                                setSpan(
                                    AbsoluteSizeSpan(16, true),
                                    0,
                                    bean.nickName.length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            })
                            append(SpannableString(agreeText).apply {
                                setSpan(
                                    ForegroundColorSpan(resources.getColor(R.color.color_999999)),
                                    0,
                                    agreeText.length,
                                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                                )
                            })
                        }
                    }
                    // show() runs only after every view has been filled, so the dialog appears
                    // already populated.
                    show()

                }
    }

    override fun confirmStopGuestLive(seatShortUserInfo: ShortUserInfo) {
        AngelLivePresenter.showConfirmDialog(this,
            getString(R.string.text_sure_stop_guest_live),
            getString(R.string.title_stop_live_tip)
        ) {
            // Runs only when the owner confirms, sending status "2" for that seat's user and
            // position.
            liveViewModel.updateSeatStatus(
                roomId,
                roomName,
                seatShortUserInfo.userId,
                "2",
                seatShortUserInfo.position
            )
        }
    }

    override fun onClosedByAdmin(payloadBean: PayloadRoomApplyBlind) {
        // Only a close aimed at the current user shows the toast and finishes the screen; notices
        // about other users are ignored here.
        if (payloadBean.userId == AppUserState.userId) {
            ToastUtils.show(getString(R.string.text_close_by_admin))
            finish()
        }
    }

    override fun onApplyRejected(payloadBean: PayloadRoomApplyBlind) {
    }

    override fun onApplyAgreed(agreeBean: PayloadRoomApplyBlind) {
    }

    override fun onSeatChanged(changedBean: PayloadRoomApplyBlind) {
    }

    override fun onSeatStatusChanged(changedBean: PayloadRoomApplyBlind) {
    }

    override fun onSeatLeft(seatShortUserInfo: ShortUserInfo) {
        // If the user leaving is both the current user and the owner, the song chooser opens; in
        // every other case a gift dialog is shown with seat "-1".
        if (seatShortUserInfo.userId == AppUserState.userId &&
            seatShortUserInfo.userId == this.ownerId
        ) {
            showChooseSongDialog()
        } else {
            showSongGiftSendDialog("-1")
        }
    }

    override fun onApplyAgreedNotify(agreeBean: PayloadRoomApplyBlind) {
    }

    override fun onSeatPositionChanged(seatPosition: String) {
    }

    /**
     * A null, empty or "0" position is sent as "-1"; for example "0" becomes "-1" while "3" stays
     * "3".
     */
    override fun openMemberManager(position: String) {
        RoomMemberManagerActivity.start(
            this,
            "0",
            if (position.isNullOrEmpty()
                || position == "0"
            ) "-1" else position,
            roomName,
            roomType
        )
    }

    override fun toggleSeatMute(seatShortUserInfo: ShortUserInfo) {
        ownerId.let {
            // Anyone but the owner returns with no change.
            if (it != AppUserState.userId) return
            if (seatShortUserInfo.userId == AppUserState.userId) {
                // The flag on the passed object is flipped first, so mute holds the new state; a
                // seat that was unmuted gives mute true and handleMute(true).
                seatShortUserInfo.muteMicrophone = !seatShortUserInfo.muteMicrophone
                seatShortUserInfo.muteMicrophone.let { mute ->
                    val success = SeatManager.handleMute(mute)
                    // setFloatAllowed receives the new mute value whether or not handleMute
                    // succeeded.
                    setFloatAllowed(mute)
                    // The seat view is updated only on success, but the matching onMicUsers entry
                    // below is set to the new value either way.
                    if (success) binding.seatLayout.setMute(
                        seatShortUserInfo.muteMicrophone,
                        seatShortUserInfo
                    )
                    onMicUsers.find { it.userId == seatShortUserInfo.userId }
                        ?.let {
                            it.muteMicrophone = mute
                        }
                }
            } else {
                // A seat held by another user is not muted locally; it is sent status "3" with
                // that user's position.
                liveViewModel.updateSeatStatus(roomId, roomName, seatShortUserInfo.userId, "3", seatShortUserInfo.position)
            }
        }
    }

    override fun initData() {
        super.initData()
        // Both observers are bound to this activity's lifecycle, so they stop delivering once it
        // is destroyed.
        LiveEventBusHelper.get("key_refresh_online_members", String::class.java)
            .observe(this@LiveSingForOwnerActivity) {
                refreshOnlineMembers(this, it)
            }
        LiveEventBusHelper.get("key_add_friend", JoinRoomMemberItem::class.java)
            .observe(this@LiveSingForOwnerActivity) {
                addFriendFromMember(this, it)
            }
    }

    private fun refreshOnlineMembers(activity: LiveSingForOwnerActivity, update: String) {
        // Only a payload equal to the channel key itself triggers a reload; any other string on
        // this channel is ignored.
        if(update == "key_refresh_online_members"){
            activity.reloadOnlineMembers()
        }
    }

    private fun addFriendFromMember(activity: LiveSingForOwnerActivity, info: JoinRoomMemberItem) {
        // Builds a ShortUserInfo from the member with position "-1" and both microphone and video
        // muted, then hands it to the gift dialog.
        activity.showGiftDialog(
            ShortUserInfo(
                age = info.age,
                avatarUrl = info.avatarUrl,
                nickName = info.nickName,
                city = info.city,
                position = "-1",
                sex = info.sex,
                userId = info.userId,
                muteMicrophone = true,
                muteVideo = true
            )
        )
    }
}
