/*
 * Pages implement every member to hear the one RTC engine's callbacks; SeatManager's
 * callbackDispatcher relays each event it overrides to all registered callbacks in the order they
 * were added.
 */
package unnamed

/**
 * The RTC engine's callbacks as a page hears them through SeatManager.addEventCallback (they may
 * arrive off the main thread).
 */
interface RtcEventCallback {
    fun onAudioRouteChanged(routing: Int)
    fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int)
    fun onUserJoined(uid: Int, elapsed: Int)
    fun onUserOffline(uid: Int, reason: Int)
    fun onConnectionStateChanged(state: Int, reason: Int)
    fun onLocalAudioStateChanged(state: Int, error: Int)
    fun onLocalVideoStateChanged(state: Int, error: Int)
    fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int)
    fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int)
    /**
     * SeatManager's relay always passes source as 0 and carries the engine's uid, width, height
     * and rotation unchanged.
     */
    fun onVideoSizeChanged(source: Int, uid: Int, width: Int, height: Int, rotation: Int)
    fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?)
    fun onError(err: Int)
    fun onUserMuteAudio(uid: Int, muted: Boolean)
    /**
     * Relayed from the engine's first decoded remote frame, with that frame's size.
     */
    fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int)
    fun onTokenPrivilegeWillExpire(token: String?)
    fun onUserMuteVideo(uid: Int, muted: Boolean)
}
