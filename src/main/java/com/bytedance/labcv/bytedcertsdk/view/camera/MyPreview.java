/*
 * Shows a camera preview in a SurfaceView. The camera object, its id, the chosen preview size and
 * the camera info all live on the shared CameraHolder singleton. surfaceChanged opens the camera
 * with up to three attempts, picks a preview size and a picture size that fit the surface, sets
 * the focus mode, rotates the display 90 degrees and starts the preview into this surface.
 * surfaceDestroyed stops and releases the camera and clears the holder's reference. Every
 * constructor builds the same picture callback: it stops the preview and hands the captured bytes
 * to a SaveImageRunnable on a new thread, using the context as the activity. The previewing flag
 * tells surfaceChanged whether a running preview must be stopped first.
 */
package com.bytedance.labcv.bytedcertsdk.view.camera;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.bytedance.labcv.bytedcertsdk.activities.OCRTakePhotoActivity;
import com.bytedance.labcv.bytedcertsdk.activities.SaveImageRunnable;

import java.util.List;

import unnamed.CameraHolder;

public class MyPreview extends SurfaceView implements SurfaceHolder.Callback {
    public Context context;
    public SurfaceHolder holder;
    /**
     * True after surfaceChanged has run; cleared by the picture callback and by surfaceDestroyed.
     */
    public boolean previewing;
    public CameraHolder cameraHolder;
    public Camera.PictureCallback pictureCallback;



    public MyPreview(Context context) {
        super(context);
        this.previewing = false;
        this.pictureCallback = new Camera.PictureCallback() {
            @Override
            public final void onPictureTaken(byte[] data, Camera camera) {
                // The preview is stopped before the save thread starts, and previewing is cleared
                // to match.
                getCameraManager(MyPreview.this).stopPreview();
                MyPreview.this.previewing = false;
                // The context must be an OCRTakePhotoActivity; any other context makes the cast
                // below throw.
                if ((Activity) getPreviewContext(MyPreview.this) != null) {
                    ((Activity) getPreviewContext(MyPreview.this)).getIntent().getStringExtra("type");
                    OCRTakePhotoActivity activity = (OCRTakePhotoActivity)getPreviewContext(MyPreview.this);
                    (new Thread(new SaveImageRunnable(activity, data))).start();
                }
            }
        };
        this.init(context);
    }

    public MyPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.previewing = false;
        // Same callback as the one-argument constructor builds.
        this.pictureCallback = new Camera.PictureCallback() {
            @Override
            public final void onPictureTaken(byte[] data, Camera camera) {
                getCameraManager(MyPreview.this).stopPreview();
                MyPreview.this.previewing = false;
                if ((Activity) getPreviewContext(MyPreview.this) != null) {
                    ((Activity) getPreviewContext(MyPreview.this)).getIntent().getStringExtra("type");
                    OCRTakePhotoActivity activity = (OCRTakePhotoActivity)getPreviewContext(MyPreview.this);
                    (new Thread(new SaveImageRunnable(activity, data))).start();
                }
            }
        };
        this.init(context);
    }

    public MyPreview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.previewing = false;
        // Same callback as the one-argument constructor builds.
        this.pictureCallback = new Camera.PictureCallback() {
            @Override
            public final void onPictureTaken(byte[] data, Camera camera) {
                getCameraManager(MyPreview.this).stopPreview();
                MyPreview.this.previewing = false;
                if ((Activity) getPreviewContext(MyPreview.this) != null) {
                    ((Activity) getPreviewContext(MyPreview.this)).getIntent().getStringExtra("type");
                    OCRTakePhotoActivity activity = (OCRTakePhotoActivity)getPreviewContext(MyPreview.this);
                    (new Thread(new SaveImageRunnable(activity, data))).start();
                }
            }
        };
        this.init(context);
    }

    public final void init(Context context) {
        this.context = context;
        this.cameraHolder = CameraHolder.getInstance();
        this.holder = this.getHolder();
        // Registering this view as the callback is what makes surface size changes and destruction
        // open and release the camera.
        this.holder.addCallback(this);
        // Type 3 is SURFACE_TYPE_PUSH_BUFFERS, the type older camera previews require.
        this.holder.setType(3);
    }

    /**
     * Static accessors let the anonymous picture callbacks reach the holder and the context.
     */
    public static CameraHolder getCameraManager(MyPreview preview) {
        return preview.cameraHolder;
    }

    public static Context getPreviewContext(MyPreview preview) {
        return preview.context;
    }

    public int getCamId() {
        return CameraHolder.getCameraId();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        // Any running preview is stopped before the camera is opened and configured again.
        if (this.previewing) {
            this.cameraHolder.stopPreview();
            this.previewing = false;
        }

        // Up to three attempts to open and configure the camera
        for (int attempt = 0; attempt < 3; attempt++) {
            try {
                // A null camera makes setDisplayOrientation below throw, so that attempt goes
                // through the catch and is retried.
                Camera camera = Camera.open(CameraHolder.cameraId);
                this.cameraHolder.camera = camera;
                if (camera != null) {
                    Camera.Parameters parameters = camera.getParameters();
                    parameters.getSupportedPreviewSizes();
                    Camera.Size previewSize = null;
                    if (this.cameraHolder.camera != null) {
                        List<Camera.Size> previewSizes = this.cameraHolder.camera.getParameters().getSupportedPreviewSizes();
                        // The surface ratio is height over width but is compared with a size's
                        // width over height, because camera sizes are landscape and the display is
                        // rotated 90 degrees. For example, a 1080x1920 surface gives 1.778,
                        // matching 1920x1080.
                        double targetRatio = (double) height / width;
                        if (previewSizes != null) {
                            // Closest height among sizes whose aspect ratio is near the surface's
                            double minHeightDiff = Double.MAX_VALUE;
                            for (Camera.Size size : previewSizes) {
                                // Among sizes within 0.2 of that ratio, this keeps the one whose
                                // height is closest to the surface height. With surface height
                                // 1920, 1920x1080 (diff 840) beats 1280x720 (diff 1200).
                                if (!(Math.abs((double) size.width / size.height - targetRatio) > 0.2)
                                        && Math.abs(size.height - height) < minHeightDiff) {
                                    minHeightDiff = Math.abs(size.height - height);
                                    previewSize = size;
                                }
                            }
                            // If no size is near the ratio, the closest height wins regardless of
                            // shape; after this, previewSize is null only when the list was null
                            // or empty.
                            if (previewSize == null) {
                                double minAnyHeightDiff = Double.MAX_VALUE;
                                for (Camera.Size size : previewSizes) {
                                    if (Math.abs(size.height - height) < minAnyHeightDiff) {
                                        minAnyHeightDiff = Math.abs(size.height - height);
                                        previewSize = size;
                                    }
                                }
                            }
                        }
                    }

                    if (previewSize == null && this.cameraHolder.camera != null) {
                        // Fall back to the size with the closest aspect ratio
                        List<Camera.Size> previewSizes = this.cameraHolder.camera.getParameters().getSupportedPreviewSizes();
                        // Same orientation swap as above, this time as size height over width
                        // against surface width over height.
                        float surfaceRatio = (float) width / height;
                        float minRatioDiff = Float.MAX_VALUE;
                        for (Camera.Size size : previewSizes) {
                            float ratioDiff = (float) size.height / size.width - surfaceRatio;
                            if (Math.abs(ratioDiff) < minRatioDiff) {
                                minRatioDiff = Math.abs(ratioDiff);
                                previewSize = size;
                            }
                        }
                    }

                    // The chosen size is stored on the shared holder, where other code can read
                    // it.
                    this.cameraHolder.previewSize = previewSize;
                    if (previewSize != null) {
                        List<String> focusModes = parameters.getSupportedFocusModes();
                        // Focus modes are tried in a fixed order of preference; if none is
                        // supported, the camera default stays.
                        if (focusModes.contains("continuous-picture")) {
                            parameters.setFocusMode("continuous-picture");
                        } else if (focusModes.contains("auto")) {
                            parameters.setFocusMode("auto");
                        } else if (focusModes.contains("infinity")) {
                            parameters.setFocusMode("infinity");
                        }

                        parameters.setPreviewSize(this.cameraHolder.previewSize.width, this.cameraHolder.previewSize.height);
                        Camera.Size chosenPreview = this.cameraHolder.previewSize;
                        Camera.Size pictureSize = null;
                        if (this.cameraHolder.camera != null) {
                            List<Camera.Size> pictureSizes = this.cameraHolder.camera.getParameters().getSupportedPictureSizes();
                            // Picture sizes are matched to the chosen preview's shape, using the
                            // same height-over-width orientation.
                            float previewRatio = (float) chosenPreview.height / chosenPreview.width;
                            float minPictureDiff = Float.MAX_VALUE;
                            for (Camera.Size size : pictureSizes) {
                                // Skip picture sizes that are too small or too large
                                if (size.width < 400 && size.height < 400
                                        || size.width > 1600 && size.height > 1600) {
                                    continue;
                                }
                                float ratioDiff = (float) size.height / size.width - previewRatio;
                                if (Math.abs(ratioDiff) < minPictureDiff) {
                                    minPictureDiff = Math.abs(ratioDiff);
                                    pictureSize = size;
                                }
                            }
                        }
                        // If every size was skipped, the camera keeps its default picture size.
                        if (pictureSize != null) {
                            parameters.setPictureSize(pictureSize.width, pictureSize.height);
                        }
                        // Parameters are applied to the camera only in this branch.
                        this.cameraHolder.camera.setParameters(parameters);
                    } else {
                        parameters.setPreviewSize(1280, 720);
                        parameters.setPictureSize(1280, 720);
                    }
                }

                // Fills the holder's cameraInfo for the current camera id.
                Camera.getCameraInfo(CameraHolder.cameraId, this.cameraHolder.cameraInfo);
                // Rotating the display 90 degrees shows the landscape sensor output upright in
                // portrait, which is why the ratios above are swapped.
                this.cameraHolder.camera.setDisplayOrientation(90);
                break;
            } catch (Exception e) {
                // After a failed first or second attempt the camera is released so the next open
                // can succeed. A camera held after the third failure is kept, and the preview is
                // still started below.
                if (attempt < 2 && this.cameraHolder.camera != null) {
                    this.cameraHolder.camera.release();
                    this.cameraHolder.camera = null;
                }
                try {
                    // A 100 ms pause between attempts; three failures add about 300 ms.
                    Thread.sleep(100L);
                } catch (Throwable sleepError) {
                    sleepError.printStackTrace();
                }

                e.printStackTrace();
            }
        }

        try {
            // The preview starts only if a camera is held; errors are printed and previewing is
            // still set true.
            if (this.cameraHolder.camera != null) {
                this.cameraHolder.camera.setPreviewDisplay(surfaceHolder);
                this.cameraHolder.camera.startPreview();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        this.previewing = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The preview callback is cleared and the preview stopped before release; nulling the
        // holder's reference lets the next surfaceChanged open a fresh camera.
        try {
            if (this.cameraHolder.camera != null) {
                this.cameraHolder.camera.setPreviewCallback(null);
                this.cameraHolder.camera.stopPreview();
                this.cameraHolder.camera.release();
                this.cameraHolder.camera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.previewing = false;
    }
}
