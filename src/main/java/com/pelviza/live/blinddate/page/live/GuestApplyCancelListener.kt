/*
 * Cancel handler for guest application dialogs that only dismisses the dialog.
 */
package com.pelviza.live.blinddate.page.live

import android.view.View
import com.pelviza.live.lib.common.widget.dialog.AlertDialog

val GuestApplyCancelListener: (View, AlertDialog) -> Unit = { _, dialog ->
    dialog.dismiss()
}
