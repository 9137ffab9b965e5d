/*
 * Each call removes the earlier heads and adds one 48dp HeadView per URL; an empty list leaves the
 * row empty.
 */
package com.pelviza.live.blinddate.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** A row of overlapping avatars, one HeadView per URL, in the order given. */
class MultiHeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    fun setAvatars(urls: List<String>) {
        removeAllViews()
        val size = (48 * resources.displayMetrics.density).toInt()
        urls.forEachIndexed { index, url ->
            val head = HeadView(context)
            head.setHeadUrl(url)
            val params = LayoutParams(size, size)
            // Every head after the first moves left by a quarter of its size: at density 2.0, 96px
            // heads overlap by 24px.
            if (index > 0) params.leftMargin = -size / 4
            addView(head, params)
        }
    }
}
