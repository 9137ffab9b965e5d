/*
 * Static helpers read sizes from the context's display metrics and change an activity window's
 * flags and bar colours; nothing is cached, so each call reads the current values.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Window;
import android.view.WindowManager;

/**
 * Screen sizes and window colours.
 */
public final class ScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Scales by display density: at density 3, 24 dp gives 72 px.
     */
    public static float dp2px(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static float getStatusBarHeight(Context context) {
        // Uses the platform's status_bar_height dimen when the lookup finds it (id above 0),
        // otherwise 24 dp.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : dp2px(context, 24);
    }

    /** Radius of the face circle of the liveness screen: 35% of the screen width. */
    public static float getCircleRadius(Context context) {
        // On a 1080 px wide screen the radius is 378 px.
        return getScreenWidth(context) * 0.35f;
    }

    public static void setStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The status bar colour shows only when the window draws system bar backgrounds, so the
        // flag goes first.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setStatusBarColor(String color, Activity activity) {
        // Takes strings Color.parseColor accepts, such as #RRGGBB; others throw
        // IllegalArgumentException.
        setStatusBarColor(activity, Color.parseColor(color));
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        activity.getWindow().setNavigationBarColor(color);
    }

    public static void setFullScreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private ScreenUtils() {
    }
}
