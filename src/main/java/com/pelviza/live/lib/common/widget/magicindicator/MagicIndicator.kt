/*
 * Holds one navigator view that fills this frame, and passes a pager's three scroll callbacks on
 * to it, so a pager listener calls these methods and the navigator redraws. Replacing the
 * navigator removes every child first. With no navigator set, the calls are dropped.
 */
package com.pelviza.live.lib.common.widget.magicindicator

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * Hosts a page navigator (a CommonNavigator) and passes the pager's scrolling on to it.
 */
class MagicIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /** What a MagicIndicator hosts. */
    interface Navigator {
        fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)
        fun onPageSelected(position: Int)
        fun onPageScrollStateChanged(state: Int)
    }

    var navigator: Navigator? = null
        set(value) {
            // Setting the same instance again returns here, so its view is not removed and added
            // back.
            if (field === value) return
            field = value
            removeAllViews()
            (value as? View)?.let { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)) }
        }

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        navigator?.onPageScrolled(position, positionOffset, positionOffsetPixels)
    }

    fun onPageSelected(position: Int) {
        navigator?.onPageSelected(position)
    }

    fun onPageScrollStateChanged(state: Int) {
        navigator?.onPageScrollStateChanged(state)
    }
}
