package unnamed

import android.os.Handler
import android.os.Looper
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.message.TextMessage
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's side of the IM: init (after consent) listens for the server's JSON event envelopes
 * ({eventId, payload, conversationType} sent as text) and hands each payload to the registered drift
 * listeners (the resumed pages) on the main thread.
 */
class RoomDialogManager private constructor() {

    private val driftListeners = CopyOnWriteArrayList<PayloadListener>()
    private val mainHandler = Handler(Looper.getMainLooper())

    private val receiveListener = RongIMClient.OnReceiveMessageListener { message, _ ->
        val content = message.content
        if (content is TextMessage) {
            dispatchPayload(content.content)
        }
        false
    }

    fun registerOnDriftListener(listener: PayloadListener) {
        driftListeners.addIfAbsent(listener)
    }

    fun unRegisterOnDriftListener(listener: PayloadListener) {
        driftListeners.remove(listener)
    }

    private fun dispatchPayload(text: String?) {
        val envelope = try {
            JSONObject(text ?: return)
        } catch (e: Exception) {
            return
        }
        val eventId = envelope.optInt("eventId", -1)
        val payload = envelope.optJSONObject("payload")?.toString() ?: return
        val conversationType = envelope.optString("conversationType", "")
        mainHandler.post {
            for (listener in driftListeners) {
                listener.onImPayload(payload, eventId, conversationType)
            }
        }
    }

    companion object {
        private val INSTANCE = RoomDialogManager()

        @JvmStatic
        fun getInstance(): RoomDialogManager = INSTANCE

        @JvmStatic
        fun init() {
            RongIM.addOnReceiveMessageListener(INSTANCE.receiveListener)
        }
    }
}
