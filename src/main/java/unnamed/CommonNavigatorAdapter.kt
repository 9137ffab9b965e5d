package unnamed

import android.content.Context

/**
 * Supplies a CommonNavigator with its titles, their weights and its indicator.
 */
abstract class CommonNavigatorAdapter {

    internal var observer: (() -> Unit)? = null

    abstract fun getCount(): Int

    abstract fun getTitleView(context: Context, index: Int): IPagerTitleView

    abstract fun getIndicator(context: Context): IPagerIndicator?

    open fun getTitleWeight(context: Context, index: Int): Float = 1f

    /** Rebuilds the navigator's titles. */
    fun notifyDataSetChanged() {
        observer?.invoke()
    }
}
