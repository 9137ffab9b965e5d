package com.pelviza.live.lib.common.widget.banner.transformer

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * Shows the current page at full size and scales the pages beside it down to [minScale], growing
 * them as they move into the centre.
 */
class ScaleInTransformer(private val minScale: Float = DEFAULT_MIN_SCALE) : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val offset = abs(position).coerceAtMost(1f)
        val scale = minScale + (1f - minScale) * (1f - offset)
        page.pivotY = page.height / 2f
        // Side pages scale toward the current one, so the gap between them stays small.
        page.pivotX = when {
            position < 0 -> page.width.toFloat()
            position > 0 -> 0f
            else -> page.width / 2f
        }
        page.scaleX = scale
        page.scaleY = scale
    }

    companion object {
        const val DEFAULT_MIN_SCALE = 0.85f
    }
}
