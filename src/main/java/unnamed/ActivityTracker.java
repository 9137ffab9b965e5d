package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelviza.live.blinddate.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in start order and the time of the user's last touch.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<Activity> activities = new ArrayList<>();
    private long lastTouchTime;

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    public void register(Application application) {
        activities.clear();
        application.registerActivityLifecycleCallbacks(this);
    }

    /** The activity started last that is still alive, or null. */
    public Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The top activity when it is one of the app's own screens (a BaseActivity), or null. */
    public BaseActivity getLastActivity() {
        Activity top = getTopActivity();
        return top instanceof BaseActivity ? (BaseActivity) top : null;
    }

    /** The live activities, oldest first. */
    public List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    public long getLastTouchTime() {
        return lastTouchTime;
    }

    public static void onTouch(Activity activity, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            INSTANCE.lastTouchTime = SystemClock.elapsedRealtime();
        }
    }

    public static void onFinish(Activity activity) {
        INSTANCE.activities.remove(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
