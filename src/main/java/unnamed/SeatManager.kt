package unnamed

import android.content.Context
import com.pelviza.live.blinddate.entity.live.ShortUserInfo
import io.agora.rtc2.Constants
import io.agora.rtc2.IRtcEngineEventHandler
import io.agora.rtc2.RtcEngine
import io.agora.rtc2.video.VideoCanvas
import io.agora.rtc2.video.VideoEncoderConfiguration
import android.view.SurfaceView
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The live rooms' seat and RTC holder. init (after consent) keeps the application context the RTC
 * engine is later created with. The rooms reach RTC through it: one engine, joined to the open
 * room's channel, whose callbacks go to the listeners the room adds; roles, publishing, mutes.
 */
object SeatManager {

    @JvmField
    val instance = this

    var context: Context? = null
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
    }

    private val rtcListeners = CopyOnWriteArrayList<IRtcEngineEventHandler>()

    /** Hands each engine callback to every listener. */
    private val dispatcher = object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) = rtcListeners.forEach { it.onJoinChannelSuccess(channel, uid, elapsed) }
        override fun onUserJoined(uid: Int, elapsed: Int) = rtcListeners.forEach { it.onUserJoined(uid, elapsed) }
        override fun onUserOffline(uid: Int, reason: Int) = rtcListeners.forEach { it.onUserOffline(uid, reason) }
        override fun onUserMuteAudio(uid: Int, muted: Boolean) = rtcListeners.forEach { it.onUserMuteAudio(uid, muted) }
        override fun onUserMuteVideo(uid: Int, muted: Boolean) = rtcListeners.forEach { it.onUserMuteVideo(uid, muted) }
        override fun onConnectionStateChanged(state: Int, reason: Int) = rtcListeners.forEach { it.onConnectionStateChanged(state, reason) }
        override fun onConnectionLost() = rtcListeners.forEach { it.onConnectionLost() }
        override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) = rtcListeners.forEach { it.onFirstLocalVideoFrame(width, height, elapsed) }
        override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) = rtcListeners.forEach { it.onFirstRemoteVideoDecoded(uid, width, height, elapsed) }
        override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) = rtcListeners.forEach { it.onRemoteVideoStateChanged(uid, state, reason, elapsed) }
        override fun onLocalVideoStateChanged(state: Int, error: Int) = rtcListeners.forEach { it.onLocalVideoStateChanged(state, error) }
        override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) = rtcListeners.forEach { it.onVideoSizeChanged(uid, width, height, rotation) }
    }

    private var engine: RtcEngine? = null

    @JvmStatic
    fun getRtcEngine(): RtcEngine {
        return engine ?: RtcEngine.create(context, "", dispatcher).also {
            it.enableVideo()
            engine = it
        }
    }

    fun addRtcListener(listener: IRtcEngineEventHandler) {
        rtcListeners.addIfAbsent(listener)
    }

    /** Removes a listener added before (anything else is ignored). */
    fun removeRtcListener(listener: Any) {
        rtcListeners.remove(listener)
    }

    fun joinChannel(channel: String, uid: Int, listener: IRtcEngineEventHandler) {
        addRtcListener(listener)
        getRtcEngine().joinChannel(null, channel, null, uid)
    }

    fun leaveChannel() {
        engine?.leaveChannel()
    }

    fun switchToAudienceRole() {
        getRtcEngine().setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
    }

    fun switchToBroadcasterRole() {
        getRtcEngine().setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
    }

    /** Starts our camera and broadcasts on the channel. */
    fun startPublish() {
        val rtc = getRtcEngine()
        rtc.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
        rtc.enableLocalVideo(true)
        rtc.muteLocalAudioStream(false)
        rtc.startPreview()
    }

    /** Stops broadcasting (uid: our own). */
    fun stopPublish(uid: Int) {
        val rtc = getRtcEngine()
        rtc.stopPreview()
        rtc.setClientRole(Constants.CLIENT_ROLE_AUDIENCE)
    }

    fun stopPreview() {
        engine?.stopPreview()
    }

    fun muteRemoteStream(uid: Int, muted: Boolean) {
        getRtcEngine().muteRemoteAudioStream(uid, muted)
    }

    /** Mutes or unmutes our mic; true when the engine took it. */
    fun muteLocalAudio(muted: Boolean): Boolean = getRtcEngine().muteLocalAudioStream(muted) == 0

    fun removeUser(uid: String) {
        uid.toIntOrNull()?.let { getRtcEngine().muteRemoteAudioStream(it, true) }
    }

    fun removeVideo(uid: Int) {
        getRtcEngine().setupRemoteVideo(io.agora.rtc2.video.VideoCanvas(null, io.agora.rtc2.video.VideoCanvas.RENDER_MODE_HIDDEN, uid))
    }

    fun findSeatUser(userId: String, seats: List<ShortUserInfo>): ShortUserInfo? =
        seats.firstOrNull { it.userId == userId && userId.isNotEmpty() }

    fun findUser(userId: String, seats: List<ShortUserInfo>?): ShortUserInfo? = findSeatUser(userId, seats.orEmpty())
    fun clearMicUsers() = clearAll()
    fun clearCache() = roomTokens.clear()
    fun removeObserver(listener: Any) = removeRtcListener(listener)
    fun findShortUserInfo(userId: String, seats: List<ShortUserInfo>): ShortUserInfo? = findSeatUser(userId, seats)
    fun findSeat(userId: String, seats: List<ShortUserInfo>): ShortUserInfo? = findSeatUser(userId, seats)

    /** The RTC uids now on a seat, and the user whose seat changed last. */
    private val seatedUids = HashSet<Int>()
    private var lastSeatUser = ""
    fun currentUser(): String = lastSeatUser
    private val roomTokens = HashMap<String, String>()

    fun setOnSeat(uid: Int, onSeat: Boolean) {
        if (onSeat) seatedUids.add(uid) else seatedUids.remove(uid)
    }

    fun isOnSeat(uid: Int): Boolean = seatedUids.contains(uid)

    fun setCurrentUser(userId: String) {
        lastSeatUser = userId
    }

    fun clearSeat(uid: Int) {
        seatedUids.remove(uid)
    }

    /** Our seat is given up: our stream stops. */
    fun releaseSeatUser(uid: Int) {
        seatedUids.remove(uid)
        stopPublish(uid)
    }

    fun clearAll() {
        seatedUids.clear()
        lastSeatUser = ""
    }

    fun clearSeats() = clearAll()
    fun resetSeats() = clearAll()
    fun refreshSeats() = clearAll()

    fun setUserMuted(uid: Int, muted: Boolean) = muteRemoteStream(uid, muted)

    /** Mutes or unmutes our mic; true when the seat view should show it. */
    fun shouldRefresh(muted: Boolean): Boolean = muteLocalAudio(muted)
    fun updateMute(muted: Boolean): Boolean = muteLocalAudio(muted)
    fun handleMute(muted: Boolean): Boolean = muteLocalAudio(muted)

    fun saveRoomToken(userId: String, token: String) {
        roomTokens[userId] = token
    }

    fun roomToken(userId: String): String = roomTokens[userId] ?: ""

    private var pendingApply = false

    /** Forgets a seat application in flight. */
    fun clearApply() {
        pendingApply = false
    }

    /** Back to a fresh seat state before going on a seat. */
    fun reset() {
        pendingApply = false
    }

    // ---- The 1v1 call's side (LiveCallActivity) ----

    private val eventCallbacks = CopyOnWriteArrayList<RtcEventCallback>()

    /** Hands the engine's callbacks to the pages' RtcEventCallbacks. */
    private val callbackDispatcher = object : IRtcEngineEventHandler() {
        override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) = eventCallbacks.forEach { it.onJoinChannelSuccess(channel, uid, elapsed) }
        override fun onUserJoined(uid: Int, elapsed: Int) = eventCallbacks.forEach { it.onUserJoined(uid, elapsed) }
        override fun onUserOffline(uid: Int, reason: Int) = eventCallbacks.forEach { it.onUserOffline(uid, reason) }
        override fun onUserMuteAudio(uid: Int, muted: Boolean) = eventCallbacks.forEach { it.onUserMuteAudio(uid, muted) }
        override fun onUserMuteVideo(uid: Int, muted: Boolean) = eventCallbacks.forEach { it.onUserMuteVideo(uid, muted) }
        override fun onConnectionStateChanged(state: Int, reason: Int) = eventCallbacks.forEach { it.onConnectionStateChanged(state, reason) }
        override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) = eventCallbacks.forEach { it.onFirstRemoteVideoFrame(uid, width, height, elapsed) }
        override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) = eventCallbacks.forEach { it.onRemoteVideoStateChanged(uid, state, reason, elapsed) }
        override fun onLocalVideoStateChanged(state: Int, error: Int) = eventCallbacks.forEach { it.onLocalVideoStateChanged(state, error) }
        override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) = eventCallbacks.forEach { it.onVideoSizeChanged(0, uid, width, height, rotation) }
    }

    fun addEventCallback(callback: RtcEventCallback) {
        eventCallbacks.addIfAbsent(callback)
        addRtcListener(callbackDispatcher)
    }

    fun removeEventCallback(callback: RtcEventCallback) {
        eventCallbacks.remove(callback)
        if (eventCallbacks.isEmpty()) removeRtcListener(callbackDispatcher)
    }

    /**
     * Joins a call's channel as a broadcaster, our user id as the uid, with the given video size and
     * bitrate (portrait, 15 fps); the engine's result, 0 when joined.
     */
    fun joinChannel(token: String, channel: String, userId: String, width: Int, height: Int, bitrate: Int): Int {
        val rtc = getRtcEngine()
        rtc.setClientRole(Constants.CLIENT_ROLE_BROADCASTER)
        rtc.setVideoEncoderConfiguration(VideoEncoderConfiguration(VideoEncoderConfiguration.VideoDimensions(width, height),
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, bitrate, VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT))
        return rtc.joinChannel(token, channel, null, userId.toIntOrNull() ?: 0)
    }

    fun startPreview() {
        getRtcEngine().startPreview()
    }

    fun enableVideo() {
        getRtcEngine().enableVideo()
    }

    fun setupLocalVideo(canvas: VideoCanvas) {
        getRtcEngine().setupLocalVideo(canvas)
    }

    fun setupRemoteVideo(canvas: VideoCanvas) {
        getRtcEngine().setupRemoteVideo(canvas)
    }

    /** A view the engine renders a remote user into; null without a context. */
    fun createRendererView(): SurfaceView? = (context ?: ContextHolder.getContext())?.let { RtcEngine.CreateRendererView(it) }

    /** Echo cancellation, noise suppression and gain control (3A): on unless switched off here. */
    var audio3AEnabled = true
        private set

    fun enableAudio3A(enabled: Boolean) {
        audio3AEnabled = enabled
    }

    /** In the background: our camera and mic stop going out. */
    fun pauseMedia() {
        getRtcEngine().muteLocalVideoStream(true)
        getRtcEngine().muteLocalAudioStream(true)
    }

    fun resumeMedia() {
        getRtcEngine().muteLocalVideoStream(false)
        getRtcEngine().muteLocalAudioStream(false)
    }

    /** Back to the defaults after a call: mic and camera on, 3A on. */
    fun resetState() {
        engine?.muteLocalAudioStream(false)
        engine?.muteLocalVideoStream(false)
        engine?.enableLocalVideo(true)
        audio3AEnabled = true
    }

    /** Drops the engine (after a failed join); the next getRtcEngine makes a new one. */
    fun resetEngine(context: Context) {
        if (this.context == null) init(context)
        engine?.leaveChannel()
        if (engine != null) RtcEngine.destroy()
        engine = null
    }
}
