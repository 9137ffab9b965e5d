// Stand-in for RongCloud IM kit (io.rong.imkit.RongExtension): the conversation input bar (text input
// and send button) and its plugins (those the registered extension modules give for the conversation's
// type, each a titled button that hands its fragment and this bar to the plugin's onClick).
package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import io.rong.imkit.plugin.IPluginModule;
import io.rong.imlib.model.Conversation;

public class RongExtension extends LinearLayout {

    private final EditText inputEditText;
    private final TextView sendButton;
    private Conversation.ConversationType conversationType = Conversation.ConversationType.PRIVATE;
    private String targetId = "";

    public RongExtension(Context context) {
        this(context, null);
    }

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        inputEditText = new EditText(context);
        inputEditText.setId(R.id.rc_edit_text);
        addView(inputEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        sendButton = new TextView(context);
        sendButton.setId(R.id.rc_send_toggle);
        sendButton.setText("发送");
        sendButton.setPadding(24, 16, 24, 16);
        addView(sendButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public TextView getSendButton() {
        return sendButton;
    }

    /** Opens the bar on a conversation of the fragment: the modules' plugins for its type join the bar. */
    public void setConversation(Fragment fragment, Conversation.ConversationType type, String targetId) {
        this.conversationType = type;
        this.targetId = targetId;
        for (IExtensionModule module : RongExtensionManager.getInstance().getExtensionModules()) {
            for (IPluginModule plugin : module.getPluginModules(type)) {
                TextView item = new TextView(getContext());
                item.setText(plugin.obtainTitle(getContext()));
                item.setCompoundDrawablesWithIntrinsicBounds(null, plugin.obtainDrawable(getContext()), null, null);
                item.setOnClickListener(v -> plugin.onClick(fragment, this));
                addView(item, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    public Conversation.ConversationType getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }
}
