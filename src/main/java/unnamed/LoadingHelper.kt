package unnamed

import android.app.Dialog

/**
 * The loading dialog shown over the current screen, if any; hide() takes it down before another
 * screen (such as the picker) comes up.
 */
object LoadingHelper {
    private var dialog: Dialog? = null

    @JvmStatic
    fun show(dialog: Dialog) {
        hide()
        this.dialog = dialog.also { it.show() }
    }

    @JvmStatic
    fun hide() {
        dialog?.takeIf { it.isShowing }?.dismiss()
        dialog = null
    }
}
