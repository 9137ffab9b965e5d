/*
 * Shows room card exchange records, each row filling the card name, time and cards spent from the
 * caller's list at its position. List changes show only after the caller notifies the adapter.
 */
package com.pelviza.live.blinddate.page.mine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelviza.live.blinddate.entity.wallet.RoomCardExchangeRecordItem
import com.njtonggong.ruhuo.live.R

/** Rows of item_room_card_exchange_record over the caller's list (the caller notifies after changing it). */
class RoomCardExchangeListAdapter(private val context: Context, private val list: List<RoomCardExchangeRecordItem>) :
    RecyclerView.Adapter<RoomCardExchangeListAdapter.Holder>() {

    /**
     * The holder keeps no view references; each bind looks the views up by id.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(context).inflate(R.layout.item_room_card_exchange_record, parent, false))

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val data = list[position]
        holder.itemView.findViewById<TextView>(R.id.tvCardName).text = data.cardName
        holder.itemView.findViewById<TextView>(R.id.tvExchangeTime).text = data.dateTime
        // Shows the cost as a deduction; for example, freeCardNum 2 displays "-2张上麦卡".
        holder.itemView.findViewById<TextView>(R.id.tvCardCost).text = "-" + data.freeCardNum + "张上麦卡"
    }
}
