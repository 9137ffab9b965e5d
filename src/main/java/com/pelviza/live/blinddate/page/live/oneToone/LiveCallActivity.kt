/*
 * Runs a paid one-to-one video call screen for either the dialing side or the answering side,
 * chosen by the role flag in the launch bundle. The dialing side creates a room through the view
 * model, joins the chat room and then the RTC channel, and invites the guest once its own channel
 * join is reported. The answering side takes the room data from the invitation, joins the chat
 * room, and accepts with the connect button; its RTC join happens only when roseEnoughData reports
 * enough. Engine callbacks are re-posted to the UI thread, where they set shared state such as
 * isCallConnected and remoteUid that the close button, lifecycle methods and timers read. Failure
 * paths end in showErrorState, which shows a message and finishes the page.
 */
package com.pelviza.live.blinddate.page.live.oneToone

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.PixelFormat
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.os.Parcelable
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.activity.viewModels
import androidx.annotation.CallSuper
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.pelviza.live.blinddate.CustomApplication
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.databinding.ActivityLiveCallBinding
import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.im.IM1v1InviteBlindBean
import com.pelviza.live.blinddate.entity.im.LuckRoseBean
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.blinddate.entity.live.LiveGiftSeriesBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import com.pelviza.live.blinddate.helper.beauty.BeautyHelper
import com.pelviza.live.blinddate.helper.gift.GiftDialogFragment
import com.pelviza.live.blinddate.page.imkit.LiveChatListFragment
import com.pelviza.live.blinddate.page.live.LiveNoticeService
import com.pelviza.live.blinddate.page.live.LiveRechargeActivity
import com.pelviza.live.blinddate.page.live.bean.LiveChatBean
import com.pelviza.live.blinddate.page.live.bean.LiveMessageBean
import com.pelviza.live.blinddate.page.live.component.seriesview.GiftQuickSendView
import com.pelviza.live.blinddate.page.live.dialog.BlindBoxAwardDialog
import com.pelviza.live.blinddate.page.live.dialog.LocalAudioErrorDialog
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelLiveBase
import com.pelviza.live.blinddate.page.mine.auth.VolcAuthActivity
import com.pelviza.live.blinddate.page.other.ReportActivity
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.blinddate.widget.SlidingLayout
import com.pelviza.live.blinddate.widget.dialog.ConfirmDialog
import com.pelviza.live.blinddate.widget.view.anim.PagHelper
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import io.agora.rtc2.video.VideoCanvas
import io.rong.imkit.manager.IUnReadMessageObserver
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.TimeUnit
import unnamed.ActivityNavigator
import unnamed.AiProcessorType
import unnamed.GiftEffectData as AnimSource
import unnamed.BeautyManager as BeautyRenderer
import unnamed.CallRingHelper
import unnamed.CallSessionManager
import unnamed.CameraCapturer
import unnamed.DensityUtils
import unnamed.EffectFileUtils
import unnamed.GiftEffectManager
import unnamed.ApiException as ImErrorException
import unnamed.RoomDialogManager as ImManager
import unnamed.ImageLoader
import unnamed.LiveEventBusHelper
import unnamed.LogUtils
import unnamed.WindScreenBean as MarqueeItem
import com.permissionx.guolindev.PermissionX
import unnamed.PermissionTracker
import unnamed.PropEffectData
import unnamed.PropManager
import unnamed.RendererListener
import unnamed.RoomListenerAdapter
import unnamed.RoomMessageListener
import unnamed.RtcEventCallback
import unnamed.SeatManager as RtcManager
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import unnamed.RxTimer
import unnamed.ServiceHelper
import unnamed.SpUtils
import com.gyf.immersionbar.ImmersionBar
import unnamed.TimeUtils
import unnamed.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.AppUserState as UserStore
import unnamed.clickWithDebounce
import unnamed.gone
import unnamed.invisible
import unnamed.visible
import unnamed.blur

class LiveCallActivity : BaseActivity(), RtcEventCallback, RoomMessageListener, GiftDialogFragment.OnSendGiftListener {

    /**
     * Both launch entry points write key_live_role, which shouldSkipInit reads into isCaller, so
     * the chosen entry decides the whole flow of the page.
     */
    companion object {
        /**
         * Launches the dialing side. toGuestId is the user the room is created for and later
         * invited. The accepted user, when given, fills the header and is the gift receiver.
         */
        @JvmStatic
        fun startCall(activity: Activity, toUserId: String, acceptedUser: Parcelable?) {
            val bundle = Bundle().apply {
                putString("key_to_guest_id", toUserId)
                putBoolean("key_live_role", true)
                acceptedUser?.let {
                    putParcelable("key_be_accepted_user_info", it)
                }
            }
            ActivityNavigator.start(activity, LiveCallActivity::class.java, bundle)
        }

        /**
         * Launches the answering side with the invitation parcel. Without it, initView has no room
         * data and ends in error state 9 with an immediate finish.
         */
        fun startCaller(activity: Activity, invite: Parcelable?) {
            val bundle = Bundle().apply {
                putBoolean("key_live_role", false)
                invite?.let { putParcelable("key_live_room_info", it) }
            }
            ActivityNavigator.start(activity, LiveCallActivity::class.java, bundle)
        }
    }

    /**
     * Assigned in getContentViewOrLayoutId. Every view access in this class goes through it, so
     * nothing may touch it before the layout is inflated.
     */
    private lateinit var binding: ActivityLiveCallBinding
    /**
     * Created in shouldSkipInit with the ringtone that matches the role. initListener attaches
     * listeners to it, so it must exist before then.
     */
    private lateinit var mediaPlayer: MediaPlayer
    /**
     * True on the dialing side. Nearly every branch in this class splits on it.
     */
    private var isCaller = false
    /**
     * Written only by beautyListener, on the UI thread.
     */
    private var beautyLevel = 0
    /**
     * Set when a remote user joins, or on the answering side when its own channel join succeeds.
     * It gates the close-button branches, tap-to-hide, background pause and resume, the live
     * notice, and the countdown timeout.
     */
    private var isCallConnected = false
    private var isContentHidden = false

    /**
     * The click handler reverts this flag when muteLocalAudio reports failure, so the flag and the
     * icon stay in step with the engine.
     */
    private var isMicMuted = false
    private var inviteInfo: IM1v1InviteBlindBean? = null
    private var acceptedUserInfo: ShortUserInfo? = null
    private var beautyHelper: BeautyHelper? = null
    private var cameraCapturer: CameraCapturer? = null

    private val viewModel by viewModels<ViewModelLiveBase>()
    private val blindListViewModel by viewModels<ViewModelBlindList>()
    /**
     * Singleton renderer. Its listener is set in initView and it is released in onDestroy.
     */
    private val rtcController = BeautyRenderer.getInstance()

    /**
     * Stays 0 until a remote user joins. onRemoteUidJoined ignores a repeat of the stored uid, and
     * the close handler requires a value above 0.
     */
    private var remoteUid: Int = 0
    /**
     * Together with roomName, filled from createRoomData on the dialing side or from the
     * invitation on the answering side. Until then both are empty, and replyCall or joinChannel
     * calls made before that point receive empty strings.
     */
    private var roomToken: String = ""
    private var roomName: String = ""
    private var toGuestId: String = ""
    /**
     * On the dialing side this holds the user's own id, set in initView. On the answering side it
     * holds the invitation owner, who is also the report target.
     */
    private var peerUserId: String = ""

    init {
        DensityUtils.dp2px(90.0f)
        DensityUtils.dp2px(160.0f)
        DensityUtils.dp2px(25.0f)
    }

    /**
     * Set to "1" only when the invitation says the user is certified. The connect button then
     * accepts directly; otherwise it shows the auth dialog.
     */
    private var certificationState: String = ""
    /**
     * Compared with remoteUid and with the user's own id to decide whether closing, or a peer
     * leaving, opens the call detail page.
     */
    private var consumerUserId: String = ""
    /**
     * Message codes that the timer tasks post to messageHandler. cancelTimers also removes pending
     * messages by these codes.
     */
    private val MSG_HEARTBEAT = 399
    private val MSG_DURATION = 356

    /**
     * These defaults apply whenever the server sends empty or non-digit values. setVideoConfig
     * overwrites each one independently.
     */
    private var videoWidth = 480
    private var videoHeight = 640
    private var videoBitrate = 1200

    /**
     * Suffixes tested against giftEffects and propBundleUrl to decide whether a gift message also
     * goes down the prop path through playGiftAnimation.
     */
    private val clearEffectName = "C-clear.svga"
    private val bundleSuffix = ".bundle"
    private val pagHelper = PagHelper(this)

    /**
     * Surfaces are created lazily. The canvases bind each surface to a uid, and swapCanvas moves
     * their views between the big and small containers.
     */
    private var localView: SurfaceView? = null
    private var remoteView: SurfaceView? = null
    private var localCanvas: VideoCanvas? = null
    private var remoteCanvas: VideoCanvas? = null

    private var unreadObserver: IUnReadMessageObserver? = null
    private var giftDialog: GiftDialogFragment? = null
    private var authDialog: AlertDialog? = null
    /**
     * One Timer drives DurationTask every second and, on the dialing side, HeartbeatTask every 120
     * s. startTimers creates them and cancelTimers tears them down.
     */
    private var timer: Timer? = null
    private var durationTask: DurationTask? = null
    private var heartbeatTask: HeartbeatTask? = null
    /**
     * Holds the subscription of the 60-tick dial countdown. It is disposed when a remote user
     * joins and again in onDestroy.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Holds the chat room join subscription. onDestroy disposes it if it is still active.
     */
    private var joinDisposable: Disposable? = null
    private var localAudioErrorDialog: LocalAudioErrorDialog? = null
    private var netLossDialog: ConfirmDialog? = null
    /**
     * Set in onStop only when the whole app is in the background. onResume resumes media only when
     * this flag is set and the call is connected, then clears it.
     */
    private var pausedByStop = false
    private var roomListener: RoomListenerAdapter? = null
    private var statusBarHeight = 0

    /**
     * The Timer tasks run on the Timer's own thread. They post here so that the duration text and
     * the heartbeat request run on the thread this Handler was built on, which is the thread that
     * constructed the activity.
     */
    @SuppressLint("HandlerLeak")
    private val messageHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // obj carries the elapsed milliseconds as a Long, computed in DurationTask.
            if (msg.what == MSG_DURATION) {
                val value = msg.obj as Long
                this@LiveCallActivity.updateCallDuration(value)
            } else if (msg.what == MSG_HEARTBEAT) {
                viewModel.sendHeartbeat(roomName)
            }
        }
    }

    /**
     * A face processor status is stored as beautyLevel; any other processor type resets it to 0.
     * The write is posted to the UI thread.
     */
    private val beautyListener = object : RendererListener {
        override fun onTrackStatusChanged(type: AiProcessorType, status: Int) {
            this@LiveCallActivity.runOnUiThread {
                beautyLevel = if (type == AiProcessorType.FACE_PROCESSOR) status else 0
            }
        }

        override fun onFpsChanged(fps: Double, callTime: Double) {}
    }

    /**
     * Inflates the binding and returns its root. binding is usable only after this call.
     */
    override fun getContentViewOrLayoutId(): Any {
        binding = ActivityLiveCallBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun initData() {}

    /**
     * Branches on role and data. Dialing with a guest id creates the room. Answering with an
     * invitation takes over its room data. Neither case leads to error 9 with an immediate finish.
     * The rest of the setup runs only on paths that did not return early.
     */
    override fun initView() {
        addKeepScreenOnFlag(window)
        CallSessionManager.getInstance().onCallStart()
        val slidingLayout = findViewById<SlidingLayout>(R.id.slidingView)
        this.slidingLayout = slidingLayout
        // The connect button is hidden on the dialing side because only the answering side accepts
        // a call.
        if (isCaller && toGuestId.isNotEmpty()) {
            peerUserId = UserStore.getUserId()
            viewModel.createRoom(toGuestId)
            binding.ivConnect.gone()
            loadVideoCover()
        } else if (inviteInfo != null) {
            loadVideoCover()
            // Returns early when the invitation is incomplete, so beauty, ringtone and header
            // setup are skipped for a page that is already closing.
            if (!handleInviteInfo(inviteInfo!!)) return
        } else {
            showErrorState(9, silent = false)
        }
        beautyHelper = BeautyHelper(this)
        rtcController.setRendererListener(beautyListener)
        startLocalAudio()
        refreshCallInfo()
        // quickSendContainer is a lifecycle observer, so it can react to the activity's lifecycle
        // on its own.
        lifecycle.addObserver(binding.quickSendContainer)
        pagHelper.attach(binding.pagContainer, this)
    }

    /**
     * Adds the window flag given by its raw value. initView calls this first.
     */
    fun addKeepScreenOnFlag(window: Window) {
        window.addFlags(128)
    }

    /** Takes over the room data of the invitation; false when it is incomplete and the page is closing. */
    private fun handleInviteInfo(invite: IM1v1InviteBlindBean): Boolean {
        val channel = invite.getRoomName()
        val token = invite.getRoomToken()
        val caller = invite.getOwnerUserId()
        val caller2 = invite.getConsumerUserId()
        // All four values must be non-empty. If any one is empty, the result is error 9, an
        // immediate finish, and false.
        if (channel.isEmpty() || token.isEmpty() || caller.isEmpty() || caller2.isEmpty()) {
            showErrorState(9, silent = false)
            return false
        }

        roomName = channel
        roomToken = token
        peerUserId = caller
        consumerUserId = caller2
        setVideoConfig(invite.getVideoWidth(), invite.getVideoHeight(), invite.getVideoBitrate())
        // Only a certified invitation joins the chat room at this point. An uncertified one waits
        // for the connect tap, which then shows the auth dialog.
        if (invite.getHasCertification() == "1") {
            checkRoomAndJoin(channel)
            certificationState = "1"
        } else {
            certificationState = ""
        }
        return true
    }

    override fun configureImmersionBar(immersionBar: ImmersionBar): ImmersionBar {
        immersionBar.transparentStatusBar()
        immersionBar.navigationBarColor(R.color.transparent)
        return immersionBar
    }

    /**
     * Consumes every back key event, both down and up, so the page is left only through the close
     * button, a reply, or an error path.
     */
    @CallSuper
    override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
        if (event?.keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    override fun initListener() {
        // Quick-send ticks resend the gift only when both the bean and the receiver are present.
        binding.quickSendContainer.setOnGiftQuickSendTickListener(object : GiftQuickSendView.OnGiftQuickSendTickListener {
            override fun onSend(sendFreeType: String, bean: GiftItemBean?, info: ShortUserInfo?) {
                if (bean != null && info != null) {
                    this@LiveCallActivity.sendGiftToServer(sendFreeType, bean, info)
                }
            }

            override fun onDismiss() {
                binding.quickSendContainer.gone()
            }
        })
        // Applies the status bar inset as top margin to the content layer and the small video
        // container.
        ViewCompat.setOnApplyWindowInsetsListener(binding.contentLayer) { view, insets -> handleApplyWindowInsets(view, insets) }
        mediaPlayer.setOnCompletionListener { mp -> handleRingtoneComplete(mp) }
        mediaPlayer.setOnPreparedListener { mp -> handleRingtonePrepared(mp) }

        // Stops the quick-send tick first. On the dialing side the gift goes to acceptedUserInfo,
        // and nothing happens when it is null. On the answering side the receiver is built from
        // the invitation owner's fields.
        binding.llGift.clickWithDebounce {
            binding.quickSendContainer.stopTick()
            if (isCaller) {
                if (acceptedUserInfo != null) {
                    showGiftDialog(acceptedUserInfo!!)
                }
            } else {
                val invite = inviteInfo
                if (invite != null) {
                    val guest = ShortUserInfo(age = invite.getOwnerAge(),
                        avatarUrl = invite.getOwnerAvatarUrl(),
                        nickName = invite.getOwnerNickName(),
                        userId = invite.getOwnerUserId(),
                        sex = invite.getOwnerSex())
                    showGiftDialog(guest)
                }
            }
        }

        binding.llMic.clickWithDebounce {
            // Flips the flag before asking the engine. Example: while unmuted, a tap sets the flag
            // to true; if muteLocalAudio(true) returns false, the flag goes back to false and the
            // icon is unchanged.
            isMicMuted = !isMicMuted
            if (RtcManager.muteLocalAudio(isMicMuted)) {
                if (isMicMuted) {
                    binding.ivMic.setImageResource(R.drawable.ic_mic_disable_v1)
                } else {
                    binding.ivMic.setImageResource(R.drawable.ic_mic_enable_v1)
                }
            } else {
                isMicMuted = !isMicMuted
            }
        }

        binding.llCameraSwitch.clickWithDebounce {
            switchCamera2()
        }

        // Any exception thrown while showing the fragment is printed and not rethrown.
        binding.llMessage.clickWithDebounce {
            try {
                LiveChatListFragment().show(supportFragmentManager, "ChatListFragment")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // The report target is toGuestId on the dialing side and the invitation owner on the
        // answering side.
        binding.ivReport.clickWithDebounce {
            if (isCaller) {
                ReportActivity.start(this@LiveCallActivity, toGuestId)
            } else {
                ReportActivity.start(this@LiveCallActivity, peerUserId)
            }
        }

        // Swapping both canvases moves each view to the other container, so the big and small
        // videos trade places.
        binding.swapView.clickWithDebounce {
            swapCanvas(localCanvas)
            swapCanvas(remoteCanvas)
        }

        // Hiding the content layer by tapping works only while connected. Before that, taps do
        // nothing.
        binding.rootContent.clickWithDebounce {
            if (!isCallConnected) return@clickWithDebounce
            isContentHidden = !isContentHidden
            if (isContentHidden) binding.contentLayer.invisible() else binding.contentLayer.visible()
        }

        // When connected, the detail page opens only when the consumer is the other side. On the
        // dialing side that means the consumer is the remote uid; on the answering side, that the
        // consumer is not us. Either side ends the call with "0","0", connected or not; the page
        // closes when acceptOrRejectData reports the reply.
        binding.ivClose.clickWithDebounce {
            val isVideoChat = isCaller
            if (isVideoChat) {
                if (isCallConnected) {
                    // Example: remoteUid 1042 with consumerUserId "1042" opens the detail page,
                    // while consumerUserId "77" does not. The reply is sent in both cases.
                    if (remoteUid > 0 && consumerUserId.isNotEmpty() && consumerUserId == remoteUid.toString()) {
                        LiveCallDetailActivity.start(this@LiveCallActivity, roomName)
                    }
                    viewModel.replyCall(roomName, "0", "0")
                } else {
                    viewModel.replyCall(roomName, "0", "0")
                }
            } else {
                if (isCallConnected) {
                    if (consumerUserId.isNotEmpty() && consumerUserId != UserStore.getUserId()) {
                        LiveCallDetailActivity.start(this@LiveCallActivity, roomName)
                    }
                    viewModel.replyCall(roomName, "0", "0")
                } else {
                    viewModel.replyCall(roomName, "0", "0")
                }
            }
        }

        // Only the answering side reacts. It requests four permissions. If all are granted, it
        // accepts with "1","0" when certified and otherwise shows the auth dialog. If any
        // permission is denied, the ringtone is released and error 10 finishes the page after the
        // delay.
        binding.ivConnect.clickWithDebounce {
            if (!isCaller) {
                val request = PermissionX.init(this@LiveCallActivity).permissions(
                    "android.permission.CAMERA",
                    "android.permission.RECORD_AUDIO",
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_PHONE_STATE"
                )
                request.explainReasonBeforeRequest()
                // The reason text differs between the first request and a request after a denial.
                request.onExplainRequestReason { scope, deniedList, beforeRequest ->
                    if (beforeRequest) {
                        val string = getString(R.string.content_start_live_permission)
                        scope.showRequestReasonDialog(deniedList, string, "确定", "取消")
                    } else {
                        scope.showRequestReasonDialog(deniedList, "请在设置中开启以下权限", "确定", "取消")
                    }
                }
                // Permissions that are permanently denied can only be granted in system settings,
                // so this callback offers to go there.
                request.onForwardToSettings { scope, deniedList ->
                    scope.showForwardToSettingsDialog(deniedList, "你需要去设置中开启权限", "确定", "取消")
                }
                request.request { allGranted, grantedList, deniedList ->
                    if (allGranted) {
                        PermissionTracker.onGranted()
                        if (certificationState == "1") {
                            viewModel.replyCall(roomName, "1", "0")
                        } else {
                            showAuthDialog()
                        }
                    } else {
                        releaseRingtone()
                        showErrorState(10)
                    }
                }
            }
        }
    }

    /**
     * The local capturer and the engine switch cameras together, so both keep using the same
     * camera.
     */
    private fun switchCamera2() {
        cameraCapturer?.onSwitchCamera()
        RtcManager.getRtcEngine().switchCamera()
    }

    override fun initObserver() {
        // Raised when quick send runs out of roses. It shows a toast, hides the quick-send bar and
        // opens the recharge page, but the call stays open.
        LiveEventBusHelper.get<String>("key_bus_gift_quick_send_rose_not_enough").observe(this) { key ->
            ToastUtils.show(getString(R.string.text_your_rose_not_enough))
            binding.quickSendContainer.gone()
            ActivityNavigator.startFromContext(this, LiveRechargeActivity::class.java)
        }

        // close "1" ends the page with error 20. Any other value is ignored.
        viewModel.closeLiveData().observe(this) { bean ->
            if (bean.close == "1") {
                showErrorState(20)
            }
        }

        // The code "5411" sets recharge, so the delayed finish also opens the recharge page. An
        // empty server message falls back to the generic retry text.
        viewModel.operationErrorData().observe(this) { err ->
            val noEnough = err.code == "5411"
            val msg = err.message
            showErrorState(-404, message = if (msg.isNullOrEmpty()) this@LiveCallActivity.getString(R.string.text_do_error_please_retry) else err.message, recharge = noEnough)
        }

        viewModel.loadingData().observe(this) { }

        viewModel.peerOfflineData().observe(this) {
            showErrorState(19)
        }

        // On a close signal, the dialing side first opens the detail page. Then the page ends with
        // error 19, using the server's message when it has one.
        viewModel.roseCheckData().observe(this) { exclusive ->
            if (exclusive.close == "1") {
                if (isCaller) {
                    LiveCallDetailActivity.start(this, roomName)
                }
                showErrorState(19, message = exclusive.message)
            }
        }

        // Registered here and unregistered in onDestroy, so room events reach this activity's
        // RoomMessageListener methods only while it is alive.
        roomListener = RoomListenerAdapter(this)
        ImManager.getInstance().registerOnRoomListener(roomListener)

        // Example counts: 0 hides the badge and sets "0"; 42 shows "42"; any count outside 0..99
        // shows "99+".
        unreadObserver = IUnReadMessageObserver {
            if (it == 0) {
                binding.flUnRead.gone()
                binding.tvUnRead.text = "0"
            } else {
                if (it in 1..99) {
                    binding.flUnRead.visible()
                    binding.tvUnRead.text = it.toString()
                } else {
                    binding.flUnRead.visible()
                    binding.tvUnRead.text = "99+"
                }
            }
        }
        unreadObserver?.let { ImManager.getInstance().addUnreadObserver(ImManager.CONVERSATION_TYPES, it) }

        // Room creation failures end with error 14 after the delay. The code "5411" also opens
        // recharge, as in operationErrorData.
        viewModel.createRoomErrorData().observe(this) { err ->
            val noEnough = err.code == "5411"
            val msg = err.message
            showErrorState(14, message = if (msg.isNullOrEmpty()) getString(R.string.text_dial_error_please_retry) else err.message, recharge = noEnough)
        }

        // Stores the token, name, consumer and video config before joining, because
        // checkRoomAndJoin and joinRtcChannel read these fields.
        viewModel.createRoomData().observe(this) { result ->
            roomToken = result.roomToken
            roomName = result.roomName
            consumerUserId = result.consumerUserId
            setVideoConfig(result.videoWidth, result.videoHeight, result.videoBitrate)

            val price = result.oneToOnePrice
            if (price.isNotEmpty()) {
                binding.tvPrice.text = price + "玫瑰/分钟"
                binding.tvCoverPrice.text = price + "玫瑰/分钟"
            }

            // When certified and given a name, the page joins the chat room. When certified with
            // an empty name, it shows a toast and finishes after 1.5 s. When not certified, it
            // shows the auth dialog instead.
            if (result.hasCertification == "1") {
                if (result.roomName.isNotEmpty()) {
                    checkRoomAndJoin(result.roomName)
                } else {
                    ToastUtils.showCenter(getString(R.string.text_dial_fail_please_retry_1))
                    finishWithDelay()
                }
            } else {
                showAuthDialog()
            }
        }

        // For accept "0", action "1" gives error 15, action "2" gives error 18, and any other
        // action finishes at once; this is how the close button's "0","0" reply ends the page. For
        // accept "1", only the answering side confirms and hides the connect button.
        viewModel.acceptOrRejectData().observe(this) { response ->
            if (response.accept == "0") {
                if (response.action == "1") {
                    showErrorState(15)
                } else if (response.action == "2") {
                    showErrorState(18)
                } else {
                    finish()
                }
            } else if (response.accept == "1" && !isCaller) {
                viewModel.confirmAccept(roomName)
                binding.ivConnect.gone()
            }
        }

        // Reaching the RTC join depends on this check. Without enough roses the page ends with
        // error 8.
        viewModel.roseEnoughData().observe(this) { enough ->
            if (enough) {
                joinRtcChannel()
            } else {
                showErrorState(8)
            }
        }

        // Turns a confirmed gift into a room message of type -5. SPECIAL gifts copy the friend
        // flag, the prop bundle URL and the love flag. The four other listed types force addFriend
        // "0" and carry no prop URL. Any other play type sends nothing.
        viewModel.sendGiftData().observe(this) { event ->
            val gift = event.giftBean
            if (gift.giftPlayType == "SPECIAL") {
                val receiver = event.receiverInfo
                val msg = LiveMessageBean()
                if (receiver.customAddFriend) msg.addFriend = "1"
                msg.beGuardedNickName = UserStore.getNickName()
                msg.toNickName = receiver.nickName
                msg.toAvatarUrl = receiver.avatarUrl
                msg.toUserId = receiver.userId
                msg.toSex = receiver.sex
                msg.toAge = receiver.age
                msg.giftId = gift.giftId
                msg.giftName = gift.giftName
                msg.giftEffects = gift.giftEffects
                msg.giftEffectsPag = gift.giftEffectsPag
                msg.propBundleUrl = gift.propBundleUrl
                msg.giftPic = gift.giftPic
                msg.messageType = -5
                msg.giftPlayType = gift.giftPlayType
                msg.setIsLove(gift.isLove)
                msg.blindGift = event.blindGift
                msg.giftNum = gift.giftNum
                msg.giftPrice = gift.giftPrice.toString()
                viewModel.sendGiftMessage(roomName, msg)
            } else if (gift.giftPlayType == "NORMAL" || gift.giftPlayType == "DOUBLEHIT" || gift.giftPlayType == "STROKE" || gift.giftPlayType == "PROP") {
                val receiver = event.receiverInfo
                val msg = LiveMessageBean()
                msg.addFriend = "0"
                msg.beGuardedNickName = UserStore.getNickName()
                msg.toNickName = receiver.nickName
                msg.toAvatarUrl = receiver.avatarUrl
                msg.toUserId = receiver.userId
                msg.toSex = receiver.sex
                msg.toAge = receiver.age
                msg.giftId = gift.giftId
                msg.giftName = gift.giftName
                msg.giftEffects = gift.giftEffects
                msg.giftEffectsPag = gift.giftEffectsPag
                msg.giftPic = gift.giftPic
                msg.messageType = -5
                msg.giftPlayType = gift.giftPlayType
                msg.giftPrice = gift.giftPrice.toString()
                msg.giftNum = gift.giftNum
                msg.blindGift = event.blindGift
                viewModel.sendGiftMessage(roomName, msg)
            }
        }

        // Handles the user's own sent gift message. SPECIAL plays the full-screen effect, each of
        // the five listed types adds a series item, and then the prop check below runs.
        viewModel.giftMessageData().observe(this) { msg ->
            val chatMsg = LiveChatBean.assembleLocalInsertGiftChatMessage(msg)
            if (chatMsg != null) {
                if (msg.giftPlayType == "SPECIAL") {
                    playGiftEffect(chatMsg) {}
                }
            }
            val playType = msg.giftPlayType
            if (playType == "NORMAL" || playType == "DOUBLEHIT" || playType == "STROKE" || playType == "PROP" || playType == "SPECIAL") {
                val series = LiveGiftSeriesBean(giftId = msg.giftId, giftNum = msg.giftNum, giftName = msg.giftName, giftPic = msg.giftPic,
                    giftPlayType = msg.giftPlayType, sex = msg.sex, userId = msg.userId, avatarUrl = msg.avatarUrl,
                    nickName = msg.nickName, toUserId = msg.toUserId, toAvatarUrl = msg.toAvatarUrl, toNickName = msg.toNickName,
                    blindGift = msg.blindGift)
                binding.giftSeriesView.addGiftSeries(series)
            }
            // Example: giftEffects ending in ".bundle" goes to the prop path. So does one ending
            // in clearEffectName. Anything else goes only if propBundleUrl ends in ".bundle", and
            // otherwise the observer returns. These checks are case-sensitive, unlike the first
            // check in onChatMessage.
            val effectName = msg.giftEffects
            val isEffectClear = effectName.endsWith(bundleSuffix)
            if (!isEffectClear) {
                val shouldRemove = msg.giftEffects.endsWith(clearEffectName)
                if (!shouldRemove) {
                    val bundleInfo = msg.propBundleUrl.endsWith(bundleSuffix)
                    if (!bundleInfo) return@observe
                }
            }
            val bean = PropEffectData.fromMessage(msg)
            playGiftAnimation(bean)
        }
    }

    /**
     * Reads every launch extra before initialization, so isCaller, toGuestId, inviteInfo and
     * acceptedUserInfo are set before initView. It also creates the ringtone matching the role and
     * makes the status bar transparent.
     */
    override fun shouldSkipInit(): Boolean {
        if (Build.VERSION.SDK_INT >= 21) {
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }
        window.setFormat(PixelFormat.TRANSPARENT)
        toGuestId = intent.getStringExtra("key_to_guest_id") ?: ""
        isCaller = intent.getBooleanExtra("key_live_role", false)
        inviteInfo = intent.extras?.getParcelable("key_live_room_info")
        acceptedUserInfo = intent.extras?.getParcelable("key_be_accepted_user_info")
        RtcManager.getRtcEngine()
        val musicResId = if (isCaller) R.raw.call_push else R.raw.receive_push
        mediaPlayer = MediaPlayer.create(this, musicResId)
        return super.shouldSkipInit()
    }

    /**
     * Tears down in order: leaves the chat room, then removes the user's own video, stops preview,
     * leaves the channel and resets the engine state before dropping this callback. After that it
     * releases the capturer, props, dialogs, timers, handler messages, countdown, IM listeners,
     * ringtone, notice service and renderer.
     */
    override fun onDestroy() {
        ImManager.getInstance().quitChatRoom(roomName)
        RtcManager.removeVideo(UserStore.getUserId().toInt())
        RtcManager.stopPreview()
        RtcManager.leaveChannel()
        RtcManager.resetState()
        RtcManager.removeEventCallback(this)
        releaseRtcSession()
        PropManager.getInstance().clearProps()
        netLossDialog?.dismiss()
        authDialog?.dismiss()
        cancelTimers()
        messageHandler.removeCallbacksAndMessages(null)
        cancelCallTimer()
        giftDialog?.dismissAllowingStateLoss()
        CallSessionManager.getInstance().onCallEnd()
        roomListener?.let { ImManager.getInstance().unRegisterOnRoomListener(it) }
        unreadObserver?.let { ImManager.getInstance().removeUnreadObserver(it) }
        releaseRingtone()
        stopLiveNotice()
        rtcController.release()
        joinDisposable?.let {
            if (!it.isDisposed()) {
                it.dispose()
            }
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        setForeground(false)
    }

    /**
     * Media is resumed only if onStop paused it while the app was in the background and the call
     * is connected. The notice service is stopped and the pause flag is cleared on every resume.
     */
    override fun onResume() {
        super.onResume()
        setForeground(true)
        if (!isAppBackground() && isCallConnected && pausedByStop) {
            RtcManager.resumeMedia()
            setMicIcon()
        }
        stopLiveNotice()
        pausedByStop = false
    }

    /**
     * The callback is added on each start and removed only in onDestroy.
     */
    override fun onStart() {
        super.onStart()
        RtcManager.addEventCallback(this)
    }

    /**
     * The notice service starts only while connected and in the background. Media is paused only
     * when the whole app went to the background, not when another page of the app covers this one.
     */
    override fun onStop() {
        super.onStop()
        startLiveNotice()
        if (isAppBackground()) {
            pausedByStop = true
            if (isCallConnected) {
                RtcManager.pauseMedia()
            }
        }
    }

    fun isAppBackground(): Boolean {
        return (application as CustomApplication).isInBackground()
    }

    /**
     * Each value is applied only when it is non-empty and all digits. Example: "720", "", "abc"
     * gives width 720 while height stays 640 and bitrate stays 1200.
     */
    fun setVideoConfig(width: String, height: String, bitrate: String) {
        if (width.isNotEmpty() && TextUtils.isDigitsOnly(width)) {
            videoWidth = width.toInt()
        }
        if (height.isNotEmpty() && TextUtils.isDigitsOnly(height)) {
            videoHeight = height.toInt()
        }
        if (bitrate.isNotEmpty() && TextUtils.isDigitsOnly(bitrate)) {
            videoBitrate = bitrate.toInt()
        }
    }

    /**
     * Sets the ringtone player to the music stream and to looping, and starts CallRingHelper.
     */
    fun startLocalAudio() {
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC)
        mediaPlayer.isLooping = true
        CallRingHelper.start()
    }

    /**
     * Results -7 and -3 also reset the engine before error 12. A result of 0 starts preview, and
     * on the dialing side also the 60-tick countdown. Any other result releases the ringtone and
     * ends with error 12.
     */
    fun joinRtcChannel() {
        val result = RtcManager.joinChannel(roomToken, roomName, UserStore.getUserId(), videoWidth, videoHeight, videoBitrate)
        when (result) {
            -7, -3 -> {
                RtcManager.resetEngine(this)
                releaseRingtone()
                showErrorState(12)
            }
            0 -> {
                RtcManager.startPreview()
                if (isCaller) startCountdown()
            }
            else -> {
                releaseRingtone()
                showErrorState(12)
            }
        }
    }

    @SuppressLint("CheckResult")
    fun startCountdown() {
        RxTimer.countdown(60L).doOnSubscribe { disposable ->
            this@LiveCallActivity.storeTimerDisposable(disposable)
        }.subscribe { time ->
            this@LiveCallActivity.onDurationTick(time)
        }
    }

    private fun storeTimerDisposable(disposable: Disposable) {
        this@LiveCallActivity.timerDisposable = disposable
    }

    /**
     * Example: at tick 35 with no connection, the page warns that the peer may be offline. At a
     * tick below 1 it sends a reject reply with reason "2".
     */
    private fun onDurationTick(time: Long) {
        if (time == 35L && !isCallConnected) {
            ToastUtils.show(getString(R.string.oppo_may_offline_))
        }
        if (time < 1L && !isCallConnected) {
            viewModel.replyCall(roomName, "0", "2")
        }
    }

    @SuppressLint("CheckResult")
    fun checkRoomAndJoin(channel: String) {
        if (channel.isEmpty()) {
            showErrorState(11, silent = false)
            return
        }
        ImManager.getInstance().joinChatRoom(channel).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnSubscribe { disposable ->
            this@LiveCallActivity.storeJoinDisposable(disposable)
        }.subscribe({ code ->
            if (code == 0) {
                this@LiveCallActivity.onChatRoomJoined()
            }
        }, { error ->
            this@LiveCallActivity.onChatJoinError(error)
        })
    }

    private fun storeJoinDisposable(disposable: Disposable) {
        this@LiveCallActivity.joinDisposable = disposable
    }

    fun initCameraCapturer() {
        cameraCapturer = CameraCapturer.getInstance()
    }

    /**
     * Both sides obtain the camera capturer here. Only the dialing side joins RTC now; the
     * answering side waits for roseEnoughData.
     */
    fun onChatRoomJoined() {
        initCameraCapturer()
        if (isCaller) {
            joinRtcChannel()
        }
    }

    /**
     * Code 23409 shows the forbidden text, -4 triggers an IM reconnect, and other ImErrorException
     * codes show the join-failed text. Errors of any other type show nothing. The page finishes in
     * every case.
     */
    private fun onChatJoinError(error: Throwable) {
        if (error is ImErrorException) {
            if (error.errorCode == 23409) {
                ToastUtils.showCenter(getString(R.string.text_forbidden_join_chat_room))
            } else if (error.errorCode == -4) {
                ImManager.getInstance().reconnect()
            } else {
                ToastUtils.showCenter(getString(R.string.text_join_chat_room_fail))
            }
        }
        finish()
    }

    /**
     * The dialog cannot be cancelled. OK releases the ringtone, opens the verification page and
     * finishes. Cancel sends a "0","1" reject on the answering side only, then ends with error 15
     * after the delay. The dialog is kept so onDestroy can dismiss it.
     */
    private fun showAuthDialog() {
        val dialog = AlertDialog.Builder(this)
        dialog.setContentView(R.layout.dialog_auth_befort_call)
        dialog.setWidth((DensityUtils.getScreenWidth() * 0.9f).toInt())
        dialog.setCancelable(false)
        dialog.setOnClickListener(R.id.tvOk) { view, currentDialog ->
            authDialog?.dismiss()
            releaseRingtone()
            ActivityNavigator.start(this, VolcAuthActivity::class.java)
            finishCall()
        }
        dialog.setOnClickListener(R.id.tvCancel) { view, currentDialog ->
            if (!isCaller) {
                viewModel.replyCall(roomName, "0", "1")
            }
            currentDialog.dismiss()
            showErrorState(15)
        }
        authDialog = dialog.show()
    }

    /** Shows the error text and closes the page, after a short delay when [silent] is set. */
    fun showErrorState(errorCode: Int, message: String? = null, silent: Boolean = true, recharge: Boolean = false) {
        // Hides all call controls and shows the error text. A non-empty message wins over the
        // code's text. With silent true, both recharge and finish wait 1.5 s; with silent false,
        // recharge opens and the page finishes at once.
        loadVideoCover()
        binding.tvErrorState.visible()
        binding.contentLayer.gone()
        binding.swapView.gone()
        binding.llBottomSwitch.gone()
        binding.animView.gone()
        binding.giftSeriesView.gone()
        binding.slideQuickView.gone()
        binding.slidingView.gone()

        // Codes without an entry, such as -404, use the generic retry text when no message is
        // given.
        val displayMsg = if (message.isNullOrEmpty()) {
            when (errorCode) {
                7 -> getString(R.string.auth_not_pass_please_go_verify)
                8 -> getString(R.string.text_call_connect_fail_2)
                9 -> getString(R.string.text_data_error)
                10 -> getString(R.string.text_loss_necessary_permission)
                11 -> getString(R.string.text_join_chat_room_fail)
                12 -> getString(R.string.text_dial_fail_please_retry)
                13 -> getString(R.string.text_video_call_end)
                14 -> getString(R.string.text_dial_error_please_retry)
                15 -> getString(R.string.can_not_video_before_real_auth)
                16 -> getString(R.string.text_auth_data_error_retry)
                17 -> getString(R.string.text_cancel_verify)
                18 -> getString(R.string.text_oppo_no_answer)
                19 -> getString(R.string.live_error_state_oppo_offline)
                20 -> getString(R.string.text_call_connect_fail_3)
                else -> getString(R.string.text_unknow_error_retry)
            }
        } else {
            message
        }
        binding.tvErrorState.text = displayMsg
        ToastUtils.showCenter(displayMsg)
        if (silent) {
            finishWithDelay(recharge)
        } else {
            if (recharge) {
                ActivityNavigator.start(this, RechargeActivity::class.java)
            }
            finishCall()
        }
    }

    @SuppressLint("CheckResult")
    fun finishWithDelay(recharge: Boolean = false) {
        Observable.timer(1500L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (recharge) {
                ActivityNavigator.start(this, RechargeActivity::class.java)
            }
            finish()
        }
    }

    private fun finishCall() {
        // The quick-send bar is hidden before finishing.
        binding.quickSendContainer.gone()
        finish()
    }

    fun setMicIcon() {
        binding.ivMic.setImageResource(R.drawable.ic_mic_enable_v1)
    }

    /**
     * "2" selects the first drawable. Any other value, including an empty string, selects the
     * second.
     */
    fun setSexBackground(sex: String) {
        if (sex == "2") {
            binding.tvCoverSexAge.setBackgroundResource(R.drawable.shape_slide_f7749c_round_10)
            binding.tvSexAge.setBackgroundResource(R.drawable.shape_slide_f7749c_round_10)
        } else {
            binding.tvCoverSexAge.setBackgroundResource(R.drawable.shape_slide_659cf7_round_10)
            binding.tvSexAge.setBackgroundResource(R.drawable.shape_slide_659cf7_round_10)
        }
    }

    /**
     * Example: ("2", "23") gives "女 / 23", and ("1", "") gives "男 ".
     */
    fun formatSexAge(sex: String, age: String): String {
        val sexStr = if (sex == "2") "女 " else "男 "
        val ageStr = if (age.isNotEmpty()) "/ $age" else ""
        return sexStr + ageStr
    }

    @SuppressLint("SetTextI18n")
    fun refreshCallInfo() {
        if (isCaller) {
            binding.ivClose.visible()
            binding.ivConnect.gone()
            acceptedUserInfo?.let { user ->
                binding.headViewCover.setHeadUrl(user.avatarUrl)
                binding.headView.setHeadUrl(user.avatarUrl)
                binding.tvCoverNickName.text = user.nickName
                binding.tvNickName.text = user.nickName
                binding.tvSexAge.text = formatSexAge(user.sex, user.age)
                binding.tvCoverSexAge.text = formatSexAge(user.sex, user.age)
                setSexBackground(user.sex)
            }
        } else {
            binding.ivClose.visible()
            binding.ivConnect.visible()
            inviteInfo?.let { invite ->
                binding.headViewCover.setHeadUrl(invite.getOwnerAvatarUrl())
                binding.headView.setHeadUrl(invite.getOwnerAvatarUrl())
                binding.tvCoverNickName.text = invite.getOwnerNickName()
                binding.tvNickName.text = invite.getOwnerNickName()
                binding.tvSexAge.text = formatSexAge(invite.getOwnerSex(), invite.getOwnerAge())
                binding.tvCoverSexAge.text = formatSexAge(invite.getOwnerSex(), invite.getOwnerAge())
                setSexBackground(invite.getOwnerSex())
                val price = invite.getOneToOnePrice()
                if (price.isNotEmpty()) {
                    binding.tvPrice.text = price + "玫瑰/分钟"
                    binding.tvCoverPrice.text = price + "玫瑰/分钟"
                }
            }
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise it shows the user's own
     * avatar, blurred, as a cover until a video state callback hides it.
     */
    fun loadVideoCover() {
        if (isDestroyed || isFinishing) return
        binding.ivVideoCover.visible()
        ImageLoader.with(this).load(getDefaultAvatarUrl()).placeholder(R.drawable.place_holder_big).blur(16).into(binding.ivVideoCover)
    }

    /**
     * When the user's own avatar URL is empty, a default image is chosen by sex, "2" or otherwise.
     */
    fun getDefaultAvatarUrl(): String {
        var url = UserStore.getAvatarUrl()
        if (url.isEmpty()) {
            url = if (UserStore.getSex() == "2") "https://cdn.example/appImage/avatar_female.png" else "https://cdn.example/appImage/avatar_male.png"
        }
        return url
    }

    fun hideVideoCover() {
        binding.ivVideoCover.gone()
    }

    /**
     * A routing other than 0 or 5 always enables 3A. For 0 or 5, the stored on/off value applies
     * only when the app config flag is true; otherwise 3A is enabled. Example: routing 5, config
     * true, open false disables 3A.
     */
    private fun applyAudioProcessing(routing: Int) {
        val is3aOpen = SpUtils.get("KEY_OPEN_3A", true)
        val is3aConfig = SpUtils.get("KEY_3A_APP_CONFIG", true)
        if (routing != 0 && routing != 5) {
            RtcManager.enableAudio3A(true)
        } else if (is3aConfig) {
            RtcManager.enableAudio3A(is3aOpen)
        } else {
            RtcManager.enableAudio3A(true)
        }
    }

    /**
     * The local surface is a plain SurfaceView, created once and reused.
     */
    fun getLocalView(): SurfaceView {
        if (localView == null) {
            localView = SurfaceView(this)
        }
        return localView!!
    }

    /**
     * The remote surface comes from the engine's renderer factory and is created once. It may be
     * null, and callers check for that.
     */
    fun getRemoteView(): SurfaceView? {
        if (remoteView != null) return remoteView
        remoteView = RtcManager.createRendererView()
        return remoteView
    }

    /**
     * Returns the container the canvas view was removed from. It returns null when the canvas is
     * null or its view is not inside a ViewGroup, and swapCanvas then leaves the view where it is.
     */
    fun detachCanvas(canvas: VideoCanvas?): ViewGroup? {
        if (canvas != null) {
            val parent = canvas.view.parent
            if (parent != null && parent is ViewGroup) {
                parent.removeView(canvas.view)
                return parent
            }
        }
        return null
    }

    fun detachView(view: View) {
        val parent = view.parent
        if (parent != null && parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    /** Moves the canvas view between the small and the full-screen video container. */
    private fun swapCanvas(canvas: VideoCanvas?) {
        val parent = detachCanvas(canvas)
        if (parent == binding.flVideoSmall) {
            if (canvas != null) {
                val view = canvas.view
                if (view is SurfaceView) {
                    view.setZOrderMediaOverlay(false)
                    binding.flVideoBig.addView(canvas.view)
                }
            }
        } else if (parent == binding.flVideoBig && canvas != null) {
            val view = canvas.view
            if (view is SurfaceView) {
                view.setZOrderMediaOverlay(true)
                binding.flVideoSmall.addView(canvas.view)
            }
        }
    }

    private fun updateCallDuration(time: Long) {
        try {
            // Milliseconds become whole seconds. Example: 125000 ms is 125 s, which TimeUtils
            // formats.
            binding.tvTime.text = TimeUtils.formatDuration(time / 1000)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun startTimers() {
        // Cancelling first clears the task fields, so fresh TimerTasks are created each time; a
        // cancelled TimerTask cannot be scheduled again. DurationTask's start time is taken at
        // construction, so each call restarts the displayed time from zero.
        cancelTimers()
        if (timer == null) {
            timer = Timer()
        }
        if (durationTask == null) {
            durationTask = DurationTask()
        }
        if (durationTask != null) {
            timer?.schedule(durationTask, 0L, 1000L)
        }
        // Only the dialing side sends heartbeats, the first after 120 s and then every 120 s.
        if (isCaller) {
            if (heartbeatTask == null) {
                heartbeatTask = HeartbeatTask()
            }
            if (heartbeatTask != null) {
                timer?.schedule(heartbeatTask, 120000L, 120000L)
            }
        }
    }

    /**
     * Besides cancelling the Timer and its tasks, it removes messages already posted, so no stale
     * duration or heartbeat is handled after a cancel.
     */
    fun cancelTimers() {
        timer?.let { timer ->
            timer.cancel()
            timer.purge()
            this.timer = null
        }
        heartbeatTask?.let { task ->
            task.cancel()
            heartbeatTask = null
        }
        durationTask?.let { task ->
            task.cancel()
            durationTask = null
        }
        messageHandler.removeMessages(MSG_DURATION)
        messageHandler.removeMessages(MSG_HEARTBEAT)
    }

    fun cancelCallTimer() {
        timerDisposable?.dispose()
    }

    /**
     * Releases the ringtone player. It is called from several paths: remote join, join failures,
     * permission denial, auth dialog OK and onDestroy.
     */
    private fun releaseRingtone() {
        mediaPlayer.release()
    }

    private fun handleRingtonePrepared(mp: MediaPlayer) {
        mp.start()
    }

    private fun handleRingtoneComplete(mp: MediaPlayer) {
        CallRingHelper.stop()
    }

    fun releaseRtcSession() {
        cameraCapturer?.release()
    }

    /**
     * Called after the local canvas is set up, so the capturer is enabled once the local view
     * exists.
     */
    fun startBeauty() {
        beautyHelper?.start()
        cameraCapturer?.setEnabled(true)
    }

    /**
     * The notice service is started only while connected and with the whole app in the background.
     * Exceptions are printed.
     */
    fun startLiveNotice() {
        try {
            if (isCallConnected && isAppBackground()) {
                ServiceHelper.startService(Intent(this, LiveNoticeService::class.java))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stopLiveNotice() {
        try {
            if (ServiceHelper.isServiceRunning(LiveNoticeService::class.java)) {
                ServiceHelper.stopService(Intent(this, LiveNoticeService::class.java))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Does the same as the swap button, but requires both canvases to be set.
     */
    fun swapViewLayout(v: View) {
        swapCanvas(localCanvas!!)
        swapCanvas(remoteCanvas!!)
    }

    /**
     * Edits the existing layout params in place and returns the insets without consuming them.
     */
    private fun handleApplyWindowInsets(view: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val topInset = insets.systemWindowInsetTop
        statusBarHeight = topInset
        val topMarginLayout1 = view.layoutParams as FrameLayout.LayoutParams
        topMarginLayout1.topMargin = topInset
        val topMarginLayout2 = binding.flVideoSmall.layoutParams as RelativeLayout.LayoutParams
        topMarginLayout2.topMargin = topInset
        return insets
    }

    /**
     * State 3 dismisses the network-loss dialog. State 4 with reason 2 replaces the dialog with a
     * fresh one. State 4 with reason 16 shows a toast, waits 2 s in the activity scope and
     * finishes. Any other combination does nothing.
     */
    private fun handleConnectionState(state: Int, reason: Int) {
        when (state) {
            3 -> netLossDialog?.dismiss()
            4 -> {
                if (reason == 2) {
                    netLossDialog?.dismiss()
                    netLossDialog = ConfirmDialog.newInstance("网络连接中断，视频已离线,请检查网络", "我已知晓")
                    netLossDialog?.show(supportFragmentManager, "NetLossDialog")
                } else if (reason == 16) {
                    netLossDialog?.dismiss()
                    getActivityScope().launch {
                        ToastUtils.show(getString(R.string.text_reenter_room_when_offline))
                        delay(2000L)
                        finishCall()
                    }
                }
            }
        }
    }

    /**
     * Type 3 builds a new dialog with text chosen by code. Codes 4 and 5 also restart local audio
     * by disabling and re-enabling it. Code 0, with any type, dismisses the last dialog shown.
     */
    private fun handleAudioError(type: Int, code: Int) {
        if (type == 3) {
            val msg = when (code) {
                1 -> getString(R.string.local_audio_error_1)
                2 -> getString(R.string.local_audio_error_2)
                3 -> getString(R.string.local_audio_error_3)
                4, 5 -> {
                    RtcManager.getRtcEngine().enableLocalAudio(false)
                    RtcManager.getRtcEngine().enableLocalAudio(true)
                    getString(R.string.local_audio_error_5)
                }
                8 -> getString(R.string.local_audio_error_4)
                else -> getString(R.string.local_audio_error_6)
            }
            localAudioErrorDialog = LocalAudioErrorDialog.newInstance(msg)
            localAudioErrorDialog?.show(supportFragmentManager)
        }
        if (code == 0) {
            localAudioErrorDialog?.dismiss()
        }
    }

    /**
     * Only state 2 hides the cover.
     */
    private fun onVideoStateChanged(state: Int) {
        if (state == 2) {
            hideVideoCover()
        }
    }

    /**
     * The cover is hidden only for state 2 together with reason 0.
     */
    private fun onRemoteVideoStarted(state: Int, reason: Int) {
        if (state == 2 && reason == 0) {
            hideVideoCover()
        }
    }

    /**
     * Ignores uids other than the user's own. The dialing side invites the guest now and is not
     * yet connected; the answering side counts as connected from here. The local video fills the
     * big container until a remote user joins.
     */
    private fun onLocalUserJoined(uid: Int) {
        if (uid.toString() == UserStore.getUserId()) {
            if (isCaller && toGuestId.isNotEmpty()) {
                viewModel.inviteUser(roomName, toGuestId)
            } else {
                isCallConnected = true
            }
            // Clears the big container so the local surface is its only child.
            binding.flVideoBig.removeAllViews()
            val localSurface = getLocalView()
            localSurface.setZOrderMediaOverlay(true)
            binding.flVideoBig.addView(localSurface, FrameLayout.LayoutParams(-1, -1))
            val canvas = VideoCanvas(localSurface, VideoCanvas.RENDER_MODE_HIDDEN, uid)
            localCanvas = canvas
            RtcManager.setupLocalVideo(canvas)
            RtcManager.enableVideo()
            startBeauty()
        }
    }

    /**
     * The same uid arriving twice is ignored. The stream is unmuted and the ringtone released
     * before the check for the user's own uid; for a different uid the countdown stops, the call
     * counts as connected, timers start and the in-call header replaces the cover.
     */
    private fun onRemoteUidJoined(uid: Int) {
        if (remoteUid == uid) return
        RtcManager.muteRemoteStream(uid, false)
        releaseRingtone()
        if (uid.toString() != UserStore.getUserId()) {
            timerDisposable?.dispose()
            remoteUid = uid
            isCallConnected = true
            startTimers()
            binding.headView.visible()
            binding.tvNickName.visible()
            binding.tvPrice.visible()
            binding.tvSexAge.visible()
            binding.ivReport.visible()
            binding.tvNotice.visible()
            binding.llBottomSwitch.visible()
            binding.tvTime.visible()
            binding.groupCoverInfo.gone()
            // Moves the local view to the small container first, which frees the big one for the
            // remote video.
            swapCanvas(localCanvas)
            val remoteSurface = getRemoteView()
            if (remoteSurface != null) {
                // Detaches the remote surface from any previous parent so addView does not fail on
                // a view that already has a parent.
                detachView(remoteSurface)
                remoteCanvas = VideoCanvas(remoteSurface, VideoCanvas.RENDER_MODE_HIDDEN, uid)
                binding.flVideoBig.addView(remoteSurface, FrameLayout.LayoutParams(-1, -1))
                RtcManager.setupRemoteVideo(remoteCanvas!!)
                RtcManager.enableVideo()
            }
        }
    }

    /**
     * Reason 1 only reports a dropped peer, and other reasons besides 0 and 2 are ignored. For
     * reasons 0 or 2 and another user's uid, error 13 follows. Example: consumerUserId "55" with
     * uid 55 opens the detail page and finishes at once; otherwise the page finishes after the
     * delay.
     */
    private fun onRemoteUserOffline(reason: Int, uid: Int) {
        if (reason != 0 && reason != 2) {
            if (reason == 1) {
                viewModel.reportPeerDropped(roomName)
            }
        } else if (uid.toString() != UserStore.getUserId()) {
            val backToLive = consumerUserId.isNotEmpty() && consumerUserId == uid.toString()
            if (backToLive) {
                LiveCallDetailActivity.start(this, roomName)
            }
            binding.quickSendContainer.gone()
            showErrorState(13, silent = !backToLive)
        }
    }

    /**
     * The fragment is kept so onDestroy can dismiss it with state loss allowed.
     */
    private fun showGiftDialog(info: ShortUserInfo) {
        val fragment = GiftDialogFragment.newInstance(info, false)
        fragment.show(supportFragmentManager, "liveGiftDialog")
        giftDialog = fragment
    }

    /**
     * Every gift from this page is sent with the one-to-one room type.
     */
    private fun sendGiftToServer(sendFreeType: String, bean: GiftItemBean, info: ShortUserInfo) {
        viewModel.sendGift(sendFreeType, bean, info, roomName, "ONETOONEROOM")
    }

    fun showQuickSendGift(sendFreeType: String, bean: GiftItemBean, info: ShortUserInfo, roseBalance: String) {
        binding.quickSendContainer.showQuickSend(sendFreeType, bean, info, roseBalance)
    }

    /**
     * The PAG effect URL is preferred over the plain effect; if both are empty, nothing plays. A
     * downloaded PAG file goes to pagHelper. Any other file plays on animView with type 1, and the
     * callback runs when that animation reports.
     */
    fun playGiftEffect(chatBean: LiveChatBean, callback: (LiveChatBean) -> Unit) {
        val giftEffectsPag = chatBean.giftEffectsPag
        val giftEffects = if (giftEffectsPag.isEmpty()) chatBean.giftEffects else giftEffectsPag
        if (giftEffects.isNullOrEmpty()) {
            return
        }
        GiftEffectManager.getInstance().downloadEffect(giftEffects, object : GiftEffectManager.OnEffectReadyListener {
            override fun onEffectReady(giftLocalEffect: String, extra: Any?) {
                if (EffectFileUtils.isPag(giftLocalEffect)) {
                    pagHelper.play(giftLocalEffect)
                } else {
                    val source = AnimSource(1, giftLocalEffect)
                    val animView = binding.animView
                    animView.setAnimListener { callback(chatBean) }
                    animView.play(source)
                }
            }
        })
    }

    /**
     * Only props aimed at the current user are downloaded and applied to this user's video. Props
     * for the peer are skipped.
     */
    fun playGiftAnimation(propData: PropEffectData) {
        if (propData.getTargetUserId() == UserStore.getUserId()) {
            GiftEffectManager.getInstance().downloadProp(propData, object : GiftEffectManager.OnEffectReadyListener {
                override fun onEffectReady(giftLocalEffect: String, extra: Any?) {
                    PropManager.getInstance().applyProp(propData, giftLocalEffect)
                }
            }, propData)
        }
    }

    fun showBigEnterAnim(bigEnterAnimBean: PayloadRoomApplyBlind) {
        BlindBoxAwardDialog.newInstance(bigEnterAnimBean).show(supportFragmentManager)
    }

    /**
     * Runs on the Timer thread and posts the milliseconds elapsed since construction, so the count
     * restarts whenever a new task is built.
     */
    inner class DurationTask constructor(private var startTime: Long = SystemClock.uptimeMillis()) : TimerTask() {
        override fun run() {
            val msg = Message.obtain()
            msg.what = MSG_DURATION
            msg.obj = SystemClock.uptimeMillis() - startTime
            messageHandler.sendMessage(msg)
        }
    }

    /**
     * Posts only the message code; the handler then sends the heartbeat for the current roomName.
     */
    inner class HeartbeatTask : TimerTask() {
        override fun run() {
            val msg = Message.obtain()
            msg.what = MSG_HEARTBEAT
            messageHandler.sendMessage(msg)
        }
    }

    /**
     * The gift dialog's send both shows the quick-send bar for repeats and sends the first gift
     * right away.
     */
    override fun onSendGift(sendFreeType: String, bean: GiftItemBean?, info: ShortUserInfo?, roseBalance: String) {
        if (bean != null && info != null) {
            this@LiveCallActivity.showQuickSendGift(sendFreeType, bean, info, roseBalance)
            this@LiveCallActivity.sendGiftToServer(sendFreeType, bean, info)
        }
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    override fun getStatusBarColorString(): String {
        return "#00000000"
    }

    /**
     * Each engine callback below that touches views or activity state posts its work to the UI
     * thread.
     */
    override fun onAudioRouteChanged(routing: Int) {
        this@LiveCallActivity.runOnUiThread { applyAudioProcessing(routing) }
    }

    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        this@LiveCallActivity.runOnUiThread { this@LiveCallActivity.onLocalUserJoined(uid) }
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        this@LiveCallActivity.runOnUiThread { this@LiveCallActivity.onRemoteUidJoined(uid) }
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        this@LiveCallActivity.runOnUiThread { this@LiveCallActivity.onRemoteUserOffline(reason, uid) }
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        this@LiveCallActivity.runOnUiThread { this@LiveCallActivity.handleConnectionState(state, reason) }
    }

    override fun onLocalAudioStateChanged(state: Int, error: Int) {
        this@LiveCallActivity.runOnUiThread { this@LiveCallActivity.handleAudioError(state, error) }
    }

    /**
     * The camera is reopened directly in the callback, by disabling and re-enabling local video,
     * for state 3 with error 4. Only the cover update is posted to the UI thread.
     */
    override fun onLocalVideoStateChanged(state: Int, error: Int) {
        if (state == 3 && error == 4) {
            RtcManager.getRtcEngine().enableLocalVideo(false)
            RtcManager.getRtcEngine().enableLocalVideo(true)
            LogUtils.info(simpleName, "Camera reopen completed!")
        }
        this@LiveCallActivity.runOnUiThread { this@LiveCallActivity.onVideoStateChanged(state) }
    }

    override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
        this@LiveCallActivity.runOnUiThread { this@LiveCallActivity.onRemoteVideoStarted(state, reason) }
    }

    override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {}

    override fun onVideoSizeChanged(source: Int, uid: Int, width: Int, height: Int, rotation: Int) {}

    override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {}

    override fun onError(err: Int) {}

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {}

    override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {}

    override fun onTokenPrivilegeWillExpire(token: String?) {}

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {}

    /**
     * Acts only when the kicked user is the current user.
     */
    override fun onKickout(kickoutBean: PayloadRoomApplyBlind) {
        if (kickoutBean.userId == UserStore.getUserId()) {
            ToastUtils.show(getString(R.string.text_live_close_by_sys))
            finishCall()
        }
    }

    /**
     * Only events with a non-empty marquee text are queued on the slide view.
     */
    override fun onLuckRose(luckRoseBean: LuckRoseBean) {
        if (luckRoseBean.marqueeMessage.isNotEmpty()) {
            binding.slideQuickView.addMarquee(MarqueeItem(luckRoseBean.marqueeMessage, luckRoseBean.windScreenBgImageUrl, luckRoseBean.buttonText, luckRoseBean.buttonTextColor, luckRoseBean.windScreenType))
        }
    }

    /**
     * Events for other rooms are ignored. The toast differs for the dialing side, a connected
     * answering side, and an answering side that was still ringing; all three finish.
     */
    override fun onCallRejected(rejectBean: PayloadRoomApplyBlind) {
        if (rejectBean.roomName == roomName) {
            if (isCaller) {
                ToastUtils.showCenter(getString(R.string.oppo_reject_video_call))
            } else if (isCallConnected) {
                ToastUtils.showCenter(getString(R.string.text_video_end))
            } else {
                ToastUtils.show(getString(R.string.text_oppo_cancel_video))
            }
            finishCall()
        }
    }

    /**
     * Plays the shared cool effect only when the manager has a URL, choosing between PAG and
     * animView by file type.
     */
    override fun onCoolEffect(coolBean: PayloadRoomApplyBlind) {
        val effect = GiftEffectManager.getInstance().coolEffectUrl
        if (effect.isNotEmpty()) {
            GiftEffectManager.getInstance().downloadEffect(effect, object : GiftEffectManager.OnEffectReadyListener {
                override fun onEffectReady(giftLocalEffect: String, extra: Any?) {
                    if (EffectFileUtils.isPag(giftLocalEffect)) {
                        pagHelper.play(giftLocalEffect)
                    } else {
                        binding.animView.play(AnimSource(1, giftLocalEffect))
                    }
                }
            }, coolBean)
        }
    }

    /**
     * The toast says whether the user's own roses or the guest's roses ran short. The call is not
     * ended here.
     */
    override fun onRoseChanged(changedBean: PayloadRoomApplyBlind) {
        if (changedBean.userId == UserStore.getUserId()) {
            ToastUtils.show(getString(R.string.text_your_rose_not_enough))
        } else {
            ToastUtils.show(getString(R.string.text_guest_rose_not_enough))
        }
    }

    /**
     * Handles gift messages of type -5 arriving from the room. The first prop check ignores case,
     * the later ones do not. SPECIAL plays the full effect, and the five listed types add a series
     * item.
     */
    override fun onChatMessage(liveChatBean: LiveChatBean) {
        if (liveChatBean.messageType == -5) {
            if (liveChatBean.giftEffects.endsWith(bundleSuffix, true)) {
                playGiftAnimation(PropEffectData.fromChat(liveChatBean))
            } else {
                if (liveChatBean.giftEffects.endsWith(clearEffectName)) {
                    playGiftAnimation(PropEffectData.fromChat(liveChatBean))
                } else if (liveChatBean.propBundleUrl.endsWith(bundleSuffix)) {
                    playGiftAnimation(PropEffectData.fromChat(liveChatBean))
                }
            }
            if (liveChatBean.giftPlayType == "SPECIAL") {
                playGiftEffect(liveChatBean) {}
            }
            val playType = liveChatBean.giftPlayType
            if (playType == "NORMAL" || playType == "DOUBLEHIT" || playType == "STROKE" || playType == "PROP" || playType == "SPECIAL") {
                val series = LiveGiftSeriesBean(giftId = liveChatBean.giftId, giftNum = liveChatBean.giftNum, giftName = liveChatBean.giftName, giftPic = liveChatBean.giftPic,
                    giftPlayType = liveChatBean.giftPlayType, sex = liveChatBean.sex, userId = liveChatBean.userId, avatarUrl = liveChatBean.avatarUrl,
                    nickName = liveChatBean.nickName, toUserId = liveChatBean.toUserId, toAvatarUrl = liveChatBean.toAvatarUrl, toNickName = liveChatBean.toNickName,
                    blindGift = liveChatBean.blindGift)
                binding.giftSeriesView.addGiftSeries(series)
            }
        }
    }

    override fun onBigEnterAnim(bigEnterAnimBean: PayloadRoomApplyBlind) {
        showBigEnterAnim(bigEnterAnimBean)
    }

    override fun onLockLover(lockLoverBean: PayloadRoomApplyBlind) {}

    /**
     * Stores the partner's nickname on whichever side the user is, then plays the shared
     * lover-bind effect. PAG gets both avatar URLs directly. Otherwise each non-empty avatar goes
     * under the avatar1 or avatar2 key with the image processing query shown appended.
     */
    override fun onLoverBind(loverBindBean: PayloadRoomApplyBlind) {
        val isFromMe = loverBindBean.fromUserId == UserStore.getUserId()
        if (isFromMe && loverBindBean.toNickName.isNotEmpty()) {
            UserStore.setLoverNickName(loverBindBean.toNickName)
        }
        if (loverBindBean.toUserId == UserStore.getUserId() && loverBindBean.fromNickName.isNotEmpty()) {
            UserStore.setLoverNickName(loverBindBean.fromNickName)
        }
        val effect = GiftEffectManager.getInstance().getLoverBindEffectUrl()
        if (effect.isNotEmpty()) {
            GiftEffectManager.getInstance().downloadEffect(effect, object : GiftEffectManager.OnEffectReadyListener {
                override fun onEffectReady(giftLocalEffect: String, extra: Any?) {
                    if (EffectFileUtils.isPag(giftLocalEffect)) {
                        pagHelper.playLoverBind(loverBindBean.fromAvatarUrl, loverBindBean.toAvatarUrl, giftLocalEffect)
                    } else {
                        val param = LinkedHashMap<String, String>()
                        if (loverBindBean.fromAvatarUrl.isNotEmpty()) {
                            param["avatar1"] = loverBindBean.fromAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                        }
                        if (loverBindBean.toAvatarUrl.isNotEmpty()) {
                            param["avatar2"] = loverBindBean.toAvatarUrl + "?x-oss-process=image/circle,r_360/format,png"
                        }
                        val re = AnimSource(2, giftLocalEffect, imageMap = param)
                        val animView = binding.animView
                        animView.setAnimListener { }
                        animView.play(re)
                    }
                }
            })
        }
    }

}
