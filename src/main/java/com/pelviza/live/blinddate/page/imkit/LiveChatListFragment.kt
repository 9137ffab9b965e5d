package com.pelviza.live.blinddate.page.imkit

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import io.rong.imlib.RongIMClient
import unnamed.RoomDialogManager

/**
 * 私信 in a room: the unread private and group messages; opening it reads them.
 */
class LiveChatListFragment : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val count = RongIMClient.getInstance().unreadCount(*RoomDialogManager.UNREAD_CONVERSATION_TYPES)
        RoomDialogManager.getInstance().clearUnread(RoomDialogManager.UNREAD_CONVERSATION_TYPES)
        val text = TextView(requireContext())
        text.setPadding(32, 32, 32, 32)
        text.setBackgroundColor(Color.WHITE)
        text.text = if (count == 0) "暂无新私信" else "${count}条新私信"
        return text
    }
}
