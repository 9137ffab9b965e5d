/*
 * Banner adapter for app-config activity items at the bottom of the live page. It inflates one
 * fixed layout and loads each item's image URL.
 */
package com.pelviza.live.blinddate.page.live.adapter

import android.widget.ImageView
import com.pelviza.live.blinddate.entity.mine.AppConfigBean
import com.pelviza.live.blinddate.page.live.BaseLiveActivity
import com.njtonggong.ruhuo.live.R
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder
import unnamed.ImageLoader as ImageLoaderUtils

class LiveBottomBannerAdapter constructor(private val hostActivity: BaseLiveActivity) :
    BaseBannerAdapter<AppConfigBean.ActivityItem>() {

    override fun getLayoutId(viewType: Int): Int {
        return R.layout.layout_live_bottom_banner_item
    }

    override fun bindData(
        holder: BaseViewHolder<AppConfigBean.ActivityItem>,
        data: AppConfigBean.ActivityItem,
        position: Int,
        pageSize: Int
    ) {
        val imageView = holder.findViewById<ImageView>(R.id.bannerIv)
        // The load is skipped when the host activity is finishing or already destroyed, so a
        // closing screen gets no new requests.
        if (!hostActivity.isFinishing&&!hostActivity.isDestroyed) {
            ImageLoaderUtils.with(imageView).load(data.imageUrl).into(imageView)
        }
    }
}
