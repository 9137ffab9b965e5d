/*
 * Builds a TextView's text by appending SpannableString pieces, each with its own colour, absolute
 * size in sp and optional bold. Every method returns this, so calls chain as
 * addText(...).newLine().appendClickableText(...). Each call appends to the current text and never
 * replaces it.
 */
package com.pelviza.live.blinddate.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatTextView

/**
 * A TextView built up from coloured, sized, optionally bold (and clickable) pieces.
 */
class ColorfulText @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    /**
     * Each span covers the whole piece with SPAN_EXCLUSIVE_EXCLUSIVE, so text appended later does
     * not take on this piece's style. The true argument to AbsoluteSizeSpan makes sizeSp
     * density-independent.
     */
    private fun piece(text: String, color: Int, sizeSp: Int, bold: Boolean): SpannableString {
        val span = SpannableString(text)
        span.setSpan(ForegroundColorSpan(color), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(AbsoluteSizeSpan(sizeSp, true), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        if (bold) span.setSpan(StyleSpan(Typeface.BOLD), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    fun appendText(text: String?, color: Int, sizeSp: Int, bold: Boolean): ColorfulText {
        // A null text becomes an empty piece, so a chain does not fail on missing data.
        append(piece(text ?: "", color, sizeSp, bold))
        return this
    }

    /** Plain text in a colour and size (sp). */
    fun addText(text: String?, color: Int, sizeSp: Int): ColorfulText = appendText(text, color, sizeSp, false)

    fun addStyledText(text: String?, color: Int, sizeSp: Int, bold: Boolean): ColorfulText = appendText(text, color, sizeSp, bold)

    fun appendClickableText(text: String, color: Int, sizeSp: Int, bold: Boolean, listener: View.OnClickListener): ColorfulText {
        val span = piece(text, color, sizeSp, bold)
        span.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) = listener.onClick(widget)
            // Paints the link in the piece's own colour with no underline, in place of the default
            // link look.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = color
                ds.isUnderlineText = false
            }
        }, 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        movementMethod = LinkMovementMethod.getInstance()
        append(span)
        return this
    }

    fun newLine(): ColorfulText {
        append("\n")
        return this
    }
}
