package unnamed

import android.text.Editable
import android.text.TextWatcher

/**
 * Text formatting shared by the screens.
 */
object FormatUtils {
    @JvmStatic
    fun format(format: String, vararg args: Any?): String = String.format(format, *args)

    /** Whether two ages (as text) differ by at most maxGap years; false when either is not a number. */
    @JvmStatic
    fun isAgeClose(age: String, otherAge: String, maxGap: String): Boolean {
        val a = age.toIntOrNull() ?: return false
        val b = otherAge.toIntOrNull() ?: return false
        return Math.abs(a - b) <= (maxGap.toIntOrNull() ?: 0)
    }

    @JvmStatic
    fun isEmpty(text: String?): Boolean = text.isNullOrEmpty()

    @JvmStatic
    fun formatSex(sex: String?): String = DensityUtils.getSexText(sex)

    /** A count as the lists show it: 12345 as "1.2w", 1234 as "1.2k", smaller ones as they are. */
    @JvmStatic
    /** Roses as shown on the PK panels: 12345 as "1.2w", below 10000 as is. */
    fun formatAmount(amount: Int): String =
        if (amount >= 10000) String.format("%.1fw", amount / 10000.0) else amount.toString()

    fun formatCount(count: String?): String {
        val value = count?.toLongOrNull() ?: return count ?: ""
        return when {
            value >= 10000 -> String.format("%.1fw", value / 10000.0)
            value >= 1000 -> String.format("%.1fk", value / 1000.0)
            else -> value.toString()
        }
    }

    /** A TextWatcher whose callbacks do nothing until overridden. */
    open class TextWatcherAdapter : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        override fun afterTextChanged(s: Editable?) {}
    }

    open class SimpleTextWatcher : TextWatcherAdapter()
}
