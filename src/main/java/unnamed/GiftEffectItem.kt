/*
 * Builds an item from either a live message or a chat bean by copying the same six fields in
 * order; the create overloads only forward to fromMessage and fromChatBean, and JvmStatic lets
 * Java call all four on the class.
 */
package unnamed

import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean

/**
 * A gift effect waiting to play in a room: the gift, its effect files, sender and receiver.
 */
data class GiftEffectItem(
    val giftId: Int,
    val giftEffects: String,
    val giftEffectsPag: String,
    val propBundleUrl: String,
    val userId: String,
    val toUserId: String,
) {
    companion object {
        @JvmStatic
        fun fromMessage(m: LiveMessageBean) =
            GiftEffectItem(m.giftId, m.giftEffects, m.giftEffectsPag, m.propBundleUrl, m.userId, m.toUserId)

        @JvmStatic
        fun create(m: LiveMessageBean) = fromMessage(m)

        @JvmStatic
        fun create(b: LiveChatBean) = fromChatBean(b)

        @JvmStatic
        fun fromChatBean(b: LiveChatBean) =
            GiftEffectItem(b.giftId, b.giftEffects, b.giftEffectsPag, b.propBundleUrl, b.userId, b.toUserId)
    }
}
