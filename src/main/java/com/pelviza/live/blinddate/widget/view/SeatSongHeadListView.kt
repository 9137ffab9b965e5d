package com.pelviza.live.blinddate.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.pelviza.live.blinddate.entity.live.ShortUserInfo

/**
 * The KTV room's seats as a row of SeatSongHeadView chips, for choosing whom a song is for: the
 * seat at the given position starts chosen, a tap on a chip toggles it and tells the listener.
 */
class SeatSongHeadListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var listener: SeatSongHeadView.OnGuestChangeListener? = null
    private var pageType = SeatSongHeadView.PageType.SEND

    fun setOnSelectGuestChangeListener(l: SeatSongHeadView.OnGuestChangeListener) {
        listener = l
    }

    fun reset() = removeAllViews()

    fun setData(list: List<ShortUserInfo>, type: SeatSongHeadView.PageType, selectPosition: String) {
        pageType = type
        reset()
        for (info in list) {
            info.customKtvSelect = info.position == selectPosition
            val chip = SeatSongHeadView(context)
            listener?.let { chip.setOnSelectGuestChangeListener(it) }
            chip.bindUserInfo(info, type)
            addView(chip)
        }
    }

    /** Shows each seat's chosen state again. */
    fun refreshData(list: List<ShortUserInfo>) {
        for (i in 0 until childCount) {
            val chip = getChildAt(i) as? SeatSongHeadView ?: continue
            list.getOrNull(i)?.let { chip.applyCustomSelectStyle(it) }
        }
    }

    fun chips(): List<SeatSongHeadView> = (0 until childCount).mapNotNull { getChildAt(it) as? SeatSongHeadView }
}
