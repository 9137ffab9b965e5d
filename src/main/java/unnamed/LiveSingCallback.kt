package unnamed

import com.pelviza.live.blinddate.entity.im.PayloadKtvSongBean

/**
 * The KTV room's song events, as they arrive over IM (see BaseLiveActivity.dispatchRoomEvent):
 * a song chosen for someone, started, changed, switched, deleted or changed by the host.
 */
interface LiveSingCallback {
    fun onSongRequested(songBean: PayloadKtvSongBean) {}
    fun onReceiveSongStart(songBean: PayloadKtvSongBean) {}
    fun onSongUpdated(songBean: PayloadKtvSongBean) {}
    fun onSongSwitched(songBean: PayloadKtvSongBean) {}
    fun onSongChanged(songBean: PayloadKtvSongBean) {}
    fun onKtvSongChanged(songBean: PayloadKtvSongBean) {}
    fun onSongDeletedByHost(songBean: PayloadKtvSongBean) {}
    fun onSongChangedByHost(songBean: PayloadKtvSongBean) {}
    fun onSingStateReset() {}
}
