/*
 * Shows a user's good id as text, with a 14sp "靓号" prefix in the big style or a 10sp "靓" prefix in
 * the small one.
 */
package com.pelviza.live.blinddate.widget.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatTextView

/**
 * 靓号 (a user's good id), in a big or a small style.
 */
class GoodUserIdView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setupDataBigSize(goodUserId: String?) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        // A null or empty id clears the text rather than showing a bare prefix.
        text = if (goodUserId.isNullOrEmpty()) "" else "靓号 $goodUserId"
    }

    fun setupDataSmallSize(goodUserId: String?) {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
        text = if (goodUserId.isNullOrEmpty()) "" else "靓 $goodUserId"
    }
}
