/*
 * Inflates item_gift_wall for each cell and fills the gift image, name and count from the list
 * entry at that position. It keeps a reference to the caller's list, so the item count follows
 * that list and changes show only after the caller notifies the adapter.
 */
package com.pelviza.live.blinddate.page.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.pelviza.live.blinddate.entity.mine.GiftWallItem
import com.njtonggong.ruhuo.live.R

/** The gift wall's cells (item_gift_wall) over the caller's list (the caller notifies after changing it). */
class GiftWallAdapter(private val context: Context, private val list: List<GiftWallItem>) :
    RecyclerView.Adapter<GiftWallAdapter.Holder>() {

    /**
     * The holder stores no view references; each bind looks the views up by id again.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_gift_wall, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = list[position]
        Glide.with(context).load(data.giftPic).into(holder.itemView.findViewById<ImageView>(R.id.ivGift))
        holder.itemView.findViewById<TextView>(R.id.tvGiftName).text = data.giftName
        // The count is shown with an x prefix; for example, giftNum 3 displays "x3".
        holder.itemView.findViewById<TextView>(R.id.tvGiftNum).text = "x" + data.giftNum
    }
}
