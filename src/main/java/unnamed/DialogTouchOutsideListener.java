package unnamed;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;

/**
 * A touch listener that detects touches outside the bounds of a dialog's main content view,
 * and forwards them to that dialog.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DialogTouchOutsideListener implements View.OnTouchListener {
    @NonNull
    public final Dialog dialog;

    public final int contentLeft;
    public final int contentTop;
    public final int touchSlop;

    /**
     * Only left and top of the window rect are used, to shift the content bounds into the touch
     * coordinates.
     */
    public DialogTouchOutsideListener(@NonNull Dialog dialog, @NonNull Rect window) {
        this.dialog = dialog;

        contentLeft = window.left;
        contentTop = window.top;

        touchSlop = ViewConfiguration.get(dialog.getContext()).getScaledWindowTouchSlop();
    }

    @Override
    public boolean onTouch(@NonNull View v, @NonNull MotionEvent event) {
        // If touch is in bounds of the content, do not send event to dialog directly.
        View contentView = v.findViewById(android.R.id.content);

        int left = contentLeft + contentView.getLeft();
        int right = left + contentView.getWidth();

        int top = contentTop + contentView.getTop();
        int bottom = top + contentView.getHeight();

        // A touch inside the content returns false, so the view handles it normally.
        if (new RectF(left, top, right, bottom).contains(event.getX(), event.getY())) {
            return false;
        }

        // Transform the touch outside of the content to a MotionEvent for the dialog.
        // Below API 28 it becomes a down event placed just outside the window touch slop.
        MotionEvent transformedEvent = MotionEvent.obtain(event);
        // ACTION_UP becomes ACTION_OUTSIDE.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            transformedEvent.setAction(MotionEvent.ACTION_OUTSIDE);
        }
        // Below API 28 the event is overridden to a DOWN one pixel beyond the window touch slop.
        // For example, a slop of 8 places it at (-9, -9), which Dialog counts as outside.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            transformedEvent.setAction(MotionEvent.ACTION_DOWN);
            transformedEvent.setLocation(-touchSlop - 1, -touchSlop - 1);
        }
        // Calls performClick because this listener consumes touches, so click handling still runs.
        v.performClick();
        return dialog.onTouchEvent(transformedEvent);
    }
}
