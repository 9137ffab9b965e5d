// Stand-in for RongCloud IM kit (io.rong.imkit.RongExtension): the conversation input bar (text input
// and send button) that plugins are clicked from.
package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RongExtension extends LinearLayout {

    private final EditText inputEditText;
    private final TextView sendButton;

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
}
