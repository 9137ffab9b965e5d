package com.bytedance.labcv.bytedcertsdk.activities;

import unnamed.ApiResponse;
import unnamed.ResultCallback;
import unnamed.StringRes;

/**
 * Handles the verify response. It posts dismissal of the loading dialog, then either dispatches
 * the result and finishes, or, for a failed response, routes to onLiveFailed with the detector's
 * message for its error code.
 */
public final class DetectCallback implements ResultCallback {
    public final FaceLiveSDKActivity activity;
    public final int code;

    public DetectCallback(FaceLiveSDKActivity activity) {
        this.activity = activity;
        this.code = 0;
    }

    @Override
    public final void onResult(ApiResponse event) {
        FaceLiveSDKActivity.getMainHandler(activity).post(new LoadingDismissTask(this));
        if (!event.success) {
            String tip = FaceLiveSDKActivity.getCameraController(activity).detector.getErrorMessage(event.errorCode);
            activity.onLiveFailed(activity.getString(StringRes.byted_detect_failure), tip, event.errorCode);
        } else {
            FaceLiveSDKActivity.getSdkController(activity).dispatchResult(event);
            activity.finish();
        }
    }
}
