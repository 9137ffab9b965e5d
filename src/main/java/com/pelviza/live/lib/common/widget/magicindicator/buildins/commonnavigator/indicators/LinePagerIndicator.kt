/*
 * Draws from two inputs: each title's left and right edges, given by the navigator after layout,
 * and the pager's position and fraction of scroll. onDraw moves between the current title's edges
 * and the next title's, using startInterpolator for the left edge and endInterpolator for the
 * right, at the bottom of the view.
 */
package com.pelviza.live.lib.common.widget.magicindicator.buildins.commonnavigator.indicators

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import unnamed.IPagerIndicator

/**
 * A rounded line at the bottom, under the selected title, sliding with the pager.
 * mode: 0 as wide as the title, 2 exactly lineWidth wide and centred under it.
 */
class LinePagerIndicator(context: Context) : View(context), IPagerIndicator {

    var mode = MODE_MATCH_EDGE
    var lineHeight = 3 * resources.displayMetrics.density
    var lineWidth = 0f
    var roundRadius = 0f
    var startInterpolator: Interpolator = LinearInterpolator()
    var endInterpolator: Interpolator = LinearInterpolator()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    /**
     * One [left, right] pair per title, in title order.
     */
    private var positions: List<IntArray> = emptyList()
    private var position = 0
    private var offset = 0f

    fun setColors(vararg colors: Int) {
        if (colors.isNotEmpty()) paint.color = colors[0]
        invalidate()
    }

    override fun onPositionDataProvide(positions: List<IntArray>) {
        this.positions = positions
        invalidate()
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        this.position = position
        offset = positionOffset
        invalidate()
    }

    override fun onPageSelected(position: Int) {
        // During a scroll the offset is not zero and onPageScrolled already places the line, so a
        // selection only moves the line once the pager has settled.
        if (offset == 0f) {
            this.position = position
            invalidate()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {}

    private fun edges(index: Int): Pair<Float, Float> {
        val p = positions[index.coerceIn(0, positions.size - 1)]
        // Any mode other than MODE_EXACTLY, MODE_WRAP_CONTENT included, uses the title's own
        // edges.
        if (mode != MODE_EXACTLY) return p[0].toFloat() to p[1].toFloat()
        val center = (p[0] + p[1]) / 2f
        return center - lineWidth / 2 to center + lineWidth / 2
    }

    override fun onDraw(canvas: Canvas) {
        // edges needs at least one title, since coerceIn(0, -1) throws on an empty list.
        if (positions.isEmpty()) return
        val (curLeft, curRight) = edges(position)
        val (nextLeft, nextRight) = edges(position + 1)
        // Example: titles at [0,100] and [100,200], position 0, offset 0.5 and linear
        // interpolators give left 50 and right 150. The index passed to edges is clamped, so on
        // the last title the line stays put.
        rect.left = curLeft + (nextLeft - curLeft) * startInterpolator.getInterpolation(offset)
        rect.right = curRight + (nextRight - curRight) * endInterpolator.getInterpolation(offset)
        rect.bottom = height.toFloat()
        rect.top = rect.bottom - lineHeight
        canvas.drawRoundRect(rect, roundRadius, roundRadius, paint)
    }

    companion object {
        const val MODE_MATCH_EDGE = 0
        const val MODE_WRAP_CONTENT = 1
        const val MODE_EXACTLY = 2
    }
}
