/*
 * Pages a horizontal RecyclerView with a snap helper. While rolling is enabled and the view is
 * attached, a self-reposting runnable moves it forward every 3000ms.
 */
package com.pelviza.live.lib.common.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * A horizontal banner: one page per adapter item, paged by swiping; with roll enabled it moves
 * to the next page every few seconds.
 */
class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val pager = RecyclerView(context)
    private var enableRoll = true
    /**
     * Reposts itself after each move. With rolling off or fewer than two items it returns without
     * reposting, so only setEnableRoll or a new attach restarts it.
     */
    private val roll = object : Runnable {
        override fun run() {
            val count = pager.adapter?.itemCount ?: 0
            if (!enableRoll || count < 2) return
            val current = (pager.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
            // Wraps to the first page: with three items, position 2 goes to 0. A NO_POSITION of -1
            // also gives 0.
            pager.smoothScrollToPosition((current + 1) % count)
            postDelayed(this, 3000)
        }
    }

    init {
        pager.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(pager)
        addView(pager, LayoutParams(-1, -1))
    }

    private var onPageClick: ((Int) -> Unit)? = null

    /** Starts rolling the pages. */
    fun start() = setEnableRoll(true)

    /** [listener] gets the position of a tapped page. */
    fun setOnBannerPagerClickListener(listener: (Int) -> Unit) {
        onPageClick = listener
        pager.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            // The tap reads onPageClick at click time, so the latest listener is the one called.
            override fun onChildViewAttachedToWindow(view: android.view.View) =
                view.setOnClickListener { onPageClick?.invoke(pager.getChildAdapterPosition(it)) }

            override fun onChildViewDetachedFromWindow(view: android.view.View) = Unit
        })
    }

    fun setAdapter(adapter: RecyclerView.Adapter<*>) {
        pager.adapter = adapter
        // Reapplies the current setting, so a new adapter's pages start rolling 3000ms later.
        setEnableRoll(enableRoll)
    }

    fun getAdapter(): RecyclerView.Adapter<*>? = pager.adapter

    fun setEnableRoll(enable: Boolean) {
        enableRoll = enable
        // Removing first keeps at most one roll pending, so repeated calls don't speed the rolling
        // up.
        removeCallbacks(roll)
        if (enable) postDelayed(roll, 3000)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching removed the pending roll, so it is scheduled again here.
        if (enableRoll) setEnableRoll(true)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(roll)
        super.onDetachedFromWindow()
    }
}
