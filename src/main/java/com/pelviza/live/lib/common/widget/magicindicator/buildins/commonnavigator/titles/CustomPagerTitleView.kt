/*
 * A centred, single-line text title that the navigator restyles on selection: the selected and
 * normal colours swap, and a text size in sp is applied only when it is above 0, so leaving a size
 * at 0 keeps the current size.
 */
package com.pelviza.live.lib.common.widget.magicindicator.buildins.commonnavigator.titles

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import unnamed.IPagerTitleView

/**
 * A title that changes colour and text size (sp) when its page is selected.
 */
class CustomPagerTitleView(context: Context) : AppCompatTextView(context), IPagerTitleView {

    /**
     * Colours are 0 until they are set.
     */
    var normalColor = 0
    var selectedColor = 0
    var normalTextSize = 0f
    var selectedTextSize = 0f

    init {
        gravity = Gravity.CENTER
        setSingleLine()
    }

    override fun onSelected(index: Int, totalCount: Int) {
        setTextColor(selectedColor)
        if (selectedTextSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_SP, selectedTextSize)
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        setTextColor(normalColor)
        if (normalTextSize > 0) setTextSize(TypedValue.COMPLEX_UNIT_SP, normalTextSize)
    }
}
