package unnamed

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import io.rong.imkit.RongExtension

/**
 * The OK of the call price dialog in a chat: closes it and places the call to the chat's user.
 */
class CallPriceConfirmListener(
    private val plugin: RongCallPlugin,
    private val extension: RongExtension,
    private val activity: FragmentActivity
) : (View, AlertDialog) -> Unit {
    override fun invoke(view: View, dialog: AlertDialog) {
        dialog.dismiss()
        plugin.startLiveCall(extension.targetId, activity)
    }
}
