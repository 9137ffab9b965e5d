/*
 * Static visibility and click helpers, with several names per action. The visibility helpers
 * accept a null view and then do nothing, while the click helpers need a view.
 */
package unnamed

import android.view.View

/**
 * Visibility and click helpers for views, as plain calls and as extensions.
 */
object ViewVisibilityUtils {

    @JvmStatic
    fun show(view: View?) { view?.visibility = View.VISIBLE }

    @JvmStatic
    fun hide(view: View?) { view?.visibility = View.GONE }

    @JvmStatic
    fun visible(view: View?) = show(view)

    @JvmStatic
    fun gone(view: View?) = hide(view)

    @JvmStatic
    fun invisible(view: View?) { view?.visibility = View.INVISIBLE }

    @JvmStatic
    fun setVisible(view: View?) = show(view)

    @JvmStatic
    fun setGone(view: View?) = hide(view)

    @JvmStatic
    fun setInvisible(view: View?) = invisible(view)

    @JvmStatic
    fun setOnClick(view: View, block: (View) -> Unit) = view.onClick(block)

    @JvmName("setOnClickOf")
    fun View.setOnClick(block: (View) -> Unit) = onClick(block)

    @JvmStatic
    fun onClick(view: View, block: (View) -> Unit) = view.onClick(block)

    @JvmStatic
    fun doOnClick(view: View, block: (View) -> Unit) = view.onClick(block)

    /**
     * Goes through singleClick, so a click within 500 ms of the last accepted one is dropped.
     */
    @JvmStatic
    fun setOnAntiShakeClickListener(view: View, block: (View) -> Unit) = view.singleClick(block)
}
