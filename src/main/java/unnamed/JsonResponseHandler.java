/*
 * Declares two callbacks: one receives a parsed JSONObject response, the other signals completion
 * with no data.
 */
package unnamed;

import org.json.JSONObject;

public interface JsonResponseHandler {
    void handleResponse(JSONObject json);

    interface FinishCallback {
        void onFinish();
    }
}
