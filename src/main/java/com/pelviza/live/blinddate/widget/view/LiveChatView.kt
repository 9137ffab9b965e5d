package com.pelviza.live.blinddate.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelviza.live.blinddate.page.live.adapter.LiveChatAdapter
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean

/**
 * 直播间聊天列表: the room's chat messages (LiveChatAdapter's rows), newest at the bottom, with the
 * room notice first. Taps on a row, its avatar and a system message's link go to the listener.
 */
class LiveChatView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    interface OnLiveChatViewClickListener {
        fun onItemClick(liveChatBean: LiveChatBean)
        fun onSystemMessageClick(liveChatBean: LiveChatBean)
        fun onUserClick(liveChatBean: LiveChatBean)
    }

    private val messages = ArrayList<LiveChatBean>()
    val recyclerView = RecyclerView(context)
    private val adapter = LiveChatAdapter(context, messages)
    private var listener: OnLiveChatViewClickListener? = null

    init {
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        addView(recyclerView, LayoutParams(-1, -1))
        adapter.setOnItemClickListener { _, _, position ->
            messages.getOrNull(position)?.let { listener?.onItemClick(it) }
        }
        adapter.setOnItemChildClickListener { _, _, position ->
            messages.getOrNull(position)?.let { listener?.onUserClick(it) }
        }
        adapter.setOnRichTextClickListener { _, position ->
            messages.getOrNull(position)?.let { listener?.onSystemMessageClick(it) }
        }
    }

    fun setOnLiveChatViewClickListener(listener: OnLiveChatViewClickListener?) {
        this.listener = listener
    }

    fun messages(): List<LiveChatBean> = messages

    fun addMessage(bean: LiveChatBean) {
        messages.add(bean)
        adapter.notifyItemInserted(messages.size - 1)
        recyclerView.scrollToPosition(messages.size - 1)
    }

    fun clearMessages() {
        messages.clear()
        adapter.notifyDataSetChanged()
    }

    /** A fresh chat for a room just entered. */
    fun init() = clearMessages()

    /** The anti-fraud notice, as a notice row, when the room shows it. */
    fun setAntiFraud(show: Boolean, content: String) {
        if (show) setNotice("", content)
    }

    /** The room's notice, shown as the first (-1) row. */
    fun setNotice(title: String, content: String) {
        if (title.isEmpty() && content.isEmpty()) return
        val notice = LiveChatBean()
        notice.messageType = -1
        notice.text = if (title.isEmpty()) content else "$title: $content"
        addMessage(notice)
    }

    fun updateRedPackStatus(redPackId: String, redStatus: String) {
        messages.forEachIndexed { index, bean ->
            if (bean.messageType == -8 && bean.redPackId == redPackId) {
                bean.redStatus = redStatus
                adapter.notifyItemChanged(index)
            }
        }
    }

    /** After joining the group, the join-group prompts show the joined state. */
    fun refreshJoinGroupState() {
        messages.forEachIndexed { index, bean ->
            if (bean.messageType == -12 || bean.messageType == -7) {
                bean.isGroupMember = "1"
                adapter.notifyItemChanged(index)
            }
        }
    }
}
