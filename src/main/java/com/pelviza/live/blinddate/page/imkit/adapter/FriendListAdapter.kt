/*
 * Binds FriendListItem entries to item_friend_list rows. The adapter keeps the list it was given
 * and reads it on every bind, so the caller must notify after changing it. Row clicks go to the
 * single callback set by setOnItemClickListener, with the row's adapter position.
 */
package com.pelviza.live.blinddate.page.imkit.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelviza.live.blinddate.entity.message.FriendListItem
import com.pelviza.live.blinddate.widget.view.HeadView
import com.njtonggong.ruhuo.live.R
import unnamed.EmojiSpan

/**
 * The messages tab's friend rows: avatar, name (through the emoji filter), signature, and 直播中
 * while the friend is living.
 */
class FriendListAdapter(
    private val context: Context,
    private val datas: List<FriendListItem>,
    private val emojiFilter: EmojiSpan
) : RecyclerView.Adapter<FriendListAdapter.Holder>() {

    /**
     * Stays null until setOnItemClickListener is called; taps before that do nothing.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_friend_list, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = datas[position]
        holder.head.setHeadUrl(item.avatarUrl)
        holder.name.text = emojiFilter.filter(item.nickName)
        holder.signature.text = item.signature
        // Only the exact status "LIVING" shows the tag. Both branches set visibility because
        // holders are recycled and may still show a previous friend's tag.
        holder.living.visibility = if (item.livingStatus == "LIVING") View.VISIBLE else View.GONE
        // adapterPosition is read at tap time, so it follows later moves. It is -1 (NO_POSITION)
        // while the row is being removed.
        holder.itemView.setOnClickListener { onItemClick?.invoke(holder.adapterPosition) }
    }

    override fun getItemCount() = datas.size

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val head: HeadView = view.findViewById(R.id.ivAvatar)
        val name: TextView = view.findViewById(R.id.tvName)
        val signature: TextView = view.findViewById(R.id.tvSignature)
        val living: TextView = view.findViewById(R.id.tvLiving)
    }
}
