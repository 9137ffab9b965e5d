package unnamed

import android.content.Context
import android.text.SpannableString
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelviza.live.blinddate.tools.im.CustomImSendGiftMessage
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message

/**
 * Draws a CustomImSendGiftMessage in the conversation: the gift's name and count.
 */
@ProviderTag(messageContent = CustomImSendGiftMessage::class)
class GiftMessageTemplate : IContainerItemProvider.MessageProvider<CustomImSendGiftMessage>() {

    override fun newView(context: Context, group: ViewGroup): View = TextView(context)

    override fun bindView(view: View, position: Int, content: CustomImSendGiftMessage, message: Message) {
        (view as TextView).text = "送出 ${content.giftName} x${content.giftNum}"
    }

    override fun getContentSummary(data: CustomImSendGiftMessage): Spannable = SpannableString("[礼物]")
}
