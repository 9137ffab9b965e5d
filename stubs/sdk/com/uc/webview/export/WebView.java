// Stand-in for the UC WebView SDK's com.uc.webview.export.WebView (not served; the app's pages use
// Tencent X5). WebViewClientBase only passes it along, so the platform WebView does the work.
package com.uc.webview.export;

import android.content.Context;

public class WebView extends android.webkit.WebView {
    public WebView(Context context) {
        super(context);
    }
}
