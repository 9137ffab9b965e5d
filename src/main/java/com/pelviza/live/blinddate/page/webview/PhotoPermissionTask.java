/*
 * Runs the permission step that comes before photo selection; the bridge's selectPhoto posts it to
 * the main thread. It requests storage and camera permissions and attaches two dialog handlers and
 * the result listener. Each of these holds this task, so the listener can reach the bridge and the
 * count.
 */
package com.pelviza.live.blinddate.page.webview;

import android.Manifest;

import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.request.PermissionBuilder;

public class PhotoPermissionTask implements Runnable {
    public final WebViewActivity.JsBridge jsBridge;
    public final int maxCount;

    public PhotoPermissionTask(WebViewActivity.JsBridge jsBridge, int maxCount) {
        this.jsBridge = jsBridge;
        this.maxCount = maxCount;
    }

    @Override
    public void run() {
        // The cast requires the bridge's context to be a WebViewActivity, which holds for the
        // bridge that initView creates with the activity itself.
        PermissionBuilder permission = PermissionX.init((WebViewActivity) jsBridge.context).permissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        permission.onExplainRequestReason(new SettingsRationaleHandler(this));
        permission.onForwardToSettings(new PermissionRationaleHandler(this));
        permission.request(new PermissionResultListener(this));
    }
}
