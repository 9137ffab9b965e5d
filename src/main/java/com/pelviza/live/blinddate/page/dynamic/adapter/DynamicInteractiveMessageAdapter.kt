/*
 * Binds each DynamicInteractiveItem to a message row showing the avatar, nickname, interaction
 * text, formatted time, a preview of the post that was interacted with, and the nickname being
 * replied to. The preview shows the post image when its URL is non-empty and the post text
 * otherwise, and the reply line is hidden when there is no reply nickname. Tapping the avatar goes
 * through onHeadClick.
 */
package com.pelviza.live.blinddate.page.dynamic.adapter

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelviza.live.blinddate.entity.dynamic.DynamicInteractiveItem
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import unnamed.TimeUtils
import unnamed.ViewVisibilityUtils
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

class DynamicInteractiveMessageAdapter(
    context: Context,
    list: MutableList<DynamicInteractiveItem>,
    layoutId: Int = R.layout.item_dynamic_comment_msg_replay
) : RecyclerViewCommonAdapter<DynamicInteractiveItem>(context, list, layoutId) {

    override fun convert(
        holder: RecyclerViewCommonAdapter.RecyclerViewCommonViewHolder,
        data: DynamicInteractiveItem,
        position: Int
    ) {

        // 头像处理
        val headView = holder.getView(R.id.headView) as HeadView
        // An image-processing query is appended so a resized avatar is fetched; the post image
        // below gets the same suffix.
        headView.setHeadUrl(data.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_200,w_200")
        headView.setOnClickListener {
            onHeadClick(headView, data, it)
        }

        holder.setText(R.id.tvNickName, data.nickName)
        holder.setText(R.id.tvInteractiveContent, data.interactionContent)
        holder.setText(R.id.tvTime, TimeUtils.formatTime(data.publishTime)) // 评论时间

        val ivDynamicImageView = holder.getView(R.id.ivDynamicImage) as ImageView
        val tvDynamicContentView = holder.getView(R.id.tvDynamicContent) as TextView

        // Rows are recycled, so each branch clears the view it hides (empty text here, no image
        // resource in the else branch) so that a previous row's content cannot reappear.
        if (data.timelineImageUrl.isNotEmpty()) {
            ViewVisibilityUtils.hide(tvDynamicContentView)
            tvDynamicContentView.text = ""

            ViewVisibilityUtils.show(ivDynamicImageView)

            Glide.with(mContext)
                .load(data.timelineImageUrl + "?x-oss-process=image/resize,m_lfit,h_200,w_200")
                .transform(CenterCrop(), RoundedCorners(5))
                .into(ivDynamicImageView)

        } else {
            ViewVisibilityUtils.show(tvDynamicContentView)
            ViewVisibilityUtils.hide(ivDynamicImageView)

            ivDynamicImageView.setImageResource(0)

            tvDynamicContentView.text = data.timelineContent
        }

        val tvReplayNickName = holder.getView(R.id.tvReplayNickName) as TextView
        val replayUserContainerView = holder.getView(R.id.replayUserContainer)

        if (data.replayNickName.isNotEmpty()) {
            ViewVisibilityUtils.show(replayUserContainerView)
            tvReplayNickName.text = data.replayNickName
        } else {
            ViewVisibilityUtils.hide(replayUserContainerView)
            tvReplayNickName.text = ""
        }
    }

    /**
     * Opens the user page only when the adapter's context is an Activity; with any other context
     * it falls back to the head view's own handleClick.
     */
    private fun onHeadClick(view: HeadView, data: DynamicInteractiveItem, v: View){
        val context = this.mContext
        if (context is Activity){
            view.openUserPage(context, data.userId)
        }else{
            view.handleClick()
        }
    }

}
