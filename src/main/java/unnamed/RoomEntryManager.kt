package unnamed

import com.pelviza.live.blinddate.entity.LiveRoomInfoBean
import com.pelviza.live.blinddate.page.live.LiveSevenForAudienceActivity
import com.pelviza.live.blinddate.page.live.LiveThreeForAudienceActivity

/**
 * Enters the rooms a plain audience can't walk into: an exclusive party (a three-seat room whose seats
 * cost roses) or a training room. Only a user already seated in the room, or one of its admins, goes
 * straight in (the room page of its kind opens); everyone else is refused (false) and the caller asks
 * them to pay or apply.
 */
class RoomEntryManager private constructor() {

    fun tryEnter(room: LiveRoomInfoBean): Boolean {
        val userId = AppUserState.getUserId()
        if (room.adminFlag != "1" && room.anchorList.none { it.userId == userId }) return false
        val activity = ActivityTracker.getInstance().topActivity ?: return false
        when (room.roomType) {
            "EXCLUSIVE" -> LiveThreeForAudienceActivity.launch(activity, room)
            "TRAIN" -> LiveSevenForAudienceActivity.launch(activity, room)
            else -> return false
        }
        return true
    }

    // The callers' other names for the same entry, each on a room of the kind it names.
    fun tryEnterRoom(room: LiveRoomInfoBean) = tryEnter(room)
    fun canEnterExclusive(room: LiveRoomInfoBean) = tryEnter(room)
    fun canEnterExclusiveRoom(room: LiveRoomInfoBean) = tryEnter(room)
    fun checkExclusiveEntry(room: LiveRoomInfoBean) = tryEnter(room)
    fun canEnterTrain(room: LiveRoomInfoBean) = tryEnter(room)
    fun canEnterTrainRoom(room: LiveRoomInfoBean) = tryEnter(room)
    fun checkTrainEntry(room: LiveRoomInfoBean) = tryEnter(room)

    companion object {
        private val INSTANCE = RoomEntryManager()

        @JvmStatic
        fun getInstance(): RoomEntryManager = INSTANCE
    }
}
