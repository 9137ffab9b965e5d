/*
 * Converts dp to pixels by multiplying by the system display density, and reports the screen size
 * in pixels. The dp aliases below all route to dp2px(Float).
 */
package unnamed

import android.content.res.Resources

/**
 * Sizes in pixels from the display's density, and the screen size.
 */
object DensityUtils {

    val instance: DensityUtils get() = this

    /**
     * Resources.getSystem() gives the whole display's metrics, not those of an activity, and they
     * are read again on each call.
     */
    private val metrics get() = Resources.getSystem().displayMetrics

    @JvmStatic
    fun dp2px(dp: Float): Float = dp * metrics.density

    @JvmStatic
    fun dp2px(dp: Int): Float = dp2px(dp.toFloat())

    @JvmStatic
    fun dpToPx(dp: Float): Float = dp2px(dp)

    @JvmStatic
    fun dpToPx(dp: Int): Float = dp2px(dp.toFloat())

    @JvmStatic
    fun dp(dp: Float): Float = dp2px(dp)

    @JvmStatic
    fun dp(dp: Int): Float = dp2px(dp.toFloat())

    @JvmStatic
    fun dp2pxFloat(dp: Float): Float = dp2px(dp)

    @JvmStatic
    fun dpIntToPx(dp: Int): Float = dp2px(dp.toFloat())

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3dp at density 2.75 is 8.25px,
     * which becomes 8.
     */
    @JvmStatic
    fun dp2pxInt(dp: Int): Int = (dp2px(dp.toFloat()) + 0.5f).toInt()

    @JvmStatic
    fun getScreenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun screenWidth(): Int = metrics.widthPixels

    @JvmStatic
    fun getScreenHeight(): Int = metrics.heightPixels

    /** Sex "1" is male, "2" female. */
    @JvmStatic
    fun getSexText(sex: String?): String = when (sex) {
        "1" -> "男"
        "2" -> "女"
        else -> ""
    }
}
