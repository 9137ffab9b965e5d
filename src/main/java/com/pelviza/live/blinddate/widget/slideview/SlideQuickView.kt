/*
 * Keeps a first-in, first-out list of beans and shows one at a time in a single TextView, posting
 * the next step 6000 ms later on the main looper. showing works as the busy flag: every add method
 * queues the bean and starts next only when nothing is showing.
 */
package com.pelviza.live.blinddate.widget.slideview

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import unnamed.WindScreenBean

/**
 * 飘屏: messages slide across the room one after another, each for 6 s.
 */
class SlideQuickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val handler = Handler(Looper.getMainLooper())
    private val queue = ArrayList<WindScreenBean>()
    private val textView = TextView(context)
    private var showing: WindScreenBean? = null

    init {
        textView.setTextColor(Color.WHITE)
        addView(textView, LayoutParams(-1, -2))
        visibility = View.GONE
    }

    fun add(bean: WindScreenBean) = addWindScreen(bean)
    fun addMarquee(bean: WindScreenBean) = addWindScreen(bean)

    fun addWindScreen(bean: WindScreenBean) {
        queue.add(bean)
        if (showing == null) next()
    }

    private fun next() {
        // When the list is empty, showing becomes null and the view hides, so the next add starts
        // the cycle again.
        val bean = if (queue.isEmpty()) null else queue.removeAt(0)
        showing = bean
        if (bean == null) {
            visibility = View.GONE
            return
        }
        textView.text = if (bean.buttonTxt.isEmpty()) bean.message else "${bean.message}  ${bean.buttonTxt}"
        visibility = View.VISIBLE
        handler.postDelayed({ next() }, 6000L)
    }

    fun release() {
        // Removing all callbacks cancels the pending next step. The view's visibility is left as
        // it was.
        handler.removeCallbacksAndMessages(null)
        queue.clear()
        showing = null
    }
}
