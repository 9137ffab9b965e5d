/*
 * Lets a view inside a CoordinatorLayout be dragged and flung vertically, built on the offset
 * handling of ViewOffsetBehavior. onInterceptTouchEvent decides when a gesture starts or takes
 * over a move. onTouchEvent moves the view with scrollBy while dragging. On release it starts a
 * fling, and the FlingRunnable calls scrollTo each frame until the OverScroller stops. Subclasses
 * supply the ranges and do the actual positioning in clampViewPosition. The drag fields are shared
 * by both event methods and are reset on up or cancel.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.OverScroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * A class for flingable scrolling behavior.
 * @param <V> the type of the scrolled view
 */
public abstract class FlingScrollBehavior<V extends View> extends ViewOffsetBehavior<V> {
    /**
     * Y of the last handled move for the active pointer, used both for the slop check and to
     * compute each drag delta.
     */
    public int lastTouchY;
    public boolean isBeingDragged;

    /**
     * Pointer that owns the drag; INVALID_POINTER_ID means no pointer is being tracked.
     */
    public int activePointerId = MotionEvent.INVALID_POINTER_ID;

    public OverScroller scroller;
    /**
     * Pending frame callback for the current fling, kept so a new fling can cancel it.
     */
    @Nullable
    public Runnable flingRunnable;
    /**
     * Present only between a drag-starting down event and the following up or cancel.
     */
    @Nullable
    public VelocityTracker velocityTracker;

    /**
     * -1 until the first intercept call reads the scaled slop from ViewConfiguration.
     */
    public int touchSlop = -1;

    public class FlingRunnable implements Runnable {
        public final CoordinatorLayout parent;
        public final V view;

        public FlingRunnable(CoordinatorLayout parent, V view) {
            this.parent = parent;
            this.view = view;
        }

        @Override
        public void run() {
            if (view != null && scroller != null) {
                if (scroller.computeScrollOffset()) {
                    // Each frame moves the view to the scroller's current y and reposts this
                    // runnable; once the scroller reports it is done, onFlingFinished runs once
                    // and the chain stops.
                    scrollTo(parent, view, scroller.getCurrY());
                    // Post ourselves so that we run on the next animation
                    ViewCompat.postOnAnimation(view, this);
                } else {
                    onFlingFinished(parent, view);
                }
            }
        }
    }

    public FlingScrollBehavior() {}

    public FlingScrollBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract boolean canDragView(V view);

    public abstract int getMaxDragOffset(@NonNull V view);

    public abstract int getScrollRange(@NonNull V view);

    public abstract int getViewRange();

    public abstract void onFlingFinished(CoordinatorLayout parent, V layout);

    public abstract int clampViewPosition(CoordinatorLayout parent, V child, int newTop,
                                          int minOffset, int maxOffset);

    public final void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    public final boolean fling(CoordinatorLayout parent, @NonNull V layout, int minOffset,
                               int maxOffset, float velocityY) {
        // Cancels any fling still posted, so two runnables never drive the view at once.
        if (flingRunnable != null) {
            layout.removeCallbacks(flingRunnable);
            flingRunnable = null;
        }

        if (scroller == null) {
            scroller = new OverScroller(layout.getContext());
        }

        // Flings on y only, starting at the current top-and-bottom offset with the velocity
        // rounded to whole pixels per second and bounded to [minOffset, maxOffset]; x stays at 0.
        scroller.fling(
                0, getTopAndBottomOffset(), // curr
                0, Math.round(velocityY), // velocity.
                0, 0, // x
                minOffset, maxOffset); // y

        // If the scroller has nothing to animate, e.g. zero velocity, the fling ends at once and
        // false is returned.
        if (scroller.computeScrollOffset()) {
            flingRunnable = new FlingRunnable(parent, layout);
            ViewCompat.postOnAnimation(layout, flingRunnable);
            return true;
        } else {
            onFlingFinished(parent, layout);
            return false;
        }
    }

    public final int scrollBy(CoordinatorLayout parent, V layout, int dy, int minOffset, int maxOffset) {
        // The new position passed on is getViewRange() minus dy; e.g. 100 and dy 10 gives 90,
        // which clampViewPosition then limits to [minOffset, maxOffset].
        return clampViewPosition(parent, layout, getViewRange() - dy, minOffset, maxOffset);
    }

    public int scrollTo(CoordinatorLayout parent, V layout, int target) {
        // Sets no bounds of its own; all limits come from clampViewPosition.
        return clampViewPosition(parent, layout, target, Integer.MIN_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent ev) {
        if (touchSlop < 0) {
            touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
        }

        // Shortcut since we're being dragged
        final int action = ev.getActionMasked();
        // While already dragging, a move farther than the slop from the last position is
        // intercepted; e.g. lastTouchY 200, slop 8 and y 210 give 10 > 8, so the event is taken
        // and lastTouchY becomes 210.
        if (action == MotionEvent.ACTION_MOVE && isBeingDragged) {
            if (activePointerId == MotionEvent.INVALID_POINTER_ID) {
                return false;
            }

            int pointerIndex = ev.findPointerIndex(activePointerId);
            if (pointerIndex == -1) {
                return false;
            }

            final int y = (int) ev.getY(pointerIndex);
            final int yDiff = Math.abs(y - lastTouchY);
            if (yDiff > touchSlop) {
                lastTouchY = y;
                return true;
            }
        }

        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activePointerId = MotionEvent.INVALID_POINTER_ID;

            int x = (int) ev.getX();
            int y = (int) ev.getY();
            // A drag starts only when the subclass allows it and the touch lands inside the child.
            isBeingDragged = canDragView(child) && parent.isPointInChildBounds(child, x, y);

            if (isBeingDragged) {
                lastTouchY = y;
                activePointerId = ev.getPointerId(0);
                ensureVelocityTracker();

                // Touching during a running fling stops it and intercepts at once, so the new
                // gesture takes over from the animation.
                if (scroller != null && !scroller.isFinished()) {
                    scroller.abortAnimation();
                    return true;
                }
            }
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull CoordinatorLayout parent, @NonNull V child, @NonNull MotionEvent ev) {
        boolean handled = false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_UP:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(ev);
                    // Units of 1000 give pixels per second, the unit OverScroller.fling expects.
                    velocityTracker.computeCurrentVelocity(1000);
                    float yvel = velocityTracker.getYVelocity(activePointerId);
                    // The fling is bounded from minus the scroll range up to 0.
                    fling(parent, child, -getScrollRange(child), 0, yvel);
                    handled = true;
                }
                // fall through: an up event also ends the drag
            case MotionEvent.ACTION_CANCEL:
                // Shared by up and cancel: clears the drag state and recycles the tracker, so the
                // addMovement after the switch is skipped for these events.
                isBeingDragged = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                    velocityTracker = null;
                }
                break;

            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = ev.findPointerIndex(activePointerId);
                if (activePointerIndex == -1) {
                    return false;
                }

                final int y = (int) ev.getY(activePointerIndex);
                int dy = lastTouchY - y;

                lastTouchY = y;
                // Dragging is bounded between getMaxDragOffset and 0.
                scrollBy(parent, child, dy, getMaxDragOffset(child), 0);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP: {
                // Moves tracking to the other of the first two pointers: if index 0 lifted it uses
                // index 1, otherwise index 0; adding 0.5f rounds y to the nearest pixel.
                int index = ev.getActionIndex() == 0 ? 1 : 0;
                activePointerId = ev.getPointerId(index);
                lastTouchY = (int) (ev.getY(index) + 0.5f);
                break;
            }
        }

        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }

        // Consumed while a drag is active or when an up event started a fling.
        return isBeingDragged || handled;
    }
}
