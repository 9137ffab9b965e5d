package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri

/**
 * Opens the chat screen (page.imkit.ChatActivity) as IMKit opens a conversation: the conversation
 * Uri carries the target and the title, the extras the user or group and its conversation type.
 */
object ChatNavigator {
    private const val CHAT_ACTIVITY = "com.pelviza.live.blinddate.page.imkit.ChatActivity"
    private const val TYPE_PRIVATE = 1
    private const val TYPE_GROUP = 3

    /** A private chat with the user. */
    @JvmStatic
    fun startChat(activity: Activity, userId: String, nickName: String) = startPrivateChat(activity, userId, nickName)

    @JvmStatic
    fun startPrivateChat(activity: Activity, userId: String, nickName: String) {
        start(activity, conversationUri(activity, "private", userId, nickName)
            .putExtra("key_user_id", userId)
            .putExtra("key_group_type", TYPE_PRIVATE))
    }

    @JvmStatic
    fun startGroupChat(activity: Activity, groupId: String, groupName: String) {
        start(activity, conversationUri(activity, "group", groupId, groupName)
            .putExtra("key_group_id", groupId)
            .putExtra("key_group_type", TYPE_GROUP))
    }

    private fun conversationUri(activity: Activity, type: String, targetId: String, title: String): Intent {
        val uri = Uri.parse("rong://" + activity.packageName).buildUpon()
            .appendPath("conversation").appendPath(type)
            .appendQueryParameter("targetId", targetId)
            .appendQueryParameter("title", title)
            .build()
        return Intent(Intent.ACTION_VIEW, uri).setClassName(activity, CHAT_ACTIVITY)
    }

    private fun start(activity: Activity, intent: Intent) {
        if (intent.resolveActivity(activity.packageManager) != null) activity.startActivity(intent)
    }
}
