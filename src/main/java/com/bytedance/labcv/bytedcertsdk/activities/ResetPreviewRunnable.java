/*
 * Starts the photo screen's camera preview when run; FlashToggleClickListener posts it to the UI
 * thread.
 */
package com.bytedance.labcv.bytedcertsdk.activities;

public final class ResetPreviewRunnable implements Runnable {
    public final OCRTakePhotoActivity activity;

    public ResetPreviewRunnable(OCRTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        OCRTakePhotoActivity.getPreview(this.activity).cameraHolder.startPreview();
    }
}
