package unnamed;

import android.content.Context;

/**
 * Holds the application context for helpers that take no context parameter (set by AppHelper.init).
 */
public final class ContextHolder {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
