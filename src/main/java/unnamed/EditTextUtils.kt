/*
 * Reads, clears and sets an EditText's text while managing the cursor. The getters return ""
 * instead of null, and the setters leave the cursor at the end.
 */
package unnamed

import android.widget.EditText

/**
 * EditText helpers.
 */
object EditTextUtils {
    @JvmStatic
    fun getText(editText: EditText): String = editText.text?.toString() ?: ""

    @JvmStatic
    fun clear(editText: EditText) {
        editText.setText("")
    }

    @JvmStatic
    fun clearText(editText: EditText) = clear(editText)

    /** Puts text in at the cursor, the cursor after it. */
    @JvmStatic
    fun insertText(editText: EditText, text: String) {
        // selectionStart is -1 when the field has no cursor, so in that case the text is inserted
        // at the start.
        val start = editText.selectionStart.coerceAtLeast(0)
        editText.text.insert(start, text)
        editText.setSelection(start + text.length)
    }

    /** Puts text in and the cursor after it. */
    @JvmStatic
    fun setTextAndSelection(editText: EditText, text: String) {
        editText.setText(text)
        // The length is read back after setText, so the cursor ends up after the new text.
        editText.setSelection(editText.text?.length ?: 0)
    }

    @JvmStatic
    fun setTextKeepCursor(editText: EditText, text: String) = setTextAndSelection(editText, text)

    /**
     * Unlike getText, this trims leading and trailing whitespace; getInputText returns the same
     * value.
     */
    @JvmStatic
    fun text(editText: EditText): String = getText(editText).trim()

    /**
     * A null text becomes empty.
     */
    @JvmStatic
    fun setText(editText: EditText, text: String?) = setTextAndSelection(editText, text.orEmpty())

    @JvmStatic
    fun getInputText(editText: EditText): String = text(editText)

    @JvmStatic
    fun setInputText(editText: EditText, text: String?) = setText(editText, text)
}
