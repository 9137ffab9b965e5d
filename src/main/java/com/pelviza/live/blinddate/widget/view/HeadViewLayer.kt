/*
 * Stacks three layers: an inset HeadView for the avatar, a full-size frame image drawn over it,
 * and a hidden corner badge. The avatar setters go through HeadView, while setStroke loads the
 * frame through Glide. Every Glide call here is skipped when the context is a destroyed Activity.
 * The layer can also open a user's home page.
 */
package com.pelviza.live.blinddate.widget.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * 头像 with its decoration frame (avatarStrokeUrl) laid over it.
 */
class HeadViewLayer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val headView = HeadView(context)
    private val strokeView = ImageView(context)
    /** The small badge at the bottom right (the mine tab's camera), shown once an image is set. */
    private val tipView = ImageView(context)

    init {
        // The avatar sits 8dp inside the frame's bounds, so the frame can reach past the avatar's
        // edge; at density 3.0 the inset is 24px per side.
        val inset = (8 * resources.displayMetrics.density).toInt()
        addView(headView, LayoutParams(-1, -1).apply { setMargins(inset, inset, inset, inset) })
        addView(strokeView, LayoutParams(-1, -1))
        val tipSize = (20 * resources.displayMetrics.density).toInt()
        // Added last, the 20dp badge draws above both the avatar and the frame, in the bottom end
        // corner.
        addView(tipView, LayoutParams(tipSize, tipSize, android.view.Gravity.BOTTOM or android.view.Gravity.END))
        tipView.visibility = GONE
    }

    fun setTipRightBottomUrl(resId: Int) {
        tipView.setImageResource(resId)
        tipView.visibility = VISIBLE
    }

    fun setBottomRightViewClickListener(listener: OnClickListener) = tipView.setOnClickListener(listener)

    fun setHeadUrlWithStroke(url: String?, strokeUrl: String?) = setHeadUrl(url, strokeUrl)

    fun setDefaultHeadWithStroke(avatar: Any?, strokeUrl: String?) = setDefaultHead(avatar, strokeUrl)

    fun setHeadUrl(url: String?, strokeUrl: String? = "") {
        headView.setHeadUrl(url)
        setStroke(strokeUrl)
    }

    /** The avatar with a stroke frame from a drawable resource. */
    fun setHeadUrlAndStroke(url: String?, strokeRes: Int) {
        headView.setHeadUrl(url)
        // Clearing first cancels any pending URL frame load, which could otherwise finish later
        // and replace this resource.
        if (!(context is Activity && (context as Activity).isDestroyed)) Glide.with(this).clear(strokeView)
        strokeView.setImageResource(strokeRes)
    }

    /** avatar: a drawable resource id or an image URL. */
    fun setDefaultHead(avatar: Any?, strokeUrl: String? = "") {
        // An Int goes to the resource overload and a String to the URL one, where an empty string
        // shows the default avatar. Anything else, null included, shows the placeholder.
        when (avatar) {
            is Int -> headView.setHeadUrl(avatar)
            is String -> headView.setHeadUrl(avatar)
            else -> headView.setPlaceholderAvatar()
        }
        setStroke(strokeUrl)
    }

    private fun setStroke(strokeUrl: String?) {
        if (strokeUrl.isNullOrEmpty()) {
            if (!(context is Activity && (context as Activity).isDestroyed)) Glide.with(this).clear(strokeView)
            strokeView.setImageDrawable(null)
        } else if (!(context is Activity && (context as Activity).isDestroyed)) {
            // Under a destroyed Activity nothing loads, and the previous frame stays.
            Glide.with(this).load(strokeUrl).into(strokeView)
        }
    }

    /** 打开用户主页. */
    fun openUserHome(activity: Activity, userId: String) {
        if (userId.isEmpty()) return
        val intent = Intent().setClassName(activity, "com.pelviza.live.blinddate.page.mine.UserHomeActivity")
        intent.putExtra("key_user_id", userId)
        // The page opens only if something resolves the intent, so no ActivityNotFoundException is
        // thrown when nothing matches.
        if (intent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(intent)
        }
    }
}
