package unnamed

import android.content.Context
import android.os.Bundle
import android.text.SpannableString
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelviza.live.blinddate.entity.message.GroupDetailBean
import com.pelviza.live.blinddate.page.imkit.GroupDetailActivity
import com.pelviza.live.blinddate.tools.im.CustomImInviteMessage
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message

/**
 * Draws a CustomImInviteMessage in the conversation: the group it invites to, whose page (with its
 * 加入群聊) a tap opens.
 */
@ProviderTag(messageContent = CustomImInviteMessage::class)
class InviteMessageTemplate : IContainerItemProvider.MessageProvider<CustomImInviteMessage>() {

    override fun newView(context: Context, group: ViewGroup): View = TextView(context)

    override fun bindView(view: View, position: Int, content: CustomImInviteMessage, message: Message) {
        // The invite's JSON as InviteJoinGroupListActivity sends it: groupId, groupName, avatarUrl.
        val group = JsonUtils.fromJson(content.content, GroupDetailBean::class.java)
        (view as TextView).text = "[邀请] ${group.groupName}"
        view.setOnClickListener {
            ActivityNavigator.startActivityWithExtras(view.context, GroupDetailActivity::class.java, Bundle().apply { putString("key_group_id", group.groupId) })
        }
    }

    override fun getContentSummary(data: CustomImInviteMessage): Spannable = SpannableString("[邀请]")
}
