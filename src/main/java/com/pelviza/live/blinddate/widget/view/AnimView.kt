package com.pelviza.live.blinddate.widget.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.pelviza.live.blinddate.page.live.HwEffectListener
import unnamed.GiftEffectData
import java.io.File

/**
 * 礼物特效播放层 (MP4/alpha-video effects). The effect player is an outside renderer that can't run
 * here, so an effect plays as "shown then finished": the view shows while it plays and the end
 * listener hears the end on the main looper. A missing effect file ends at once.
 */
class AnimView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    fun interface OnAnimEndListener {
        fun onAnimEnd()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var listener: OnAnimEndListener? = null
    var current: GiftEffectData? = null
        private set

    fun setOnAnimEndListener(listener: OnAnimEndListener?) {
        this.listener = listener
    }

    interface AnimListener : OnAnimEndListener

    /** Told the played effect's file when it ends. */
    interface EffectWatcher {
        fun onEnd(name: String?)
    }

    fun setAnimListener(listener: AnimListener?) = setOnAnimEndListener(listener)
    fun setAnimListener(listener: OnAnimEndListener?) = setOnAnimEndListener(listener)

    fun setEffectEndCallback(watcher: EffectWatcher) {
        setOnAnimEndListener { watcher.onEnd(lastPath) }
    }

    /** A video effect's start, end and failure. */
    fun setAnimListener(listener: HwEffectListener) {
        videoListener = listener
        setOnAnimEndListener { listener.onVideoComplete() }
    }

    private var videoListener: HwEffectListener? = null
    private var lastPath: String? = null

    fun release() {
        handler.removeCallbacksAndMessages(null)
        current = null
        listener = null
        videoListener = null
    }

    fun play(data: GiftEffectData) = startAnim(data)
    fun startPlay(data: GiftEffectData) = startAnim(data)

    fun startAnim(data: GiftEffectData) {
        current = data
        lastPath = data.path
        videoListener?.onVideoStart()
        if (data.path.isNotEmpty() && File(data.path).isFile) {
            visibility = View.VISIBLE
        }
        handler.post {
            current = null
            visibility = View.GONE
            listener?.onAnimEnd()
        }
    }
}
