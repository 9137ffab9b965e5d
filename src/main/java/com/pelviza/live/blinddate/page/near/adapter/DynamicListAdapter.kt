/*
 * Binds each post row from a DynamicItem. When the list is empty and an empty view was supplied,
 * the whole list is replaced by one row holding that view. Every override asks showsEmpty to
 * decide this case: the count becomes 1, the type becomes EMPTY_TYPE, creation reuses the supplied
 * view and binding is skipped. Photos are built as image views per row and loaded through the
 * LoadHelper when one is set, otherwise directly with Glide.
 */
package com.pelviza.live.blinddate.page.near.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.pelviza.live.blinddate.entity.dynamic.DynamicItem
import com.pelviza.live.blinddate.widget.view.HeadView
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import unnamed.DensityUtils
import unnamed.LoadHelper
import unnamed.SpUtils
import unnamed.TimeUtils
import unnamed.ViewVisibilityUtils

/**
 * A list of posts: author, time, text, photos, city, comment and upvote counts, and (in admin patrol
 * mode) the pass / delete buttons. The row, avatar, upvote and admin buttons report as item-child
 * clicks; with an empty list the empty view (if set) stands in the only row.
 */
class DynamicListAdapter(context: Context, list: MutableList<DynamicItem>) :
    RecyclerViewCommonAdapter<DynamicItem>(context, list, R.layout.item_dynamic_list) {

    /**
     * Optional; while it is null, bindPhotos falls back to Glide and resetState does nothing.
     */
    private var loadHelper: LoadHelper? = null
    /**
     * Shown as the only row while datas is empty; without it, an empty list has zero rows.
     */
    private var emptyView: View? = null

    fun setLoadHelper(helper: LoadHelper) {
        loadHelper = helper
    }

    fun setEmptyView(view: View) {
        emptyView = view
    }

    /** Before a new first page: the photos still loading for the old rows are dropped. */
    fun resetState() {
        loadHelper?.clear()
    }

    /**
     * Both conditions are needed: an empty list with no emptyView falls through to the normal
     * count of zero.
     */
    private fun showsEmpty() = datas.isEmpty() && emptyView != null

    override fun getItemCount(): Int = if (showsEmpty()) 1 else super.getItemCount()

    /**
     * The empty row gets EMPTY_TYPE so that onCreateViewHolder can recognise it.
     */
    override fun getItemViewType(position: Int): Int = if (showsEmpty()) EMPTY_TYPE else super.getItemViewType(position)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewCommonViewHolder {
        if (viewType != EMPTY_TYPE) return super.onCreateViewHolder(parent, viewType)
        // The view is non-null here, because EMPTY_TYPE is returned only when showsEmpty found
        // emptyView set. It is detached from any earlier parent, since a view can have only one
        // parent, and then sized to the list's width.
        val view = emptyView!!
        (view.parent as? ViewGroup)?.removeView(view)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return RecyclerViewCommonViewHolder(view, this)
    }

    override fun onBindViewHolder(holder: RecyclerViewCommonViewHolder, position: Int) {
        // The empty row has no DynamicItem behind it, so convert must not run for it.
        if (!showsEmpty()) super.onBindViewHolder(holder, position)
    }

    override fun convert(holder: RecyclerViewCommonViewHolder, data: DynamicItem, position: Int) {
        holder.getView<HeadView>(R.id.headView).setHeadUrl(data.avatarUrl)
        holder.setText(R.id.tvNickName, data.nickName)
        holder.setText(R.id.tvTime, TimeUtils.formatTime(data.publishTime))
        holder.setText(R.id.tvContent, data.content)
        holder.setText(R.id.tvCity, data.city)
        holder.setText(R.id.tvComment, context.getString(R.string.text_dynamic_comment, data.commentNum))
        val upvote = holder.getView<TextView>(R.id.tvUpvote)
        upvote.text = context.getString(R.string.text_dynamic_upvote, data.praiseNum)
        // isPraise equal to 1 marks the upvote as already given, which is drawn through the view's
        // selected state.
        upvote.isSelected = data.isPraise == 1
        val living = holder.getView<View>(R.id.tvLiving)
        if (data.livingStatus == "LIVING") ViewVisibilityUtils.show(living) else ViewVisibilityUtils.hide(living)
        // The admin patrol flag is read from preferences on every bind, so any rebind picks up a
        // change.
        val patrol = SpUtils.get("key_administrator_patrol", false) as Boolean
        val pass = holder.getView<View>(R.id.tvAdminPass)
        // While patrolling, the pass button shows only for posts whose status is not 1, and the
        // delete button shows for every post.
        if (patrol && data.status != 1) ViewVisibilityUtils.show(pass) else ViewVisibilityUtils.hide(pass)
        val del = holder.getView<View>(R.id.tvAdminDel)
        if (patrol) ViewVisibilityUtils.show(del) else ViewVisibilityUtils.hide(del)
        bindPhotos(holder.getView<LinearLayout>(R.id.llPhotos), data.imageUrls)
        // These five views report taps through the item-child click listener rather than being
        // handled here.
        holder.addClickViewIds(R.id.dynamicRoot, R.id.headView, R.id.tvUpvote, R.id.tvAdminPass, R.id.tvAdminDel)
    }

    private fun bindPhotos(photos: LinearLayout, urls: List<String>) {
        // Rows are recycled, so the previous post's photos are removed before this post's are
        // added.
        photos.removeAllViews()
        // Each photo is a 96 dp square with a 4 dp gap on its right, center-cropped to fill.
        val size = DensityUtils.dp2px(96f).toInt()
        urls.forEach { url ->
            val image = ImageView(context)
            image.layoutParams = LinearLayout.LayoutParams(size, size).apply { rightMargin = DensityUtils.dp2px(4f).toInt() }
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            val helper = loadHelper
            if (helper != null) helper.loadImage(image, url) else Glide.with(image).load(url).into(image)
            photos.addView(image)
        }
    }

    companion object {
        private const val EMPTY_TYPE = -1
    }
}
