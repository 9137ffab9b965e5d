/*
 * A LinearLayout that inflates the post layout into itself, and whose buttons forward taps to an
 * optional listener and optional helpers set from outside. bindData stores the item and fills
 * every field; refreshUpvote then updates the stored item in place from upvote events. If a
 * listener or helper is not set, its taps do nothing. The helper setters can be called before or
 * after bindData, since the helpers are read only at tap time.
 */
package com.pelviza.live.blinddate.page.near

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.dynamic.DynamicItem
import com.pelviza.live.blinddate.widget.view.HeadView
import unnamed.DensityUtils
import unnamed.ImagePreviewer
import unnamed.LiveRoomEnterHelper
import unnamed.TimeUtils
import unnamed.ViewVisibilityUtils

/**
 * The post at the top of its detail page: author, text, photos (a tap previews them), upvotes,
 * comments and the more button. A living author's avatar enters their room, any other opens their page.
 */
class DynamicItemView(context: Context) : LinearLayout(context) {

    /**
     * Callbacks for upvote, comment and more taps; onSupport receives the currently bound item.
     */
    interface OnDynamicSupportListener {
        fun onSupport(dynamicItem: DynamicItem)
        fun onComment()
        fun onMore()
    }

    /**
     * Null until bindData; upvote and head taps are ignored until then.
     */
    private var item: DynamicItem? = null
    private var listener: OnDynamicSupportListener? = null
    private var photoPageHelper: ImagePreviewer? = null
    private var liveRoomEnterHelper: LiveRoomEnterHelper? = null

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.item_dynamic_list, this, true)
        // The more button is always shown on this view.
        ViewVisibilityUtils.show(findViewById(R.id.ivMore))
        findViewById<TextView>(R.id.tvUpvote).setOnClickListener { item?.let { listener?.onSupport(it) } }
        findViewById<TextView>(R.id.tvComment).setOnClickListener { listener?.onComment() }
        findViewById<TextView>(R.id.ivMore).setOnClickListener { listener?.onMore() }
        findViewById<HeadView>(R.id.headView).setOnClickListener { onHeadClick(it as HeadView) }
    }

    fun setOnDynamicSupportListener(listener: OnDynamicSupportListener) {
        this.listener = listener
    }

    fun setPhotoPageHelper(helper: ImagePreviewer) {
        photoPageHelper = helper
    }

    fun setLiveRoomEnterHelper(helper: LiveRoomEnterHelper) {
        liveRoomEnterHelper = helper
    }

    fun bindData(item: DynamicItem) {
        this.item = item
        findViewById<HeadView>(R.id.headView).setHeadUrl(item.avatarUrl)
        findViewById<TextView>(R.id.tvNickName).text = item.nickName
        findViewById<TextView>(R.id.tvTime).text = TimeUtils.formatTime(item.publishTime)
        findViewById<TextView>(R.id.tvContent).text = item.content
        findViewById<TextView>(R.id.tvCity).text = item.city
        // The comment count is formatted into the string resource.
        findViewById<TextView>(R.id.tvComment).text = context.getString(R.string.text_dynamic_comment, item.commentNum)
        val living = findViewById<TextView>(R.id.tvLiving)
        // The living badge appears only when livingStatus is exactly "LIVING".
        if (item.livingStatus == "LIVING") ViewVisibilityUtils.show(living) else ViewVisibilityUtils.hide(living)
        bindPhotos(item.imageUrls)
        bindUpvote(item)
    }

    /** The upvote event's item carries the new isPraise and the count from before it. */
    fun refreshUpvote(event: DynamicItem) {
        val current = item ?: return
        // Events for other posts are ignored.
        if (current.timelineId != event.timelineId) return
        // The event's count is from before the change; for example, praiseNum 5 with isPraise 1
        // becomes 6, and with isPraise 0 becomes 4.
        current.praiseNum = if (event.isPraise == 0) event.praiseNum - 1 else event.praiseNum + 1
        current.isPraise = event.isPraise
        bindUpvote(current)
    }

    private fun bindUpvote(item: DynamicItem) {
        val upvote = findViewById<TextView>(R.id.tvUpvote)
        upvote.text = context.getString(R.string.text_dynamic_upvote, item.praiseNum)
        // A selected state marks that this user has upvoted.
        upvote.isSelected = item.isPraise == 1
    }

    private fun bindPhotos(urls: List<String>) {
        val photos = findViewById<LinearLayout>(R.id.llPhotos)
        // Cleared so that rebinding does not stack photos.
        photos.removeAllViews()
        // Each photo is a 96 dp square with a 4 dp right margin, converted to pixels.
        val size = DensityUtils.dp2px(96f).toInt()
        urls.forEachIndexed { index, url ->
            val image = ImageView(context)
            image.layoutParams = LayoutParams(size, size).apply { rightMargin = DensityUtils.dp2px(4f).toInt() }
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            com.bumptech.glide.Glide.with(this).load(url).into(image)
            // Opens the preview on the whole URL list, starting at the tapped photo's index.
            image.setOnClickListener { photoPageHelper?.show(urls, index) }
            photos.addView(image)
        }
    }

    private fun onHeadClick(view: HeadView) {
        val item = item ?: return
        val helper = liveRoomEnterHelper
        // The room is entered only when the author is live, both the room type and room id are
        // present, and a helper is set; otherwise the tap falls through to the user page.
        if (item.livingStatus == "LIVING" && item.liveRoomType.isNotEmpty() && item.roomId.isNotEmpty() && helper != null) {
            helper.enterLiveRoom(item.roomId, item.liveRoomType, "动态详情")
        } else if (context is Activity) {
            view.openUserPage(context as Activity, item.userId)
        }
    }
}
