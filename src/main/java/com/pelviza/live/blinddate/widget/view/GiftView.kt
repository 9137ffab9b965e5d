package com.pelviza.live.blinddate.widget.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import java.io.File

/**
 * 礼物特效层 for the non-PAG effects (the effect renderer is an outside engine that can't run here):
 * an effect plays as "shown then finished": the view shows while it plays and the callback hears the
 * end on the main looper. A missing effect file ends at once.
 */
class GiftView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface Callback {
        fun onAnimationEnd()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var callback: Callback? = null
    var playing: String? = null
        private set

    fun setAnimationCallback(callback: Callback?) {
        this.callback = callback
    }

    fun playEffect(path: String) {
        playing = path
        if (path.isNotEmpty() && File(path).isFile) {
            visibility = View.VISIBLE
        }
        handler.post { callback?.onAnimationEnd() }
    }

    fun resetAnimation() {
        playing = null
        visibility = View.GONE
    }
}
