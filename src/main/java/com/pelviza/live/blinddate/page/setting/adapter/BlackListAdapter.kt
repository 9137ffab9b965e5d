/*
 * Binds each blocked-user row with its nickname and avatar. Tapping the avatar opens that user's
 * page. The unblock button's click is only registered here and is handled by whoever listens to
 * the adapter's child clicks.
 */
package com.pelviza.live.blinddate.page.setting.adapter

import android.app.Activity
import android.content.Context
import com.pelviza.live.blinddate.entity.other.BlackListItem
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import unnamed.AvatarUtils

class BlackListAdapter(
    context: Context,
    list: MutableList<BlackListItem>,
    layoutId: Int = R.layout.item_black_list
) : RecyclerViewCommonAdapter<BlackListItem>(context, list, layoutId) {

    override fun convert(
        holder: RecyclerViewCommonViewHolder,
        data: BlackListItem,
        position: Int
    ) {
        holder.setText(R.id.tvNickName, data.nickName)
        val headView = holder.getView(R.id.headview) as HeadView
        // A non-empty URL gets OSS resize parameters that fit the image within 200x200. An empty
        // URL falls back to a default avatar chosen by sex.
        if (data.avatarUrl.isNotEmpty()) {
            headView.setHeadUrl(data.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_200,w_200")
        } else {
            headView.setHeadUrl(AvatarUtils.defaultAvatar(data.sex))
        }
        headView.setOnClickListener {
            // This cast requires the adapter to be created with an Activity context.
            headView.openUserPage(context as Activity, data.userId)
        }
        holder.addOnClickListener(R.id.tvUnBlack)
    }

}
