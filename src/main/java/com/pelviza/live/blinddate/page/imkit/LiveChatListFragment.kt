/*
 * Builds a plain vertical list inside a dialog: a header row with the unread count, then one
 * tappable row per latest message. Each row first shows the conversation's target id with a
 * summary of the message. A coroutine then fetches the user's or group's name and relabels the
 * row. The click handler reads the same captured name, so a tap before the fetch ends opens the
 * chat under the id.
 */
package com.pelviza.live.blinddate.page.imkit

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import io.rong.imkit.RongIM
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.RongIMClient
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage
import kotlinx.coroutines.launch
import unnamed.ApiProvider
import unnamed.ChatNavigator
import unnamed.GroupApi
import unnamed.RoomDialogManager
import unnamed.SeatApi

/**
 * 私信 in a room: the unread private and group messages; opening it reads them. Below, each
 * conversation with its latest message; a tap opens its chat.
 */
class LiveChatListFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The count is read before the clearUnread call below, so the header reflects what was
        // unread when the list opened.
        val count = RongIMClient.getInstance().unreadCount(*RoomDialogManager.UNREAD_CONVERSATION_TYPES)
        RoomDialogManager.getInstance().clearUnread(RoomDialogManager.UNREAD_CONVERSATION_TYPES)
        val list = LinearLayout(requireContext())
        list.orientation = LinearLayout.VERTICAL
        list.setBackgroundColor(Color.WHITE)
        // Zero gives 暂无新私信; a count of 3 gives 3条新私信.
        list.addView(row(if (count == 0) "暂无新私信" else "${count}条新私信"))
        for (message in RongIMClient.getInstance().getLatestMessages(*RoomDialogManager.UNREAD_CONVERSATION_TYPES)) {
            list.addView(conversation(message))
        }
        return list
    }

    /**
     * The padding values are raw pixels, not dp.
     */
    private fun row(text: String) = TextView(requireContext()).apply {
        setPadding(32, 32, 32, 32)
        this.text = text
    }

    /** Named by the server (the user's nickname, the group's name), the conversation's id until then. */
    @Suppress("UNCHECKED_CAST")
    private fun conversation(message: Message): TextView {
        val content = message.content
        // The template is looked up by the content's class and may be missing. The summary then
        // falls back to a TextMessage's text, and for any other content to an empty string.
        val template = RongIM.getMessageTemplate(content.javaClass) as IContainerItemProvider.MessageProvider<MessageContent>?
        val summary = template?.getContentSummary(content) ?: (content as? TextMessage)?.content ?: ""
        val group = message.conversationType == Conversation.ConversationType.GROUP
        // This var is shared by the label update and the click handler, so both see the fetched
        // name once it arrives.
        var name = message.targetId
        val row = row("$name：$summary")
        // The coroutine runs in the fragment's lifecycleScope, so it is cancelled with the
        // fragment.
        lifecycleScope.launch {
            val params = mapOf((if (group) "groupId" else "userId") to message.targetId)
            // Any exception from either request leaves the name at the target id.
            name = runCatching {
                if (group) ApiProvider.getInstance().create(GroupApi::class.java).groupDetail(params).data.groupName
                else ApiProvider.getInstance().create(SeatApi::class.java).shortUserInfo(params).data.nickName
            }.getOrDefault(name)
            row.text = "$name：$summary"
        }
        row.setOnClickListener {
            // The activity is taken before dismiss, so navigation still has it after the dialog
            // goes.
            val activity = requireActivity()
            dismiss()
            if (group) ChatNavigator.startGroupChat(activity, message.targetId, name)
            else ChatNavigator.startPrivateChat(activity, message.targetId, name)
        }
        return row
    }
}
