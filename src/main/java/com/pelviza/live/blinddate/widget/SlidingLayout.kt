package com.pelviza.live.blinddate.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import java.util.LinkedList

/**
 * Shows drift banners one after another, each sliding in from the right edge and out at the
 * left. Items added while one is running wait in a queue.
 */
class SlidingLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    /** Builds an item's view only when its turn comes. */
    abstract class ItemViewFactory {
        abstract fun createView(): View
    }

    private val queue = LinkedList<ItemViewFactory>()
    private var current: View? = null
    private var animator: ViewPropertyAnimator? = null

    fun addItem(factory: ItemViewFactory) {
        queue.add(factory)
        if (current == null) showNext()
    }

    private fun showNext() {
        val factory = queue.poll() ?: return
        val view = factory.createView()
        current = view
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        val start = (if (width > 0) width else resources.displayMetrics.widthPixels).toFloat()
        view.translationX = start
        animator = view.animate()
            .translationX(-start)
            .setDuration(DURATION_MS)
            .setInterpolator(LinearInterpolator())
            .withEndAction {
                removeView(view)
                current = null
                showNext()
            }
        animator?.start()
    }

    /** Drops the waiting items and the running one. */
    fun release() {
        queue.clear()
        animator?.cancel()
        animator = null
        current?.let { removeView(it) }
        current = null
    }

    companion object {
        private const val DURATION_MS = 6000L
    }
}
