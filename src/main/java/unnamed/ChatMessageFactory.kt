package unnamed

import com.google.gson.Gson
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage

/**
 * Wraps a message bean in the IM envelope the app's messages travel in:
 * {"eventId": ..., "version": ..., "conversationType": ..., "payload": bean} as text.
 */
object ChatMessageFactory {
    private val gson = Gson()

    @JvmStatic
    fun create(eventId: Int, version: Int, conversationType: String, payload: Any): MessageContent {
        val envelope = mapOf(
            "eventId" to eventId,
            "version" to version,
            "conversationType" to conversationType,
            "payload" to payload
        )
        return TextMessage.obtain(gson.toJson(envelope))
    }
}
