package unnamed;

import android.view.View;

/**
 * Callback invoked when a view is tapped.
 */
public interface OnViewTapListener {

    /**
     * Receives the position of a tap on a view.
     *
     * @param view view the user tapped.
     * @param x    horizontal position of the tap.
     * @param y    vertical position of the tap.
     */
    void onViewTap(View view, float x, float y);
}
