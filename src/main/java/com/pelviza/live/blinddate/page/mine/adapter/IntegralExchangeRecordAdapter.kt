/*
 * Shows exchange records, each row filling the title, time and points from the caller's list entry
 * at its position. No clicks are handled, and list changes show only after the caller notifies the
 * adapter.
 */
package com.pelviza.live.blinddate.page.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelviza.live.blinddate.entity.mine.IntegralExchangeRecordItem
import com.njtonggong.ruhuo.live.R

/** Rows of item_integral_record over the caller's list (the caller notifies after changing it). */
class IntegralExchangeRecordAdapter(private val context: Context, private val list: List<IntegralExchangeRecordItem>) :
    RecyclerView.Adapter<IntegralExchangeRecordAdapter.Holder>() {

    /**
     * The holder stores no view references; each bind finds the three text views by id.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_integral_record, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = list[position]
        holder.itemView.findViewById<TextView>(R.id.tvRecordTitle).text = data.title
        holder.itemView.findViewById<TextView>(R.id.tvRecordTime).text = data.dateTime
        // Shows the points string exactly as stored, with no sign or unit added, unlike the points
        // text in the other integral rows.
        holder.itemView.findViewById<TextView>(R.id.tvRecordPoints).text = data.points
    }
}
