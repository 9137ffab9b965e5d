/*
 * Binds room-list entries to rows that show an avatar, a nickname, a relationship tag, a room-type
 * label and a live animation. The base adapter calls convert for each row it binds. Rows are
 * recycled, so each branch sets the same view properties its alternative sets. That keeps a reused
 * row from holding an earlier entry's style. The shared SVGAParser passed in decodes the animation
 * for every row.
 */
package com.pelviza.live.blinddate.page.live.adapter

import android.content.Context
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pelviza.live.blinddate.entity.RoomListDataBean
import com.pelviza.live.blinddate.widget.view.HeadViewLayer
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import com.opensource.svgaplayer.SVGAImageView
import unnamed.AvatarUtils
import unnamed.DensityUtils
import com.opensource.svgaplayer.SVGAParser
import unnamed.ViewVisibilityUtils
import com.opensource.svgaplayer.SVGAVideoEntity

class FriendLiveRoomListAdapter constructor(
    context: Context,
    datas: MutableList<RoomListDataBean>,
    resLayoutId: Int = R.layout.item_rec_living_room_list,
    private val svgaParser: SVGAParser
) : RecyclerViewCommonAdapter<RoomListDataBean>(context, datas, resLayoutId) {

    override fun convert(holder: RecyclerViewCommonViewHolder, data: RoomListDataBean, position: Int) {
        val headView = holder.getView<HeadViewLayer>(R.id.itemHeadView)
        val relationShip = holder.getView<TextView>(R.id.tvInterest)
        // A null or empty URL falls back to a sex-based default avatar. The stroke icon URL is
        // passed on both paths.
        if (data.avatarUrl.isNullOrEmpty()){
            headView.setDefaultHead(AvatarUtils.defaultAvatar(data.sex), data.avatarStrokeIconUrl)
        }else{
            // Resize the avatar through OSS image processing
            headView.setHeadUrl(data.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_200,w_200", data.avatarStrokeIconUrl)
        }
        holder.setText(R.id.tvNickName, data.nickName)

        // One dp and seven dp are converted to pixels and truncated to whole pixels, for the tag's
        // vertical and horizontal padding.
        val verticalPadding = DensityUtils.dp(1f).toInt()
        val horizontalPadding = DensityUtils.dp(7f).toInt()
        // A non-empty relationship shows as a padded pill with white 10dp text. Otherwise a fixed
        // grey 12dp line is shown, with no background and zero padding. That branch clears the
        // padding and background so a recycled pill does not carry over.
        if (data.relationship.isNotEmpty()){
            relationShip.text = data.relationship
            relationShip.setBackgroundResource(R.drawable.shape_solid_c74dfa_round_9)
            relationShip.setTextColor(ContextCompat.getColor(context, R.color.white))
            relationShip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
            relationShip.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        }else{
            relationShip.text = "你可能感兴趣的人"
            relationShip.setTextColor(ContextCompat.getColor(context, R.color.color_999999))
            relationShip.setBackgroundResource(0)
            relationShip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            relationShip.setPadding(0,0,0,0)
        }

        val roomTypeView = holder.getView<TextView>(R.id.tvRoomType)
        val anim = holder.getView<SVGAImageView>(R.id.ivAnimator)
        // Each known roomType code maps to its own label. Any other value, including an unexpected
        // code, gives an empty string.
        roomTypeView.text = when (data.roomType) {
            "HALL" -> "视频聚会中"
            "SEVENANGEL" -> "多人聚会中"
            "TRAIN" -> "培训房"
            "SING" -> "k歌中"
            "EXCLUSIVE" -> "专属聚会中"
            "SEVENFRIEND" -> "多人交友中"
            "GLODSEVENANGEL" -> "黄金天使中"
            else -> ""
        }
        // The label is hidden whenever the mapping above gave empty text, so unknown room types
        // show nothing.
        if (roomTypeView.text.isEmpty()) {
            ViewVisibilityUtils.hide(roomTypeView)
        } else {
            ViewVisibilityUtils.show(roomTypeView)
        }

        // The same asset is decoded on every bind. On success the result is set on this row's
        // animation view and played from frame 0. A decode error leaves the view unchanged.
        svgaParser.decodeFromAssets("live_red.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                anim.setVideoItem(videoItem)
                anim.stepToFrame(0, true)
            }

            override fun onError() {
            }
        })
        // Visibility depends only on livingStatus being exactly "LIVING". The decode above runs
        // either way.
        if (data.livingStatus == "LIVING") {
            ViewVisibilityUtils.show(anim)
        } else {
            ViewVisibilityUtils.hide(anim)
        }
    }
}
