/*
 * Singleton that colours a character range of a string with a ForegroundColorSpan.
 */
package unnamed

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan

/**
 * Coloured pieces of text.
 */
class TextSpanHelper private constructor() {
    /** text with [start, end] (end inclusive) in color. */
    fun buildColoredText(text: String, start: Int, end: Int, color: Int): SpannableString {
        val span = SpannableString(text)
        if (text.isNotEmpty()) {
            // end + 1 turns the inclusive end into setSpan's exclusive one and is capped at the
            // length: for "hello" with 1..10, "ello" is coloured. A start past the text makes
            // setSpan throw.
            span.setSpan(ForegroundColorSpan(color), start, minOf(end + 1, text.length), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return span
    }

    companion object {
        private val INSTANCE = TextSpanHelper()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
