package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AlertDialog

/**
 * A room's timed tasks (released when the room closes), and the app's confirm dialog: a title, a
 * message, a cancel and a confirm button; confirming runs onRightClick, or else onConfirm. A
 * notice has one button.
 */
open class AngelLivePresenter {
    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(delayMillis: Long, task: () -> Unit) {
        handler.postDelayed(task, delayMillis)
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
    }

    fun cancel() = release()

    /** Dismisses the dialog last shown by showConfirmDialog or showDialog, if it still shows. */
    fun dismiss() {
        shown?.dismiss()
        shown = null
    }

    /** The companion is itself a presenter, so callers may keep it as the dialog to dismiss. */
    companion object : AngelLivePresenter() {
        private var shown: AlertDialog? = null

        /**
         * A title (default 提示), the message and two buttons; with shouldShowCancel false only one
         * button, btnCancelText, which just closes. Confirming runs onConfirm.
         */
        @JvmStatic
        fun showDialog(
            context: Context,
            content: String,
            title: String = "提示",
            cancelText: String = "取消",
            confirmText: String = "确定",
            btnCancelText: String = cancelText,
            shouldShowCancel: Boolean = true,
            onConfirm: () -> Unit = {}
        ): AlertDialog {
            val builder = AlertDialog.Builder(context).setTitle(title).setMessage(content)
            if (shouldShowCancel) {
                builder.setNegativeButton(btnCancelText) { dialog, _ -> dialog.dismiss() }
                builder.setPositiveButton(confirmText) { dialog, _ ->
                    dialog.dismiss()
                    onConfirm()
                }
            } else {
                builder.setPositiveButton(btnCancelText) { dialog, _ -> dialog.dismiss() }
            }
            return builder.show().also { d -> shown = d; d.setOnDismissListener { if (shown === d) shown = null } }
        }

        @JvmStatic
        fun showConfirmDialog(
            context: Context,
            content: String,
            title: String,
            leftText: String = "取消",
            rightText: String = "确定",
            onRightClick: (() -> Unit)? = null,
            onConfirm: () -> Unit = {}
        ): AlertDialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setNegativeButton(leftText) { dialog, _ -> dialog.dismiss() }
            .setPositiveButton(rightText) { dialog, _ ->
                dialog.dismiss()
                if (onRightClick != null) onRightClick() else onConfirm()
            }
            .show().also { d -> shown = d; d.setOnDismissListener { if (shown === d) shown = null } }

        @JvmStatic
        fun showNoticeDialog(
            context: Context,
            content: String,
            title: String,
            buttonText: String,
            cancelable: Boolean,
            onClick: () -> Unit
        ): AlertDialog = AlertDialog.Builder(context)
            .setTitle(title)
            .setMessage(content)
            .setCancelable(cancelable)
            .setPositiveButton(buttonText) { dialog, _ ->
                dialog.dismiss()
                onClick()
            }
            .show()
            .also { d -> shown = d; d.setOnDismissListener { if (shown === d) shown = null } }
    }
}
