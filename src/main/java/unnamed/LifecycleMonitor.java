/*
 * Tracks whether any app activity is started by matching onActivityStarted against
 * onActivityStopped once register has attached the shared instance to the Application. The
 * listener set through init hears onForeground on the 0→1 step and onBackground on the 1→0 step.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

/**
 * Counts started activities and tells its ForegroundListener when the count drops to zero (the app
 * went to the background) or rises from zero (back in the foreground).
 */
public final class LifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    private static final LifecycleMonitor INSTANCE = new LifecycleMonitor();

    private ForegroundListener listener;
    private int startedCount;

    public static LifecycleMonitor getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        // Resetting here means the count covers only activities started after registration.
        startedCount = 0;
        application.registerActivityLifecycleCallbacks(this);
    }

    public void init(Context context, ForegroundListener foregroundListener) {
        listener = foregroundListener;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment compares the old value, so only the start that takes the count from 0 to
        // 1 notifies.
        if (startedCount++ == 0 && listener != null) {
            listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The > 0 guard keeps the count from going negative when a stop arrives for an activity
        // started before register.
        if (startedCount > 0 && --startedCount == 0 && listener != null) {
            listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
