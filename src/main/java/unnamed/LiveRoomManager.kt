package unnamed

import com.pelviza.live.blinddate.page.live.BaseLiveActivity

/**
 * Whether the user is inside a live room: a room page is open.
 */
class LiveRoomManager private constructor() {

    fun isInLiveRoom(): Boolean = ActivityTracker.getInstance().activities.any { it is BaseLiveActivity }

    companion object {
        private val INSTANCE = LiveRoomManager()

        @JvmStatic
        fun getInstance(): LiveRoomManager = INSTANCE
    }
}
