/*
 * Shows integral tasks as rows of name, description and points reward, read from the caller's list
 * at bind time. A tap on a row reports its index to the one listener set through
 * setOnItemClickListener, and the caller decides what the task opens.
 */
package com.pelviza.live.blinddate.page.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelviza.live.blinddate.entity.mine.IntegralTaskItem
import com.njtonggong.ruhuo.live.R

/** Rows of item_integral_task over the caller's list (the caller notifies after changing it). */
class IntegralTaskListAdapter(private val context: Context, private val list: List<IntegralTaskItem>) :
    RecyclerView.Adapter<IntegralTaskListAdapter.Holder>() {

    /**
     * Stays null until a listener is set; taps before that are ignored.
     */
    private var onItemClick: ((Int) -> Unit)? = null

    /** position is the tapped row's index in the list. */
    fun setOnItemClickListener(listener: (Int) -> Unit) {
        onItemClick = listener
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_integral_task, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = list[position]
        holder.itemView.findViewById<TextView>(R.id.tvTaskName).text = data.taskName
        holder.itemView.findViewById<TextView>(R.id.tvTaskDesc).text = data.taskDesc
        // Wraps the points as a reward; for example, points "5" displays "+5积分".
        holder.itemView.findViewById<TextView>(R.id.tvTaskPoints).text = "+" + data.points + "积分"
        // The index is read when the tap happens, so it follows later moves; during a removal it
        // can be NO_POSITION (-1).
        holder.itemView.setOnClickListener { onItemClick?.invoke(holder.adapterPosition) }
    }
}
