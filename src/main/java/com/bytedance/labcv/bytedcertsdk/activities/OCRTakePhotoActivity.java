/*
 * Full-screen capture screen for an ID document photo. The camera views, click listeners and the
 * mask and hint for the "type" extra are set up only after the camera permission is granted. The
 * helper classes in this package read and write the screen's fields through the static accessors.
 * A tap sets captureState to 1 and takes a picture, and SaveImageRunnable turns the JPEG into a
 * data URL. sendResult stores the outcome as the activity result, and the caller then finishes.
 * The field flashState decides, in onResume, whether the preview is started (1) or stopped (0) and
 * which power icon is shown.
 */
package com.bytedance.labcv.bytedcertsdk.activities;

import android.Manifest;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.labcv.bytedcertsdk.view.camera.MyPreview;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;

import unnamed.BitmapUtils;
import unnamed.LayoutIds;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import unnamed.ResourceIds;
import unnamed.ResultDispatcher;
import unnamed.ScreenUtils;
import unnamed.StringIds;
import unnamed.ViewIds;

/**
 * 拍照
 */

public class OCRTakePhotoActivity extends AppCompatActivity {

    public MyPreview preview = null;
    public ImageView maskView;
    public String hintText = null;
    public ImageView takePhotoButton;
    public Button cancelButton;
    public ImageView flashButton;
    public Resources resources;
    public TextView versionText;
    public String captureType;
    /**
     * -1 means not yet toggled; it becomes -1 again in onStop. In onResume, -1 leaves the preview
     * untouched.
     */
    public int flashState = -1;
    /**
     * 0 means ready and 1 means a picture is being taken. It is set to 1 by markCapturing and
     * reset to 0 in each onResume.
     */
    public int captureState = 0;

    static {
        new HashMap<>();
    }

    /**
     * Stops the camera preview on the UI thread, whichever thread calls it.
     */
    public final void resetPreview() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                preview.cameraHolder.stopPreview();
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back stores a cancelled result (status 1, empty image) before the default handling
        // finishes the screen.
        sendResult(false, "");
        super.onBackPressed();
    }

    /**
     * Only stores the result: status 0, the data URL and RESULT_OK when there is an image,
     * otherwise status 1, an empty string and RESULT_CANCELED. The caller must still call finish.
     */
    public final void sendResult(boolean hasImage, String imageBase64) {
        Intent intent = new Intent();
        if (hasImage) {
            intent.putExtra("status", 0);
            intent.putExtra("imageBase64", imageBase64);
            setResult(RESULT_OK, intent);
        } else {
            intent.putExtra("status", 1);
            intent.putExtra("imageBase64", "");
            setResult(RESULT_CANCELED, intent);
        }
    }

    public static String encodeBitmapToDataUrl(Bitmap bitmap) {
        // The longer side is scaled to 800; a square image takes the height branch. For example,
        // 2800x2100 scales by width to 800, while 2100x2800 scales by height to 800.
        Bitmap adjustedBitmap = (bitmap.getWidth() > bitmap.getHeight()
                ? BitmapUtils.scaleToWidth(bitmap, 800)
                : BitmapUtils.scaleToHeight(800, bitmap));

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        adjustedBitmap.compress(Bitmap.CompressFormat.JPEG, 85, stream);
        byte[] imageData = stream.toByteArray();
        // JPEG quality 85, Base64 with NO_WRAP so the data URL has no line breaks.
        return "data:image/jpeg;base64," + Base64.encodeToString(imageData, Base64.NO_WRAP);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ScreenUtils.setFullScreen(this);

        setContentView(LayoutIds.byted_activity_ocr_take_photo);
        ResultDispatcher dispatcher = ResultDispatcher.getInstance();

        maskView = (ImageView) findViewById(ViewIds.ocr_take_photo_mask);

        flashButton = (ImageView) findViewById(ViewIds.ocr_take_photo_led);
        resources = getResources();

        // The views and listeners below exist only after the grant; on deny the screen returns a
        // cancelled result and closes.
        PermissionHelper.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, new PermissionCallback() {
            @Override
            public void onAllow() {
                preview = (MyPreview) findViewById(ViewIds.ocr_take_photo_surface);

                takePhotoButton = (ImageView) findViewById(ViewIds.ocr_take_photo_take);
                takePhotoButton.setOnClickListener(new TakePictureClickListener(OCRTakePhotoActivity.this));

                cancelButton = (Button) findViewById(ViewIds.ocr_take_photo_cancle);

                Drawable flashOff = getResources().getDrawable(ResourceIds.byted_poweroff);
                flashButton.setImageDrawable(flashOff);

                captureType = getIntent().getStringExtra("type");

                // Only "back", "hold" and "front" set a mask and hint. Any other value leaves
                // hintText null, and onResume then shows empty text.
                switch (captureType) {
                    case "back":
                        maskView.setImageDrawable(resources.getDrawable(ResourceIds.byted_back));
                        hintText = getString(StringIds.byted_ocr_take_back);
                        break;
                    case "hold":
                        maskView.setImageDrawable(resources.getDrawable(ResourceIds.byted_hold));
                        hintText = getString(StringIds.byted_ocr_handheld);
                        break;
                    case "front":
                        maskView.setImageDrawable(resources.getDrawable(ResourceIds.byted_front));
                        hintText = getString(StringIds.byted_ocr_take_front);
                        break;
                }

                flashButton.setOnClickListener(new FlashToggleClickListener(OCRTakePhotoActivity.this));

                cancelButton.setOnClickListener(new CancelClickListener(OCRTakePhotoActivity.this));
            }

            @Override
            public void deny() {
                finishWithResult(OCRTakePhotoActivity.this, false, "");
                OCRTakePhotoActivity.this.finish();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        int screenWidth = ScreenUtils.getScreenWidth(this);

        int width = screenWidth;

        versionText = (TextView) findViewById(ViewIds.ocr_take_photo_ver_text);

        int dp = 19;

        // Shifts the label left by three tenths of the screen width plus 19dp. For example, a
        // width of 1080 gives 324, and if 19dp is 57 pixels the label moves by -381.
        int dy = (int) (width / 10.0 * 3.0 + ScreenUtils.dp2px(this, dp));

        versionText.setTranslationX(-dy);

        if (hintText != null) {
            versionText.setText(hintText);
        } else {
            versionText.setText("");
        }

        // Clears a capture left marked by an earlier tap, so the take button works again after
        // resuming.
        captureState = 0;

        // Restores the preview to match the toggle; -1 (fresh or after onStop) skips both
        // branches.
        if (flashState == 1) {
            preview.cameraHolder.startPreview();
        } else if (flashState == 0) {
            preview.cameraHolder.stopPreview();
        }

        // The power-on icon is shown only for state 1; -1 and 0 both show power-off.
        if (flashState != 1) {
            Drawable flashOff = getResources().getDrawable(ResourceIds.byted_poweroff);
            flashButton.setImageDrawable(flashOff);
        } else {
            if (flashState == 1) {
                Drawable flashOff = getResources().getDrawable(ResourceIds.byted_poweron);
                flashButton.setImageDrawable(flashOff);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Forgets the toggle so the next onResume neither starts nor stops the preview.
        flashState = -1;
    }

    public static MyPreview getPreview(OCRTakePhotoActivity activity) {
        return activity.preview;
    }

    public static int setFlashState(OCRTakePhotoActivity activity, int state) {
        activity.flashState = state;
        return state;
    }

    public static int getCaptureState(OCRTakePhotoActivity activity) {
        return activity.captureState;
    }

    public static int getFlashState(OCRTakePhotoActivity activity) {
        return activity.flashState;
    }

    /**
     * Returns the new state 1 so callers can chain on it.
     */
    public static int markCapturing(OCRTakePhotoActivity activity) {
        activity.captureState = 1;
        return 1;
    }

    /**
     * Stores the result only; callers follow with finish.
     */
    public static void finishWithResult(OCRTakePhotoActivity activity, boolean hasImage, String imageBase64) {
        activity.sendResult(hasImage, imageBase64);
    }

    public static ImageView getFlashButton(OCRTakePhotoActivity activity) {
        return activity.flashButton;
    }

}
