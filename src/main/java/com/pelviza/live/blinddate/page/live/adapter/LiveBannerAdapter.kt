/*
 * Banner adapter for live-room activity items. Each page is a single image whose URL is loaded
 * into it. Loading is skipped once the host activity is closing.
 */
package com.pelviza.live.blinddate.page.live.adapter

import android.widget.ImageView
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.page.live.BaseLiveActivity
import com.njtonggong.ruhuo.live.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import unnamed.ImageLoader as ImageLoaderUtils

class LiveBannerAdapter constructor(private val hostActivity: BaseLiveActivity) :
    BaseBannerAdapter<LiveRoomInfoBean.ActivityItem>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.layout_live_banner_item
    }

    override fun bindData(
        holder: BaseViewHolder<LiveRoomInfoBean.ActivityItem>,
        data: LiveRoomInfoBean.ActivityItem,
        position: Int,
        pageSize: Int
    ) {
        val imageView = holder.findViewById<ImageView>(R.id.bannerIv)
        // No image load is started after the host activity begins finishing or is destroyed. The
        // ImageView then keeps whatever it held before.
        if (!hostActivity.isFinishing&&!hostActivity.isDestroyed) {
            ImageLoaderUtils.with(imageView).load(data.imageUrl).into(imageView)
        }
    }
}
