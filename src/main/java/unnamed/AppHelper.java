package unnamed;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * First step of the app's start: makes the application reachable to the helpers (ContextHolder)
 * and to blankj's utilities (NetworkUtils, AppUtils, ...).
 */
public final class AppHelper {

    public static void init(Application application) {
        ContextHolder.init(application);
        Utils.init(application);
    }
}
