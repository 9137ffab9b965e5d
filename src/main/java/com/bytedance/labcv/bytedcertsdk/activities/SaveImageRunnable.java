/*
 * Handles the captured JPEG bytes. It decodes them into a bitmap, writes them to a temporary file
 * that is opened with ExifInterface and then deleted, and scales the bitmap by 0.7. On the UI
 * thread it stores the result as a data URL, or as a cancelled result if decoding failed, and
 * finishes the activity.
 */
package com.bytedance.labcv.bytedcertsdk.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.text.TextUtils;

import unnamed.BitmapUtils;
import unnamed.FileUtils;

public final class SaveImageRunnable implements Runnable {
    public final OCRTakePhotoActivity activity;
    public final byte[] imageData;

    public SaveImageRunnable(OCRTakePhotoActivity activity, byte[] imageData) {
        this.activity = activity;
        this.imageData = imageData;
    }

    @Override
    public final void run() {
        String captureType = activity.getIntent().getStringExtra("type");
        Bitmap capturedBitmap = BitmapFactory.decodeByteArray(this.imageData, 0, this.imageData.length);
        // An empty path means the save failed, so the EXIF step and the deletion are skipped.
        String tempFilePath = FileUtils.saveTempFile(this.imageData, "img_old.jpg");

        // If ExifInterface throws, the error is only printed and the temporary file is not
        // deleted.
        try {
            if (!TextUtils.isEmpty(tempFilePath)) {
                new ExifInterface(tempFilePath);
                FileUtils.deleteFile(tempFilePath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null bitmap means the bytes could not be decoded, which leads to the cancelled result
        // with status 1.
        if (capturedBitmap != null) {
            Bitmap processedBitmap = BitmapUtils.scaleBitmap(capturedBitmap, 0.7F, 0.7F);
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // The data URL is built on the UI thread; the scaled bitmap's longer side then
                    // becomes 800 pixels there.
                    OCRTakePhotoActivity.finishWithResult(SaveImageRunnable.this.activity, true, OCRTakePhotoActivity.encodeBitmapToDataUrl(processedBitmap));
                    SaveImageRunnable.this.activity.finish();
                }
            });
        } else {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    OCRTakePhotoActivity.finishWithResult(SaveImageRunnable.this.activity, false, "");
                    SaveImageRunnable.this.activity.finish();
                }
            });
        }

    }
}
