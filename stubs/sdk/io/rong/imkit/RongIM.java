// Stand-in for RongCloud IM kit (io.rong.imkit.RongIM): the UI-level entry of the in-process IM.
// init starts the core (RongIMClient) and the extension modules; message templates (item providers)
// are kept by the message type their @ProviderTag names. The conversation screen's taps (portrait,
// message, long press) go to the one conversation click listener the app sets.
package io.rong.imkit;

import android.content.Context;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

import io.rong.imkit.model.ProviderTag;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongIM {

    public interface ConversationClickListener {
        boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId);

        boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String targetId);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);
    }

    private static final RongIM INSTANCE = new RongIM();
    private static ConversationClickListener conversationClickListener;

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static void setConversationClickListener(ConversationClickListener listener) {
        conversationClickListener = listener;
    }

    public static ConversationClickListener getConversationClickListener() {
        return conversationClickListener;
    }

    public void deleteRemoteMessages(Conversation.ConversationType type, String targetId, Message[] messages,
                                     RongIMClient.OperationCallback callback) {
        RongIMClient.getInstance().deleteRemoteMessages(type, targetId, messages, callback);
    }

    private static final Map<Class<? extends MessageContent>, IContainerItemProvider.MessageProvider<?>> templates =
            new LinkedHashMap<>();

    public static void init(Context context, String appKey) {
        if (RongIMClient.getInstance().getContext() != context.getApplicationContext()) {
            templates.clear();
        }
        RongIMClient.init(context, appKey);
        RongExtensionManager.getInstance().init(context, appKey);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        ProviderTag tag = provider.getClass().getAnnotation(ProviderTag.class);
        if (tag == null) {
            throw new IllegalArgumentException(provider.getClass().getName() + " has no @ProviderTag");
        }
        templates.put(tag.messageContent(), provider);
    }

    public static IContainerItemProvider.MessageProvider<?> getMessageTemplate(Class<? extends MessageContent> type) {
        return templates.get(type);
    }

    public static void addOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.addOnReceiveMessageListener(listener);
    }
}
