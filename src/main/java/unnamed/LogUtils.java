/*
 * Forwards each call to android.util.Log after String.valueOf, so a null message is logged as
 * "null". The alias methods just forward to d, i, e or error.
 */
package unnamed;

import android.util.Log;

/**
 * The app's logger over android.util.Log. Callers use several names for the same levels:
 * d/debug/log/logDebug, i/info/logInfo, e/error/logError/logWithThrowable.
 */
public final class LogUtils {

    /**
     * Logs at error level with the stack trace, through e. t must not be null, since its message
     * is read directly.
     */
    public static void d(String tag, Throwable t) {
        e(tag, String.valueOf(t.getMessage()), t);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * A null Throwable is allowed here: the message becomes null and is logged as "null".
     */
    public static void error(String tag, Throwable t) {
        e(tag, t == null ? null : t.getMessage(), t);
    }

    public static void logError(String tag, Throwable t) {
        error(tag, t);
    }

    public static void logWithThrowable(String tag, String msg, Throwable t) {
        e(tag, msg, t);
    }
}
