package unnamed

import android.util.Log

/**
 * Log output of FragmentSupport and its lifecycle watcher.
 */
object SupportLogger {

    private const val TAG = "FragmentSupport"

    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun logError(e: Throwable) {
        Log.e(TAG, e.message, e)
    }
}
