package unnamed

import android.content.Context

/**
 * The friend list's emoji filter: names are shown without emoji (surrogate pairs, variation
 * selectors and joiners), which the list's font can't draw.
 */
class EmojiSpan(private val context: Context) {

    fun filter(text: CharSequence?): CharSequence {
        if (text.isNullOrEmpty()) return ""
        val out = StringBuilder()
        var i = 0
        while (i < text.length) {
            val c = text[i]
            when {
                Character.isHighSurrogate(c) && i + 1 < text.length -> i++
                c == '\u200D' || c in '\uFE00'..'\uFE0F' || c in '\u2600'..'\u27BF' -> {}
                else -> out.append(c)
            }
            i++
        }
        return out
    }
}
