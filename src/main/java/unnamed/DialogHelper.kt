package unnamed

import android.content.Context
import androidx.appcompat.app.AlertDialog

/**
 * The app's two-button confirm dialog: the positive button runs onConfirmClick, the negative one
 * onNegativeClick; both close it. A tip dialog has one button. dismiss closes the one last shown.
 */
object DialogHelper {
    private var shown: AlertDialog? = null

    @JvmStatic
    fun showConfirmDialog(
        context: Context,
        content: String,
        title: String = "提示",
        positiveButtonText: String = "确定",
        negativeButtonText: String = "取消",
        onNegativeClick: () -> Unit = {},
        onConfirmClick: () -> Unit = {}
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(content)
        .setNegativeButton(negativeButtonText) { dialog, _ ->
            dialog.dismiss()
            onNegativeClick()
        }
        .setPositiveButton(positiveButtonText) { dialog, _ ->
            dialog.dismiss()
            onConfirmClick()
        }
        .show().also { d -> shown = d; d.setOnDismissListener { if (shown === d) shown = null } }

    /** A one-button notice (the health check's failed WeChat binding). */
    @JvmStatic
    fun showTipDialog(
        context: Context,
        content: String,
        title: String = "提示",
        buttonText: String = "确定",
        cancelable: Boolean = true,
        onConfirm: () -> Unit = {}
    ): AlertDialog = AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(content)
        .setCancelable(cancelable)
        .setPositiveButton(buttonText) { dialog, _ ->
            dialog.dismiss()
            onConfirm()
        }
        .show().also { d -> shown = d; d.setOnDismissListener { if (shown === d) shown = null } }

    fun dismiss() {
        shown?.dismiss()
        shown = null
    }
}
