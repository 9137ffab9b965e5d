package com.pelviza.live.blinddate.widget.bubbledrag

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

/**
 * 可拖拽消除的消息气泡: a badge dragged further than its own size away and let go disappears, and
 * the listener hears about it (clear the unread count). A shorter drag springs back.
 */
object MessageBubbleView {

    @SuppressLint("ClickableViewAccessibility")
    @JvmStatic
    fun attach(view: View, onDismiss: (View) -> Unit) {
        var downX = 0f
        var downY = 0f
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX
                    downY = event.rawY
                    true
                }
                MotionEvent.ACTION_MOVE -> {
                    v.translationX = event.rawX - downX
                    v.translationY = event.rawY - downY
                    true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    val limit = maxOf(v.width, v.height, 1)
                    v.translationX = 0f
                    v.translationY = 0f
                    if (event.actionMasked == MotionEvent.ACTION_UP && dx * dx + dy * dy > limit * limit) {
                        v.visibility = View.GONE
                        onDismiss(v)
                    }
                    true
                }
                else -> false
            }
        }
    }
}
