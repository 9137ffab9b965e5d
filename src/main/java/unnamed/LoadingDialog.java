/*
 * A layout supplied before the first show wins over the default one. create builds a centred
 * spinner-and-text layout and sets it early. onCreate falls back to dialog_loading only when no
 * view was set.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A non-cancelable progress dialog with an optional message; without one it shows the plain
 * spinner layout (the screens' loading while a request runs).
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The back key and outside taps do not dismiss it; the owner must call dismiss.
        setCancelable(false);
    }

    private boolean hasContent;

    @Override
    public void setContentView(View view) {
        // Recorded so onCreate, which runs on first show, keeps this view.
        hasContent = true;
        super.setContentView(view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!hasContent) {
            setContentView(com.njtonggong.ruhuo.live.R.layout.dialog_loading);
        }
    }

    public static LoadingDialog create(Context context, String message) {
        // Theme 0 makes Dialog use the context's default dialog theme.
        LoadingDialog dialog = new LoadingDialog(context, 0);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // 24 dp of padding, converted to pixels for the screen's density.
        int padding = (int) ScreenUtils.dp2px(context, 24);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView text = new TextView(context);
        text.setText(message);
        layout.addView(text);
        dialog.setContentView(layout);
        return dialog;
    }
}
