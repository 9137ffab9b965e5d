/*
 * Builds itself from a CommonNavigatorAdapter. The adapter's indicator view is added first and the
 * title row over it, so the line is drawn behind the titles. Each rebuild, whether from setting
 * the adapter or from the adapter's observer, drops all views and makes them again, then
 * re-selects the page that was selected before. After layout, the titles' left and right edges go
 * to the indicator, which pager scrolling then moves.
 */
package com.pelviza.live.lib.common.widget.magicindicator.buildins.commonnavigator

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.pelviza.live.lib.common.widget.magicindicator.MagicIndicator
import unnamed.CommonNavigatorAdapter
import unnamed.IPagerIndicator
import unnamed.IPagerTitleView

/**
 * A row of titles sharing the width by their weights, with the adapter's indicator behind them.
 */
class CommonNavigator(context: Context) : FrameLayout(context), MagicIndicator.Navigator {

    private val titleContainer = LinearLayout(context)
    private var indicator: IPagerIndicator? = null
    private var selected = -1

    var adapter: CommonNavigatorAdapter? = null
        set(value) {
            // Detaching the old adapter's observer keeps its later changes from rebuilding this
            // navigator.
            field?.observer = null
            field = value
            value?.observer = { build() }
            build()
        }

    private fun build() {
        removeAllViews()
        titleContainer.removeAllViews()
        val adapter = adapter ?: return
        indicator = adapter.getIndicator(context)
        (indicator as? View)?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        val count = adapter.getCount()
        for (i in 0 until count) {
            val title = adapter.getTitleView(context, i)
            title.onDeselected(i, count)
            // Width 0 with a weight makes the titles share the row by their weights; for example,
            // weights 1 and 3 give a quarter and three quarters.
            val params = LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, adapter.getTitleWeight(context, i))
            titleContainer.addView(title as View, params)
        }
        addView(titleContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        val current = selected
        // Resetting to -1 first keeps onPageSelected from ignoring the same position, so the new
        // title views get onSelected; a position beyond the new count leaves nothing selected.
        selected = -1
        if (current >= 0) onPageSelected(current)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The edges are relative to titleContainer, which fills this frame as the indicator does,
        // so both share one coordinate space.
        indicator?.onPositionDataProvide((0 until titleContainer.childCount).map {
            val child = titleContainer.getChildAt(it)
            intArrayOf(child.left, child.right)
        })
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        indicator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    override fun onPageSelected(position: Int) {
        val count = titleContainer.childCount
        // Repeated positions and positions outside the titles are ignored.
        if (position == selected || position !in 0 until count) return
        if (selected in 0 until count) (titleContainer.getChildAt(selected) as IPagerTitleView).onDeselected(selected, count)
        selected = position
        (titleContainer.getChildAt(position) as IPagerTitleView).onSelected(position, count)
        indicator?.onPageSelected(position)
    }

    override fun onPageScrollStateChanged(state: Int) {
        indicator?.onPageScrollStateChanged(state)
    }
}
