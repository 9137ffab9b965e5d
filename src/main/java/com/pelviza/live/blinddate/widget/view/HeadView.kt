package com.pelviza.live.blinddate.widget.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.SoundEffectConstants
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.njtonggong.ruhuo.live.R

/**
 * 圆形头像. Avatars load through Glide, circle-cropped, with the default avatar while loading and on
 * failure; an optional stroke ring is drawn as the view's background.
 */
open class HeadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    init {
        scaleType = ScaleType.CENTER_CROP
    }

    fun setHeadUrl(url: String?) {
        if (url.isNullOrEmpty()) {
            if (!(context is android.app.Activity && (context as android.app.Activity).isDestroyed)) Glide.with(this).clear(this)
            setPlaceholderAvatar()
            return
        }
        if (context is android.app.Activity && (context as android.app.Activity).isDestroyed) return
        Glide.with(this)
            .load(url)
            .apply(RequestOptions.circleCropTransform()
                .placeholder(R.drawable.avatar_default)
                .error(R.drawable.avatar_default))
            .into(this)
    }

    fun setHeadUrl(resId: Int) {
        if (!(context is android.app.Activity && (context as android.app.Activity).isDestroyed)) Glide.with(this).clear(this)
        setImageResource(resId)
    }

    /** A muted mic shows the head dimmed. */
    fun showMicControlUI() {
        alpha = 0.5f
    }

    fun hideMicControlUI() {
        alpha = 1f
    }

    fun setAvatar(url: String?, strokeColorRes: Int) {
        setHeadUrl(url)
        setStrokeColor(strokeColorRes)
    }

    fun setPlaceholderAvatar() {
        setImageResource(R.drawable.avatar_default)
    }

    /** A placeholder picture with a stroke (a colour or a drawable resource, 0 for none). */
    fun setPlaceholderAvatar(resId: Int, strokeRes: Int) {
        setHeadUrl(resId)
        setStrokeColor(strokeRes)
    }

    /**
     * A ring of the given colour resource around the avatar (or a stroke drawable); 0 removes it. An
     * opaque colour value (not a resource id) is drawn as it is.
     */
    fun setStrokeColor(colorRes: Int) {
        if (colorRes == 0) {
            background = null
            return
        }
        val isColorValue = (colorRes ushr 24) == 0xFF
        if (!isColorValue && resources.getResourceTypeName(colorRes) == "drawable") {
            background = resources.getDrawable(colorRes)
            return
        }
        val ring = GradientDrawable()
        ring.shape = GradientDrawable.OVAL
        ring.setStroke((2 * resources.displayMetrics.density).toInt(), if (isColorValue) colorRes else resources.getColor(colorRes))
        background = ring
        val pad = (2 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    /** Opens the user's home page (page.mine.UserHomeActivity, extra key_user_id). */
    fun openUserPage(activity: Activity, userId: String) {
        val intent = Intent().setClassName(activity, "com.pelviza.live.blinddate.page.mine.UserHomeActivity")
        activity.startActivity(intent.putExtra("key_user_id", userId))
    }

    /** A click with no activity to open a page from: only the click's sound. */
    fun handleClick() {
        playSoundEffect(SoundEffectConstants.CLICK)
    }
}
