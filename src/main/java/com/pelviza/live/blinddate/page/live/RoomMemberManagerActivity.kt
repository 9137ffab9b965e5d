package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelLiveBase
import unnamed.ActivityNavigator
import unnamed.ToastUtils

/**
 * 申请上麦列表 (the owner's): each applicant with "同意", which seats them (at the seat the owner
 * picked, or the one they asked for) and closes the list once the server agrees; for a picked seat
 * also the room's members, each with "邀请", which invites them onto it (IM 106 on their phone).
 */
class RoomMemberManagerActivity : RoomListScreen() {
    private val model by lazy { ViewModelProvider(this).get(ViewModelLiveBase::class.java) }

    override fun initData() {
        val sex = intent.getStringExtra(KEY_SEX) ?: "0"
        val position = intent.getStringExtra(KEY_POSITION) ?: "-1"
        val roomName = intent.getStringExtra(KEY_ROOM_NAME) ?: ""
        tvTitle.text = "申请上麦"
        model.liveRoomMemberManager.observe(this) { manager ->
            if (manager.type == "0") {
                for (item in manager.list) {
                    addRow(item.nickName, "邀请") { model.ownerSendJoinRoomInvite(roomName, position, arrayOf(item.userId), "0") }
                }
                return@observe
            }
            listContainer.removeAllViews()
            if (manager.list.isEmpty()) addRow("暂无申请")
            for (item in manager.list) {
                // "-1" (or "404") is an application without a seat.
                addRow(item.nickName + if (item.position in listOf("-1", "404")) "" else "  ${item.position}号麦", "同意") {
                    val seat = if (position != "-1") position else item.position
                    model.agreeApplyBlind(item.userId, seat, roomName) { finish() }
                }
            }
            // The members once the applications are shown (one answer at a time on the same LiveData).
            if (position != "-1") model.joinRoomMemberList(1, roomName, "0", sex)
        }
        // A refusal (该麦位已有人) is shown and the list stays.
        model.toastEvent.observe(this) { ToastUtils.show(it) }
        model.inviteUserIds.observe(this) {
            ToastUtils.show("邀请已发送")
            finish()
        }
        model.joinRoomMemberList(1, roomName, "1", sex)
    }

    companion object {
        private const val KEY_SEX = "key_sex"
        private const val KEY_POSITION = "key_position"
        private const val KEY_ROOM_NAME = "key_room_name"
        private const val KEY_ROOM_TYPE = "key_room_type"

        @JvmStatic
        fun start(activity: Activity, sex: String, position: String, roomName: String, roomType: String) {
            val bundle = Bundle()
            bundle.putString(KEY_SEX, sex)
            bundle.putString(KEY_POSITION, position)
            bundle.putString(KEY_ROOM_NAME, roomName)
            bundle.putString(KEY_ROOM_TYPE, roomType)
            ActivityNavigator.start(activity, RoomMemberManagerActivity::class.java, bundle)
        }

        @JvmStatic
        fun launch(activity: Activity, sex: String, position: String, roomName: String, roomType: String) =
            start(activity, sex, position, roomName, roomType)
    }
}
