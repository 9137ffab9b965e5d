/*
 * Lets the IM conversation render gift messages: newView builds a bare TextView for a row and
 * bindView fills it for each message, first the text, then an asynchronous picture load whose
 * result or error image is set by showPicture.
 */
package unnamed

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spannable
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.request.transition.Transition
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.tools.im.CustomImSendGiftMessage
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.widget.provider.IContainerItemProvider
import io.rong.imlib.model.Message

/**
 * Draws a CustomImSendGiftMessage in the conversation: the gift's name and count, then its picture.
 */
@ProviderTag(messageContent = CustomImSendGiftMessage::class)
class GiftMessageTemplate : IContainerItemProvider.MessageProvider<CustomImSendGiftMessage>() {

    override fun newView(context: Context, group: ViewGroup): View =
        TextView(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            // The padding separates the text from the picture placed at its end.
            compoundDrawablePadding = DensityUtils.dp2pxInt(4)
        }

    override fun bindView(view: View, position: Int, content: CustomImSendGiftMessage, message: Message) {
        val line = view as TextView
        line.text = "送出 ${content.giftName} x${content.giftNum}"
        // The picture at 15dp as in the room chat; the bundled placeholder when the gift has none or it fails to load.
        ImageLoader.with(line.context).load(content.giftPic?.ifEmpty { null }).error(R.drawable.holder_gift_pic).into(object : DrawableTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) = showPicture(line, resource)
            override fun onLoadFailed(errorDrawable: Drawable?) = showPicture(line, errorDrawable)
        })
    }

    /**
     * setCompoundDrawables draws a drawable at its own bounds, so they are set to 15dp square
     * first; a null picture clears the end drawable.
     */
    private fun showPicture(line: TextView, picture: Drawable?) {
        val size = DensityUtils.dp2pxInt(15)
        picture?.setBounds(0, 0, size, size)
        line.setCompoundDrawables(null, null, picture, null)
    }

    /**
     * The conversation list shows this fixed summary instead of the gift details.
     */
    override fun getContentSummary(data: CustomImSendGiftMessage): Spannable = SpannableString("[礼物]")
}
