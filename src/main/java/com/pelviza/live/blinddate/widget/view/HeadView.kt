package com.pelviza.live.blinddate.widget.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * A round avatar: a picture URL loaded with Glide, or a drawable; an optional stroke ring.
 */
class HeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    AppCompatImageView(context, attrs, defStyleAttr) {

    private val clip = Path()
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE }

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    fun setHeadUrl(url: String?) {
        Glide.with(this).load(url).into(this)
    }

    fun setHeadUrl(@DrawableRes resId: Int) {
        Glide.with(this).load(resId).into(this)
    }

    fun setStrokeColor(color: Int) {
        strokePaint.color = color
        strokePaint.strokeWidth = resources.displayMetrics.density
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val radius = minOf(width, height) / 2f
        clip.reset()
        clip.addCircle(width / 2f, height / 2f, radius, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
        if (strokePaint.strokeWidth > 0) canvas.drawCircle(width / 2f, height / 2f, radius - strokePaint.strokeWidth / 2, strokePaint)
    }
}
