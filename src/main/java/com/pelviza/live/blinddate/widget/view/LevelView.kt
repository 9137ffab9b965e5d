/*
 * Shows a level badge that Glide loads from its URL; a null or empty URL clears the image and
 * hides the view.
 */
package com.pelviza.live.blinddate.widget.view

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * 等级图标, loaded from the level's image URL; hidden when there is none.
 */
class LevelView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {

    fun setUserLevel(levelUrl: String?) {
        if (levelUrl.isNullOrEmpty()) {
            setImageDrawable(null)
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // Under a destroyed Activity the view still becomes visible, but nothing loads, so it
        // keeps its previous image.
        if (!(context is Activity && (context as Activity).isDestroyed)) {
            Glide.with(this).load(levelUrl).into(this)
        }
    }
}
