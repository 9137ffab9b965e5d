/*
 * Inflates layout_slide_item into itself and fills the avatar and the text from a SlideItemData.
 */
package com.pelviza.live.blinddate.widget.slideview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.widget.view.HeadView
import unnamed.SlideItemData

/**
 * A custom drift banner: avatar and text.
 */
class SlideItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    private val headView: HeadView
    private val tvContent: TextView

    init {
        // Passing true as attachToRoot puts the layout's views inside this LinearLayout, so the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.layout_slide_item, this, true)
        headView = findViewById(R.id.headView)
        tvContent = findViewById(R.id.tvContent)
    }

    fun setData(data: SlideItemData) {
        // An empty avatar URL leaves the head image the view already shows.
        if (data.avatarUrl.isNotEmpty()) headView.setHeadUrl(data.avatarUrl)
        tvContent.text = data.content
    }
}
