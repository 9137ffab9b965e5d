package com.pelviza.live.blinddate.page.live.component

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.pelviza.live.blinddate.entity.live.LiveGiftSeriesBean

/**
 * 连送礼物横幅: one row per sender, receiver and gift. A repeat of the same gift adds to its row's
 * count; a row disappears 3 s after its last hit. At most two rows show at once (the oldest goes).
 */
class GiftSeriesView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private class Row(val bean: LiveGiftSeriesBean, val view: TextView, var count: Int, val dismiss: Runnable)

    private val handler = Handler(Looper.getMainLooper())
    private val rows = ArrayList<Row>()

    init {
        orientation = VERTICAL
    }

    fun addGiftSeries(bean: LiveGiftSeriesBean) {
        val row = rows.firstOrNull {
            it.bean.userId == bean.userId && it.bean.toUserId == bean.toUserId && it.bean.giftId == bean.giftId
        }
        if (row != null) {
            row.count += bean.giftNum
            show(row)
            return
        }
        if (rows.size >= 2) remove(rows.first())
        val text = TextView(context)
        text.setTextColor(Color.WHITE)
        lateinit var created: Row
        created = Row(bean, text, bean.giftNum, Runnable { remove(created) })
        rows.add(created)
        addView(text)
        show(created)
    }

    private fun show(row: Row) {
        row.view.text = "${row.bean.nickName} 送 ${row.bean.toNickName} ${row.bean.giftName} x${row.count}"
        handler.removeCallbacks(row.dismiss)
        handler.postDelayed(row.dismiss, 3000L)
    }

    private fun remove(row: Row) {
        handler.removeCallbacks(row.dismiss)
        rows.remove(row)
        removeView(row.view)
    }

    fun rowCount() = rows.size

    fun clear() {
        for (row in ArrayList(rows)) remove(row)
    }
}
