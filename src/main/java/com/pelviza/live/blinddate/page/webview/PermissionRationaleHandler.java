/*
 * Supplies the dialog PermissionX shows for permissions that can now only be turned on in system
 * settings, listing them with confirm and cancel buttons; PhotoPermissionTask attaches it to the
 * storage and camera request.
 */
package com.pelviza.live.blinddate.page.webview;

import androidx.annotation.NonNull;

import java.util.List;

import com.permissionx.guolindev.callback.ForwardToSettingsCallback;
import com.permissionx.guolindev.request.ForwardScope;

public class PermissionRationaleHandler implements ForwardToSettingsCallback {

    private final PhotoPermissionTask photoTask;

    public PermissionRationaleHandler(PhotoPermissionTask photoTask) {
        this.photoTask = photoTask;
    }

    @Override
    public void onForwardToSettings(@NonNull ForwardScope rationale, @NonNull List<String> deniedPermissions) {
        rationale.showForwardToSettingsDialog(deniedPermissions,
                "你需要去设置中开启权限",
                "确定",
                "取消");
    }
}
