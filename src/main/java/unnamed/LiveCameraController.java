/*
 * Turns camera preview frames into detector input and into countdown and success callbacks on the
 * hosting activity. The constructor makes this object the GL view's renderer and builds the first
 * detector. initLiveness and then start prepare one check. The Runnable tasks open, close or
 * restart the preview through startPreview and stopPreview, and the shared LocalData url is the
 * success signal onPreviewFrame polls.
 */
package unnamed;

import android.app.Activity;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Camera and detector of the liveness screen. The camera's preview frames go to the detector;
 * after each frame the screen (which must implement LiveDetectListener and LiveProgressListener)
 * hears the seconds left, and the check passes once the detector has stored its video in
 * LocalData. Preview start/stop run on the GL thread (the tasks below). The GL view only clears
 * itself: the preview is not drawn.
 */
public final class LiveCameraController implements GLSurfaceView.Renderer, Camera.PreviewCallback {

    public interface LayoutCallback {
        void onRequestLayout();
    }

    public final Activity context;
    public final LayoutCallback layoutCallback;
    public final GLSurfaceView glSurfaceView;
    public final CameraHolder cameraProxy = new CameraHolder();
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
    public boolean adaptPictureSize = false;
    /**
     * Entries are "WIDTHxHEIGHT" strings split on "x", so "1280x720" sets a 1280 by 720 preview.
     * An index outside the list keeps the camera's current size.
     */
    public List<String> previewSizes = new ArrayList<>();
    public int previewSizeIndex = 0;
    /** 1: preview changes go through the GL thread. */
    public int renderMode = 0;
    /**
     * Starts true, so onPreviewFrame drops every frame until something clears it.
     */
    public volatile boolean paused = true;
    public volatile boolean switching = false;
    public FrameBuffer frameBuffer;
    public LivenessDetector detector;
    public int initErrorCode = 0;
    public LivenessDetector.TipListener tipListener;
    public LiveInfo liveInfo;
    private SurfaceTexture surfaceTexture;
    /**
     * This stays zero until startPreview has run, and onPreviewFrame ignores frames while it is
     * zero.
     */
    private int previewWidth;
    private int previewHeight;
    private long startTime;
    /**
     * Reset by initLiveness, this limits the success callbacks to one pair per check.
     */
    private boolean passed;

    public LiveCameraController(Activity activity, LayoutCallback layoutCallback, GLSurfaceView glSurfaceView) {
        this.context = activity;
        this.layoutCallback = layoutCallback;
        this.glSurfaceView = glSurfaceView;
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this);
        // Redraws happen only on request, and onDrawFrame just clears to the colour set in
        // onSurfaceCreated.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        reset();
    }

    /** A new detector, initialised on the screen; initErrorCode holds its answer. */
    public void reset() {
        if (detector != null) {
            // The old detector is released before its replacement. initialize's return value (0 on
            // success) is stored, not thrown.
            detector.release();
        }
        detector = new ActionLivenessDetector();
        initErrorCode = detector.initialize(context);
    }

    public void setTipListener(LivenessDetector.TipListener tipListener) {
        this.tipListener = tipListener;
    }

    public int initLiveness(LiveInfo liveInfo) {
        if (detector == null) {
            return -1;
        }
        this.liveInfo = liveInfo;
        this.passed = false;
        // Clearing the shared url stops a video left by an earlier check from passing this one in
        // onPreviewFrame.
        LocalData.InstanceHolder.getInstance().url = null;
        return detector.setParams(new DetectParams(liveInfo.actionCode, liveInfo.retryTimes));
    }

    public int setLivenessParams(int[] actionTypes, float[] thresholds) {
        return detector == null ? -1 : detector.setConfig(actionTypes, thresholds);
    }

    /** Starts (or restarts) detection and its countdown. */
    public int start() {
        if (detector == null) {
            return -1;
        }
        // onPreviewFrame subtracts whole seconds since this instant from liveInfo.timeout.
        startTime = SystemClock.elapsedRealtime();
        return detector.reset();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Read once so the checks and calls below use one detector even if reset replaces the
        // field meanwhile.
        LivenessDetector current = detector;
        if (paused || current == null || data == null || previewWidth == 0) {
            return;
        }
        if (frameBuffer != null) {
            frameBuffer.put(data);
        }
        current.onFrame(data, cameraProxy.cameraInfo.orientation, previewWidth, previewHeight);
        if (tipListener != null && current instanceof ActionLivenessDetector) {
            tipListener.onTip(((ActionLivenessDetector) current).currentPrompt, "");
        }
        if (liveInfo != null) {
            // Integer division gives whole seconds: with timeout 30 and 12.7 s elapsed, elapsed is
            // 12 and 18 is reported. Past 30 s, max clamps the report to 0.
            long elapsed = (SystemClock.elapsedRealtime() - startTime) / 1000;
            ((LiveProgressListener) context).onProgressChanged((int) Math.max(0, liveInfo.timeout - elapsed));
        }
        String video = LocalData.InstanceHolder.getInstance().url;
        // The detector signals success by storing a video path in LocalData. passed is set first,
        // so a later frame cannot repeat onDetectComplete and onLiveSuccess.
        if (!passed && !TextUtils.isEmpty(video) && FileUtils.exists(video)) {
            passed = true;
            ((LiveDetectListener) context).onDetectComplete();
            ((LiveDetectListener) context).onLiveSuccess();
        }
    }

    private void startPreview() {
        Camera camera = cameraProxy.camera;
        if (camera == null) {
            return;
        }
        if (previewSizeIndex >= 0 && previewSizeIndex < previewSizes.size()) {
            String[] size = previewSizes.get(previewSizeIndex).split("x");
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPreviewSize(Integer.parseInt(size[0]), Integer.parseInt(size[1]));
            camera.setParameters(parameters);
        }
        // Read back from the camera, so width and height match the size in use whether or not the
        // list set one.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewWidth = size.width;
        previewHeight = size.height;
        try {
            // On failure cameraInfo keeps its earlier values and the preview still starts.
            Camera.getCameraInfo(cameraId, cameraProxy.cameraInfo);
        } catch (RuntimeException e) {
            BytedCertLogger.warning("BytedCert", "no camera info: " + e.getMessage());
        }
        if (surfaceTexture == null) {
            // Created once and reused across restarts. The camera needs a texture target to
            // preview, though frames are taken from the callback.
            surfaceTexture = new SurfaceTexture(0);
        }
        try {
            camera.setPreviewTexture(surfaceTexture);
        } catch (IOException e) {
            BytedCertLogger.error("BytedCert", "preview texture: " + e.getMessage());
        }
        // The callback is set before startPreview, so the first frames reach onPreviewFrame.
        camera.setPreviewCallback(this);
        camera.startPreview();
        // Asks the host to lay out again now that the preview size is known.
        layoutCallback.onRequestLayout();
    }

    private void stopPreview() {
        if (cameraProxy.camera != null) {
            cameraProxy.camera.setPreviewCallback(null);
        }
        cameraProxy.stopPreview();
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        GLES20.glClearColor(1f, 1f, 1f, 1f);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        layoutCallback.onRequestLayout();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    public static final class StartPreviewTask implements Runnable {
        private final LiveCameraController controller;

        public StartPreviewTask(LiveCameraController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            controller.startPreview();
        }
    }

    public static final class StopPreviewTask implements Runnable {
        private final LiveCameraController controller;

        public StopPreviewTask(LiveCameraController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            controller.stopPreview();
        }
    }

    public static final class ChangePreviewSizeTask implements Runnable {
        private final LiveCameraController controller;

        public ChangePreviewSizeTask(LiveCameraController controller) {
            this.controller = controller;
        }

        @Override
        public void run() {
            // Stop then start re-reads previewSizeIndex and applies a newly chosen size. switching
            // stays true until the restart is done.
            controller.stopPreview();
            controller.startPreview();
            controller.switching = false;
        }
    }
}
