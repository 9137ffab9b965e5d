// Stand-in for RongCloud IM SDK (io.rong.imlib.RongIMClient): the in-process IM core. It keeps the
// app key it was initialised with (and for which app context), the registered message types by
// their @MessageTag names, and the receive listeners; receive() is its inbound path, where the IM
// server would hand over a message.
package io.rong.imlib;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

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
}
