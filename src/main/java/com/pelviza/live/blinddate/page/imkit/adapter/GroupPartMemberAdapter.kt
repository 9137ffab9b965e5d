/*
 * Binds GroupMemberItem entries to item_group_part_member rows. customType 0 is a real member, and
 * any other value is a tile showing customName over a placeholder avatar. The leader tag compares
 * each member's userId with the value from setLeaderUserId. Rows already bound only change after
 * the caller notifies.
 */
package com.pelviza.live.blinddate.page.imkit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelviza.live.blinddate.entity.message.GroupMemberItem
import com.pelviza.live.blinddate.widget.view.HeadView
import com.njtonggong.ruhuo.live.R

/**
 * The group detail's member row: members' avatars and names (the leader marked 群主), then the
 * action tiles (customType 1 邀请, 2 删除成员) by their names.
 */
class GroupPartMemberAdapter(private val context: Context, private val datas: List<GroupMemberItem>) :
    RecyclerView.Adapter<GroupPartMemberAdapter.Holder>() {

    /**
     * This is read in onBindViewHolder only, so changing it needs a notify to affect rows on
     * screen.
     */
    private var leaderUserId = ""
    private var onItemClick: ((Int) -> Unit)? = null

    fun setLeaderUserId(userId: String) {
        leaderUserId = userId
    }

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_group_part_member, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = datas[position]
        // Every customType other than 0 takes the tile branch, not only 1 and 2.
        if (item.customType == 0) {
            holder.head.setHeadUrl(item.avatarUrl)
            holder.name.text = item.nickName
            holder.leader.visibility = if (item.userId == leaderUserId) View.VISIBLE else View.GONE
        } else {
            holder.head.setPlaceholderAvatar()
            holder.name.text = item.customName
            // The tag is hidden explicitly because a recycled holder may have shown a leader
            // before.
            holder.leader.visibility = View.GONE
        }
        // The position is read at tap time and is -1 (NO_POSITION) while the row is being removed.
        holder.itemView.setOnClickListener { onItemClick?.invoke(holder.adapterPosition) }
    }

    override fun getItemCount() = datas.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val head: HeadView = view.findViewById(R.id.ivAvatar)
        val name: TextView = view.findViewById(R.id.tvName)
        val leader: TextView = view.findViewById(R.id.tvLeader)
    }
}
