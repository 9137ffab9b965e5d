/*
 * Binds each PhotoItem to an album cell: a real URL loads through Glide, and the "holder" marker
 * shows the add icon instead. Taps on ivPhoto reach the caller as child clicks, so the caller
 * tells the add cell apart by its item.
 */
package com.pelviza.live.blinddate.page.mine.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.njtonggong.ruhuo.live.R
import unnamed.PhotoItem

/** The album grid over the caller's list: a photo per cell, the "holder" cell shows the add sign. */
class AlbumPhotoAdapter(private val mContext: Context, list: MutableList<PhotoItem>) :
    BaseQuickAdapter<PhotoItem, BaseViewHolder>(R.layout.item_album_photo, list) {

    init {
        // Registers the photo view for child clicks, so the caller's child-click listener receives
        // taps on it.
        addChildClickViewIds(R.id.ivPhoto)
    }

    override fun convert(holder: BaseViewHolder, item: PhotoItem) {
        val photo = holder.getView<ImageView>(R.id.ivPhoto)
        if (item.url == "holder") {
            // Clears any pending Glide load on this recycled view first; otherwise an earlier
            // photo could finish loading over the add icon.
            Glide.with(mContext).clear(photo)
            photo.setImageResource(R.drawable.icon_album_add)
        } else {
            Glide.with(mContext).load(item.url).into(photo)
        }
    }
}
