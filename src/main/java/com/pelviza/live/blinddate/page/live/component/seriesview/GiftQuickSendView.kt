package com.pelviza.live.blinddate.page.live.component.seriesview

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo

/**
 * 礼物快捷送: after a gift is sent, a button offers to send the same gift to the same user again.
 * Each tap sends once more and restarts the 5-second countdown; when it runs out the button goes.
 */
class GiftQuickSendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), LifecycleObserver {

    interface OnGiftQuickSendTickListener {
        fun onSend(sendFreeType: String, bean: GiftItemBean?, info: ShortUserInfo?)
        fun onDismiss()
    }

    private val handler = Handler(Looper.getMainLooper())
    private val button = TextView(context)
    private var listener: OnGiftQuickSendTickListener? = null
    private var sendFreeType = ""
    private var giftBean: GiftItemBean? = null
    private var userInfo: ShortUserInfo? = null
    private val timeout = Runnable { dismiss() }

    init {
        button.setTextColor(Color.WHITE)
        button.gravity = Gravity.CENTER
        button.setBackgroundColor(Color.parseColor("#CCFF4F8B"))
        addView(button, LayoutParams(-2, -2, Gravity.CENTER))
        button.setOnClickListener {
            listener?.onSend(sendFreeType, giftBean, userInfo)
            restart()
        }
    }

    fun setOnGiftQuickSendTickListener(listener: OnGiftQuickSendTickListener?) {
        this.listener = listener
    }

    fun show(sendFreeType: String, giftBean: GiftItemBean, userInfo: ShortUserInfo, roseBalance: String) {
        this.sendFreeType = sendFreeType
        this.giftBean = giftBean
        this.userInfo = userInfo
        button.text = "连送 ${giftBean.giftName}\n余额 $roseBalance"
        visibility = View.VISIBLE
        restart()
    }

    private fun restart() {
        handler.removeCallbacks(timeout)
        handler.postDelayed(timeout, 5000L)
    }

    private fun dismiss() {
        handler.removeCallbacks(timeout)
        giftBean = null
        userInfo = null
        listener?.onDismiss()
    }

    fun showQuickSend(sendFreeType: String, giftBean: GiftItemBean, userInfo: ShortUserInfo, roseBalance: String) =
        show(sendFreeType, giftBean, userInfo, roseBalance)

    /** Stops the countdown without telling the listener (the gift panel takes over). */
    fun reset() = cancel()
    fun stopTick() = cancel()
    /** The quick-send button steps aside while a full-screen effect (the given view) shows. */
    fun hideDuring(effect: () -> View) {
        if (effect().visibility == View.VISIBLE) cancel()
    }

    fun cancel() {
        handler.removeCallbacks(timeout)
        visibility = View.GONE
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        listener = null
    }
}
