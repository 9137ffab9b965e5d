/*
 * Binds one coin-detail row: the time and title are always set, then the amount text, its color
 * and the status icon are chosen by the page type that the owning fragment sets.
 */
package com.pelviza.live.blinddate.page.mine.coin

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelviza.live.blinddate.entity.mine.CoinListItem
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R

class CoinDetailListAdapter(context: Context, list: List<CoinListItem>, itemLayoutId: Int = R.layout.item_coin_list) : RecyclerViewCommonAdapter<CoinListItem>(context, list, itemLayoutId) {

    /**
     * Must be "ADD" or "WITHDRAW" for the amount to be styled; with any other value this method
     * leaves the amount view and status icon untouched.
     */
    var pageType = ""
    override fun convert(holder: RecyclerViewCommonViewHolder, data: CoinListItem, position: Int) {
        holder.setText(R.id.tvTime, data.dateTime)
        holder.setText(R.id.tvTitle, data.title)
        val tvAmount = holder.getView<TextView>(R.id.tvAmount)
        val ivStatus = holder.getView<ImageView>(R.id.ivStatus)
        when (pageType) {
            "ADD" -> {
                tvAmount.text = "+" + data.amount + "金币"
                tvAmount.setTextColor(ContextCompat.getColor(context, R.color.color_FB7F4F))
                ivStatus.setImageResource(R.drawable.ic_coin_list)
            }
            "WITHDRAW" -> {
                tvAmount.text = "+" + data.amount + "元"
                // Status "1" shows the green arrow and a green amount; every other status,
                // including an empty one, shows the error icon in red.
                if (data.status == "1") {
                    ivStatus.setImageResource(R.drawable.ic_green_arrow)
                    tvAmount.setTextColor(ContextCompat.getColor(context, R.color.color_54AA47))
                } else {
                    ivStatus.setImageResource(R.drawable.ic_error)
                    tvAmount.setTextColor(ContextCompat.getColor(context, R.color.color_FF6043))
                }
            }
        }
    }
}
