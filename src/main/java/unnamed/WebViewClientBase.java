/*
 * Base WebView client whose callbacks subclasses override; most defaults do nothing or return
 * false or null. The request-based onReceivedError and shouldOverrideUrlLoading unpack the request
 * and delegate to their older string-based forms. A subclass that overrides only the old form
 * therefore still gets these calls. HTTP auth requests and SSL errors are cancelled by default,
 * and form resubmission sends the first message.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Message;
import android.view.InputEvent;
import android.view.KeyEvent;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.uc.webview.export.WebView;

public class WebViewClientBase {
    /**
     * Error codes handed to onReceivedError as errorCode; all are negative, from -1 to -15.
     */
    public static final int ERROR_AUTHENTICATION = -4;
    public static final int ERROR_BAD_URL = -12;
    public static final int ERROR_CONNECT = -6;
    public static final int ERROR_FAILED_SSL_HANDSHAKE = -11;
    public static final int ERROR_FILE = -13;
    public static final int ERROR_FILE_NOT_FOUND = -14;
    public static final int ERROR_HOST_LOOKUP = -2;
    public static final int ERROR_IO = -7;
    public static final int ERROR_PROXY_AUTHENTICATION = -5;
    public static final int ERROR_REDIRECT_LOOP = -9;
    public static final int ERROR_TIMEOUT = -8;
    public static final int ERROR_TOO_MANY_REQUESTS = -15;
    public static final int ERROR_UNKNOWN = -1;
    public static final int ERROR_UNSUPPORTED_AUTH_SCHEME = -3;
    public static final int ERROR_UNSUPPORTED_SCHEME = -10;

    public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
    }

    public void onFormResubmission(WebView webView, Message message, Message resendMessage) {
        // Sends message rather than resendMessage, matching the platform client's default of not
        // posting the form again.
        message.sendToTarget();
    }

    public void onLoadResource(WebView webView, String url) {
    }

    public void onPageFinished(WebView webView, String url) {
    }

    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
    }

    @Deprecated
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
    }

    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequestInfo, WebResourceError webResourceErrorInfo) {
        // Only main-frame failures reach the string-based callback; errors for subresources stop
        // here.
        if (webResourceRequestInfo.isForMainFrame()) {
            // The description is a CharSequence and is turned into a String for the older
            // signature.
            onReceivedError(webView, webResourceErrorInfo.getErrorCode(), webResourceErrorInfo.getDescription().toString(), webResourceRequestInfo.getUrl().toString());
        }
    }

    public void onReceivedHttpAuthRequest(WebView webView, HttpAuthHandler httpAuthHandlerWrapper, String host, String realm) {
        // Cancelling by default means no credentials are sent unless a subclass supplies them.
        httpAuthHandlerWrapper.cancel();
    }

    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequestInfo, WebResourceResponse webResourceResponseInfo) {
    }

    public void onReceivedLoginRequest(WebView webView, String realm, String account, String args) {
    }

    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandlerWrapper, SslError sslError) {
        // Any SSL error cancels the load unless a subclass overrides this to proceed.
        sslErrorHandlerWrapper.cancel();
    }

    public boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        // Returning false reports that this client did not handle the loss of the render process.
        return false;
    }

    @Deprecated
    public void onRestoreSnapshotFileCompleted() {
    }

    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
    }

    @Deprecated
    public void onUnhandledInputEvent(WebView webView, InputEvent inputEvent) {
    }

    public void onUnhandledKeyEvent(WebView webView, KeyEvent keyEvent) {
    }

    @Deprecated
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        // Returning false lets the WebView load the URL itself.
        return false;
    }

    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequestInfo) {
        // Overriding only the URL form also decides request-based calls, since this one delegates
        // to it.
        return shouldOverrideUrlLoading(webView, webResourceRequestInfo.getUrl().toString());
    }

    public boolean shouldOverrideKeyEvent(WebView webView, KeyEvent keyEvent) {
        // Returning false lets the WebView handle every key event.
        return false;
    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Null means no interception, so the WebView fetches the resource itself.
        return null;
    }

    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequestInfo) {
        // The request form also returns null and does not delegate to the URL form.
        return null;
    }
}
