/*
 * Cancels the photo screen on click: stops the camera preview when the state is 1, stores a
 * cancelled result and finishes the activity.
 */
package com.bytedance.labcv.bytedcertsdk.activities;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final OCRTakePhotoActivity activity;

    public CancelClickListener(OCRTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A state of 1 means the preview was started through the toggle, so it is set back to 0
        // and stopped before leaving.
        if (OCRTakePhotoActivity.getFlashState(this.activity) == 1) {
            OCRTakePhotoActivity.setFlashState(this.activity, 0);
            this.activity.resetPreview();
        }

        OCRTakePhotoActivity.finishWithResult(this.activity, false, "");
        this.activity.finish();
    }
}
