package unnamed

import android.app.Activity
import android.app.AlertDialog

/**
 * Plain confirm dialogs: a message, a cancel button and a confirm button that runs the action.
 */
object DialogUtils {

    @JvmStatic
    fun showConfirm(activity: Activity, message: String, confirmText: String, onConfirm: () -> Unit) {
        AlertDialog.Builder(activity)
            .setMessage(message)
            .setNegativeButton("取消", null)
            .setPositiveButton(confirmText) { _, _ -> onConfirm() }
            .show()
    }
}
