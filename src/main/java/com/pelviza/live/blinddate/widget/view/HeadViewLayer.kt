package com.pelviza.live.blinddate.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide

/**
 * An avatar with a decorative stroke frame drawn over it.
 */
class HeadViewLayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val headView = HeadView(context)
    private val strokeView = ImageView(context)

    init {
        val inset = (resources.displayMetrics.density * 6).toInt()
        addView(headView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
            setMargins(inset, inset, inset, inset)
        })
        addView(strokeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun setHeadUrlAndStroke(url: String?, @DrawableRes strokeRes: Int) {
        headView.setHeadUrl(url)
        strokeView.setImageResource(strokeRes)
    }

    fun setAvatar(url: String?, @DrawableRes strokeRes: Int) = setHeadUrlAndStroke(url, strokeRes)

    fun setAvatarRes(@DrawableRes avatarRes: Int, strokeUrl: String?) {
        headView.setHeadUrl(avatarRes)
        setAvatarStrokeUrl(strokeUrl)
    }

    fun setAvatarStrokeUrl(strokeUrl: String?) {
        if (strokeUrl.isNullOrEmpty()) strokeView.setImageDrawable(null)
        else Glide.with(this).load(strokeUrl).into(strokeView)
    }
}
