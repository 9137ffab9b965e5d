/*
 * Lays out a white vertical column: a button bar, with cancel on the left and confirm on the right
 * sharing the width, above the wheels row that subclasses fill. Cancel closes the host dialog;
 * confirm calls the subclass's onConfirm, which decides whether to close.
 */
package com.pelviza.live.lib.ext.popup

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A picker's content: its wheels over a confirm row (取消 / 确定); PopupDialog hosts it. */
abstract class BasePickerPopup(context: Context) : LinearLayout(context) {
    var host: Dialog? = null

    protected val wheels = LinearLayout(context).apply { gravity = Gravity.CENTER }

    init {
        orientation = VERTICAL
        setBackgroundColor(Color.WHITE)
        val bar = LinearLayout(context)
        bar.addView(button("取消") { dismiss() }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        bar.addView(button("确定") { onConfirm() }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(bar)
        addView(wheels)
    }

    private fun button(text: String, onClick: () -> Unit) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        // The padding is in pixels: 30 at the top and 30 at the bottom.
        setPadding(0, 30, 0, 30)
        setTextColor(Color.parseColor("#333333"))
        setOnClickListener { onClick() }
    }

    protected abstract fun onConfirm()

    /** Shows the wheels (the dialog itself is shown by PopupDialog). */
    fun show() {
        visibility = VISIBLE
    }

    fun dismiss() {
        // Does nothing until host is set.
        host?.dismiss()
    }
}
