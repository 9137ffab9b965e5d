/*
 * Shows a blank white screen whose only job is to obtain the camera permission before live face
 * detection starts. onCreate records whether the permission was already granted, then asks for it.
 * On allow, it reports the grant, starts FaceLiveSDKActivity with that flag plus all of this
 * activity's own extras, and finishes. On deny, it reports the refusal, finishes and posts a
 * camera-permission-denied error through the ResultDispatcher. The overridden finish releases that
 * dispatcher, so every exit path runs the release.
 */
package com.bytedance.labcv.bytedcertsdk.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiResponse;
import unnamed.BytedCertLogger;
import unnamed.CertMetrics;
import unnamed.ErrorCode;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;
import unnamed.ResultDispatcher;
import unnamed.ScreenUtils;

public class FaceLivePreActivity extends AppCompatActivity
{
    public boolean hasPermission;
    public boolean retryPermission = false;

    public boolean liveStarted;

    /**
     * Sends one metrics event with camera_permit "1" for granted or "0" for refused, and
     * detection_type fixed to "motion".
     */
    public static void reportCameraPermission(boolean success)
    {
        Map<String, String> params = new HashMap<>();
        params.put("camera_permit", (success ? "1" : "0"));
        params.put("detection_type", "motion");

        CertMetrics.reportEventWithParams("face_detection_camera_permit", params);
    }

    //请求camera权限
    public final void requestCameraPermission()
    {
        PermissionHelper.request(this, new PermissionCallback()
        {
            @Override
            public void onAllow()
            {
                BytedCertLogger.debug("BytedCert", "FaceLivePreActivity allow");
                reportCameraPermission(true);

                BytedCertLogger.info("BytedCert", "FaceLivePreActivity startFaceLive");

                Intent intent = new Intent(FaceLivePreActivity.this, FaceLiveSDKActivity.class);
                // The permission state captured in onCreate, before the request, tells the next
                // screen whether the user was asked just now.
                intent.putExtra("already_has_permission", hasPermission);

                // Copied after the flag, so an incoming extra named already_has_permission would
                // overwrite it.
                intent.putExtras(FaceLivePreActivity.this.getIntent());
                FaceLivePreActivity.this.startActivity(intent);
                liveStarted = true;
                FaceLivePreActivity.this.finish();
            }

            @Override
            public void deny()
            {
                BytedCertLogger.warning("BytedCert", "FaceLivePreActivity deny");
                // finish releases the dispatcher before the error event below is posted.
                FaceLivePreActivity.this.finish();
                reportCameraPermission(false);
                ApiResponse event = new ApiResponse(ErrorCode.CAMERA_PERMISSION_DENIED);
                ResultDispatcher.getInstance().postEvent(event);
            }
        });
    }

    @Override
    public void finish()
    {
        BytedCertLogger.info("BytedCert", "FaceLivePreActivity finish");
        ResultDispatcher.getInstance().release();
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        BytedCertLogger.info("BytedCert", "FaceLivePreActivity onCreate" + Build.VERSION.SDK_INT);

        //设置一个空界面
        setContentView(new LinearLayout(this));

        // Must run before requestCameraPermission so it reflects the state before any prompt.
        hasPermission = PermissionHelper.hasPermission(this, null);

        ScreenUtils.setStatusBarColor("#ffffffff", this);

        requestCameraPermission();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forward, the callbacks passed to PermissionHelper would not get the user's
        // answer.
        PermissionHelper.handleResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (retryPermission)
        {
            // Cleared before asking, so each time the flag is set the request runs only once per
            // resume.
            retryPermission = false;
            requestCameraPermission();
        }
    }
}
