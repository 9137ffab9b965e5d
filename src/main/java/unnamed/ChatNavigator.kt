package unnamed

import android.app.Activity
import android.content.Intent

/**
 * Opens a private chat with a user (page.imkit.ChatActivity).
 */
object ChatNavigator {
    @JvmStatic
    fun startPrivateChat(activity: Activity, userId: String, nickName: String) {
        val intent = Intent().setClassName(activity, "com.pelviza.live.blinddate.page.imkit.ChatActivity")
            .putExtra("targetId", userId)
            .putExtra("title", nickName)
        if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
    }
}
