// Stand-in for RongCloud IM SDK (io.rong.imlib.RongIMClient): the in-process IM core. It keeps the
// app key it was initialised with (and for which app context), the registered message types by
// their @MessageTag names, and the receive listeners; receive() is its inbound path, where the IM
// server would hand over a message. Chat rooms: joining, leaving, and sending into a joined room (each
// room keeps the messages sent into it, which the other members' side reads with chatRoomMessages);
// unread counts of received non-chat-room messages (not of the one on screen), reported to the unread observers (on the main thread). Private and group
// conversations keep their messages (sent and received) in order, which the conversation screen shows
// and the conversation listeners hear about, and the conversation list by latest message; deleteRemoteMessages
// removes them.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiConsumer;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

public class RongIMClient {

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();

    private Context context;
    private String appKey;
    private final Map<String, Class<? extends MessageContent>> messageTypes = new LinkedHashMap<>();
    private final CopyOnWriteArrayList<OnReceiveMessageListener> receiveListeners = new CopyOnWriteArrayList<>();

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    /** A new application context is a new process: what the last one registered is gone. */
    public static void init(Context context, String appKey) {
        Context app = context.getApplicationContext();
        if (INSTANCE.context != app) {
            INSTANCE.messageTypes.clear();
            INSTANCE.receiveListeners.clear();
        }
        INSTANCE.context = app;
        INSTANCE.appKey = appKey;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        }
        INSTANCE.messageTypes.put(tag.value(), type);
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveListeners.addIfAbsent(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageListener listener) {
        INSTANCE.receiveListeners.remove(listener);
    }

    /** Hands an arriving message to every receive listener, as the SDK does on its receive thread. */
    public void receive(Message message) {
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM
                && !joinedChatRooms.contains(message.getTargetId())) {
            return;
        }
        if (message.getConversationType() != Conversation.ConversationType.CHATROOM) {
            store(message);
            if (!openConversation.equals(message.getConversationType() + ":" + message.getTargetId())) {
                Integer count = unread.get(message.getConversationType());
                unread.put(message.getConversationType(), count == null ? 1 : count + 1);
                notifyUnread();
            }
        }
        for (OnReceiveMessageListener listener : receiveListeners) {
            listener.onReceived(message, 0);
        }
    }

    public Context getContext() {
        return context;
    }

    public String getAppKey() {
        return appKey;
    }

    public Map<String, Class<? extends MessageContent>> getMessageTypes() {
        return messageTypes;
    }

    public enum ErrorCode {
        RC_CHATROOM_NOT_EXIST(23410, "chat room does not exist"), NOT_IN_CHATROOM(23406, "not in chat room"),
        FORBIDDEN_IN_CHATROOM(23408, "forbidden in chat room"), PARAMETER_ERROR(33003, "parameter error");

        private final int code;
        private final String message;

        ErrorCode(int code, String message) {
            this.code = code;
            this.message = message;
        }

        public int getValue() {
            return code;
        }

        public String getMessage() {
            return message;
        }
    }

    /** Hears that a private or group conversation's messages changed. */
    public interface ConversationListener {
        void onConversationChanged(Conversation.ConversationType type, String targetId);
    }

    private final Map<String, List<Message>> conversations = new HashMap<>();
    private final CopyOnWriteArrayList<ConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    private int nextMessageId = 1;

    private static String key(Conversation.ConversationType type, String targetId) {
        return type + ":" + targetId;
    }

    private void store(Message message) {
        synchronized (conversations) {
            message.setMessageId(nextMessageId++);
            String key = key(message.getConversationType(), message.getTargetId());
            List<Message> list = conversations.get(key);
            if (list == null) {
                list = new ArrayList<>();
                conversations.put(key, list);
            }
            list.add(message);
        }
        notifyConversation(message.getConversationType(), message.getTargetId());
    }

    private void notifyConversation(Conversation.ConversationType type, String targetId) {
        for (ConversationListener listener : conversationListeners) {
            listener.onConversationChanged(type, targetId);
        }
    }

    public void addConversationListener(ConversationListener listener) {
        conversationListeners.addIfAbsent(listener);
    }

    public void removeConversationListener(ConversationListener listener) {
        conversationListeners.remove(listener);
    }

    /** A private or group conversation's messages, oldest first. */
    public List<Message> getHistoryMessages(Conversation.ConversationType type, String targetId) {
        synchronized (conversations) {
            List<Message> list = conversations.get(key(type, targetId));
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    /** The conversations of these types, each as its latest message, the latest first. */
    public List<Message> getLatestMessages(Conversation.ConversationType... types) {
        List<Message> out = new ArrayList<>();
        synchronized (conversations) {
            for (List<Message> list : conversations.values()) {
                if (!list.isEmpty() && Arrays.asList(types).contains(list.get(0).getConversationType())) out.add(list.get(list.size() - 1));
            }
        }
        out.sort((a, b) -> b.getMessageId() - a.getMessageId());
        return out;
    }

    /** Deletes messages of a conversation, on this side and on the server's. */
    public void deleteRemoteMessages(Conversation.ConversationType type, String targetId, Message[] messages,
                                     OperationCallback callback) {
        if (type == null || targetId == null || targetId.isEmpty() || messages == null || messages.length == 0) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        synchronized (conversations) {
            List<Message> list = conversations.get(key(type, targetId));
            if (list != null) {
                for (Message message : messages) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (list.get(i).getMessageId() == message.getMessageId()) list.remove(i);
                    }
                }
            }
        }
        notifyConversation(type, targetId);
        if (callback != null) callback.onSuccess();
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface SendMessageCallback {
        void onSuccess(Message message);

        void onError(Message message, ErrorCode errorCode);
    }

    public interface UnreadCountObserver {
        void onCountChanged(int count);
    }

    private final Set<String> joinedChatRooms = Collections.synchronizedSet(new LinkedHashSet<>());
    private static final Map<String, List<Message>> CHAT_ROOM_MESSAGES = new HashMap<>();
    private final Map<Conversation.ConversationType, Integer> unread = new HashMap<>();
    private final Map<UnreadCountObserver, Conversation.ConversationType[]> unreadObservers = new LinkedHashMap<>();
    private String currentUserId = "";
    private volatile String openConversation = "";

    /** The conversation on screen (null: none): what arrives in it is read at once. */
    public void setOpenConversation(Conversation.ConversationType type, String targetId) {
        openConversation = type == null ? "" : type + ":" + targetId;
    }

    /** The signed-in user, who is the sender of what this client sends. */
    public void setCurrentUserId(String userId) {
        currentUserId = userId == null ? "" : userId;
    }

    public String getCurrentUserId() {
        return currentUserId;
    }

    public void joinChatRoom(String chatRoomId, int defMessageCount, OperationCallback callback) {
        if (chatRoomId == null || chatRoomId.isEmpty()) {
            if (callback != null) callback.onError(ErrorCode.PARAMETER_ERROR);
            return;
        }
        BiConsumer<String, String> sink = chatRoomJoinSink;
        if (joinedChatRooms.add(chatRoomId) && sink != null) sink.accept(chatRoomId, currentUserId);
        if (callback != null) callback.onSuccess();
    }

    /** Where the IM tells the app's server that a user joined / quit a chat room (chatRoomId, userId), as its status sync does; none when unset. */
    public static volatile BiConsumer<String, String> chatRoomJoinSink, chatRoomQuitSink;

    public void quitChatRoom(String chatRoomId, OperationCallback callback) {
        BiConsumer<String, String> sink = chatRoomQuitSink;
        if (joinedChatRooms.remove(chatRoomId) && sink != null) sink.accept(chatRoomId, currentUserId);
        if (callback != null) callback.onSuccess();
    }

    public boolean isInChatRoom(String chatRoomId) {
        return joinedChatRooms.contains(chatRoomId);
    }

    /** Sends a message; into a chat room only once joined. */
    public void sendMessage(Message message, String pushContent, String pushData, SendMessageCallback callback) {
        message.setSenderUserId(currentUserId);
        if (message.getConversationType() == Conversation.ConversationType.CHATROOM) {
            if (!joinedChatRooms.contains(message.getTargetId())) {
                if (callback != null) callback.onError(message, ErrorCode.NOT_IN_CHATROOM);
                return;
            }
            synchronized (CHAT_ROOM_MESSAGES) {
                List<Message> list = CHAT_ROOM_MESSAGES.get(message.getTargetId());
                if (list == null) {
                    list = new ArrayList<>();
                    CHAT_ROOM_MESSAGES.put(message.getTargetId(), list);
                }
                list.add(message);
            }
        } else {
            store(message);
        }
        if (callback != null) callback.onSuccess(message);
    }

    /** The messages sent into a chat room, oldest first. */
    public static List<Message> chatRoomMessages(String chatRoomId) {
        synchronized (CHAT_ROOM_MESSAGES) {
            List<Message> list = CHAT_ROOM_MESSAGES.get(chatRoomId);
            return list == null ? new ArrayList<>() : new ArrayList<>(list);
        }
    }

    public void addUnreadCountObserver(UnreadCountObserver observer, Conversation.ConversationType... types) {
        unreadObservers.put(observer, types);
        // as later counts, the first one comes after this call, on the main thread
        new Handler(Looper.getMainLooper()).post(() -> { if (unreadObservers.containsKey(observer)) observer.onCountChanged(unreadCount(types)); });
    }

    public void removeUnreadCountObserver(UnreadCountObserver observer) {
        unreadObservers.remove(observer);
    }

    public int unreadCount(Conversation.ConversationType... types) {
        int total = 0;
        for (Conversation.ConversationType type : types) {
            Integer count = unread.get(type);
            if (count != null) total += count;
        }
        return total;
    }

    public void clearUnread(Conversation.ConversationType... types) {
        for (Conversation.ConversationType type : types) unread.remove(type);
        notifyUnread();
    }

    private void notifyUnread() {
        if (Looper.myLooper() != Looper.getMainLooper()) { // a message the server hands over on its own thread: the kit reports on the main one
            new Handler(Looper.getMainLooper()).post(this::notifyUnread);
            return;
        }
        for (Map.Entry<UnreadCountObserver, Conversation.ConversationType[]> e : new ArrayList<>(unreadObservers.entrySet())) {
            e.getKey().onCountChanged(unreadCount(e.getValue()));
        }
    }
}
