package unnamed

/**
 * When a room invite that comes over IM (102 agreed, 106 invited) may pop up: not while a live room
 * is open, since the room takes its own invites.
 */
object InvitePolicy {
    @JvmStatic
    fun canReceiveInvite(): Boolean = !LiveRoomManager.getInstance().isInLiveRoom()
}
