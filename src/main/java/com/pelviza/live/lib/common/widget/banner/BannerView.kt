package com.pelviza.live.lib.common.widget.banner

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

/** A row of pages, one at a time, swiped by hand; with roll enabled it moves on by itself. */
class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    var enableRoll = true
        private set

    private val roll = object : Runnable {
        override fun run() {
            val count = adapter?.itemCount ?: 0
            if (!enableRoll || count < 2) return
            val lm = layoutManager as LinearLayoutManager
            smoothScrollToPosition((lm.findFirstVisibleItemPosition() + 1) % count)
            postDelayed(this, 3000L)
        }
    }

    init {
        layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
        PagerSnapHelper().attachToRecyclerView(this)
    }

    fun setEnableRoll(enable: Boolean) {
        enableRoll = enable
        removeCallbacks(roll)
        if (enable) postDelayed(roll, 3000L)
    }

    override fun onDetachedFromWindow() {
        removeCallbacks(roll)
        super.onDetachedFromWindow()
    }
}
