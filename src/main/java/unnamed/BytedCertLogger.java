/*
 * Static wrappers that pass a tag and a message unchanged to android.util.Log, one method for each
 * level from debug to error.
 */
package unnamed;

import android.util.Log;

/**
 * Log of the certification SDK.
 */
public final class BytedCertLogger {
    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void info(String tag, String message) {
        Log.i(tag, message);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message);
    }

    /**
     * Private, so the class is only used through its static methods.
     */
    private BytedCertLogger() {
    }
}
