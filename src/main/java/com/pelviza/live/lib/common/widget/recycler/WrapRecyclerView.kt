package com.pelviza.live.lib.common.widget.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView whose first rows may be header views (and the last ones footer views); positions of the data rows are shifted by
 * headerCount.
 */
class WrapRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    private val headerViews = ArrayList<View>()

    val headerCount: Int get() = headerViews.size

    private val footerViews = ArrayList<View>()

    val footerCount: Int get() = footerViews.size
}
