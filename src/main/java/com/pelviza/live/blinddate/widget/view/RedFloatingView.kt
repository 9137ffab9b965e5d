/*
 * Displays a red packet as a centred white label on a red background. bindRedPack stores the
 * packet and the room name, readable through redPack and roomName, and picks the label.
 */
package com.pelviza.live.blinddate.widget.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.pelviza.live.blinddate.entity.live.LiveRedPackResult

/**
 * 房间红包浮标: shows the room's red packet, waiting ("0") or open to grab ("1").
 */
class RedFloatingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    var redPack: LiveRedPackResult? = null
        private set
    var roomName: String = ""
        private set

    init {
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.parseColor("#FFE8453C"))
    }

    fun bindRedPack(item: LiveRedPackResult, roomName: String) {
        redPack = item
        this.roomName = roomName
        // Status "1" shows the grab label; any other status shows the countdown, so countDown 5
        // reads "红包 5s".
        text = if (item.status == "1") "抢红包" else "红包 ${item.countDown}s"
    }
}
