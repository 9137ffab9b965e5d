/*
 * Builds a list page in code: a title at the top and a scrolling vertical container below it that
 * fills the rest of the height. Subclasses set tvTitle's text and call addRow once for each item.
 */
package com.pelviza.live.blinddate.page.live

import android.graphics.Color
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import com.pelviza.live.blinddate.base.activity.BaseActivity

/**
 * The plain list pages the rooms open (online members, apply list, angel rank, auction relations):
 * a title and one row per item, rows added by the page.
 */
abstract class RoomListScreen : BaseActivity() {
    /**
     * Set in getContentViewOrLayoutId; touching either field before that throws.
     */
    protected lateinit var listContainer: LinearLayout
    protected lateinit var tvTitle: TextView

    override fun getContentViewOrLayoutId(): Any {
        val root = LinearLayout(this)
        root.orientation = LinearLayout.VERTICAL
        root.setBackgroundColor(Color.WHITE)
        tvTitle = TextView(this)
        tvTitle.textSize = 18f
        tvTitle.setPadding(24, 24, 24, 24)
        root.addView(tvTitle)
        listContainer = LinearLayout(this)
        listContainer.orientation = LinearLayout.VERTICAL
        val scroll = ScrollView(this)
        scroll.addView(listContainer)
        // -1 is MATCH_PARENT; a height of 0 with weight 1 makes the scroll view take all the
        // height left under the title.
        root.addView(scroll, LinearLayout.LayoutParams(-1, 0, 1f))
        return root
    }

    /**
     * Returns the label so the caller can change its text later. The action button is added only
     * when onAction is given, and its text is "" by default.
     */
    protected fun addRow(text: String, action: String = "", onAction: (() -> Unit)? = null): TextView {
        val row = LinearLayout(this)
        row.setPadding(24, 16, 24, 16)
        val label = TextView(this)
        label.text = text
        // A width of 0 with weight 1 lets the label take the free width, which pushes the button
        // to the row's end; -2 is WRAP_CONTENT.
        row.addView(label, LinearLayout.LayoutParams(0, -2, 1f))
        if (onAction != null) {
            val button = TextView(this)
            button.text = action
            button.setTextColor(Color.parseColor("#FFFF4F8B"))
            button.setOnClickListener { onAction() }
            row.addView(button)
        }
        listContainer.addView(row)
        return label
    }

    /**
     * Left empty because the whole layout is already built in getContentViewOrLayoutId.
     */
    override fun initView() {}
}
