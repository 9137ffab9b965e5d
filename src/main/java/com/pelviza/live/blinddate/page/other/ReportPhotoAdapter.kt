/*
 * Binds each ReportPhoto into a cell that has a photo view and a delete icon. An item whose url is
 * the marker "holder" shows an add icon, and every other item loads its url through Glide. The
 * delete icon appears only for deletable items. Both views are registered as click targets, so the
 * base adapter's listener can tell a photo tap from a delete tap.
 */
package com.pelviza.live.blinddate.page.other

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import unnamed.DensityUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import unnamed.ReportPhoto

class ReportPhotoAdapter(
        context: Context,
        srcList: List<ReportPhoto>,
        layoutRes: Int = R.layout.layout_item_report_photo
) : RecyclerViewCommonAdapter<ReportPhoto>(context, srcList, layoutRes) {

    override fun convert(
            holder: RecyclerViewCommonAdapter.RecyclerViewCommonViewHolder,
            data: ReportPhoto,
            position: Int
    ) {

        val ivPhoto = holder.getView<ImageView>(R.id.ivPhoto)
        val ivDel = holder.getView<ImageView>(R.id.ivDel)

        // "holder" marks the placeholder item that shows the add button
        if (data.url == "holder") {
            // Clearing first stops a pending load from a recycled cell from later replacing the
            // add icon.
            Glide.with(mContext).clear(ivPhoto)
            ivPhoto.setImageResource(R.drawable.icon_add_grey)
        } else {
            // The query string asks the image server for a copy that fits within 300 by 300
            // pixels, and the 3 dp corner radius is converted to pixels for the current density.
            Glide.with(mContext)
                    .load("${data.url}?x-oss-process=image/resize,m_lfit,h_300,w_300")
                    .centerCrop()
                    .transform(CenterCrop(), RoundedCorners(DensityUtils.dpIntToPx(3).toInt()))
                    .into(ivPhoto)
        }
        if (data.deletable) {
            ivDel.visibility = View.VISIBLE
        } else {
            ivDel.visibility = View.GONE
        }
        holder.addClickViewIds(R.id.ivPhoto, R.id.ivDel)

    }
}
