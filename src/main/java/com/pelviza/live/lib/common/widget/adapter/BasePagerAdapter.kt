package com.pelviza.live.lib.common.widget.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewpager.widget.PagerAdapter

/**
 * Pages built from a list of items: subclasses inflate and add each page in instantiateItem.
 */
abstract class BasePagerAdapter<T>(private val list: List<T>?) : PagerAdapter() {

    private var context: Context? = null

    fun getItem(position: Int): T = list!![position]

    /** Inflates a page layout, not attached; a null parent uses the last container's context. */
    fun inflate(@LayoutRes layoutId: Int, parent: ViewGroup?): View {
        parent?.let { context = it.context }
        return LayoutInflater.from(context).inflate(layoutId, parent, false)
    }

    override fun getCount(): Int = list?.size ?: 0

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
