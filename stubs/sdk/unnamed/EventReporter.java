package unnamed;

import android.util.Log;

import org.json.JSONObject;

/**
 * Stand-in for the certification SDK's analytics uploader: events are logged, nothing is sent.
 */
public final class EventReporter {

    public static void report(String eventName, JSONObject params) {
        Log.i("BytedCertEvent", eventName + " " + params);
    }

    private EventReporter() {
    }
}
