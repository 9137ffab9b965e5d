/*
 * Drives the liveness check end to end under Robolectric. The pre-screen forwards to the liveness
 * screen, and grey camera frames are fed until the task board shows text. The user then quits
 * through the exit dialog. Exactly one cancel result must then reach the callback registered on
 * ResultDispatcher.
 */
package com.bytedance.labcv.bytedcertsdk

import android.Manifest
import android.app.Application
import android.content.DialogInterface
import android.os.Looper
import android.widget.TextView
import com.bytedance.labcv.bytedcertsdk.activities.FaceLivePreActivity
import com.bytedance.labcv.bytedcertsdk.activities.FaceLiveSDKActivity
import com.njtonggong.ruhuo.live.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ApiResponse
import unnamed.ErrorCode
import unnamed.LiveInfo
import unnamed.ResultDispatcher

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FaceLiveFlowTest {

    /** Pre-screen -> liveness screen; the stand-in core finds no face; back + quit ends as USER_CANCEL. */
    @Test
    fun faceCheckShowsNoFaceAndQuitReportsCancel() {
        val app = RuntimeEnvironment.getApplication()
        // Camera permission and the camera feature are granted first, so the screens find a usable
        // camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        shadowOf(app.packageManager).setSystemFeature("android.hardware.camera", true)
        val results = mutableListOf<ApiResponse>()
        ResultDispatcher.getInstance().resultCallback = unnamed.ResultCallback { results.add(it) }
        ResultDispatcher.getInstance().updateLiveInfo(LiveInfo())

        // setup runs create through resume. By then the pre-screen must have started the next
        // activity and be finishing.
        val pre = Robolectric.buildActivity(FaceLivePreActivity::class.java).setup().get()
        val intent = shadowOf(pre).nextStartedActivity
        assertTrue(pre.isFinishing)
        val live = Robolectric.buildActivity(FaceLiveSDKActivity::class.java, intent).setup().get()

        // The camera stand-in delivers a grey frame every 100 ms (the detector skips its first second).
        val camera = live.cameraController.cameraProxy.camera
        val board = live.findViewById<TextView>(R.id.tv_task_board)
        val started = System.currentTimeMillis()
        // Waits at most 10 s of real time. Each round feeds a frame only while the preview runs,
        // then runs the main looper's posted work so results reach the board.
        while (board.text.isEmpty() && System.currentTimeMillis() - started < 10000) {
            if (shadowOf(camera).isPreviewing) {
                val size = camera.parameters.previewSize
                // A YUV 4:2:0 frame holds 1.5 bytes per pixel, so 640x480 needs 460,800 bytes, all
                // 0x80.
                shadowOf(camera).invokePreviewCallback(ByteArray(size.width * size.height * 3 / 2) { 0x80.toByte() })
            }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        assertEquals("未检测到人脸", board.text.toString())

        live.onBackPressed()
        // The negative button is the quit choice. results.single() below fails on zero or on
        // several results.
        live.exitDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(live.isFinishing)
        assertEquals(ErrorCode.USER_CANCEL.first, results.single().errorCode)
    }
}
