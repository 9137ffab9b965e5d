// Stand-in for the NewbieGuide library's LogUtil (com.app.hubert.guide, not served): debug logging.
package unnamed;

import android.util.Log;

public final class DebugLog {
    private static final String TAG = "NewbieGuide";

    private DebugLog() {
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
