/*
 * Adds room-owner controls on top of BaseLiveThreeActivity: a switch for auto-approving guest
 * applications, a switch for showing or hiding the room, a toggle between HALL and EXCLUSIVE room
 * types, seat kicking and an owner statistics dialog. initView wires the widgets to private
 * handlers. initData subscribes to liveViewModel LiveData and event-bus keys, so server results
 * flow back into the views and into the roomType and ownerScore fields. Guest applications arrive
 * through onGuestApply. They are either approved at once when the auto-agree switch has set
 * sdkReady, or shown in one of two reusable dialogs. Several base-class callbacks are left empty.
 */
package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.os.Bundle
import android.os.Parcelable
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.pelviza.live.blinddate.entity.OwnerScoreDataBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.JoinRoomMemberItem
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.page.live.dialog.LiveRoomOnlineMemberActivity
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import unnamed.ActivityNavigator
import unnamed.AngelLivePresenter
import unnamed.LiveEventBusHelper
import unnamed.LogUtils
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.AppUserState as UserManager
import unnamed.DensityUtils
import unnamed.ViewUtils

class LiveThreeForOwnerActivity: BaseLiveThreeActivity() {

    /**
     * Each flag lets its explanatory dialog appear only on the first user toggle of the matching
     * switch during this activity instance, because nothing sets it back to true.
     */
    private var autoAgreeDialogEnabled = true
    private var showHideDialogEnabled = true
    /**
     * Holds the latest value from ownerScoreLiveData and stays null until the request started in
     * initData returns; while it is null, clicking the score panel does nothing.
     */
    private var ownerScore: OwnerScoreDataBean? = null

    private fun onAutoAgreeChanged(button: CompoundButton, on: Boolean) {
        // Changing isChecked from code also invokes this listener, and the isPressed test ignores
        // those calls so only a user touch changes sdkReady.
        if (!button.isPressed) {
            return
        }
        // onGuestApply reads sdkReady to choose between immediate approval and showing a dialog.
        sdkReady = on
        if (autoAgreeDialogEnabled) {
            autoAgreeDialogEnabled = false
            AlertDialog.Builder(this)
                .setLayoutRes(R.layout.dialog_live_room)
                .setText(R.id.tvContent, getString(R.string.auto_agree_user_apply_text))
                .setClickListener(R.id.tvConfirm, AutoAgreeConfirmListener)
                .show()
        }
    }

    private fun onHideRoomChanged(button: CompoundButton, on: Boolean) {
        // The liveStatusLiveData observer sets switchView.isChecked, and without this guard that
        // would send the status update again.
        if (!button.isPressed) {
            return
        }

        // Switch on means the room is shown and maps to liveStatus "0", while off maps to "1"; the
        // liveStatusLiveData observer checks the switch only for "0".
        val status: String
        val liveStatus: String
        if (on) {
            status = "展示"
            liveStatus = "0"
        } else {
            status = "隐藏"
            liveStatus = "1"
        }

        if (showHideDialogEnabled) {
            showHideDialogEnabled = false
            AlertDialog.Builder(this)
                .setLayoutRes(R.layout.dialog_live_room)
                .setText(R.id.tvContent, getString(R.string.hide_live_room_text))
                .setClickListener(R.id.tvConfirm, HideRoomConfirmListener)
                .show()
        }

        // The status request goes out on every user toggle, whether or not the dialog was shown,
        // followed by an analytics event carrying the Chinese status label, the user's sex and a
        // TimeUtils time value.
        liveViewModel.updateLiveStatus(roomName, liveStatus)
        //埋点
        val time = TimeUtils.getFjStaticTime()
        val map=HashMap<String,Any>()
        map["fjTime"]=time
        map["sex"]= UserManager.userSex
        map["status"]=status
        MobclickAgent.onEventObject(this,"event_switchLivingStatus", map)

    }


    override fun onGuestApply(roomApplyBlindBean: PayloadRoomApplyBlind) {
        LogUtils.d(logTag, "-> $roomApplyBlindBean")
        // While float_msg_floatwidget is true, the application is dropped entirely: no member
        // refresh, no dialog and no approval.
        if (float_msg_floatwidget){
            return
        }

        // The online member list is reloaded on each application, but only once roomName is set.
        if (roomName.isNotEmpty()) {
            liveViewModel.loadOnlineMembers(roomName)
        }

        // Both dialogs are built lazily once and reused, each inflating dialog_guest_apply_blind;
        // userInfoDialog serves applicants with sex "2" and groupDialog serves everyone else.
        if (groupDialog == null) {
            groupDialog = AlertDialog.Builder(this)
                .setLayoutRes(R.layout.dialog_guest_apply_blind)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create()
        }

        if (userInfoDialog == null) {
            userInfoDialog = AlertDialog.Builder(this)
                .setLayoutRes(R.layout.dialog_guest_apply_blind)
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .create()
        }

        if (sdkReady) {
            // With auto-agree on, the applicant is approved without a dialog and its position is
            // stored in mStateMap under its userId. This call passes false as a fourth argument,
            // which the dialog path in showGuestApplyDialog does not.
            liveViewModel.approveGuest(roomApplyBlindBean.userId, roomApplyBlindBean.position, roomApplyBlindBean.roomName, false)
            mStateMap.put(roomApplyBlindBean.userId, roomApplyBlindBean.position)
        } else {
            when (roomApplyBlindBean.sex) {
                "2" -> {
                    // If the matching dialog is already showing, the new application opens no
                    // dialog and is not queued.
                    userInfoDialog?.apply {
                        if (!isShowing) {
                            showGuestApplyDialog(this, roomApplyBlindBean)
                        }
                    }
                }
                else -> {
                    groupDialog?.apply {
                        if (!isShowing) {
                            showGuestApplyDialog(this, roomApplyBlindBean)
                        }
                    }
                }
            }
        }
    }

    override fun onCheckRoomType(checkRoomTypeBean: PayloadRoomApplyBlind) {
    }

    override fun onPayloadCheck(payloadBean: PayloadRoomApplyBlind) {

    }

    override fun onMemberManage(sex: String, position: String) {
        RoomMemberManagerActivity.launch(this, sex, position, roomName, roomType)
    }

    override fun onAdminClose(payloadBean: PayloadRoomApplyBlind) {
        // Only the user named in the payload is affected: that user sees a toast and the activity
        // finishes, and every other receiver does nothing.
        if(payloadBean.userId== UserManager.userId) {
            ToastUtils.showToast(getString(R.string.text_close_by_admin))
            finish()
        }
    }
    override fun onSeatClick(b: ShortUserInfo) {
        // Kicking is offered only when the current user is the room owner; after confirmation,
        // kickSeatUser receives the seat user's id and position.
        if(ownerId== UserManager.userId) {
            AngelLivePresenter.showConfirmDialog(this,getString(R.string.text_sure_stop_guest_live),getString(R.string.title_stop_live_tip)){
                liveViewModel.kickSeatUser(roomId,roomName,b.userId,"2",b.position)
            }
        }
    }
    override fun onAgreeCancel(agreeBean: PayloadRoomApplyBlind) {

    }

    override fun onSeatPosition(seatPosition: String) {

    }

    override fun onAgreeReceived(agreeBean: PayloadRoomApplyBlind) {

    }

    override fun onChangedReceived(changedBean: PayloadRoomApplyBlind) {

    }

    override fun onChangedBean(changedBean: PayloadRoomApplyBlind) {

    }

    override fun initView() {
        super.initView()
        ViewUtils.onClick(mBinding.tvGroupMemberCount) { openGroupMembers() }
        mBinding.switchAgree.setOnCheckedChangeListener { button, on ->
            onAutoAgreeChanged(button, on)
        }
        mBinding.switchView.setOnCheckedChangeListener { button, on ->
            onHideRoomChanged(button, on)
        }
        ViewUtils.onClick(mBinding.tvOnlineMore) {
            // The full online member list opens only for the owner; for anyone else the click does
            // nothing.
            if (UserManager.userId == ownerId) {
                LiveRoomOnlineMemberActivity.launch(this, roomName,roomId, ownerId)
            }
        }
        ViewUtils.onClick(mBinding.tvSwitch) {
            // HALL switches with code "2" and EXCLUSIVE with "1", and roomTypeChangeLiveData maps
            // these same action codes back; any other roomType only shows a toast.
            if (roomType == "HALL") {
                AngelLivePresenter.showConfirmDialog(this,getString(R.string.content_hall_to_exclusive),
                    getString(R.string.title_hall_to_exclusive), "取消", "确定"){
                    liveViewModel.changeRoomType(roomName,ownerId,"2")
                }
            } else if (roomType == "EXCLUSIVE") {
                AngelLivePresenter.showConfirmDialog(this,getString(R.string.content_exclusive_to_hall),
                    getString(R.string.title_exclusive_to_hall), "取消", "确定"){
                    liveViewModel.changeRoomType(roomName,ownerId,"1")
                }
            } else {
                ToastUtils.showToast(getString(R.string.text_not_support_exchange_room_type))
            }
        }
        mBinding.llOwnerLiveScore.let {
            ViewUtils.onClick(it) {
                // Clicks made before ownerScoreLiveData has delivered a value have no effect.
                if (ownerScore != null) {
                    showOwnerScoreDialog(ownerScore!!)
                }
            }
        }
    }

    override fun initData() {
        super.initData()

        liveViewModel.liveStatusLiveData.observe(this, Observer {
            // The switch is checked (room shown) exactly when the status is "0"; setting isChecked
            // here reaches onHideRoomChanged, which stops at its isPressed check.
            mBinding.switchView.isChecked = it == "0"
        })

        liveViewModel.memberCountLiveData.observe(this, Observer {
            mBinding.threeView.setOnLineMemberData(it)
            var result: String
            try {
                // Counts are truncated: above 10000 they show whole ten-thousands with w, and
                // above 1000 whole thousands with k. For example, "25000" gives "2w人", "1500"
                // gives "1k人" and exactly "10000" gives "10k人". An empty total leaves only 在线.
                result = if (it.total.isNotEmpty()) {
                    val memberCount = it.total.toInt()
                    if (memberCount > 10000) {
                        "${memberCount / 10000}w人"
                    } else if (memberCount > 1000) {
                        "${memberCount / 1000}k人"
                    } else {
                        "${memberCount}人"
                    }
                } else {
                    ""
                }
            } catch (exception: Exception) {
                // A total that toInt cannot parse throws NumberFormatException, so the raw string
                // is shown with 人 appended instead.
                result = it.total + "人"
            }
            mBinding.tvOnlineMore.text = "在线" + result
        })

        LiveEventBusHelper.get("key_refresh_online_members")
            .observe(this, Observer {
                // A reload happens only when the event payload equals the key string itself.
                if (it == "key_refresh_online_members") {
                    refreshRoomContent()
                }
            })

        LiveEventBusHelper
            .getWithType("key_add_friend", JoinRoomMemberItem::class.java)
            .observe(this, Observer {
                // The joined member is copied into a ShortUserInfo with position "-1", isFriend
                // "1" and customAddFriend set, then handed to showGiftDialog.
                val shortUserInfo = ShortUserInfo(
                    age = it.age, avatarUrl = it.avatarUrl, position = "-1",nickName = it.nickName,userId = it.userId,sex = it.sex, city = it.city, isFriend = "1", customAddFriend = true)
                showGiftDialog(shortUserInfo)
            })

        liveViewModel.roomTypeChangeLiveData.observe(this, Observer {
            // An empty action means no change. Action "2" selects EXCLUSIVE and "1" selects HALL,
            // while any other non-empty value keeps roomType but still refreshes the UI, sets
            // check minutes, starts the face check timer and cancels the red pack timer.
            if (it.action.isNotEmpty()) {
                val action = it.action
                if (action=="2") {
                    roomType = "EXCLUSIVE"
                } else if (action=="1") {
                    roomType = "HALL"
                }
                updateRoomTypeUi(roomType)
                setCheckMinutes(it.checkMinutes)
                startFaceCheckTimer()
                cancelRedPackTimer()
            }
        })

        liveViewModel.ownerScoreLiveData.observe(this, Observer {
            ownerScore=it
        })
        // The request is issued after the observer is registered, so its result is stored in
        // ownerScore.
        liveViewModel.ownerPersonalScoreData()

    }

    private fun showGuestApplyDialog(dialog: AlertDialog, b: PayloadRoomApplyBlind) {
        // The dialog instance is reused across applications, so the OK handler is reattached on
        // each show to approve the applicant currently displayed.
        dialog.setClick(R.id.tv_ok){_,dialog->
            dialog.dismiss()
            liveViewModel.approveGuest(b.userId, b.position, b.roomName)
            mStateMap.put(b.userId, b.position)
        }
        dialog.setClick(R.id.tv_cancel,GuestApplyCancelListener)
        if (b.avatarUrl.isNotEmpty()) {
            (dialog.getView(R.id.headView) as HeadView).setHeadUrl(b.avatarUrl)
        }
        val anim = dialog.getView(R.id.ivTextGuest) as ImageView
        (dialog.getView(R.id.text_title) as TextView).text=b.nickName
        // Sex "2" selects the female guest label image; any other value, including empty, selects
        // the male one.
        if ("2" == b.sex) {
            anim.setImageResource(R.drawable.text_guest_female)
        } else {
            anim.setImageResource(R.drawable.text_guest_male)
        }
        dialog.show()
    }

    //房主查看直播相关数据
    private fun showOwnerScoreDialog(bean: OwnerScoreDataBean) {
        val ownerList = bean.list
        // Entry 0 fills the day figures and entry 1 the month figures; with fewer than two entries
        // no dialog appears, and entries beyond the second are not shown.
        if (ownerList.size >= 2) {
            val dayInfo=ownerList[0]
            val monthInfo=ownerList[1]
            // The dialog is 90% of the screen width, and each raw string gets its unit appended as
            // a literal Chinese suffix.
            val tipDialog = AlertDialog.Builder(this)
                .setLayoutRes(R.layout.dialog_owner_live_data_sum)
                .setWidth((DensityUtils.getScreenWidth() * 0.9).toInt())
                .setCancelable(true)
                .setText(R.id.tvDayLiveTime,dayInfo.liveTime+"小时")
                .setText(R.id.tvMonthLiveTime,monthInfo.liveTime+"小时")
                .setText(R.id.tvDayIncome,dayInfo.income+"元")
                .setText(R.id.tvMonthIncome,monthInfo.income+"元")
                .setText(R.id.tvDayFans,dayInfo.fans+"人")
                .setText(R.id.tvMonthFans,monthInfo.fans+"人")
                .setText(R.id.tvDayInviteNum,dayInfo.inviteNumber+"人")
                .setText(R.id.tvMonthInviteNum,monthInfo.inviteNumber+"人")
                .create()
            tipDialog.show()
        }
    }

    override fun refreshRoomContent() {
        liveViewModel.loadOnlineMembers(roomName)
    }

    companion object Launcher {
        /**
         * A null activity does nothing. A null param starts the activity with a null bundle;
         * otherwise the param is stored under key_create_live_room_info.
         */
        fun launch(activity: Activity?, param: Parcelable?) {
            activity?.let {
                var bundle: Bundle? = null
                param?.let {
                    bundle = Bundle()
                    bundle?.putParcelable("key_create_live_room_info", it)
                }
                ActivityNavigator.start(it, LiveThreeForOwnerActivity::class.java, bundle)
            }
        }
    }

}
