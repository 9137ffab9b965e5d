package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelviza.live.blinddate.tools.im.CustomImInviteMessage
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message

/**
 * Draws a CustomImInviteMessage in the conversation.
 */
@ProviderTag(messageContent = CustomImInviteMessage::class)
class InviteMessageTemplate : IContainerItemProvider.MessageProvider<CustomImInviteMessage>() {

    override fun newView(context: Context, group: ViewGroup): View = TextView(context)

    override fun bindView(view: View, position: Int, content: CustomImInviteMessage, message: Message) {
        (view as TextView).text = "[邀请]"
    }

    override fun getContentSummary(data: CustomImInviteMessage): Spannable = SpannableString("[邀请]")
}
