/*
 * Takes a picture on tap, guarded so that only one capture runs until the screen resumes again.
 * The check and the state change run on the UI thread. The JPEG bytes are delivered only to the
 * preview's pictureCallback.
 */
package com.bytedance.labcv.bytedcertsdk.activities;

import android.hardware.Camera;
import android.view.View;

import com.bytedance.labcv.bytedcertsdk.view.camera.MyPreview;

import unnamed.CameraHolder;

public final class TakePictureClickListener implements View.OnClickListener {
    public final OCRTakePhotoActivity activity;

    public TakePictureClickListener(OCRTakePhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                int capideState = OCRTakePhotoActivity.getCaptureState(TakePictureClickListener.this.activity);
                // Any value other than 0 means a capture is already pending, so repeated taps are
                // ignored.
                if (capideState != 0) {
                    return;
                }

                // Marked before the camera call, so the state stays 1 even if the preview or
                // camera is null or takePicture throws; only onResume sets it back to 0.
                OCRTakePhotoActivity.markCapturing(TakePictureClickListener.this.activity);

                if (OCRTakePhotoActivity.getPreview(TakePictureClickListener.this.activity) != null) {
                    MyPreview preview = OCRTakePhotoActivity.getPreview(TakePictureClickListener.this.activity);
                    CameraHolder cameraHolder = preview.cameraHolder;
                    Camera.PictureCallback pictureCallback = preview.pictureCallback;
                    try {
                        if (cameraHolder.camera != null) {
                            // The shutter, raw and postview callbacks are null; only the JPEG
                            // callback, the fourth argument, receives data.
                            cameraHolder.camera.takePicture((Camera.ShutterCallback)null, (Camera.PictureCallback)null, (Camera.PictureCallback)null, pictureCallback);
                        }
                    } catch (Exception e) {
                        // The failure is only printed; no result is stored and the screen stays
                        // open with capture blocked.
                        e.printStackTrace();
                    }
                }

            }
        });
    }
}
