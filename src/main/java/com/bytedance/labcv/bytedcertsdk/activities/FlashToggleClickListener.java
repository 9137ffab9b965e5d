/*
 * Toggles the photo screen's state between 1 and 0 on each tap. Going to 1 shows the power-on icon
 * and starts the camera preview on the UI thread. Going back to 0 shows the power-off icon and
 * stops the preview.
 */
package com.bytedance.labcv.bytedcertsdk.activities;

import android.graphics.drawable.Drawable;
import android.view.View;

import unnamed.ResourceIds;

public final class FlashToggleClickListener implements View.OnClickListener {
    public final OCRTakePhotoActivity activity;

    public FlashToggleClickListener(OCRTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Any value other than 1 counts as off, including the initial -1, so the first tap always
        // switches to 1.
        if (OCRTakePhotoActivity.getFlashState(this.activity) != 1) {
            OCRTakePhotoActivity.setFlashState(this.activity, 1);
            Drawable flashOn = this.activity.resources.getDrawable(ResourceIds.byted_poweron);
            OCRTakePhotoActivity.getFlashButton(this.activity).setImageDrawable(flashOn);
            this.activity.runOnUiThread((Runnable)(new ResetPreviewRunnable(this.activity)));
        }
        else if(OCRTakePhotoActivity.getFlashState(this.activity) == 1) {
            OCRTakePhotoActivity.setFlashState(this.activity, 0);
            Drawable flashOff = this.activity.resources.getDrawable(ResourceIds.byted_poweroff);
            OCRTakePhotoActivity.getFlashButton(this.activity).setImageDrawable(flashOff);
            // resetPreview stops the preview, so state 0 matches the stopped preview.
            this.activity.resetPreview();
        }
    }
}
