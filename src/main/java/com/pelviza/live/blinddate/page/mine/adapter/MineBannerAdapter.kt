/*
 * For the banner library, getLayoutId supplies item_mine_banner for each page and bindData loads
 * that page item's imageUrl into ivBanner with Glide. No click handling is done here.
 */
package com.pelviza.live.blinddate.page.mine.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.AppBannerItem
import com.zhpan.bannerview.BaseBannerAdapter
import com.zhpan.bannerview.BaseViewHolder

/** The mine tab's banner pages: each page is its item's image. */
class MineBannerAdapter(private val context: Context) : BaseBannerAdapter<AppBannerItem>() {

    override fun bindData(holder: BaseViewHolder<AppBannerItem>, data: AppBannerItem, position: Int, pageSize: Int) {
        Glide.with(context).load(data.imageUrl).into(holder.findViewById<ImageView>(R.id.ivBanner))
    }

    /**
     * Every view type uses this same layout.
     */
    override fun getLayoutId(viewType: Int): Int = R.layout.item_mine_banner
}
