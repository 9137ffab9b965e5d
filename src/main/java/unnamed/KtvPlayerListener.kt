package unnamed

import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity

/** What the room's song queue (SongQueueManager) reports to the KTV room. */
interface KtvPlayerListener {
    fun onSongFinished()
    fun onLyricUpdate(songCode: Long, lyric: String)
    fun onSongChosen(songEntity: LiveMemberMusicEntity)
    fun onSongQueued(songEntity: LiveMemberMusicEntity)
    fun onLyricResult(songId: String, lyrics: String)
}
