// Stand-in for RongCloud IM kit (io.rong.imkit.RongExtension): the conversation input bar that
// plugins are clicked from.
package io.rong.imkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RongExtension extends LinearLayout {

    public RongExtension(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
