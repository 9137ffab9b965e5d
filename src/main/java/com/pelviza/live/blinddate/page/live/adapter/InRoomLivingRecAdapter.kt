/*
 * Binds recommended rooms to cards with a rounded cover, nickname, city, age and a live animation.
 * Cover images go through ImageLoader with a center-crop and 10-pixel rounded corners. Live rows
 * decode an animation asset through the shared parser. The view's tag records which asset the row
 * is waiting for.
 */
package com.pelviza.live.blinddate.page.live.adapter

import android.content.Context
import android.widget.ImageView
import com.pelviza.live.blinddate.entity.RoomListDataBean
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import com.opensource.svgaplayer.SVGAImageView
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import unnamed.FormatUtils
import unnamed.ImageLoader
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.opensource.svgaplayer.SVGAParser
import unnamed.ViewVisibilityUtils
import com.opensource.svgaplayer.SVGAVideoEntity

class InRoomLivingRecAdapter constructor(
    context: Context,
    datas: MutableList<RoomListDataBean>,
    resLayoutId: Int = R.layout.item_live_room_living_rec_list,
    private val svgaParser: SVGAParser
) : RecyclerViewCommonAdapter<RoomListDataBean>(context, datas, resLayoutId) {

    override fun convert(holder: RecyclerViewCommonViewHolder, data: RoomListDataBean, position: Int) {
        val cover = holder.getView<ImageView>(R.id.ivCover)
        if (data.avatarUrl.isNullOrEmpty()){
            // With no avatar, sex "1" gets the male cover and any other value gets the female
            // cover. A URL is loaded with an 800x800 bounded-resize suffix.
            ImageLoader.with(context).load(if (data.sex == "1")R.drawable.cover_blind_list_male else R.drawable.cover_female).transform(CenterCrop(), RoundedCorners(10)).into(cover)
        }else{ ImageLoader.with(context).asDrawable().load(data.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_800,w_800").transform(CenterCrop(), RoundedCorners(10)).into(cover)
        }

        holder.setText(R.id.tvNickName, data.nickName)
        holder.setText(R.id.tvCity, data.city)
        // Age is put into the "%s岁" pattern, so age "25" shows as "25岁".
        holder.setText(R.id.tvAge, FormatUtils.format("%s岁", data.age))
        val anim = holder.getView<SVGAImageView>(R.id.ivAnimator)
        if (data.livingStatus == "LIVING"){
            ViewVisibilityUtils.show(anim)
            // SEVENANGEL and TRAIN rooms use the white asset, and every other live room uses the
            // red one.
            val asset = if ( data.roomType == "SEVENANGEL" ||  data.roomType == "TRAIN") "live_white.svga" else "live_red.svga"
            // The tag is set before decoding so the completion can tell whether this view still
            // wants this asset.
            anim.tag = asset
            svgaParser.decodeFromAssets(asset, object : SVGAParser.ParseCompletion {
                override fun onComplete(videoItem: SVGAVideoEntity) {
                    // If the row was recycled in the meantime, the tag now holds another asset or
                    // null. The stale result is then dropped instead of replacing the newer
                    // animation.
                    if (anim.tag != asset) return
                    anim.setVideoItem(videoItem)
                    anim.stepToFrame(0, true)
                }

                override fun onError() {
                }
            })
        }else{
            // Clearing the tag makes any pending decode for this view skip its result.
            anim.tag = null
            ViewVisibilityUtils.hide(anim)
        }
    }
}
