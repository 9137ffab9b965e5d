/*
 * Lists the room's current members on a list screen. The room name, title and owner's id come from
 * the intent. initData observes the member-manager LiveData before it requests page 1, so every
 * answer clears the list and replaces all rows; launch only forwards to start.
 */
package com.pelviza.live.blinddate.page.live.dialog

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.page.live.RoomListScreen
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelLiveBase
import unnamed.ActivityNavigator

/**
 * 在线成员: who is in the room now.
 */
class LiveRoomOnlineMemberActivity : RoomListScreen() {
    private val model by lazy { ViewModelProvider(this).get(ViewModelLiveBase::class.java) }

    override fun initData() {
        val roomName = intent.getStringExtra(KEY_ROOM_NAME) ?: ""
        val ownerUid = intent.getStringExtra(KEY_OWNER_UID) ?: ""
        // A missing or empty title falls back to "在线成员".
        tvTitle.text = (intent.getStringExtra(KEY_TITLE) ?: "").ifEmpty { "在线成员" }
        model.liveRoomMemberManager.observe(this) { manager ->
            listContainer.removeAllViews()
            for (item in manager.list) {
                // Only the member whose userId equals the passed owner id gets the "(房主)" suffix.
                addRow(if (item.userId == ownerUid) "${item.nickName} (房主)" else item.nickName)
            }
        }
        // Page 1 only; type "0" is the same member-list type the apply list screen uses, and the
        // sex argument is left empty.
        model.joinRoomMemberList(1, roomName, "0", "")
    }

    companion object {
        private const val KEY_ROOM_NAME = "key_room_name"
        private const val KEY_TITLE = "key_room_title"
        private const val KEY_OWNER_UID = "key_owner_uid"

        @JvmStatic
        fun start(activity: Activity, roomName: String, title: String, ownerUid: String) {
            val bundle = Bundle()
            bundle.putString(KEY_ROOM_NAME, roomName)
            bundle.putString(KEY_TITLE, title)
            bundle.putString(KEY_OWNER_UID, ownerUid)
            ActivityNavigator.start(activity, LiveRoomOnlineMemberActivity::class.java, bundle)
        }

        @JvmStatic
        fun launch(activity: Activity, roomName: String, title: String, ownerUid: String) =
            start(activity, roomName, title, ownerUid)
    }
}
