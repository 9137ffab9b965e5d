/*
 * Runs on the UI thread, as posted by showFailureDialog. It replaces any open exit dialog with a
 * non-cancelable failure dialog. Retry clears the showing flag and restarts detection through
 * startDetection. Exit sends a -1006 result carrying the message, or the title when type is 2. The
 * dialog is stored on the activity so onPause can dismiss it, and any exception is printed and
 * dropped.
 */
package com.bytedance.labcv.bytedcertsdk.activities;

import android.content.DialogInterface;
import android.util.Pair;

import androidx.appcompat.app.AlertDialog;

import unnamed.CertMetrics;
import unnamed.StringRes;
import unnamed.StyleRes;

public final class FailureDialogTask implements Runnable {

    public final FaceLiveSDKActivity activity;
    public final String title;
    public final String message;
    public final int type;

    public FailureDialogTask(FaceLiveSDKActivity activity, String title, String message, int type) {
        this.activity = activity;
        this.title = title;
        this.message = message;
        this.type = type;
    }

    @Override
    public final void run() {
        try {
            // Dismissing the exit dialog first keeps two dialogs from stacking.
            if (FaceLiveSDKActivity.getExitDialog(activity).isShowing()) {
                FaceLiveSDKActivity.getExitDialog(activity).dismiss();
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleRes.byted_alert_dialog);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setCancelable(false);

            String tryMoreText = activity.resources.getString(StringRes.byted_face_live_try_more);
            String outText = activity.resources.getString(StringRes.byted_face_live_out);

            builder.setPositiveButton(tryMoreText, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    CertMetrics.reportEvent("client_live_exit_dialog_positive");
                    FaceLiveSDKActivity.setDialogShowing(activity, false);
                    // The flag is cleared before detection restarts.
                    FaceLiveSDKActivity.startDetection(activity);
                    dialog.dismiss();
                }
            });

            builder.setNegativeButton(outText, new DialogInterface.OnClickListener() {
                @Override
                public final void onClick(DialogInterface dialog, int which) {
                    CertMetrics.reportEvent("client_live_exit_dialog_negative");
                    FaceLiveSDKActivity.setDialogShowing(activity, false);
                    // Type 2 reports the title instead of the message as the result text.
                    Pair errorPair = new Pair<>(-1006, message);
                    if (type == 2) {
                        errorPair = new Pair<>(-1006, title);
                    }
                    FaceLiveSDKActivity.finishWithResult(activity, errorPair);
                }
            });

            FaceLiveSDKActivity.setErrorDialog(activity, builder.create());
            FaceLiveSDKActivity.getErrorDialog(activity).show();
            CertMetrics.reportLiveResultDialogShow(message, type);
            // The flag is set only after show returns, so initDetector leaves the countdown alone
            // while the dialog is up.
            FaceLiveSDKActivity.setDialogShowing(activity, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
