package unnamed

import android.app.Activity
import android.app.AlertDialog
import android.widget.LinearLayout
import android.widget.NumberPicker

/** Bottom pickers of the profile page: one list, or two lists side by side (a range). */
object BottomWidget {

    /** Picks one item; the answer is its index and text. */
    @JvmStatic
    fun showSingleBottom(activity: Activity, items: List<String>, onPicked: (Int, String) -> Unit) {
        AlertDialog.Builder(activity)
            .setItems(items.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                onPicked(which, items[which])
            }
            .show()
    }

    /** Picks one item of each list (from, to); the answer is both indexes and texts. */
    @JvmStatic
    fun showDoubleBottom(
        activity: Activity, first: List<String>, second: List<String>,
        onPicked: (Int, String, Int, String) -> Unit
    ) {
        fun wheel(items: List<String>) = NumberPicker(activity).apply {
            minValue = 0
            maxValue = items.size - 1
            displayedValues = items.toTypedArray()
        }
        val left = wheel(first)
        val right = wheel(second)
        val row = LinearLayout(activity).apply {
            addView(left, LinearLayout.LayoutParams(0, -2, 1f))
            addView(right, LinearLayout.LayoutParams(0, -2, 1f))
        }
        AlertDialog.Builder(activity)
            .setView(row)
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                onPicked(left.value, first[left.value], right.value, second[right.value])
            }
            .show()
    }
}
