package unnamed

import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.page.live.LiveThreeForAudienceActivity

/**
 * Entry to an exclusive (专属相亲) room, which opens in the three-person room screen: a woman (sex "2")
 * goes in free; anyone else is refused (false), and the caller explains the paid entry
 * (20 roses a minute on the mic).
 */
class RoomEntryManager private constructor() {

    fun tryEnter(room: LiveRoomInfoBean): Boolean {
        if (AppUserState.getSex() != "2") return false
        LiveThreeForAudienceActivity.launch(ActivityTracker.getInstance().topActivity, room)
        return true
    }

    companion object {
        private val INSTANCE = RoomEntryManager()

        @JvmStatic
        fun getInstance(): RoomEntryManager = INSTANCE
    }
}
