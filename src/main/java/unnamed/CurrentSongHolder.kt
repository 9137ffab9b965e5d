package unnamed

import com.pelviza.live.blinddate.entity.LiveAnchorItem
import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity
import com.pelviza.live.blinddate.entity.live.ShortUserInfo

/**
 * What the open room shares with its helpers: the owner's anchor, our own seat, and where the seat
 * area ends on screen.
 */
class CurrentSongHolder private constructor() {
    private var ownerAnchor: LiveAnchorItem? = null
    private var mySeat: ShortUserInfo? = null
    private var seatBottom = 0

    fun setOwnerAnchor(item: LiveAnchorItem) {
        ownerAnchor = item
    }

    fun ownerAnchor(): LiveAnchorItem? = ownerAnchor

    fun setMySeatInfo(info: ShortUserInfo?) {
        mySeat = info
    }

    fun mySeatInfo(): ShortUserInfo? = mySeat

    fun setSeatAreaBottom(bottom: Int) {
        seatBottom = bottom
    }

    fun seatAreaBottom(): Int = seatBottom

    /** The KTV room's song now sung, as the room's IM told it. */
    @set:JvmName("currentSongValue")
    var currentSong: LiveMemberMusicEntity? = null

    fun setCurrentSong(song: LiveMemberMusicEntity?) {
        currentSong = song
    }

    fun current(): LiveMemberMusicEntity? = currentSong

    /** Whether the song now sung is the current user's. */
    val isSinging: Boolean get() = currentSong?.customSingerUserId == AppUserState.getUserId()

    fun setAnchor(item: LiveAnchorItem) = setOwnerAnchor(item)

    fun reset() = clear()
    fun release() = clear()

    fun clear() {
        currentSong = null
        ownerAnchor = null
        mySeat = null
        seatBottom = 0
    }

    companion object {
        private val INSTANCE = CurrentSongHolder()

        @JvmStatic
        fun getInstance() = INSTANCE

        @get:JvmName("instanceValue")
        @JvmStatic
        val instance: CurrentSongHolder get() = INSTANCE

        @JvmStatic
        fun instance() = INSTANCE

        /** Stops the song: none is sung any more. */
        @JvmStatic
        fun stop() = INSTANCE.setCurrentSong(null)
    }
}
