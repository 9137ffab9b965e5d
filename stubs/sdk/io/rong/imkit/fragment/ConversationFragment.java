// Stand-in for RongCloud IM kit (io.rong.imkit.fragment.ConversationFragment): the conversation
// screen of the in-process IM. It opens the conversation its activity's Uri names
// (rong://<package>/conversation/<private|group>?targetId=..), lists that conversation's messages in
// order (a registered message template draws its type; text shows as text), and sends what is typed in
// its input bar (RongExtension) as a TextMessage. Taps on a sender and long presses on a message go to
// RongIM's conversation click listener.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.mention.RongMentionManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment implements RongIMClient.ConversationListener {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId = "";
    private LinearLayout messageList;
    private RongExtension rongExtension;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        readConversation();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scrollView = new ScrollView(context);
        messageList = new LinearLayout(context);
        messageList.setId(R.id.rc_list);
        messageList.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(messageList);
        root.addView(scrollView, new LinearLayout.LayoutParams(-1, 0, 1f));
        rongExtension = new RongExtension(context);
        rongExtension.setId(R.id.rc_extension);
        rongExtension.getSendButton().setOnClickListener(v ->
                onSendToggleClick(v, rongExtension.getInputEditText().getText().toString()));
        root.addView(rongExtension, new LinearLayout.LayoutParams(-1, -2));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RongMentionManager.getInstance().setInput(conversationType, targetId, rongExtension.getInputEditText());
        rongExtension.setConversation(this, conversationType, targetId);
        RongIMClient.getInstance().addConversationListener(this);
        showMessages();
    }

    @Override
    public void onResume() {
        super.onResume();
        RongIMClient.getInstance().setOpenConversation(conversationType, targetId);
    }

    @Override
    public void onPause() {
        RongIMClient.getInstance().setOpenConversation(null, null);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        RongIMClient.getInstance().removeConversationListener(this);
        super.onDestroyView();
    }

    /** The input bar's send: a non-blank text goes out as a TextMessage and the input is cleared. */
    public void onSendToggleClick(View v, String text) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(text.trim()) || TextUtils.isEmpty(targetId)) return;
        Message message = Message.obtain(targetId, conversationType, TextMessage.obtain(text));
        RongIMClient.getInstance().sendMessage(message, null, null, null);
        if (rongExtension != null) rongExtension.getInputEditText().setText("");
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    @Override
    public void onConversationChanged(Conversation.ConversationType type, String targetId) {
        if (type == conversationType && this.targetId.equals(targetId)) mainHandler.post(this::showMessages);
    }

    private void readConversation() {
        Uri uri = getActivity() == null ? null : getActivity().getIntent().getData();
        if (uri == null) return;
        String id = uri.getQueryParameter("targetId");
        targetId = id == null ? "" : id;
        String type = uri.getLastPathSegment();
        for (Conversation.ConversationType t : Conversation.ConversationType.values()) {
            if (t.name().equalsIgnoreCase(type)) conversationType = t;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private void showMessages() {
        if (messageList == null || getContext() == null) return;
        messageList.removeAllViews();
        List<Message> messages = RongIMClient.getInstance().getHistoryMessages(conversationType, targetId);
        for (int i = 0; i < messages.size(); i++) {
            final Message message = messages.get(i);
            MessageContent content = message.getContent();
            LinearLayout row = new LinearLayout(getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            TextView sender = new TextView(getContext());
            sender.setText(message.getSenderUserId());
            sender.setOnClickListener(v -> {
                RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
                if (l != null) l.onUserPortraitClick(getContext(), conversationType,
                        new UserInfo(message.getSenderUserId(), message.getSenderUserId()), targetId);
            });
            row.addView(sender);
            IContainerItemProvider.MessageProvider provider = RongIM.getMessageTemplate(content.getClass());
            View body;
            if (provider != null) {
                body = provider.newView(getContext(), row);
                provider.bindView(body, i, content, message);
            } else {
                TextView text = new TextView(getContext());
                text.setText(content instanceof TextMessage ? ((TextMessage) content).getContent() : "");
                body = text;
            }
            row.addView(body);
            row.setOnLongClickListener(v -> {
                RongIM.ConversationClickListener l = RongIM.getConversationClickListener();
                return l != null && l.onMessageLongClick(getContext(), v, message);
            });
            messageList.addView(row);
        }
    }
}
