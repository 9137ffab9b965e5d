package unnamed

import android.os.Handler
import android.os.Looper
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.entity.message.CustomChatGiftPocket
import com.pelviza.live.blinddate.tools.im.CustomImSendGiftMessage
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import io.rong.imkit.manager.IUnReadMessageObserver
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.imlib.model.MessageContent
import io.rong.message.TextMessage
import io.reactivex.Observable
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The app's side of the IM: init (after consent) listens for the server's JSON event envelopes
 * ({eventId, payload, conversationType} sent as text) and hands each payload to the registered drift
 * listeners (the resumed pages) on the main thread. Envelopes that arrive in a chat room go instead to
 * the room listeners (the open live room), with the room's id. Private envelopes also go to
 * GlobalMessageHelper (room invites, 1v1 calls, bans), and an owner's invite (106) and an accepted
 * application (103) to the open room too. It also joins, leaves and sends into
 * chat rooms, and watches unread counts. Gifts sent in a private or group chat go out as
 * CustomImSendGiftMessage; one that arrives is posted on the chat's "key_receive_private_chat_gift"
 * channel. It keeps the short user info last fetched per user.
 */
class RoomDialogManager private constructor() {

    private val driftListeners = CopyOnWriteArrayList<PayloadListener>()

    /** The app-wide events among the envelopes (invites, 1v1 calls, bans, lover binds). */
    private val globalMessageHelper = GlobalMessageHelper()
    private val mainHandler = Handler(Looper.getMainLooper())

    private val receiveListener = RongIMClient.OnReceiveMessageListener { message, _ ->
        val content = message.content
        if (content is CustomImSendGiftMessage && message.conversationType != Conversation.ConversationType.CHATROOM) {
            mainHandler.post {
                LiveEventBusHelper.get<CustomChatGiftPocket>(KEY_RECEIVE_CHAT_GIFT).post(CustomChatGiftPocket(KEY_RECEIVE_CHAT_GIFT,
                    content.giftPlayType ?: "", content.giftEffects ?: "", content.giftEffectsPag ?: ""))
            }
        }
        if (content is TextMessage) {
            if (message.conversationType == Conversation.ConversationType.CHATROOM) {
                dispatchRoomMessage(message.targetId, content.content)
            } else if (dispatchPayload(content.content)) {
                globalMessageHelper.onMessageReceived(message)
                // GlobalMessageHelper leaves an invite to a user in a room to the room (InvitePolicy), and the room takes his accepted application (103).
                if (currentChatRoom.isNotEmpty() && JSONObject(content.content).optInt("eventId") in intArrayOf(103, 106)) dispatchRoomMessage(currentChatRoom, content.content)
            }
        }
        false
    }

    fun registerOnDriftListener(listener: PayloadListener) {
        driftListeners.addIfAbsent(listener)
    }

    fun unRegisterOnDriftListener(listener: PayloadListener) {
        driftListeners.remove(listener)
    }

    /** Hands an envelope's payload (if any) to the drift listeners; false when the text is no envelope. */
    private fun dispatchPayload(text: String?): Boolean {
        val envelope = try {
            JSONObject(text ?: return false)
        } catch (e: Exception) {
            return false
        }
        val eventId = envelope.optInt("eventId", -1)
        val payload = envelope.optJSONObject("payload")?.toString() ?: return true
        val conversationType = envelope.optString("conversationType", "")
        mainHandler.post {
            for (listener in driftListeners) {
                listener.onImPayload(payload, eventId, conversationType)
            }
        }
        return true
    }

    /** The open live room's side: chat room envelopes {eventId, payload}. */
    interface OnRoomListener {
        fun onRoomMessage(chatRoomId: String, eventId: Int, payload: String)
    }

    private val roomListeners = CopyOnWriteArrayList<OnRoomListener>()

    fun registerOnRoomListener(listener: OnRoomListener?) {
        listener ?: return
        roomListeners.addIfAbsent(listener)
    }

    fun unRegisterOnRoomListener(listener: OnRoomListener) {
        roomListeners.remove(listener)
    }

    private fun dispatchRoomMessage(chatRoomId: String, text: String?) {
        val envelope = try {
            JSONObject(text ?: return)
        } catch (e: Exception) {
            return
        }
        val eventId = envelope.optInt("eventId", -1)
        val payload = envelope.optJSONObject("payload")?.toString() ?: return
        mainHandler.post {
            for (listener in roomListeners) {
                listener.onRoomMessage(chatRoomId, eventId, payload)
            }
        }
    }

    /** Joins a chat room; done(true) once in. */
    fun joinChatRoom(chatRoomId: String, done: (Boolean) -> Unit) {
        RongIMClient.getInstance().joinChatRoom(chatRoomId, -1, object : RongIMClient.OperationCallback() {
            override fun onSuccess() {
                currentChatRoom = chatRoomId
                done(true)
            }
            override fun onError(errorCode: RongIMClient.ErrorCode) = done(false)
        })
    }

    /** Joins a chat room: emits 0 once in; fails with ApiException (the IM error code). */
    fun joinChatRoom(chatRoomId: String): Observable<Int> = Observable.create { emitter ->
        RongIMClient.getInstance().joinChatRoom(chatRoomId, -1, object : RongIMClient.OperationCallback() {
            override fun onSuccess() {
                currentChatRoom = chatRoomId
                emitter.onNext(0)
                emitter.onComplete()
            }
            override fun onError(errorCode: RongIMClient.ErrorCode) {
                emitter.tryOnError(ApiException(errorCode.value, errorCode.name))
            }
        })
    }

    /** After the IM dropped: joins the chat room we were in again. */
    fun reconnect() {
        val room = currentChatRoom
        if (room.isNotEmpty()) joinChatRoom(room) {}
    }

    /** The chat room we are in, or "". */
    private var currentChatRoom = ""
    fun currentChatRoomId(): String = currentChatRoom

    /** Sends a seat application (event 101) to the chat room; done(true) once sent. */
    @android.annotation.SuppressLint("CheckResult")
    fun sendApplyBlind(chatRoomId: String, done: (Boolean) -> Unit, bean: Any) {
        sendMessage(chatRoomId, ChatMessageFactory.create(101, 1, "CHATROOM", bean))
            .subscribe({ done(true) }, { done(false) })
    }

    fun quitChatRoom(chatRoomId: String) {
        if (chatRoomId == currentChatRoom) currentChatRoom = ""
        RongIMClient.getInstance().quitChatRoom(chatRoomId, null)
    }

    /** Sends a message into a chat room; fails with ApiException (the IM error code). */
    fun sendMessage(chatRoomId: String, content: MessageContent): Observable<Message> = Observable.create { emitter ->
        val message = Message.obtain(chatRoomId, Conversation.ConversationType.CHATROOM, content)
        RongIMClient.getInstance().sendMessage(message, null, null, object : RongIMClient.SendMessageCallback {
            override fun onSuccess(message: Message) {
                emitter.onNext(message)
                emitter.onComplete()
            }

            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) {
                emitter.tryOnError(ApiException(errorCode.value, errorCode.name))
            }
        })
    }

    private val userInfos = HashMap<String, ShortUserInfo>()

    /** The short user info last fetched for the user, else fetched from the server now (null when it fails). */
    fun getUserInfo(userId: String, callback: (ShortUserInfo?) -> Unit) {
        val known = synchronized(userInfos) { userInfos[userId] }
        if (known != null || userId.isEmpty()) return callback(known)
        MainScope().launch {
            val result = runCatching { ApiProvider.instance.create(SeatApi::class.java).liveRoomShortUserInfo(mapOf("userId" to userId)) }.getOrNull()
            val info = result?.takeIf { it.isSuccess() }?.data?.also { updateUserInfo(it) }
            callback(info)
        }
    }

    fun updateUserInfo(userInfo: ShortUserInfo) {
        synchronized(userInfos) { userInfos[userInfo.userId] = userInfo }
    }

    /** onSent hears the effect the gift plays (its PAG, else its other effect) and its play type. */
    interface SendCallback {
        fun onSent(message: Message?, e: String?, giftPlayType: String)
        fun onError(message: Message?, errorCode: RongIMClient.ErrorCode?)
    }

    /** Sends a gift message to the receiver (private chat) or the group it names. */
    fun sendGiftMessage(type: Conversation.ConversationType, content: CustomImSendGiftMessage, callback: SendCallback) {
        val message = Message.obtain(content.receiverId ?: "", type, content)
        RongIMClient.getInstance().sendMessage(message, null, null, object : RongIMClient.SendMessageCallback {
            override fun onSuccess(message: Message) {
                val effect = if (content.giftEffectsPag.isNullOrEmpty()) content.giftEffects else content.giftEffectsPag
                callback.onSent(message, effect, content.giftPlayType ?: "")
            }

            override fun onError(message: Message, errorCode: RongIMClient.ErrorCode) = callback.onError(message, errorCode)
        })
    }

    fun addUnReadMessageObserver(types: Array<Conversation.ConversationType>, observer: IUnReadMessageObserver?) {
        observer ?: return
        RongIMClient.getInstance().addUnreadCountObserver(observer, *types)
    }

    fun removeUnReadMessageObserver(observer: IUnReadMessageObserver) {
        RongIMClient.getInstance().removeUnreadCountObserver(observer)
    }

    fun addUnreadObserver(types: Array<Conversation.ConversationType>, observer: IUnReadMessageObserver?) =
        addUnReadMessageObserver(types, observer)

    fun removeUnreadObserver(observer: IUnReadMessageObserver) = removeUnReadMessageObserver(observer)

    fun registerObserver(types: Array<Conversation.ConversationType>, observer: IUnReadMessageObserver?) =
        addUnReadMessageObserver(types, observer)

    fun removeUnReadObserver(observer: IUnReadMessageObserver) = removeUnReadMessageObserver(observer)

    fun clearRoom(chatRoomId: String) = quitChatRoom(chatRoomId)

    /** The dialogs the room shows under a tag, so a tap elsewhere can close them. */
    private val dialogs = HashMap<String, android.app.Dialog>()

    fun register(tag: String, dialog: android.app.Dialog) {
        dialogs[tag] = dialog
    }

    fun dismiss(tag: String) {
        dialogs.remove(tag)?.dismiss()
    }

    fun clearUnread(types: Array<Conversation.ConversationType>) {
        RongIMClient.getInstance().clearUnread(*types)
    }

    companion object {
        const val KEY_RECEIVE_CHAT_GIFT = "key_receive_private_chat_gift"

        /** The conversations whose unread count the rooms' private-chat badge shows. */
        @JvmField
        val UNREAD_CONVERSATION_TYPES = arrayOf(Conversation.ConversationType.PRIVATE, Conversation.ConversationType.GROUP)

        @JvmField
        val CONVERSATION_TYPES = UNREAD_CONVERSATION_TYPES

        private val INSTANCE = RoomDialogManager()

        @JvmStatic
        fun getInstance(): RoomDialogManager = INSTANCE

        @JvmStatic
        fun instance(): RoomDialogManager = INSTANCE

        @JvmStatic
        fun get(): RoomDialogManager = INSTANCE

        const val TAG_DIALOG = "TAG_DIALOG"

        @JvmField
        val instance = INSTANCE

        /** The unread counts the room's badge observes. */
        @JvmField
        val observerKey = UNREAD_CONVERSATION_TYPES

        @JvmStatic
        fun init() {
            RongIM.addOnReceiveMessageListener(INSTANCE.receiveListener)
        }
    }
}
