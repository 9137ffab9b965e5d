/*
 * Dismisses the activity's loading dialog when one exists. DetectCallback posts this task to the
 * activity's main handler, so it runs on the UI thread.
 */
package com.bytedance.labcv.bytedcertsdk.activities;

public final class LoadingDismissTask implements Runnable {

    public final DetectCallback detectCallback;

    public LoadingDismissTask(DetectCallback detectCallback) {
        this.detectCallback = detectCallback;
    }

    @Override
    public final void run() {
        if (FaceLiveSDKActivity.getLoadingDialog(detectCallback.activity) != null) {
            FaceLiveSDKActivity.getLoadingDialog(detectCallback.activity).dismiss();
        }
    }
}
