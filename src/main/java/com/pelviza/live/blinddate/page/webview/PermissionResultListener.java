/*
 * Receives the outcome of the photo permission request. When every permission is granted, it opens
 * the image picker through the task's bridge using the task's maximum count; otherwise it shows a
 * missing-permission toast.
 */
package com.pelviza.live.blinddate.page.webview;

import androidx.annotation.NonNull;

import java.util.List;

import com.permissionx.guolindev.callback.RequestCallback;
import unnamed.ToastUtils;

public class PermissionResultListener implements RequestCallback {

    private final PhotoPermissionTask photoTask;

    public PermissionResultListener(PhotoPermissionTask photoTask) {
        this.photoTask = photoTask;
    }

    @Override
    public void onResult(boolean allGranted, @NonNull List<String> grantResults, @NonNull List<String> deniedPermissions) {
        if (allGranted) {
            photoTask.jsBridge.openImagePicker(photoTask.maxCount);
        } else {
            ToastUtils.show("缺少必要权限");
        }
    }
}
