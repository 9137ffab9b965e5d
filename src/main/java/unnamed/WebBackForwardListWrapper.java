/*
 * BackForwardList subtype built from a platform WebBackForwardList.
 */
package unnamed;

import android.webkit.WebBackForwardList;

public final class WebBackForwardListWrapper extends BackForwardList {
    public WebBackForwardListWrapper(WebBackForwardList webBackForwardList) {
    }
}
