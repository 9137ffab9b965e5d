/*
 * Callbacks a bridge provides: a keyed response, the current URL and activity, and named events
 * with or without data.
 */
package unnamed;

import android.app.Activity;

public interface JsBridge {
     void respond(Object respond, String key);

     String getUrl();

     Activity getActivity();

     void notifyEvent(String type);

     void notifyEventWithData(String type,Object data);
}
