/*
 * Binds avatar URL strings to head views. Non-empty URLs get a 100x100 resize query, and empty
 * strings show the default avatar drawable.
 */
package com.pelviza.live.blinddate.page.live.adapter

import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R

class BlindListSevenUserOnlineAdapter protected constructor() :
    RecyclerViewCommonAdapter<String>(null, null, 0) {
    override fun convert(holder: RecyclerViewCommonViewHolder, data: String, i: Int) {
        val headView = holder.getView<HeadView>(R.id.headView)
        if (data.isNotEmpty()) {
            headView.setHeadUrl(data + "?x-oss-process=image/resize,m_lfit,h_100,w_100")
        } else {
            headView.setHeadUrl(R.drawable.avatar_default)
        }

    }
}
