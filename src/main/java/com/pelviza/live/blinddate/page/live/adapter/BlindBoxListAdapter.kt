/*
 * Binds a blind-box ranking row with the buyer's city (falling back to "未知" when empty), gift
 * price and name, 1-based index, a medal for the first three positions, a nickname cut to four
 * characters, and a 150x150-resized avatar when a URL exists.
 */
package com.pelviza.live.blinddate.page.live.adapter

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.pelviza.live.blinddate.entity.live.BlindBoxItem
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import unnamed.hide
import unnamed.show

class BlindBoxListAdapter(
    context: Context,
    list: MutableList<BlindBoxItem>,
    inflate: Int = R.layout.item_blind_box_rank
) : RecyclerViewCommonAdapter<BlindBoxItem>(context, list, inflate) {
    /**
     * Indexed directly by position 0 to 2, so the order must stay first, second, third.
     */
    private val rankIcons = arrayOf(
        R.drawable.index_first_adore_rank,
        R.drawable.index_second_adore_rank,
        R.drawable.index_third_adore_rank
    )

    override fun convert(holder: RecyclerViewCommonViewHolder, data: BlindBoxItem, i: Int) {
        // tvCity is set here and then set again by the empty-city fallback below.
        holder.setText(R.id.tvCity, data.city)
        holder.setText(R.id.tvGiftNum, data.giftPrice)
        holder.setText(R.id.tvIndex, (i + 1).toString())
        holder.setText(R.id.tvGiftName, data.giftName)
        val tvCity = holder.getView<TextView>(R.id.tvCity)
        val ivIndex = holder.getView<ImageView>(R.id.ivIndex)
        val tvNickName = holder.getView<TextView>(R.id.tvNickName)
        if (data.city.isNotEmpty()) {
            tvCity.text = data.city
        } else {
            tvCity.text = "未知"
        }
        // i <= 2 keeps the lookup inside rankIcons. Later positions hide the medal so a recycled
        // holder does not keep one.
        if (i <= 2) {
            ivIndex.show()
            ivIndex.setImageResource(rankIcons[i])
        } else {
            ivIndex.hide()
        }
        // Names longer than four characters keep the first four plus "...", so "abcdef" becomes
        // "abcd...". Length counts UTF-16 units.
        if (data.nickName.length > 4) {
            tvNickName.text = data.nickName.slice(0..3) + "..."
        } else {
            tvNickName.text = data.nickName
        }
        val headView = holder.getView<HeadView>(R.id.headView)
        // Only a non-empty avatar URL is loaded.
        if (data.avatarUrl.isNotEmpty()) {
            headView.setHeadUrl(data.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_150,w_150")
        }
    }

}
