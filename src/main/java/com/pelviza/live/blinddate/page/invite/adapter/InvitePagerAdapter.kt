/*
 * Shows one ImageView per url from the list it shares with BasePagerAdapter. clear and addAll
 * change what the pager reads, so callers must notify after them. Returning POSITION_NONE makes
 * every notify rebuild all pages.
 */
package com.pelviza.live.blinddate.page.invite.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.pelviza.live.lib.common.widget.adapter.BasePagerAdapter
import unnamed.ImageLoader

/**
 * The invite posters: one page per image url.
 */
class InvitePagerAdapter private constructor(
    private val context: Context,
    private val data: ArrayList<String>
) : BasePagerAdapter<String>(data) {

    /**
     * The public constructor always starts with an empty list.
     */
    constructor(context: Context) : this(context, ArrayList())

    fun getData(): List<String> = data

    fun clear() = data.clear()

    fun addAll(items: List<String>) = data.addAll(items)

    /**
     * The ImageView is added to the container and returned as the page's key.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val page = ImageView(context)
        page.scaleType = ImageView.ScaleType.FIT_CENTER
        ImageLoader.with(context).load(getItem(position)).into(page)
        container.addView(page)
        return page
    }

    /** Pages are rebuilt when the posters change. */
    override fun getItemPosition(item: Any): Int = PagerAdapter.POSITION_NONE
}
