/*
 * Each show call builds a new plain Dialog with the chosen cancel settings. The dialog sits at the
 * bottom, spans the full screen width and is as tall as its content.
 */
package unnamed

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import com.pelviza.live.lib.ext.popup.BasePickerPopup

/** Shows a picker view in a dialog at the bottom of the screen; the picker closes it when done. */
class PopupDialog private constructor(private val context: Context) {

    class Builder(private val context: Context) {
        private var cancelable = true
        private var cancelableByOutSide = true

        fun setCancelable(cancelable: Boolean) = apply { this.cancelable = cancelable }

        fun setCancelableByOutSide(cancel: Boolean) = apply { cancelableByOutSide = cancel }

        fun show(view: View): Dialog {
            val dialog = Dialog(context)
            dialog.setCancelable(cancelable)
            dialog.setCanceledOnTouchOutside(cancelableByOutSide)
            (view.parent as? ViewGroup)?.removeView(view)
            dialog.setContentView(view)
            dialog.window?.setGravity(Gravity.BOTTOM)
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // Only a BasePickerPopup gets the dialog as its host; any other view must be closed
            // through the returned Dialog.
            if (view is BasePickerPopup) view.host = dialog
            dialog.show()
            return dialog
        }
    }
}
