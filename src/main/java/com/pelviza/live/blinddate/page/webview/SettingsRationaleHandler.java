/*
 * Supplies the explanation dialog PermissionX shows when some of the requested permissions were
 * denied, listing them with confirm and cancel buttons; PhotoPermissionTask attaches it to the
 * storage and camera request.
 */
package com.pelviza.live.blinddate.page.webview;

import androidx.annotation.NonNull;

import java.util.List;

import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.request.ExplainScope;

public class SettingsRationaleHandler implements ExplainReasonCallback {
    private final PhotoPermissionTask photoTask;

    public SettingsRationaleHandler(PhotoPermissionTask photoTask) {
        this.photoTask = photoTask;
    }

    @Override
    public void onExplainReason(@NonNull ExplainScope rationale, @NonNull List<String> permissions) {
        rationale.showRequestReasonDialog(permissions,
                "请在设置中开启以下权限",
                "确定",
                "取消");
    }
}
