package unnamed

import android.content.Context

/**
 * Sizes for the page indicators.
 */
object UIUtil {

    @JvmStatic
    fun dip2px(context: Context, dpValue: Double): Float = (dpValue * context.resources.displayMetrics.density).toFloat()
}
