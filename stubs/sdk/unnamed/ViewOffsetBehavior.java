// Stand-in for Material Components' com.google.android.material.appbar.ViewOffsetBehavior, which the
// library keeps package-private: the base of DependentViewBehavior and FlingScrollBehavior. It lays
// the child out and reports how far the child has moved from its laid-out top since.
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    private V view;
    private int layoutTop;

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        view = child;
        layoutTop = child.getTop();
        return true;
    }

    protected void layoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    public int getTopAndBottomOffset() {
        return view == null ? 0 : view.getTop() - layoutTop;
    }
}
