// Stand-in for the UC WebView SDK's back/forward history list type (com.uc.webview.export), not
// served; WebBackForwardListWrapper extends it.
package unnamed;

public class BackForwardList {
}
