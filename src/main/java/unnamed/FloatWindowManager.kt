package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

/** The "display over other apps" permission the live room's floating window needs. */
class FloatWindowManager private constructor() {

    fun hasPermission(context: Context): Boolean = Settings.canDrawOverlays(context)

    /** Opens the system page where the user grants it for this app. */
    fun requestPermission(activity: Activity) {
        activity.startActivity(
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.packageName))
        )
    }

    companion object {
        private val instance = FloatWindowManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
