/*
 * Runs one face liveness check screen from start to result. onCreate checks the environment
 * (restored state, missing live info, multi-window, no camera), builds the views and dialogs, and
 * either starts the camera at once or first loads speech resources. initCameraView runs
 * initDetector and then startCamera. The camera controller reports back through the tip listener
 * and the three listener interfaces. Success posts an encoded payload to a verify request whose
 * reply reaches DetectCallback, while failure goes through onLiveFailed to an auth call and then
 * FailureDialogTask. Outcomes are sent as one ApiResponse through the shared ResultDispatcher,
 * followed by finish; the static accessors let the helper classes in this package read and set
 * this state.
 */
package com.bytedance.labcv.bytedcertsdk.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bytedance.labcv.bytedcertsdk.cvlibrary.FaceVerify;
import com.bytedance.labcv.bytedcertsdk.cvlibrary.StillLiveness;
import com.bytedance.labcv.bytedcertsdk.view.CountDownButton;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

import org.json.JSONObject;

import unnamed.ApiClientFactory;
import unnamed.ApiRequestModel;
import unnamed.ApiResponse;
import unnamed.BytedCertApi;
import unnamed.BytedCertLogger;
import unnamed.CameraHolder;
import unnamed.CertMetrics;
import unnamed.CertSrcVerifyCallback;
import unnamed.ErrorCode;
import unnamed.FrameBuffer;
import unnamed.IdRes;
import unnamed.LayoutRes;
import unnamed.LiveCameraController;
import unnamed.LiveDetectListener;
import unnamed.LiveFailureListener;
import unnamed.LiveInfo;
import unnamed.LiveProgressListener;
import unnamed.LivenessDetector;
import unnamed.LoadingDialog;
import unnamed.LocalData;
import unnamed.MainThreadCallback;
import unnamed.ResourceIds;
import unnamed.ResultCallback;
import unnamed.ResultDispatcher;
import unnamed.ScreenUtils;
import unnamed.SensorMonitor;
import unnamed.SpeechPlayer;
import unnamed.SpeechResourceManager;
import unnamed.StringRes;
import unnamed.StyleRes;
import unnamed.ThemeConfig;
import unnamed.TtsSpeechPlayer;

/**
 * Implements the three listener interfaces so the camera controller and detector can report
 * progress, completion, success and failure straight to this activity.
 */
public class FaceLiveSDKActivity extends AppCompatActivity implements LiveDetectListener, LiveProgressListener, LiveFailureListener {

    public FrameLayout previewLayout;
    public ResultDispatcher dispatcher;
    public CountDownButton countDownButton;
    public ImageView backButton;
    public Resources resources;
    public FrameLayout titleBar;
    public RelativeLayout faceBackground;
    public ImageView faceBackgroundImage;
    public GLSurfaceView glSurfaceView;
    public LiveInfo liveInfo;
    /**
     * Set true at the end of startCamera and on the restored-state path, and reset to false in
     * onPause; onRestart rebuilds the camera only while this is false.
     */
    public boolean cameraStarted;
    /**
     * Set by FailureDialogTask while its dialog is up; initDetector leaves the countdown stopped
     * while this is true.
     */
    public boolean failureDialogShowing;
    public SpeechPlayer speechPlayer;
    /**
     * Read from the "textSpeech" intent extra; it picks the speech-loading path in onCreate and
     * decides whether tips are spoken aloud.
     */
    public boolean textSpeech;
    public SensorMonitor sensorMonitor = null;
    public LiveCameraController cameraController = null;
    /**
     * Read once when the activity object is built, from the dispatcher singleton, so theme changes
     * made later do not reach an already created screen.
     */
    public ThemeConfig themeConfig = ResultDispatcher.getInstance().getThemeConfig();
    public FaceVerify faceVerify = null;
    public StillLiveness stillLiveness = null;
    /**
     * Collects the names of finished steps as comma-terminated entries; onLiveSuccess appends
     * "live_detection,".
     */
    public StringBuilder detectSteps = new StringBuilder();
    /**
     * Becomes true only after every step of initDetector succeeds and false again in onPause;
     * onLiveFailed drops any failure reported while it is false.
     */
    public boolean detecting = false;
    public AlertDialog exitDialog = null;
    public AlertDialog errorDialog = null;
    /**
     * Starts empty so the first non-empty tip always counts as new.
     */
    public String lastTip = "";
    /**
     * The key wins over the tip text when it is non-empty, and a prompt is reported and spoken
     * only when it differs from the last one. For example, onTip("A", "k") followed by onTip("B",
     * "k") compares "k" both times, so only the first call is reported, even though the tip text
     * changed.
     */
    public LivenessDetector.TipListener tipListener = new LivenessDetector.TipListener() {
        @Override
        public final void onTip(String tip, String key) {
            String tips = "";
            if (!key.isEmpty()) {
                tips = key;
            } else {
                tips = tip;
            }

            if (!tips.equals(FaceLiveSDKActivity.this.lastTip)) {
                FaceLiveSDKActivity.this.lastTip = tips;
                CertMetrics.reportLivePromptShow(tip, key);
                if (FaceLiveSDKActivity.this.textSpeech && FaceLiveSDKActivity.this.speechPlayer != null) {
                    FaceLiveSDKActivity.this.speechPlayer.speak(FaceLiveSDKActivity.this.lastTip);
                }

            }
        }
    };
    /**
     * The controller may ask for a layout from a non-UI thread, and Android views must be changed
     * on the UI thread, so the request is forwarded through runOnUiThread.
     */
    public LiveCameraController.LayoutCallback layoutCallback = new LiveCameraController.LayoutCallback() {
        @Override
        public final void onRequestLayout() {
            FaceLiveSDKActivity.this.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    FaceLiveSDKActivity.this.previewLayout.requestLayout();
                }
            });
        }
    };
    public LoadingDialog loadingDialog = null;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread whatever thread
     * posts it; DetectCallback and onLiveSuccess use it for dialog work.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public FaceLiveSDKActivity() {
    }

    public static AlertDialog setErrorDialog(FaceLiveSDKActivity activity, AlertDialog dialog) {
        activity.errorDialog = dialog;
        return dialog;
    }

    public static SpeechPlayer setSpeechPlayer(FaceLiveSDKActivity activity, SpeechPlayer player) {
        activity.speechPlayer = player;
        return player;
    }

    /**
     * Same as createResult; it exists so inner classes and helpers can build a result through a
     * static call.
     */
    public static ApiResponse buildResult(Pair pair) {
        return createResult(pair);
    }

    public static String getLastTip(FaceLiveSDKActivity activity) {
        return activity.lastTip;
    }

    public static String setLastTip(FaceLiveSDKActivity activity, String tip) {
        activity.lastTip = tip;
        return tip;
    }

    /**
     * Sends the result before finishing. It is used by the quit button of the exit dialog and the
     * exit button of the failure dialog.
     */
    public static void finishWithResult(FaceLiveSDKActivity activity, Pair pair) {
        activity.dispatcher.dispatchResult(createResult(pair));
        activity.finish();
    }

    /**
     * Stops the countdown first so the timer does not keep running behind the dialog. The dialog
     * is then built on the UI thread because this can be called from a network callback.
     */
    public static void showFailureDialog(FaceLiveSDKActivity activity, String title, String message, int type) {
        activity.countDownButton.cancelTimer();
        activity.runOnUiThread(new FailureDialogTask(activity, title, message, type));
    }

    public static boolean setDialogShowing(FaceLiveSDKActivity activity, boolean showing) {
        activity.failureDialogShowing = showing;
        return showing;
    }

    /**
     * The pair holds a code and a message, as in the ErrorCode constants and the (-1006, text)
     * pairs built by FailureDialogTask.
     */
    public static ApiResponse createResult(Pair<Integer, String> pair) {
        return new ApiResponse(pair);
    }

    public static boolean isTextSpeech(FaceLiveSDKActivity activity) {
        return activity.textSpeech;
    }

    public static SpeechPlayer getSpeechPlayer(FaceLiveSDKActivity activity) {
        return activity.speechPlayer;
    }

    public static FrameLayout getPreviewLayout(FaceLiveSDKActivity activity) {
        return activity.previewLayout;
    }

    public static AlertDialog getExitDialog(FaceLiveSDKActivity activity) {
        return activity.exitDialog;
    }

    public static void runInitCameraView(FaceLiveSDKActivity activity) {
        activity.initCameraView();
    }

    public static LoadingDialog getLoadingDialog(FaceLiveSDKActivity activity) {
        return activity.loadingDialog;
    }

    public static ResultDispatcher getSdkController(FaceLiveSDKActivity activity) {
        return activity.dispatcher;
    }

    /**
     * Retry path used by the failure dialog. It keeps the controller paused while liveness is set
     * up again, restarts the countdown from the full timeout, starts the controller and only then
     * unpauses it.
     */
    public static void startDetection(FaceLiveSDKActivity activity) {
        LiveCameraController controller = activity.cameraController;
        controller.paused = true;
        int code = controller.initLiveness(activity.liveInfo);
        if (code != 0) {
            // The generic ALGORITHM_ERROR result gets the detector's own code put in its place, so
            // the caller sees which init step failed.
            ApiResponse result = createResult(ErrorCode.ALGORITHM_ERROR);
            result.errorCode = code;
            activity.dispatcher.dispatchResult(result);
            activity.finish();
            return;
        }
        activity.countDownButton.setProgressAndMax(activity.liveInfo.timeout);
        activity.countDownButton.startCountDown(activity.liveInfo.timeout);
        activity.cameraController.start();
        activity.cameraController.paused = false;
    }

    public static AlertDialog getErrorDialog(FaceLiveSDKActivity activity) {
        return activity.errorDialog;
    }

    public static Handler getMainHandler(FaceLiveSDKActivity activity) {
        return activity.mainHandler;
    }

    public static LiveCameraController getCameraController(FaceLiveSDKActivity activity) {
        return activity.cameraController;
    }

    /**
     * Builds the dialog without showing it. It is not cancelable, so a tap outside or a back press
     * cannot dismiss it. The positive button carries the cancel text and only closes the dialog,
     * while the negative button carries the quit text and ends the flow.
     */
    public final void createExitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleRes.byted_alert_dialog);
        builder.setTitle(StringRes.byted_exit_dialog_title);
        builder.setMessage(StringRes.byted_exit_dialog_message);
        builder.setCancelable(false);
        String quitText = this.getResources().getString(StringRes.byted_exit_dialog_quit);
        String cancelText = this.getResources().getString(StringRes.byted_exit_dialog_cancel);
        builder.setPositiveButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                CertMetrics.reportEvent("client_live_exit_dialog_positive");
            }
        });
        builder.setNegativeButton(quitText, new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Ends the flow with USER_CANCEL through the shared dispatcher before the metrics
                // event is sent.
                FaceLiveSDKActivity.finishWithResult(FaceLiveSDKActivity.this, ErrorCode.USER_CANCEL);
                CertMetrics.reportEvent("client_live_exit_dialog_negative");
            }
        });
        this.exitDialog = builder.create();
    }

    /**
     * Opens the camera when it is not yet held, picks a preview size, and starts the preview
     * through the GL surface. The countdown button becomes visible, and the controller gets a
     * fresh frame buffer and a resumed GL view first.
     */
    public final void startCamera() {
        Button button = this.countDownButton;
        if (button != null) {
            button.setVisibility(View.VISIBLE);
        }

        // Render mode 1 selects the branch further down that queues StartPreviewTask.
        this.cameraController.renderMode = 1;
        this.cameraController.frameBuffer = new FrameBuffer();
        this.cameraController.glSurfaceView.onResume();
        LiveCameraController controller = this.cameraController;
        controller.paused = false;
        // Any running preview is stopped before the camera is checked or opened again.
        controller.cameraProxy.stopPreview();
        // The size choice below runs only when a new camera is opened; a camera that is already
        // held keeps its current preview size index.
        if (controller.cameraProxy.camera == null) {
            // On a device with a single camera, id 0 is used whatever id the controller held.
            if (Camera.getNumberOfCameras() == 1) {
                controller.cameraId = 0;
            }

            controller.cameraProxy.openCamera(controller.cameraId, controller.adaptPictureSize);
            // The candidates are limited to these two sizes. 640x480 is the default choice, and a
            // "video" live type switches to 1280x720 whenever that size is offered.
            controller.previewSizes = controller.cameraProxy.getSupportedSizes(new String[]{"1280x720", "640x480"});
            if (controller.previewSizes.contains("640x480")) {
                controller.previewSizeIndex = controller.previewSizes.indexOf("640x480");
            }

            if (ResultDispatcher.getInstance().getLiveInfo() != null && "video".equals(ResultDispatcher.getInstance().getLiveInfo().liveType) && controller.previewSizes.contains("1280x720")) {
                controller.previewSizeIndex = controller.previewSizes.indexOf("1280x720");
            }

            // Picks a picture size from the camera's supported sizes. An exact match with the
            // preferred size ends the scan at once. Otherwise the size with an aspect ratio within
            // 0.1 of the screen ratio and the height nearest the screen height wins, and if no
            // size passes the ratio test, the size with the nearest height overall is used.
            if (controller.adaptPictureSize) {
                CameraHolder cameraProxy = controller.cameraProxy;
                int screenWidth = ScreenUtils.getScreenWidth(controller.context);
                int screenHeight = ScreenUtils.getScreenHeight(controller.context);
                Camera camera = cameraProxy.camera;
                Camera.Size targetSize = null;
                String pictureSize = null;
                if (camera != null) {
                    Point preferredSize;
                    // Devices above API level 24 prefer 1280x720, and older ones prefer 320x240.
                    if (Build.VERSION.SDK_INT > 24) {
                        preferredSize = new Point(1280, 720);
                    } else {
                        preferredSize = new Point(320, 240);
                    }

                    List<Camera.Size> supportedSizes = cameraProxy.camera.getParameters().getSupportedPictureSizes();
                    // The cast keeps the division in floating point. For example, a screen 1080
                    // wide and 2340 high gives about 0.46, while a 1920x1080 size gives about
                    // 1.78; that size is off by more than 0.1, so the ratio test skips it.
                    double screenRatio = (double) screenWidth / screenHeight;
                    String findLog = "FIND size " + screenWidth + "w " + screenHeight + "h radio " + screenRatio;
                    if (supportedSizes != null) {
                        Iterator<Camera.Size> iterator = supportedSizes.iterator();
                        double minDiff = Double.MAX_VALUE;
                        while (true) {
                            // The scan only reaches this point when no exact preferred size was
                            // found.
                            if (!iterator.hasNext()) {
                                // No size matched the screen ratio: take the one with the closest height
                                if (targetSize == null) {
                                    double minHeightDiff = Double.MAX_VALUE;
                                    for (Camera.Size candidate : supportedSizes) {
                                        if (Math.abs(candidate.height - screenHeight) < minHeightDiff) {
                                            minHeightDiff = Math.abs(candidate.height - screenHeight);
                                            targetSize = candidate;
                                        }
                                    }
                                }

                                pictureSize = targetSize.width + "x" + targetSize.height;
                                break;
                            }

                            Camera.Size size = iterator.next();
                            // An exact match wins over any ratio or height comparison.
                            if (size.width == preferredSize.x && size.height == preferredSize.y) {
                                pictureSize = size.width + "x" + size.height;
                                break;
                            }

                            double sizeRatio = (double) size.width / size.height;
                            String checkLog = "Checking size " + size.width + "w " + size.height + "h radio " + sizeRatio;
                            // A ratio gap of exactly 0.1 still passes, and the height must be
                            // strictly closer, so on a tie the earlier size in the list is kept.
                            if (!(Math.abs(sizeRatio - screenRatio) > 0.1) && Math.abs(size.height - screenHeight) < minDiff) {
                                minDiff = Math.abs(size.height - screenHeight);
                                "minDiff ".concat(String.valueOf(minDiff));
                                targetSize = size;
                            }
                        }
                    }
                }

                // The chosen size is appended to the preview list and selected by its position.
                // Without a choice, the index of "1280x720" is used, which indexOf gives as -1
                // when that entry is absent.
                if (!TextUtils.isEmpty(pictureSize)) {
                    controller.previewSizes.add(pictureSize);
                    controller.previewSizeIndex = controller.previewSizes.indexOf(pictureSize);
                } else {
                    controller.previewSizeIndex = controller.previewSizes.indexOf("1280x720");
                }
            }
        }

        // Starting the preview is queued on the GL thread, and the view is then forced to lay out
        // and draw a frame.
        if (controller.renderMode == 1) {
            controller.glSurfaceView.queueEvent(new LiveCameraController.StartPreviewTask(controller));
            controller.glSurfaceView.forceLayout();
            controller.glSurfaceView.requestRender();
        } else {
            // A size change happens only when the camera is open, not paused, not already
            // switching and has a frame buffer. Setting switching first blocks a second change
            // until the queued task runs.
            int sizeIndex = controller.previewSizeIndex;
            CameraHolder cameraProxy = controller.cameraProxy;
            if (cameraProxy.camera != null && !controller.switching && !controller.paused && controller.frameBuffer != null) {
                controller.previewSizeIndex = sizeIndex;
                controller.switching = true;
                cameraProxy.stopPreview();
                controller.glSurfaceView.queueEvent(new LiveCameraController.ChangePreviewSizeTask(controller));
            }
        }

        // onRestart reads this flag to know the camera does not need rebuilding.
        this.cameraStarted = true;
    }

    /**
     * The detector is set up before the camera is started, and the preview layout is made visible
     * before both.
     */
    public final void initCameraView() {
        BytedCertLogger.debug("BytedCert", "FaceLiveSDKActivity initCameraView");
        this.previewLayout.setVisibility(View.VISIBLE);
        this.initDetector();
        this.startCamera();
    }

    /**
     * Each failing step sends its own error result, finishes the activity and returns early. The
     * order is: model init code, liveness init, liveness params, and then start. Only when all of
     * them pass are detecting and the sensor monitor turned on.
     */
    public final void initDetector() {
        // While the failure dialog is up, the countdown is left stopped so the user's choice is
        // not cut short; otherwise it restarts from the full timeout.
        if (this.countDownButton != null && !this.failureDialogShowing) {
            this.countDownButton.cancelTimer();
            this.countDownButton.setProgressAndMax(this.liveInfo.timeout);
            this.countDownButton.startCountDown(this.liveInfo.timeout);
        }

        // Created once and reused across restarts of detection.
        if (this.sensorMonitor == null) {
            this.sensorMonitor = new SensorMonitor(this.getApplicationContext());
        }

        this.getIntent().getExtras();
        // The first call builds the controller around this activity, the layout callback and the
        // GL view, and later calls reset that same controller.
        if (this.cameraController == null) {
            this.cameraController = new LiveCameraController(this, this.layoutCallback, this.glSurfaceView);
        } else {
            this.cameraController.reset();
        }

        this.cameraController.setTipListener(this.tipListener);
        // A nonzero code left over from building the controller is reported as MODEL_INIT_FAILED,
        // carrying the controller's own code.
        if (this.cameraController.initErrorCode != 0) {
            ApiResponse result = createResult(ErrorCode.MODEL_INIT_FAILED);
            result.errorCode = this.cameraController.initErrorCode;
            this.dispatcher.dispatchResult(result);
            this.finish();
            return;
        }

        int code = this.cameraController.initLiveness(this.liveInfo);
        if (code != 0) {
            ApiResponse result = createResult(ErrorCode.ALGORITHM_ERROR);
            result.errorCode = code;
            this.dispatcher.dispatchResult(result);
            this.finish();
            return;
        }

        LiveInfo.ActionParams params = this.liveInfo.actionParams;
        int paramsCode = this.cameraController.setLivenessParams(params.actionTypes, params.thresholds);
        // For a "still" live type, a second parameter call with action type 2 and threshold 0
        // follows, but only if the first call succeeded; its code then replaces the first call's
        // code.
        if (paramsCode == 0 && this.liveInfo.liveType.equals("still")) {
            paramsCode = this.cameraController.setLivenessParams(new int[]{2}, new float[]{0.0F});
        }

        if (paramsCode != 0) {
            ApiResponse result = createResult(ErrorCode.ALGORITHM_ERROR);
            result.errorCode = paramsCode;
            this.dispatcher.dispatchResult(result);
            this.finish();
            return;
        }

        // A start failure is reported with the generic DETECT_START_FAILED code, with no detector
        // code attached.
        if (this.cameraController.start() != 0) {
            this.dispatcher.dispatchResult(createResult(ErrorCode.DETECT_START_FAILED));
            this.finish();
            return;
        }

        this.detecting = true;
        this.sensorMonitor.start();
    }

    /**
     * 100 fills the countdown button's progress.
     */
    @Override
    public final void onDetectComplete() {
        this.countDownButton.setProgressValue(100);
    }

    /**
     * Only a changed value restarts the animation. Both target and current progress are set, any
     * earlier timer is cancelled, and a ProgressTask is scheduled at once and then every 10 ms.
     * For example, a report of 40 followed by another 40 does nothing the second time.
     * postInvalidate is used because this may run off the UI thread.
     */
    @Override
    public final void onProgressChanged(int progress) {
        CountDownButton button = this.countDownButton;
        if (button.targetProgress != progress) {
            button.targetProgress = progress;
            button.progress = progress;
            Timer timer = button.timer;
            if (timer != null) {
                timer.cancel();
                button.timer = null;
            }
            (button.timer = new Timer()).schedule(new CountDownButton.ProgressTask(button), 0L, 10L);
            button.postInvalidate();
        }
    }

    /**
     * An empty stored url ends the flow with EMPTY_LIVE_DATA. Otherwise the loading dialog is
     * shown, and the live data built from the url is Base64-encoded and posted as a JSON body. The
     * reply goes to DetectCallback, wrapped in MainThreadCallback and then in
     * CertSrcVerifyCallback.
     */
    @Override
    public final void onLiveSuccess() {
        this.detectSteps.append("live_detection,");
        if (TextUtils.isEmpty(LocalData.InstanceHolder.getInstance().url)) {
            ResultDispatcher.getInstance().runOnMainThread(new Runnable() {
                @Override
                public final void run() {
                    FaceLiveSDKActivity.this.dispatcher.dispatchResult(FaceLiveSDKActivity.buildResult(ErrorCode.EMPTY_LIVE_DATA));
                }
            });
            this.finish();
            return;
        }

        this.mainHandler.post(new Runnable() {
            @Override
            public final void run() {
                // Any exception from show, for example when the window is already gone, is printed
                // and ignored, so the request still goes out.
                try {
                    if (FaceLiveSDKActivity.this.loadingDialog != null) {
                        FaceLiveSDKActivity.this.loadingDialog.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        DetectCallback callback = new DetectCallback(this);
        String sdkData = ResultDispatcher.getInstance().getLiveInfo().buildSdkData(LocalData.InstanceHolder.getInstance().url);
        try {
            // Flag 2 is Base64.NO_WRAP, so the encoded text has no line breaks. If the encoding
            // throws, the raw string is sent unchanged.
            sdkData = Base64.encodeToString(sdkData.getBytes("UTF-8"), 2);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        BytedCertApi api = BytedCertApi.getInstance();
        long startTime = System.currentTimeMillis();
        BytedCertLogger.info("BytedCert", "doCertSrcVerify");
        CertMetrics.reportFlowStart("cert_src_verify");
        MainThreadCallback mainThreadCallback = new MainThreadCallback(api, callback);
        HashMap params = new HashMap<>();
        params.put("byted_token", ResultDispatcher.getInstance().getCertParams().bytedToken);
        params.put("sdk_data", sdkData);
        // The api's srcVerify flag picks which of the two req_key values the server receives.
        boolean srcVerify = api.srcVerify;
        if (srcVerify) {
            params.put("req_key", "cert_src_verify");
        } else if (!srcVerify) {
            params.put("req_key", "cert_no_src_verify");
        }
        // The body string is built once and used both to build the request and as the posted
        // payload.
        String body = new JSONObject(params).toString();
        ApiRequestModel request = ApiClientFactory.Creator.create().buildRequest("POST", "CertVerify", "2022-08-31", body);
        BytedCertApi.getInstance().postJsonBody(new CertSrcVerifyCallback(api, startTime, mainThreadCallback), request.getUrl(), request.headers, body);
    }

    /**
     * Every finish path in this file runs through this override. It dismisses the loading dialog
     * and tells the dispatcher the screen is done before the platform finish.
     */
    @Override
    public void finish() {
        BytedCertLogger.debug("BytedCert", "FaceLiveSDKActivity finish");
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }

        ResultDispatcher.getInstance().onFaceLiveFinish();
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // The dialog is created here if onCreate returned before building it, so the first back
        // press still shows it, and it is never shown twice.
        if (this.exitDialog == null) {
            this.createExitDialog();
        }

        if (!this.exitDialog.isShowing()) {
            this.exitDialog.show();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BytedCertLogger.debug("BytedCert", "FaceLiveSDKActivity onCreate");
        // Defaults to false when the extra is missing, which skips speech entirely.
        this.textSpeech = this.getIntent().getBooleanExtra("textSpeech", false);
        ScreenUtils.setStatusBarColor(this, this.themeConfig.getMainColor());
        // -1 is the ARGB color 0xFFFFFFFF, opaque white.
        ScreenUtils.setNavigationBarColor(this, -1);
        this.setContentView(LayoutRes.byted_activity_main_sdk);
        CertMetrics.reportEvent("client_face_live_create");
        // A restored instance is not resumed. The flag is marked started so onRestart leaves it
        // alone, and after one second the app's launch activity is started in a new, cleared task
        // and the process is killed. Nothing below runs in that case.
        if (savedInstanceState != null) {
            this.cameraStarted = true;
            // Recreated from saved state: relaunch the app and kill the current process
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    Intent launchIntent = FaceLiveSDKActivity.this.getApplicationContext().getPackageManager()
                            .getLaunchIntentForPackage(FaceLiveSDKActivity.this.getApplicationContext().getPackageName());
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    FaceLiveSDKActivity.this.getApplicationContext().startActivity(launchIntent);
                    android.os.Process.killProcess(android.os.Process.myPid());
                    System.exit(0);
                }
            }, 1000L);
            return;
        }

        this.dispatcher = ResultDispatcher.getInstance();
        this.liveInfo = ResultDispatcher.getInstance().getLiveInfo();
        // Without live info, the screen finishes without sending any result.
        if (this.liveInfo == null) {
            BytedCertLogger.debug("BytedCert", "FaceLiveSDKActivity mLiveInfo == null finish");
            this.finish();
            return;
        }

        // Multi-window mode can only be queried from API level 24, so older devices skip this
        // check.
        if (Build.VERSION.SDK_INT >= 24 && this.isInMultiWindowMode()) {
            BytedCertLogger.debug("BytedCert", "FaceLiveSDKActivity isInMultiWindowMode finish");
            this.dispatcher.dispatchResult(createResult(ErrorCode.MULTI_WINDOW));
            this.finish();
            return;
        }

        if (!this.getPackageManager().hasSystemFeature("android.hardware.camera")) {
            BytedCertLogger.debug("BytedCert", "FaceLiveSDKActivity checkCameraHardware finish");
            this.dispatcher.dispatchResult(createResult(ErrorCode.NO_CAMERA));
            this.finish();
            return;
        }

        // The system brightness setting reads 0 when it is missing, which also counts as too dark.
        // Only this window's brightness is raised, to 0.8 on the 0 to 1 scale, and the system
        // setting stays unchanged.
        if (Settings.System.getInt(this.getContentResolver(), "screen_brightness", 0) < 30) {
            Float brightness = 0.8f;
            Window window = this.getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.screenBrightness = brightness;
            window.setAttributes(attributes);
        }

        this.resources = this.getResources();
        this.faceBackground = this.findViewById(IdRes.face_bg);
        this.faceBackgroundImage = this.findViewById(IdRes.iv_face_bg);
        this.titleBar = this.findViewById(IdRes.bar);
        this.previewLayout = this.findViewById(IdRes.id_preview_layout);
        this.countDownButton = this.findViewById(IdRes.countdown2);
        this.glSurfaceView = this.findViewById(IdRes.id_gl_sv);
        this.titleBar.setBackgroundColor(this.themeConfig.getMainColor());
        // Above API level 23 the face background takes the theme color. On older levels both
        // backgrounds are made transparent (0) and the image is hidden.
        if (Build.VERSION.SDK_INT > 23) {
            this.faceBackground.setBackgroundColor(this.themeConfig.getMainColor());
        } else {
            this.faceBackground.setBackgroundColor(0);
            this.faceBackgroundImage.setBackgroundColor(0);
            this.faceBackgroundImage.setVisibility(View.GONE);
        }

        this.backButton = this.findViewById(IdRes.face_return_back);
        Drawable customBack = this.themeConfig.getBackIcon();
        // A themed back icon replaces the built-in drawable when one is set.
        Drawable backDrawable = customBack == null ? this.resources.getDrawable(ResourceIds.byted_back_new) : customBack;
        this.backButton.setImageDrawable(backDrawable);
        this.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (!FaceLiveSDKActivity.this.exitDialog.isShowing()) {
                    FaceLiveSDKActivity.this.exitDialog.show();
                }

            }
        });
        // The dialog is built before any click can reach the back button listener above.
        this.createExitDialog();
        this.loadingDialog = LoadingDialog.create(this, this.getApplication().getString(StringRes.byted_loading_text));
        // When speech is on, camera start moves into the load listener instead of the last line of
        // onCreate. The loading dialog covers the wait only when no resource path exists yet.
        if (this.textSpeech) {
            if (SpeechResourceManager.getResourcePath().isEmpty()) {
                if (this.loadingDialog != null) {
                    this.loadingDialog.show();
                }
            }

            String workSpace = this.getFilesDir().getAbsolutePath();
            SpeechResourceManager.LoadListener listener = new SpeechResourceManager.LoadListener() {
                // The camera starts even when no resource path came back; in that case no speech
                // player is made, and tips are not spoken.
                private void handleLoaded() {
                    if (!SpeechResourceManager.getResourcePath().isEmpty()) {
                        FaceLiveSDKActivity activity = FaceLiveSDKActivity.this;
                        String resourcePath = SpeechResourceManager.getResourcePath();
                        FaceLiveSDKActivity.setSpeechPlayer(activity, new TtsSpeechPlayer(resourcePath));
                    }

                    FaceLiveSDKActivity.runInitCameraView(FaceLiveSDKActivity.this);
                    if (FaceLiveSDKActivity.this.loadingDialog != null) {
                        FaceLiveSDKActivity.this.loadingDialog.dismiss();
                    }

                }

                @Override
                public final void onLoaded(int code, String message) {
                    // The load result may arrive on another thread, and both the player setup and
                    // the camera start touch views, so they run on the UI thread.
                    FaceLiveSDKActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            handleLoaded();
                        }
                    });
                }
            };
            // Speech resources already present: continue without loading them again
            if (SpeechResourceManager.resourcePath.length() > 0) {
                listener.onLoaded(0, "success");
                return;
            }

            SpeechResourceManager.loadResources(workSpace, listener);
            return;
        }

        this.initCameraView();
    }

    /**
     * The speech player is released here because it outlives pauses and is only built once per
     * instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BytedCertLogger.info("BytedCert", "FaceLiveSDKActivity onDestroy");
        CertMetrics.reportEvent("client_face_live_destroy");
        if (this.speechPlayer != null) {
            this.speechPlayer.release();
        }

    }

    /**
     * Tears down everything that initCameraView built. The error dialog is dismissed, sensors
     * stop, the preview stop is queued on the GL thread before the GL view pauses, the camera and
     * detector are released, and the native handles are freed. Clearing detecting makes later
     * failures be ignored, and clearing cameraStarted makes onRestart rebuild the camera.
     */
    @Override
    public void onPause() {
        super.onPause();
        BytedCertLogger.debug("BytedCert", "FaceLiveSDKActivity onPause");
        CertMetrics.reportEvent("client_face_live_stop");
        if (this.errorDialog != null && this.errorDialog.isShowing()) {
            this.errorDialog.dismiss();
        }

        if (this.sensorMonitor != null) {
            this.sensorMonitor.stop();
        }

        LiveCameraController controller = this.cameraController;
        if (controller != null) {
            controller.glSurfaceView.queueEvent(new LiveCameraController.StopPreviewTask(controller));
            controller.glSurfaceView.onPause();
            controller.paused = true;
            controller.cameraProxy.releaseCamera();
            LiveCameraController current = this.cameraController;
            LivenessDetector detector = current.detector;
            if (detector != null) {
                detector.release();
                // The reference is cleared after release, so the released detector is never used
                // again and a later initialization can build a new one.
                current.detector = null;
            }
        }

        this.detecting = false;
        if (this.faceVerify != null) {
            this.faceVerify.native_FV_ReleaseHandle();
        }

        if (this.stillLiveness != null) {
            this.stillLiveness.native_SL_ReleaseHandle();
        }

        this.cameraStarted = false;
    }

    @Override
    public void onRestart() {
        super.onRestart();
        BytedCertLogger.info("BytedCert", "FaceLiveSDKActivity onRestart mGlSurfaceView: " + this.glSurfaceView);
        CertMetrics.reportEvent("client_face_live_restart");
        // Only a camera torn down by onPause is rebuilt. Without a GL view, the flow ends with
        // SURFACE_NOT_READY instead.
        if (!this.cameraStarted) {
            if (this.glSurfaceView == null) {
                this.dispatcher.dispatchResult(createResult(ErrorCode.SURFACE_NOT_READY));
                this.finish();
            } else {
                this.initCameraView();
            }
        }

    }

    @Override
    public void onResume() {
        BytedCertLogger.debug("BytedCert", "FaceLiveSDKActivity onResume");
        // Sensors restart here because onPause stopped them; before initDetector has run, the
        // monitor is still null and is skipped.
        if (this.sensorMonitor != null) {
            this.sensorMonitor.start();
        }

        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        BytedCertLogger.debug("BytedCert", "FaceLiveSDKActivity onStop");
        CertMetrics.reportEvent("client_face_live_pause");
    }

    /**
     * Called by the detector and by DetectCallback. When the auth call succeeds, the failure
     * dialog offers a retry or an exit. Otherwise the auth reply itself becomes the final result
     * and the screen finishes.
     */
    @Override
    public final void onLiveFailed(String title, String message, int code) {
        if (!this.detecting) {
            return;
        }

        // The dispatcher gets the current live info before the auth call is made.
        this.dispatcher.updateLiveInfo(this.liveInfo);
        BytedCertApi.getInstance().doCertAuth(new ResultCallback() {
            @Override
            public final void onResult(ApiResponse result) {
                if (result.success) {
                    FaceLiveSDKActivity.showFailureDialog(FaceLiveSDKActivity.this, title, message, code);
                    return;
                }

                FaceLiveSDKActivity.getSdkController(FaceLiveSDKActivity.this).dispatchResult(result);
                FaceLiveSDKActivity.this.finish();
            }
        });
    }
}
