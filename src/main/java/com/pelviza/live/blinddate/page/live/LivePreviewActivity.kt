/*
 * Shows a camera preview before a host opens a live room, collects a welcome text and asks the
 * view model to create the room. The start helper packs the room type and the pre-create config
 * into a bundle, and initObserver reads them back, keeps the last-close state and gift list, and
 * starts the local preview on the engine from SeatManager. Tapping start logs an analytics event,
 * checks the welcome text, and creates the room either directly or after a dialog offering to
 * continue an abnormally closed room. When liveRoomInfo emits, the preview is torn down, the
 * matching owner screen opens and this one finishes; roomCreated tells onDestroy whether cleanup
 * already ran.
 */
package com.pelviza.live.blinddate.page.live

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.TextureView
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityLivePreviewBinding
import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.entity.live.CheckPreCreateRoom
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import io.agora.rtc2.Constants
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import unnamed.ActivityNavigator
import unnamed.AppUserState
import unnamed.BeautyManager
import unnamed.EditTextUtils
import unnamed.InputUtils
import unnamed.MediaModeConfig
import unnamed.MediaModeSwitch
import unnamed.OrientationManager as RotationHelper
import unnamed.SeatManager
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils

/**
 * 创建房间时的直播预览界面
 * [com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList.createLiveRoom]
 * 接口成功后通过[ViewModelBlindList.liveRoomInfo]
 * 观察者获取返回房间信息，跳转对应房间逻辑
 */
class LivePreviewActivity : CommonActivity<ActivityLivePreviewBinding, ViewModelBlindList>(ActivityLivePreviewBinding::inflate),
    SensorEventListener {

    companion object Starter{
        /**
         * The two keys must match the ones read in initObserver; if either value is missing there,
         * the screen shows a parameter error and closes.
         */
        fun start(activity: Activity, configBean: CheckPreCreateRoom, roomTypeBean: CheckPreCreateRoom.RoomType) {
            val bundle = Bundle()
            bundle.putParcelable("key_room_type_bean", roomTypeBean)
            bundle.putParcelable("key_pre_room_data", configBean)
            ActivityNavigator.startActivity(activity, LivePreviewActivity::class.java, bundle)
        }
    }

    /**
     * Set to true only in navigateToOwnerRoom, which stops the preview itself; onDestroy skips its
     * own preview cleanup when this is true.
     */
    private var roomCreated = false
    /**
     * Canvas bound to the TextureView made in setupLocalPreview; onDestroy detaches its view and
     * drops it.
     */
    private var aVideoCanvas: VideoCanvas? = null
    private var beautyManager: BeautyManager? = null
    private var sensorManager: SensorManager? = null
    private var selectedRoomType: CheckPreCreateRoom.RoomType? = null
    /**
     * Stays 0 until initObserver copies roomTypeId from the selected room type, and this value is
     * what requestCreateRoom sends.
     */
    private var selectedRoomTypeId = 0
    private var dlExit: AlertDialog? = null
    private val rotationHelper: RotationHelper = RotationHelper.getInstance()

    //最近一次直播是否正常关闭（未关闭）
    private var normalClosed: String = ""

    //上次房间类型(七仙，星友)
    private var liveRoomType: String = ""

    //房间类型枚举   SING 唱聊(点唱) SEVENANGEL七仙女 SEVENFRIEND七星达人3  EXCLUSIVE专摄厅 HALL热门厅  GLODSEVENANGEL百变七仙
    private var roomTypeEnum: String = ""

    //连麦嘉宾信息数据集合
    private var giftDataItems: ArrayList<CheckPreCreateRoom.GiftDataItem> = ArrayList()

    /**
     * Asks SeatManager for the engine before the base check and discards the result; the engine
     * used for the preview is fetched again in setupLocalPreview.
     */
    override fun shouldSkipInit(): Boolean {
        obtainRtcEngine()
        return super.shouldSkipInit()
    }

    override fun createViewModel(): ViewModelBlindList {
        return ViewModelProvider(this)[ViewModelBlindList::class.java]
    }

    fun getSensorManager(): SensorManager? {
        return sensorManager
    }

    /**
     * Nothing is cached here, so each call goes back to SeatManager.
     */
    private fun obtainRtcEngine(): RtcEngine? {
        return SeatManager.getRtcEngine()
    }

    /**
     * Null when SeatManager returned no engine; every use goes through let, so preview setup and
     * teardown are skipped in that case.
     */
    private var rtcEngine: RtcEngine? = null
    override fun initView() {
        // The beauty icon swaps the welcome area for the beauty panel, and tapping the preview
        // below swaps them back and drops focus from the welcome field.
        ViewVisibilityUtils.setOnClick(mBinding.ivBeauty) {
            ViewVisibilityUtils.setVisible(mBinding.beautyHelper)
            ViewVisibilityUtils.setGone(mBinding.containerWelcomeContent)
        }
        ViewVisibilityUtils.setOnClick(mBinding.localPreviewContainer) {
            ViewVisibilityUtils.setInvisible(mBinding.beautyHelper)
            ViewVisibilityUtils.setVisible(mBinding.containerWelcomeContent)
            InputUtils.clearFocus(mBinding.etRoomWelcome)
        }
        ViewVisibilityUtils.setOnClick(mBinding.ivStartLive) {
            //预览页面 创建房间调用意愿
            val event = HashMap<String, Any>()

            //创建直播间的时间戳
            event["fjTime"] = TimeUtils.getFjStaticTime()
            //我的性别
            event["sex"] = AppUserState.sex()
            event["roomTypeEnum"] = roomTypeEnum
            MobclickAgent.onEventObject(this@LivePreviewActivity, "event_createLiveRoom", event)

            // The analytics event above is already sent, so it also counts taps that stop here on
            // an empty welcome.
            val welcome = EditTextUtils.getInputText(mBinding.etRoomWelcome)
            if (welcome.isEmpty()) {
                ToastUtils.show(getString(R.string.text_room_welcome_empty))
                return@setOnClick
            }
            //点击开启开播按钮时判断房间场次在「七仙」「星友」时
            //并且上一次是否是非正常关闭，异常关闭则弹窗对应的异常关闭数据
            if (normalClosed == "1") {
                // A value of "1" creates the room with continue flag "0" without asking; any other
                // value, including the empty default, goes through the dialog path, which only
                // prompts for the two seven-type rooms.
                requestCreateRoom(selectedRoomTypeId, welcome, "0")
            } else {
                showContinueLastRoomDialog(selectedRoomTypeId, welcome)
            }
        }
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_create_live))
        builder.showLine(false)
        builder.backgroundColor(R.color.color_1A1F1B3F)
        builder.titleSize(18)
        builder.titleColor(R.color.text_primary)
        return builder
    }

    override fun initData() {
        // Every emission navigates to an owner room and finishes this screen.
        model.liveRoomInfo.observe(this) {
            navigateToOwnerRoom(it)
        }
    }

    override fun initObserver() {
        val intent = intent
        selectedRoomType = intent.getParcelableExtra("key_room_type_bean")
        val configBean = intent.getParcelableExtra<CheckPreCreateRoom>("key_pre_room_data")
        // Returning here happens before sensor and preview setup, so sensorManager, beautyManager
        // and rtcEngine all stay null.
        if (selectedRoomType == null || configBean == null) {
            ToastUtils.show(getString(R.string.param_error))
            finish()
            return
        }
        this.roomCreated = false
        //上一次是否是正常关闭（点击关闭后是否弹窗提示继续上次的场次「七仙」「星友」）
        this.normalClosed = configBean.isNormalClosed
        this.liveRoomType = configBean.liveRoomType
        // The null check above returns early, so these !! calls cannot throw.
        this.roomTypeEnum = selectedRoomType!!.roomTypeEnum
        this.selectedRoomTypeId = selectedRoomType!!.roomTypeId
        EditTextUtils.setInputText(mBinding.etRoomWelcome, configBean.roomWelcome)

        val window = window
        keepScreenOn(window)
        sensorManager = getSystemService(Context.SENSOR_SERVICE) as SensorManager

        // Both media modes are set to OFF before the preview starts.
        MediaModeSwitch.setAudioMode(MediaModeConfig.State.OFF)
        MediaModeSwitch.setVideoMode(MediaModeConfig.State.OFF)
        setupLocalPreview()
        // Clearing first keeps the list from doubling if this runs again.
        giftDataItems.clear()
        giftDataItems.addAll(configBean.giftDataList)
    }

    private fun showContinueLastRoomDialog(roomTypeId: Int, welcome: String) {
        // Only SEVENANGEL and SEVENFRIEND get the dialog; any other last room type creates the
        // room at once with flag "0".
        if (liveRoomType.equals("SEVENANGEL") || liveRoomType.equals("SEVENFRIEND")) {
            val builder = AlertDialog.Builder(this)
            builder.setLayoutRes(R.layout.dialog_warning_room_unnormal_finish)
            builder.setCancelable(false)
            // Continue sends "1" and Next sends "0"; the dialog cannot be cancelled, so one of the
            // two must be chosen.
            builder.setClickListener(R.id.tvContinue) { _, dialog ->
                requestCreateRoom(roomTypeId, welcome, "1")
                dialog.dismiss()
            }
            builder.setClickListener(R.id.tvNext) { _, dialog ->
                requestCreateRoom(roomTypeId, welcome, "0")
                dialog.dismiss()
            }
            // Kept in a field so onDestroy can dismiss it if the screen closes while it is open.
            dlExit = builder.build()
            //团队数据内容
            val llContinueLiveDataContent = dlExit!!.getView<LinearLayout>(R.id.container)
            val textTitle = dlExit!!.getView<TextView>(R.id.textTitle)
            val textDesc = dlExit!!.getView<TextView>(R.id.textDesc)
            val textSubTitle = dlExit!!.getView<TextView>(R.id.textSubTitle)
            var title: String
            var desc: String
            var subTitle: String
            // The else branch serves SEVENFRIEND, the only other type that reaches here.
            if (liveRoomType.equals("SEVENANGEL")) {
                title = getString(R.string.title_seven_angel_abnormal_close)
                desc = getString(R.string.text_content_continue_last_seven_angel)
                subTitle = getString(R.string.subtitle_seven_angel_gift_data)
            } else {
                title = getString(R.string.title_seven_friend_abnormal_close)
                desc = getString(R.string.text_content_continue_last_senven_friend)
                subTitle = getString(R.string.subtitle_seven_friend_gift_data)
            }
            textTitle.text = title
            textDesc.text = desc
            textSubTitle.text = subTitle
            // Emptied before filling so the rows only reflect the current gift list.
            llContinueLiveDataContent.removeAllViews()
            for ((index, item) in giftDataItems.withIndex()) {
                var itemView = layoutInflater.inflate(R.layout.item_continue_living_data, null)
                var tvIndex = itemView.findViewById<TextView>(R.id.tvIndex)
                var tvName = itemView.findViewById<TextView>(R.id.tvName)
                var tvNum = itemView.findViewById<TextView>(R.id.tvNum)
                // withIndex counts from 0, so three items are shown as 1, 2 and 3.
                tvIndex.text = (index + 1).toString()
                tvName.text = item.nickName
                tvNum.text = item.giftNum
                llContinueLiveDataContent.addView(itemView)
            }
            dlExit?.show()
        } else {
            requestCreateRoom(roomTypeId, welcome, "0")
        }
    }

    private fun requestCreateRoom(roomTypeId: Int, welcome: String, isConstinue: String) {
        // The second argument is always an empty string from this screen.
        model.createLiveRoom(roomTypeId, "", welcome, isConstinue)
    }

    private fun navigateToOwnerRoom(bean: LiveRoomInfoBean) {
        // Set before finish so that onDestroy does not stop the preview a second time.
        this.roomCreated = true
        //自定义角标类型
        bean.customSource = getString(R.string.text_btn_start_room)
        //释放美颜资源
        beautyManager?.isEnabled = false
        //释放预览
        rtcEngine?.let {
            // Binding a canvas with a null view detaches the preview from the TextureView before
            // the preview is stopped.
            it.setupLocalVideo(VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, Constants.VIDEO_MIRROR_MODE_DISABLED, 0))
            it.stopPreview()
        }
        // A room type outside these cases starts no screen, but finish below still closes this
        // one.
        when (bean.roomType) {
            "SEVENANGEL", "TRAIN", "SEVENFRIEND" -> { //「七仙」房间或者「星友」房间
                LiveSevenForOwnerActivity.start(this, bean)
            }

            "GLODSEVENANGEL" -> { //百变七仙房间
                LiveAngelForOwnerActivity.start(this, bean)
            }

            "EXCLUSIVE", "HALL" -> { //专摄厅或者热门厅房间
                LiveThreeForOwnerActivity.launch(this, bean)
            }

            "SING" -> { //唱聊房间
                LiveSingForOwnerActivity.start(this, bean)
            }
        }
        finish()
    }

    /**
     * Replaces any earlier preview view with a fresh full-size TextureView and binds it to the
     * engine.
     */
    private fun setupLocalPreview() {
        beautyManager = BeautyManager.getInstance()
        rtcEngine = this.obtainRtcEngine()
        mBinding.localPreviewContainer.removeAllViews()
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        val surfaceView = TextureView(this)
        mBinding.localPreviewContainer.addView(surfaceView, params)
        // Hidden render mode scales the video to fill the view, cropping what overflows.
        aVideoCanvas = VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, 0)
        rtcEngine?.let {
            it.setupLocalVideo(aVideoCanvas!!)
            // Encodes 480x480 at 15 fps with standard bitrate and a fixed portrait orientation.
            it.setVideoEncoderConfiguration(VideoEncoderConfiguration(VideoEncoderConfiguration.VD_480x480, VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, VideoEncoderConfiguration.STANDARD_BITRATE, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT))
            // The engine stays in the audience role while only previewing.
            it.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
            it.enableVideo()
            it.startPreview() // 开始视频预览
        }
    }

    private fun keepScreenOn(window: Window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }


    override fun onDestroy() {
        dlExit?.dismiss()
        aVideoCanvas?.view = null
        aVideoCanvas = null
        // Skipped after navigation, because navigateToOwnerRoom already disabled beauty and
        // stopped the preview.
        if (!roomCreated) {
            beautyManager?.isEnabled = false
            // 释放视频资源，结束预览
            rtcEngine?.let {
                it.setupLocalVideo(VideoCanvas(null, VideoCanvas.RENDER_MODE_HIDDEN, Constants.VIDEO_MIRROR_MODE_DISABLED, 0))
                it.stopPreview()
            }
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // The accelerometer listener lives only between onResume and onPause, and beauty is
        // switched off with it.
        sensorManager?.unregisterListener(this)
        beautyManager?.isEnabled = false
    }

    override fun onResume() {
        super.onResume()
        sensorManager?.let {
            val mSensor = it.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            if (mSensor != null) {
                // getSensorManager returns the same field that let already found non-null, so the
                // !! holds here.
                getSensorManager()!!.registerListener(this, mSensor, SensorManager.SENSOR_DELAY_NORMAL)
            }
        }
        mBinding.beautyHelper.refresh()
        // Beauty is re-enabled on every resume after the panel refreshes, pairing with the disable
        // in onPause.
        beautyManager?.isEnabled = true
    }

    override fun onSensorChanged(event: SensorEvent?) {
        val sensorType = event?.sensor?.type
        val values = event?.values
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // Readings of 3 or less on both x and y, such as a phone lying flat, leave the
            // rotation unchanged. For x = -8 and y = 2, x wins and is negative, giving 180; for x
            // = 1 and y = 9, y wins and is positive, giving 90.
            if (Math.abs(values!![0]) > 3 || Math.abs(values[1]) > 3) {
                if (Math.abs(values[0]) > Math.abs(values[1])) {
                    if (values[0] > 0) {
                        this.rotationHelper.setRotation(0) //正向竖直
                    } else {
                        this.rotationHelper.setRotation(180) //反向竖直
                    }
                } else {
                    if (values[1] > 0) {
                        this.rotationHelper.setRotation(90) //反向横屏
                    } else {
                        this.rotationHelper.setRotation(270) //正向横屏
                    }
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregisters again after onPause.
        sensorManager?.unregisterListener(this)
    }

    /**
     * Accuracy changes are ignored.
     */
    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {

    }
}
