/*
 * Confirm handler for the hide-room notice that only dismisses its dialog.
 */
package com.pelviza.live.blinddate.page.live

import android.view.View
import com.pelviza.live.lib.common.widget.dialog.AlertDialog

val HideRoomConfirmListener: (View, AlertDialog) -> Unit = { _, dialog ->
    dialog.dismiss()
}
