/*
 * Shows a live camera preview through the shared RTC engine so that beauty settings can be
 * adjusted and seen on screen. initObserver turns mirroring off and starts the preview in
 * startBeautyPreview, which stores the engine and the beauty manager in fields that the lifecycle
 * methods then use. onResume enables beauty and listens to the accelerometer, and onPause and
 * onStop undo that. onDestroy detaches the local view and stops the preview. Each accelerometer
 * reading is mapped to one of four angles and pushed into the shared OrientationManager.
 */
package com.pelviza.live.blinddate.page.live

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.view.WindowManager
import com.pelviza.live.blinddate.base.activity.BaseViewBindingActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityPreviewBeautyBinding
import com.njtonggong.ruhuo.live.R
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import unnamed.BeautyManager
import unnamed.MirrorMode
import unnamed.MirrorSettings
import unnamed.OrientationManager
import unnamed.SeatManager

/**
 * 预览设置美颜效果
 *
 */
class PreviewBeautyActivity : BaseViewBindingActivity<ActivityPreviewBeautyBinding>(
    PreviewBeautyInflater), SensorEventListener {

    /**
     * Shared singleton: sensor readings may update its angle, and onDestroy releases it.
     */
    private val orientationManager = OrientationManager.getInstance()

    /**
     * Stays null when SeatManager has no engine, and every engine call in this class is then
     * skipped.
     */
    private var rtcEngine: RtcEngine? = null
    private var sensorManager: SensorManager? = null
    private var beautyManager: BeautyManager? = null


    override fun initObserver() {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager
        // Both preview and encoded mirroring are switched off before startBeautyPreview runs, so
        // they are already set when the engine begins rendering.
        MirrorSettings.setPreviewMode(MirrorMode.Mode.OFF)
        MirrorSettings.setEncodeMode(MirrorMode.Mode.OFF)
        startBeautyPreview()
    }


    private fun startBeautyPreview() {
        beautyManager = BeautyManager.getInstance()
        rtcEngine = SeatManager.getRtcEngine()
        // With no engine, the preview container gets no video and no error is shown.
        if (rtcEngine != null) {
            // 本地渲染
            rtcEngine!!.setupLocalVideo(
                VideoCanvas(
                    binding.previewContainer, 1, 0
                )
            )
            // The encoder is set to 480x480 at 24 fps in fixed portrait orientation before video
            // is enabled and the preview is started.
            rtcEngine!!.setVideoEncoderConfiguration(
                VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_480x480,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_24,
                    0,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                )
            )
            rtcEngine!!.setClientRole(2)
            rtcEngine!!.enableVideo()
            rtcEngine!!.startPreview()
        }
    }


    override fun onDestroy() {
        orientationManager.release()

        // Beauty is switched off before the local view is cleared, as in onPause.
        beautyManager?.setEnabled(false)
        if (rtcEngine != null) {
            // A canvas with a null view detaches the preview container from the engine before the
            // preview is stopped.
            rtcEngine!!.setupLocalVideo(
                VideoCanvas(
                    null, 1, 2, 0
                )
            )
            rtcEngine!!.stopPreview()
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Registers again on every resume; a device without an accelerometer simply gets no
        // orientation updates.
        sensorManager?.let {
            val accelerometerSensor = it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            if (accelerometerSensor != null) {
                it.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL)
            }
        }

        binding.beautyPanel.refresh()
        // Does nothing until startBeautyPreview has assigned beautyManager.
        beautyManager?.setEnabled(true)
    }

    override fun onPause() {
        super.onPause()
        // Beauty processing and sensor listening are active only between onResume and onPause.
        beautyManager?.setEnabled(false)
        sensorManager?.unregisterListener(this)
    }

    override fun onStop() {
        super.onStop()
        // Repeats the unregister already done in onPause.
        sensorManager?.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event ?: return
        val sensorType = event.sensor.type
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            val values = event.values
            val x = values[0]
            val y = values[1]
            val z = values[2]

            // If neither |x| nor |y| is above 3, as when the phone lies flat, nothing changes and
            // the last angle is kept. Otherwise the axis with the larger magnitude picks the
            // angle: x = 5, y = 1 gives 0; x = -5 gives 180; x = 2, y = 6 gives 90; and y = -6
            // gives 270.
            if (Math.abs(x) > 3 || Math.abs(y) > 3) {
                if (Math.abs(x) > Math.abs(y)) {
                    if (x > 0) {
                        orientationManager.setOrientation(0)
                    } else {
                        orientationManager.setOrientation(180)
                    }
                } else {
                    if (y > 0) {
                        orientationManager.setOrientation(90)
                    } else {
                        orientationManager.setOrientation(270)
                    }
                }
            }
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.apply {
            title(getString(R.string.page_title_beauty_params_adjust))
            backgroundColor(R.color.color_242A37)
            titleColor(R.color.white)
            leftImageRes(R.drawable.bar_arrow_back_white)
            showLine(false)
        }
        return builder
    }

    override fun shouldSkipInit(): Boolean {
        SeatManager.getRtcEngine()
        return super.shouldSkipInit()
    }

    override fun initView() {

    }

    override fun initData() {

    }
}
