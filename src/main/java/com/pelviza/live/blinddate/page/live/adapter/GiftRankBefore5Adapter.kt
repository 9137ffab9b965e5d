/*
 * Binds gift-rank entries to rows with an avatar and a gift amount. A row with no amount shows no
 * count badge. A missing avatar URL falls back to a sex-based default.
 */
package com.pelviza.live.blinddate.page.live.adapter

import android.content.Context
import android.widget.TextView
import com.pelviza.live.blinddate.entity.live.GiftRankItem
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import unnamed.AvatarUtils
import unnamed.FormatUtils
import unnamed.ViewVisibilityUtils

class GiftRankBefore5Adapter constructor(
    context: Context,
    list: MutableList<GiftRankItem>,
    resLayoutId: Int = R.layout.seven_item_user_online_in_live_room
) :
    RecyclerViewCommonAdapter<GiftRankItem>(context, list, resLayoutId) {

    override fun convert(holder: RecyclerViewCommonViewHolder, data: GiftRankItem, position: Int) {
        val headView = holder.getView<HeadView>(R.id.headView)
        // Non-empty URLs get an image-processing suffix that asks for a 100x100 bounded resize.
        if (data.avatarUrl.isNotEmpty()) {
            headView.setHeadUrl(data.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_100,w_100")
        } else {
            headView.setHeadUrl(AvatarUtils.defaultAvatar(data.sex))
        }

        val tvCount = holder.getView<TextView>(R.id.tvCount)
        // A null or empty amount hides the badge. Otherwise the text is formatted by
        // FormatUtils.formatCount and the orange rounded background is set.
        if (data.amount.isNullOrEmpty()) {
            ViewVisibilityUtils.hide(tvCount)
        } else {
            ViewVisibilityUtils.show(tvCount)
            tvCount.text = FormatUtils.formatCount(data.amount)
            tvCount.background = context.getDrawable(R.drawable.shape_solid_fc9b54_round_7_p_5)
        }

        // The row root id is handed to addClickViewIds on every bind.
        holder.addClickViewIds(R.id.itemRoot)
    }
}
