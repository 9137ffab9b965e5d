package com.pelviza.live.blinddate.page.webview;

import androidx.annotation.NonNull;

import java.util.List;

import unnamed.ReasonCallback;
import unnamed.ReasonDialogScope;

public class SettingsRationaleHandler implements ReasonCallback {
    private final PhotoPermissionTask photoTask;

    public SettingsRationaleHandler(PhotoPermissionTask photoTask) {
        this.photoTask = photoTask;
    }

    @Override
    public void onExplain(@NonNull ReasonDialogScope rationale, @NonNull List<String> permissions) {
        rationale.showReasonDialog(permissions,
                "请在设置中开启以下权限",
                "确定",
                "取消");
    }
}
