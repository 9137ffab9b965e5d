/*
 * Fills a nearby-person row from a NearbyPersonBean with the avatar, nickname, sex and age, city
 * and living tag, with no click handling of its own.
 */
package com.pelviza.live.blinddate.page.near.adapter

import android.content.Context
import android.view.View
import com.pelviza.live.blinddate.entity.near.NearbyPersonBean
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.blinddate.widget.view.SexAgeView
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import unnamed.AvatarUtils
import unnamed.ViewVisibilityUtils

/**
 * 附近的人: avatar, nickname, sex and age, city, and a "living" tag for those in a room.
 */
class NearbyPersonAdapter(context: Context, list: MutableList<NearbyPersonBean>) :
    RecyclerViewCommonAdapter<NearbyPersonBean>(context, list, R.layout.item_nearby_person) {

    override fun convert(holder: RecyclerViewCommonViewHolder, data: NearbyPersonBean, position: Int) {
        val headView = holder.getView<HeadView>(R.id.headView)
        if (data.avatarUrl.isNotEmpty()) {
            // Appends a resize query asking for the image fitted within 200 by 200.
            headView.setHeadUrl(data.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_200,w_200")
        } else {
            // An empty URL falls back to the default avatar for the person's sex.
            headView.setHeadUrl(AvatarUtils.defaultAvatar(data.sex))
        }
        holder.setText(R.id.tvNickName, data.nickName)
        holder.getView<SexAgeView>(R.id.sexAgeView).bindSexAge(data.sex, data.age)
        holder.setText(R.id.tvCity, data.city)
        val living = holder.getView<View>(R.id.tvLiving)
        // Only the exact value LIVING shows the tag; any other value hides it.
        if (data.livingStatus == "LIVING") ViewVisibilityUtils.show(living) else ViewVisibilityUtils.hide(living)
    }
}
