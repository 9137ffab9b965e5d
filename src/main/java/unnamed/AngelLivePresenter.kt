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
class AngelLivePresenter {
    private val handler = Handler(Looper.getMainLooper())

    fun postDelayed(delayMillis: Long, task: () -> Unit) {
        handler.postDelayed(task, delayMillis)
    }

    fun release() {
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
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
            .show()

        /** The notice shown last (one button), kept so its page can close it. */
        private var notice: AlertDialog? = null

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
            .also { notice = it }

        fun dismiss() {
            notice?.dismiss()
            notice = null
        }
    }
}
