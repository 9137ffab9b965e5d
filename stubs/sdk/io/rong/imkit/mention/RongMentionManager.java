// Stand-in for RongCloud IM kit (io.rong.imkit.mention.RongMentionManager): @-mentions in a group
// conversation. mentionMember puts "@user " into the input bar of that conversation while it is open.
package io.rong.imkit.mention;

import android.widget.EditText;

import java.lang.ref.WeakReference;

import io.rong.imlib.model.Conversation;

public class RongMentionManager {

    private static final RongMentionManager INSTANCE = new RongMentionManager();

    private Conversation.ConversationType type;
    private String targetId;
    private WeakReference<EditText> input = new WeakReference<>(null);

    public static RongMentionManager getInstance() {
        return INSTANCE;
    }

    /** The open conversation's input bar (ConversationFragment sets it). */
    public void setInput(Conversation.ConversationType type, String targetId, EditText editText) {
        this.type = type;
        this.targetId = targetId;
        this.input = new WeakReference<>(editText);
    }

    public void mentionMember(Conversation.ConversationType type, String targetId, String userId) {
        EditText editText = input.get();
        if (editText == null || type != this.type || targetId == null || !targetId.equals(this.targetId)) return;
        editText.append("@" + userId + " ");
        editText.setSelection(editText.getText().length());
    }
}
