/*
 * start passes the group id and a type, and the type only changes the bar title. The content is a
 * bare RecyclerView in a five-column grid. initData requests the group detail, and the observer
 * refills the shared members list, gives the adapter the leader's id, and redraws. Tapping a
 * member opens that user's home page.
 */
package com.pelviza.live.blinddate.page.imkit

import android.content.Context
import android.content.Intent
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.entity.message.GroupMemberItem
import com.pelviza.live.blinddate.page.imkit.adapter.GroupPartMemberAdapter
import com.pelviza.live.blinddate.page.imkit.viewModel.ViewModelMessage
import com.pelviza.live.blinddate.page.mine.UserHomeActivity

/**
 * 群成员: every member of the group (type 2 is opened from the 删除成员 tile), from the group detail.
 */
class GroupMemberActivity : BaseActivity() {

    /**
     * The adapter holds this same list, so it is cleared and refilled in place instead of being
     * replaced.
     */
    private val members = arrayListOf<GroupMemberItem>()
    private lateinit var recyclerView: RecyclerView
    private lateinit var model: ViewModelMessage

    override fun getContentViewOrLayoutId(): Any = RecyclerView(this).also { recyclerView = it }

    override fun configureBar(builder: BarView.Builder): BarView.Builder =
        builder.title(if (intent.getIntExtra(KEY_TYPE, 1) == 2) "删除成员" else "群成员")

    override fun initView() {
        recyclerView.layoutManager = GridLayoutManager(this, 5)
        recyclerView.adapter = GroupPartMemberAdapter(this, members).apply {
            // it is the tapped position, used to look the member up in the current list.
            setOnItemClickListener { UserHomeActivity.start(members[it].userId, this@GroupMemberActivity) }
        }
    }

    override fun initData() {
        model = ViewModelProvider(this)[ViewModelMessage::class.java]
        model.groupDetailResult().observe(this) { detail ->
            members.clear()
            members.addAll(detail.members)
            (recyclerView.adapter as GroupPartMemberAdapter).setLeaderUserId(detail.groupLeaderUserId)
            recyclerView.adapter?.notifyDataSetChanged()
        }
        // A missing group id extra becomes an empty string.
        model.fetchGroupDetail(intent.getStringExtra(KEY_GROUP_ID).orEmpty())
    }

    companion object {
        private const val KEY_GROUP_ID = "key_group_id"
        private const val KEY_TYPE = "key_type"

        @JvmStatic
        @JvmOverloads
        fun start(groupId: String, context: Context, type: Int = 1) {
            context.startActivity(Intent(context, GroupMemberActivity::class.java)
                .putExtra(KEY_GROUP_ID, groupId).putExtra(KEY_TYPE, type))
        }
    }
}
