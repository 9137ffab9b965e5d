/*
 * start passes the group's id, name and avatar as extras. initData loads the friend list, and the
 * observer refills friends and the adapter's nicknames from the same list in the same order, so a
 * tapped position indexes friends directly. invite puts the three extras into JSON, wraps it in a
 * CustomImInviteMessage, and sends it through RongIMClient to a private conversation with that
 * friend, showing a toast on success or failure.
 */
package com.pelviza.live.blinddate.page.imkit

import android.content.Context
import android.content.Intent
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import com.google.gson.Gson
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.entity.message.FriendListItem
import com.pelviza.live.blinddate.page.imkit.viewModel.ViewModelMessage
import com.pelviza.live.blinddate.tools.im.CustomImInviteMessage
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import unnamed.ToastUtils

/**
 * 邀请入群: the friend list; tapping a friend sends them the group's invite in a private chat.
 */
class InviteJoinGroupListActivity : BaseActivity() {

    /**
     * Runs parallel to the adapter's nickname rows; index i in one is index i in the other.
     */
    private val friends = arrayListOf<FriendListItem>()
    private lateinit var listView: ListView
    private lateinit var adapter: ArrayAdapter<String>

    override fun getContentViewOrLayoutId(): Any = ListView(this).also { listView = it }

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.title("邀请好友")

    override fun initView() {
        // Starts empty; the friend list observer fills it.
        adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, arrayListOf())
        listView.adapter = adapter
        listView.setOnItemClickListener { _, _, position, _ -> invite(friends[position]) }
    }

    override fun initData() {
        val model = ViewModelProvider(this)[ViewModelMessage::class.java]
        model.getFriendList().observe(this) { list ->
            friends.clear()
            friends.addAll(list)
            adapter.clear()
            adapter.addAll(list.map { it.nickName })
        }
        // The result reaches the page through the observer registered above.
        model.loadFriendList(1)
    }

    private fun invite(friend: FriendListItem) {
        val content = Gson().toJson(mapOf("groupId" to intent.getStringExtra(KEY_GROUP_ID),
            "groupName" to intent.getStringExtra(KEY_GROUP_NAME), "avatarUrl" to intent.getStringExtra(KEY_AVATAR)))
        // The target id is the friend's user id, so the invite goes into the private chat with
        // that friend.
        val message = Message.obtain(friend.userId, Conversation.ConversationType.PRIVATE, CustomImInviteMessage(content))
        // Each tap sends a new invite; nothing stops the same friend from being invited twice.
        RongIMClient.getInstance().sendMessage(message, null, null, object : RongIMClient.SendMessageCallback {
            override fun onSuccess(message: Message) = ToastUtils.showToast("已邀请${friend.nickName}")
            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) = ToastUtils.showToast("邀请失败")
        })
    }

    companion object {
        private const val KEY_GROUP_ID = "key_group_id"
        private const val KEY_GROUP_NAME = "key_group_name"
        private const val KEY_AVATAR = "key_group_avatar"

        @JvmStatic
        fun start(context: Context, groupId: String, groupName: String, avatarUrl: String) {
            context.startActivity(Intent(context, InviteJoinGroupListActivity::class.java)
                .putExtra(KEY_GROUP_ID, groupId).putExtra(KEY_GROUP_NAME, groupName).putExtra(KEY_AVATAR, avatarUrl))
        }
    }
}
