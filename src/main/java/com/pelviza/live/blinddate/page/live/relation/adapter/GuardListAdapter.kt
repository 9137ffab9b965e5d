/*
 * Binds each guard entry to a row of item_guard_list, showing the nickname, the rose count built
 * from giftNum, and a rank label offset from the adapter position. The avatar comes from the
 * entry's URL or, when that is empty, from a sex-based default.
 */
package com.pelviza.live.blinddate.page.live.relation.adapter

import android.content.Context
import com.pelviza.live.blinddate.entity.lover.GuardItem
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import unnamed.AvatarUtils
import unnamed.FormatUtils

class GuardListAdapter(
    context: Context,
    list: MutableList<GuardItem>,
    layoutId: Int = R.layout.item_guard_list
) : RecyclerViewCommonAdapter<GuardItem>(context, list, layoutId) {

    override fun convert(
        holder: RecyclerViewCommonViewHolder,
        data: GuardItem, position: Int
    ) {
        holder.setText(R.id.tvNickName, data.nickName)
        holder.setText(R.id.tvRose, FormatUtils.format("%s 玫瑰", data.giftNum))
        // 序号从4开始
        holder.setText(R.id.tvIndex, "${position + 4}")
        val headView = holder.getView<HeadView>(R.id.headView)
        // Only a non-empty URL gets the query asking for a fit-resize within 200x200.
        if (data.avatarUrl.isNotEmpty()) {
            headView.setHeadUrl("${data.avatarUrl}?x-oss-process=image/resize,m_lfit,h_200,w_200")
        } else {
            headView.setHeadUrl(AvatarUtils.defaultAvatar(data.sex))
        }
    }

}
