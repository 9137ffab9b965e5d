package com.pelviza.live.blinddate.page.webview;

import androidx.annotation.NonNull;

import java.util.List;

import unnamed.SettingsCallback;
import unnamed.SettingsDialogScope;

public class PermissionRationaleHandler implements SettingsCallback {

    private final PhotoPermissionTask photoTask;

    public PermissionRationaleHandler(PhotoPermissionTask photoTask) {
        this.photoTask = photoTask;
    }

    @Override
    public void onForward(@NonNull SettingsDialogScope rationale, @NonNull List<String> deniedPermissions) {
        rationale.showSettingsDialog(deniedPermissions,
                "你需要去设置中开启权限",
                "确定",
                "取消");
    }
}
