package unnamed

/** Whether the local microphone or camera stream is sent (ON) or held back (OFF). */
class MediaModeConfig {
    enum class State { ON, OFF }
}

/**
 * Sets the local audio and video send modes on the RTC engine of SeatManager.
 */
object MediaModeSwitch {
    var audioMode = MediaModeConfig.State.ON
        private set
    var videoMode = MediaModeConfig.State.ON
        private set

    @JvmStatic
    fun setAudioMode(state: MediaModeConfig.State) {
        audioMode = state
        SeatManager.getRtcEngine().muteLocalAudioStream(state == MediaModeConfig.State.OFF)
    }

    @JvmStatic
    fun setVideoMode(state: MediaModeConfig.State) {
        videoMode = state
        SeatManager.getRtcEngine().muteLocalVideoStream(state == MediaModeConfig.State.OFF)
    }
}
