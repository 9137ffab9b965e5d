package com.pelviza.live.blinddate.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * 群举 PK 进度条: the red team's roses against the blue team's, red from the left, blue from the
 * right; with no roses yet each side has half.
 */
class PKProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : View(context, attrs) {

    var redAmount = 0
        private set
    var blueAmount = 0
        private set
    private val redPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#FF4B6E") }
    private val bluePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#3D8BFF") }

    fun updateProgress(red: Int, blue: Int) {
        redAmount = red
        blueAmount = blue
        invalidate()
    }

    /** The red team's share of the bar, 0..1. */
    fun redRatio(): Float = if (redAmount + blueAmount <= 0) 0.5f else redAmount.toFloat() / (redAmount + blueAmount)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val split = width * redRatio()
        canvas.drawRect(0f, 0f, split, height.toFloat(), redPaint)
        canvas.drawRect(split, 0f, width.toFloat(), height.toFloat(), bluePaint)
    }
}
