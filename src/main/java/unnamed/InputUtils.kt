package unnamed

import android.content.Context
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

/**
 * Soft-keyboard helpers.
 */
object InputUtils {
    /** The field loses focus and the keyboard it raised goes down. */
    @JvmStatic
    fun clearFocus(editText: EditText) {
        editText.clearFocus()
        val manager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
