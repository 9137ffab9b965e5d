/*
 * Runs an interactive liveness check. initialize creates a native FaceLiveness handle, loads its
 * model and places the two prompt TextViews. onFrame then passes camera frames to the native
 * quality check at most once every 500 ms. Each native event code selects a prompt string, and
 * event index 6 starts a video recording. Meanwhile typePrompt types actionCode into tvTips one
 * character per second. An integer state field is shared by onFrame, the recorder listener and the
 * posted tasks, and HideTipTask and ResultTask close each cycle. The host Context must be an
 * Activity implementing LiveFailureListener and LiveDetectListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.bytedance.labcv.bytedcertsdk.cvlibrary.FaceLiveness;
import com.njtonggong.ruhuo.live.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 交互式活体检测
 */
public final class ActionLivenessDetector extends BaseLivenessDetector {
    public FaceLiveness faceLiveness = null;
    /**
     * Set by native_FL_CreateHandler and zeroed by release; setParams, setConfig, onFrame, reset
     * and release return -1 while it is 0.
     */
    public volatile long handle = 0L;

    /**
     * Cleared by the timeout task, by typePrompt after the last character and by the failure
     * tasks; set again by initialize, reset and the task posted after a prompt event.
     */
    public volatile boolean collecting = false;// 是否插入帧
    /**
     * Incremented only inside the state 2 branch of onFrame; passing 5 ends the check with the
     * timeout failure.
     */
    public volatile int goodFrameCount = 0;
    /**
     * initialize and reset set it 500 ms in the future, so the first frame is analysed only about
     * one second later.
     */
    public long lastFrameTime = 0; // 上一帧截取时间
    public long startTime = 0;
    /**
     * typePrompt shows it one character per second; setParams replaces it only with a non-empty
     * value.
     */
    public String actionCode = "0000"; // 动作序列
    public String[] prompts; // 动作提示语
    /**
     * Index of the last shown character of actionCode; resetPromptTimer, initialize and reset
     * rewind it to 0.
     */
    public int charIndex = 0;
    public TextView tvTips;
    /**
     * Kept so that a prompt event and release can remove it from tvTips before it fires.
     */
    public Runnable runnableTimeout;
    /**
     * Kept so that resetPromptTimer can cancel the pending typing step.
     */
    public Runnable runnableChar;
    /**
     * Stays null until the first report, so the first reportResult call always passes the change
     * check.
     */
    public Boolean lastResult = null;
    public String currentPrompt = "";
    public String licenseKey = "";
    public Context context;
    public TextView tvTaskBoard;
    /**
     * Prompt indexes in arrival order with consecutive repeats collapsed, e.g. events 2,2,6,6,3
     * are stored as 2,6,3.
     */
    public List<Integer> detectedActions = new ArrayList<>();
    public LiveFailureListener callback;

    /**
     * 初始化人脸活体模块
     *
     * @param context 宿主 Activity
     * @return 0：成功；非0：错误码
     */
    @Override
    public int initialize(Context context) {
        ResultDispatcher.getInstance();
        this.context = context;
        // These casts throw ClassCastException unless the context implements both listener
        // interfaces; it is also cast to Activity further down.
        callback = ((LiveFailureListener) context);
        LiveDetectListener host = (LiveDetectListener) context;
        // Indexed in onFrame by the native event code minus 101.
        prompts = context.getResources().getStringArray(R.array.byted_liveness_prompt_info);
        faceLiveness = new FaceLiveness();
        handle = faceLiveness.native_FL_CreateHandler();
        // A failed native creation is reported as 1, not as a native error code.
        if (handle == 0) {
            return 1;
        }
        // One relative path is used for both copyAsset and the absolute path that
        // native_FL_SetModle receives.
        String modleRelativePath = "res" + File.separator + "action_liveness" + File.separator +
                faceLiveness.native_FL_GetModelName();
        FileUtils.copyAsset(context, modleRelativePath);
        String modelPath = FileUtils.getFilePath(context, modleRelativePath);
        int ret = faceLiveness.native_FL_SetModle(handle, modelPath);
        if (ret != 0) {
            // Every non-zero code is returned as is; only -5 also deletes the file at modelPath
            // first.
            if (ret == -5) {
                File model = new File(modelPath);
                if (model.exists()) {
                    model.delete();
                }
            }
            return ret;
        }

        Activity activity = (Activity) context;
        tvTaskBoard = activity.findViewById(R.id.tv_task_board);
        float wordSizeDiff = ResultDispatcher.getInstance().getUiConfig().getTextSize();
        // The configured text size is applied only when it is positive; otherwise the layout size
        // stays.
        if (wordSizeDiff > 0) {
            tvTaskBoard.setTextSize(TypedValue.COMPLEX_UNIT_SP, wordSizeDiff);
        }
        float statusBarHeight = ScreenUtils.getStatusBarHeight(context);
        int screenY = ScreenUtils.getScreenHeight(context);
        int screenX = ScreenUtils.getScreenWidth(context);
        // Screens with height/width below 1.6, e.g. 1024/768 ≈ 1.33, get a 50 dp offset; taller
        // ones, e.g. 2340/1080 ≈ 2.17, get 82 dp.
        float margin = screenY / (float) screenX < 1.6f ?
                ScreenUtils.dp2px(context, 50) :
                ScreenUtils.dp2px(context, 82);
        int tvTaskMarginTop = (int) (statusBarHeight + margin);
        // A negative translation lifts the board above its layout position by the status bar
        // height plus the margin.
        tvTaskBoard.setTranslationY(-tvTaskMarginTop);
        tvTaskBoard.setVisibility(View.VISIBLE);
        UiConfig uiConfig = ResultDispatcher.getInstance().getUiConfig();
        tvTaskBoard.setTextColor(uiConfig.getTextColor());

        tvTips = activity.findViewById(R.id.tv_tip_under_cicle);
        // The tips view is pushed down by the status bar height plus 50 dp, the opposite direction
        // of the board.
        int tvTipsMarginTop = (int) (statusBarHeight + ScreenUtils.dp2px(context, 50));
        tvTips.setTranslationY(tvTipsMarginTop);
        tvTips.setVisibility(View.VISIBLE);
        tvTips.setTextColor(uiConfig.getTextColor());

        // These are the same starting values that reset() sets, without calling into the native
        // handle.
        collecting = true;
        recorder = new VideoPlayerImpl();
        lastFrameTime = System.currentTimeMillis() + 500; // 500ms 后
        startTime = 0;
        charIndex = 0;
        goodFrameCount = 0;
        shouldUpload = false;
        recorder.setListener(new VideoRecorder.Listener() {
            @Override
            public void onPrepared() {
                tvTips.postDelayed(new Runnable()

                {
                    @Override
                    public void run() {
                        typePrompt();
                    }
                }, 1000);

                // Fires 6 s after preparation unless a non-6 prompt event removes it first; it
                // stops collecting, moves to state 3 and calls resetPromptTimer with true.
                runnableTimeout = new Runnable()

                {
                    @Override
                    public void run() {
                                collecting = false;
                                state = 3;
                                resetPromptTimer(ActionLivenessDetector.this, true);
                    }
                };

                tvTips.postDelayed(runnableTimeout, 6000);
                // State is set after both posts; typePrompt runs 1 s later and does nothing unless
                // state is still 2.
                state = 2;
            }

            @Override
            public void onStopped() {
                // ResultTask sets shouldUpload just before it releases the recorder; the flag
                // picks checkUploadDone or deletion of the video file, and state returns to 0
                // either way.
                if (shouldUpload) {
                    checkUploadDone();
                } else {
                    FileUtils.deleteFile(videoPath);
                }
                state = 0;
            }
        });
        return 0;
    }

    /**
     * 配置检测参数
     *
     * @param params 检测参数
     * @return 0：成功；非0：错误码
     */
    @Override
    public int setParams(DetectParams params) {
        // TextUtils.isEmpty covers null too, so a missing code keeps the previous one ("0000" by
        // default).
        if (!TextUtils.isEmpty(params.actionCode)) {
            actionCode = params.actionCode;
        }
        int retry = params.retryTimes;
        // actionCode is already stored even when -1 is returned here.
        if (handle == 0) {
            return -1;
        }
        // Only retryTimes comes from params; the other native arguments are fixed.
        int ret = faceLiveness.native_FL_SetParamFromBytes(handle, 1, 1, retry, 0, 0, 0);
        if (ret != 0) {
            return ret;
        }
        return 0;
    }

    /**
     * 设置配置项
     *
     * @param configKeys   配置Key
     * @param configValues 配置值
     * @return 0：成功；非0：失败，返回错误码
     */
    @Override
    public int setConfig(int[] configKeys, float[] configValues) {
        if (handle == 0) {
            return -1;
        }
        // Null or empty arrays count as success with nothing applied.
        if (configKeys == null || configKeys.length == 0 || configValues == null || configValues.length == 0) {
            return 0;
        }
        // Pairs are applied in order and the first non-zero native code stops the loop, so earlier
        // pairs stay applied.
        for (int i = 0; i < configKeys.length; i++) {
            int ret = faceLiveness.native_FL_SetConfig(handle, configKeys[i], configValues[i]);
            if (ret != 0) {
                return ret;
            }
        }
        return 0;
    }

    /**
     * 获取标题信息
     *
     * @param type 失败类型
     * @return 标题文案
     */
    @Override
    public String getFailureTitle(int type) {
        int stringId = StringRes.byted_detect_video_fail_title;
        // Types 3 and 2 have their own titles; any other value falls back to the video failure
        // title.
        switch (type) {
            case 3:
                stringId = StringRes.byted_detect_upload_fail_title;
                break;
            case 2:
                stringId = StringRes.byted_detect_over_time_title;
                break;
        }
        return context.getString(stringId);
    }

    /**
     * 人脸检测
     *
     * @param grayData    图像数据
     * @param orientation 图像方向
     * @param width       图像宽度
     * @param height      图像高度
     * @return 人脸检测结果，失败时返回错误码
     */
    @Override
    public int onFrame(final byte[] grayData, int orientation, int width, int height) {
        // In state 2 every incoming frame, including those dropped below, is written to the
        // recorder on a background thread with a microsecond timestamp.
        if (state == 2) {
            ThreadUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    recorder.writeFrame(grayData, grayData.length, System.nanoTime() / 1000);
                }
            });
        }
        if (!collecting) {
            return -1;
        }
        long currentTime = System.currentTimeMillis();
        // Throttles analysis to one frame per 500 ms, e.g. roughly one frame in 15 at 30 fps.
        if (currentTime - lastFrameTime < 500) {
            return -1;
        }
        lastFrameTime = currentTime;
        // The 30 000 ms limits below are measured from the first analysed frame.
        if (startTime == 0) {
            startTime = currentTime;
        }
        // Passed as the row stride at four bytes per pixel, e.g. 2560 for a width of 640.
        int dataSize = width * 4; // rgba 数据
        if (handle == 0) {
            return -1;
        }
        // The native call fills ret[0] with the face result that onFrame returns and ret[1] with
        // an event code.
        int[] ret = new int[2];
        int result = faceLiveness.native_FL_doFaceQuality(handle, grayData, 0, width, height, dataSize, orientation, ret);
        if (result != 0) {
            return result;
        }
        int faceResult = ret[0];
        int eventType = ret[1];
        currentPrompt = "";
        // Event codes start at 101, so 101 maps to prompts[0] and 107 to index 6; codes outside
        // the array return -1 without touching the board.
        int promptType = eventType - 101;
        if (promptType >= 0 && promptType < prompts.length) {
            currentPrompt = prompts[promptType];
            if (detectedActions.isEmpty() || detectedActions.get(detectedActions.size() - 1) != promptType) {
                detectedActions.add(promptType);
            }
            if (promptType != 6) {
                // The first such event in state 2 cancels the 6 s timeout, moves to state 3, and
                // on the UI thread resumes collecting and calls resetPromptTimer with false.
                if (state == 2) {
                    tvTips.removeCallbacks(runnableTimeout);
                    state = 3;
                    tvTips.post(new Runnable() {
                        @Override
                        public void run() {
                            collecting = true;
                            resetPromptTimer(ActionLivenessDetector.this, false);
                        }
                    });
                    goodFrameCount++;
                    long takingTime = System.currentTimeMillis() - startTime;
                    // The failure is posted when the count passes 5 or more than 30 s have passed
                    // since startTime.
                    if (goodFrameCount > 5 || takingTime > 30000) {
                        tvTips.post(new Runnable() {
                            @Override
                            public void run() {
                                collecting = false;
                                String errorTitle = getFailureTitle(2);
                                String message = getTimeoutMessage();
                                callback.onLiveFailed(errorTitle, message, 2);
                            }
                        });
                    }
                } else if (state == 0 && System.currentTimeMillis() - startTime > 30000) {
                    tvTips.post(new Runnable() {
                        @Override
                        public void run() {
                            collecting = false;
                            String errorTitle = getFailureTitle(2);
                            String message = getTimeoutMessage();
                            callback.onLiveFailed(errorTitle, message, 2);
                        }
                    });
                }
                // Non-6 prompts report false and index 6 reports true; reportResult passes on only
                // changes.
                reportResult(false);
            } else {
                reportResult(true);
                // The first index-6 event in state 0 moves to state 1 and starts recording into a
                // file named by the current time to the millisecond plus "_src.mp4".
                if (state == 0) {
                    state = 1;
                    Date date = new Date();
                    videoName = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS").format(date);
                    videoPath = FileUtils.getFilePath(context, videoName + "_src.mp4");
                    recorder.prepare(width, height, videoPath, 15);
                    recorder.start();
                }
                // For index 6 the board shows this fixed string instead of prompts[6].
                currentPrompt = context.getString(StringRes.byted_detect_read_number);
            }
        } else {
            return -1;
        }

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (tvTaskBoard != null) {
                    tvTaskBoard.setText(currentPrompt);
                }
            }
        });
        return faceResult;
    }

    @Override
    public int reset() {
        if (handle == 0) {
            return -1;
        }
        // Restores the same counters as initialize; detectedActions, lastResult and state are left
        // as they are.
        collecting = true;
        lastFrameTime = System.currentTimeMillis() + 500; // 500ms 后
        startTime = 0;
        charIndex = 0;
        goodFrameCount = 0;
        shouldUpload = false;
        return faceLiveness.native_FL_ResetHandle(handle, SdkConfig.appKey, licenseKey);
    }

    @Override
    public int release() {
        if (handle == 0) {
            return -1;
        }
        // The pending timeout is removed first; zeroing the handle makes any later call, including
        // a second release, return -1.
        tvTips.removeCallbacks(runnableTimeout);
        int ret = faceLiveness.native_FL_ReleaseHandle(handle, SdkConfig.appKey, licenseKey);
        handle = 0;
        return ret;
    }

    /**
     * 记录检测结果，仅在结果变化时组装参数。
     *
     * @param result success：true、失败：false
     */
    public final void reportResult(boolean result) {
        // Consecutive equal results are skipped, e.g. false, false, true passes this check twice.
        if (lastResult != null && result == lastResult) {
            return;
        }
        lastResult = result;
        Map<String, Object> extra = new HashMap<>();
        extra.put("video_prompt_result", result ? "success" : "fail");
        extra.put("video_prompt_info", getDetectedActionsJson());

    }

    public final String getTimeoutMessage() {
        return context.getString(StringRes.byted_detect_over_time_msg);
    }

    /**
     * 逐字键入提示文案
     */
    public final void typePrompt() {
        // Every step checks state 2, so leaving that state ends the one-second chain.
        if (state != 2) {
            return;
        }
        // Once charIndex reaches actionCode.length(), collecting is turned off and no further step
        // is scheduled.
        if (charIndex > actionCode.length() - 1) {
            collecting = false;
            return;
        }
        tvTips.post(new Runnable() {
            @Override
            public void run() {
                // charIndex is read when the post runs; e.g. actionCode "1234" with charIndex 1
                // shows "1 2 · ·".
                String actionToShow = actionCode.substring(0, charIndex + 1);
                int actionLength = actionCode.length();
                StringBuilder text = new StringBuilder();
                for (int i = 0; i < actionLength; i++) {
                    if (i < actionToShow.length()) {
                        text.append(actionToShow.charAt(i));
                    } else {
                        text.append("·");
                    }
                    if (i != actionLength - 1) {
                        text.append(" ");
                    }
                }
                String toSet = text.toString();
                tvTips.setText(toSet);
                tvTips.setVisibility(View.VISIBLE);
            }
        });

        // Each step schedules the next one a second later and is kept in runnableChar so
        // resetPromptTimer can cancel it.
        runnableChar = new Runnable() {
            @Override
            public void run() {
                charIndex = charIndex + 1;
                typePrompt();
            }
        };
        tvTips.postDelayed(runnableChar, 1000);
    }

    public final void checkUploadDone() {
        // LocalData's url is set to videoPath before the existence check; an existing file returns
        // at once.
        if (FileUtils.exists(LocalData.InstanceHolder.getInstance().url = videoPath)) {
            return;
        }
        tvTips.postDelayed(new Runnable() {
            @Override
            public void run() {

            }
        }, 1000);
    }

    /**
     * Stops the typing chain and rewinds charIndex, then hides the tips on the next UI pass. 500
     * ms later ResultTask stores detectFailed as shouldUpload and releases the recorder.
     */
    public static void resetPromptTimer(ActionLivenessDetector detector, boolean detectFailed) {
        detector.tvTips.removeCallbacks(detector.runnableChar);
        detector.charIndex = 0;
        detector.tvTips.post(new HideTipTask(detector));
        detector.tvTips.postDelayed(new ResultTask(detector, detectFailed), 500);
    }

    public final String getDetectedActionsJson() {
        // An empty list gives an empty string rather than "[]"; otherwise e.g. [2, 6, 3] becomes
        // "[2,6,3]", with null entries skipped.
        if (detectedActions == null || detectedActions.isEmpty()) {
            return "";
        }
        JSONArray jsonArray = new JSONArray();
        int count = detectedActions.size();
        for (int i = 0; i < count; i++) {
            Integer action = detectedActions.get(i);
            if (action != null) {
                jsonArray.put((int) action);
            }
        }
        return jsonArray.toString();
    }
}
