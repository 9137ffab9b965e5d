package unnamed;

import android.hardware.Camera;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds an open camera: the shared one of the ID-card photo screen (getInstance, back camera)
 * and the one the liveness screen opens for itself.
 */
public final class CameraHolder {
    public static int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private static final CameraHolder INSTANCE = new CameraHolder();

    public Camera camera;
    public Camera.Size previewSize;
    public final Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

    public static CameraHolder getInstance() {
        return INSTANCE;
    }

    public static int getCameraId() {
        return cameraId;
    }

    public void startPreview() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    /** Opens camera id (closing any held one). The caller picks the picture size when adapting it. */
    public void openCamera(int id, boolean adaptPictureSize) {
        releaseCamera();
        camera = Camera.open(id);
    }

    /** The sizes among wanted ("WxH") that the camera can preview, in wanted's order. */
    public List<String> getSupportedSizes(String[] wanted) {
        List<String> sizes = new ArrayList<>();
        if (camera == null) {
            return sizes;
        }
        List<Camera.Size> supported = camera.getParameters().getSupportedPreviewSizes();
        for (String size : wanted) {
            for (Camera.Size s : supported) {
                if (size.equals(s.width + "x" + s.height)) {
                    sizes.add(size);
                    break;
                }
            }
        }
        return sizes;
    }

    public void releaseCamera() {
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
