package unnamed

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity
import io.agora.lrcview.LrcLoadUtils
import io.agora.rtc2.RtcEngine
import java.io.File

/**
 * Plays the KTV room's songs for the local singer: the song now sung (currentSong), the player's
 * state, the singer's role on the RTC channel, and the steps reported to the room (SongListener).
 */
class KtvSongController(
    private val context: Context,
    private val rtcEngine: RtcEngine,
    private val player: MediaPlayerHelper,
    private val musicCenter: SongQueueManager
) {
    interface SongListener {
        fun onSingerSelected(singerUserId: String, chooseId: String)
        fun onSongReady()
        fun onTotalDuration(duration: Long)
        fun onPlayTime(time: Long)
        fun onLrcStop()
        fun onPlayError(code: Int)
        fun playNextSong()
        fun onLrcResume()
        fun loadLyric(music: LiveMemberMusicEntity)
        fun onPlayStarted()
        fun onLoadFinished()
        /** Forgets the last song's state before a new one plays. */
        fun reset() {}
    }

    private var listener: SongListener? = null
    var currentSong: LiveMemberMusicEntity = LiveMemberMusicEntity()
        private set
    val currentSongId: String get() = currentSong.songCode.toString()
    private var songState = 0
    private val ticker = Handler(Looper.getMainLooper())
    /** While the song plays, its time goes to the lyrics every 200 ms; at its end the next song is asked for. */
    private val tick: Runnable = object : Runnable {
        override fun run() {
            syncTime()
            if (player.duration > 0 && player.position() >= player.duration) {
                player.stop()
                listener?.playNextSong()
            } else if (player.isPlaying) ticker.postDelayed(this, 200)
        }
    }

    fun setListener(listener: SongListener) {
        this.listener = listener
    }

    fun setSongState(state: Int) {
        songState = state
    }

    fun setClientRole(role: Int) {
        rtcEngine.setClientRole(role)
    }

    /** Plays a queued song: its lyrics load and the time starts. */
    fun play(music: LiveMemberMusicEntity) {
        currentSong = music
        musicCenter.setCurrentMusic(music)
        if (music.songCode == 0L || music.songCode == -1L) {
            listener?.onPlayError(-1)
            return
        }
        listener?.loadLyric(music)
        player.play(music.songCode, length(music))
        listener?.onTotalDuration(player.duration)
        listener?.onPlayStarted()
        ticker.removeCallbacks(tick)
        ticker.post(tick)
    }

    /** A song lasts to its lyric file's last time mark (the stand-in player has no media to measure); without lyrics it has no end. */
    private fun length(music: LiveMemberMusicEntity): Long =
        if (music.lyricPath.isEmpty()) 0L else LrcLoadUtils.parse(File(music.lyricPath)).lines.lastOrNull()?.startTime ?: 0L

    /** Plays a song by its code from a position (ms). */
    fun play(songCode: String, startPos: Int, cycle: Int, publish: Boolean) {
        val code = songCode.toLongOrNull() ?: return
        player.play(code)
    }

    fun playSongByCode(songCode: Long) {
        player.play(songCode)
        listener?.onPlayStarted()
        ticker.removeCallbacks(tick)
        ticker.post(tick)
    }

    /** The song's lyric file is in: the current song plays from its start with its lyrics. */
    fun openMusic(songCode: Long) {
        if (songCode == currentSong.songCode) play(currentSong)
    }

    fun preloadMusic(music: LiveMemberMusicEntity) {
        currentSong = music
        listener?.onLoadFinished()
    }

    fun queueSong(music: LiveMemberMusicEntity) = musicCenter.queue(music)

    /** Reports where the song is, for the lyrics. */
    fun syncTime() {
        if (player.isPlaying) listener?.onPlayTime(player.position())
    }

    fun selectSinger(singerUserId: String, chooseId: String) {
        listener?.onSingerSelected(singerUserId, chooseId)
    }

    /** Makes the singer's chosen song the current one: its place in the queue, or -1. */
    fun chooseSinger(singerUserId: String, chooseId: String): Int {
        val index = findSongIndex(singerUserId, chooseId)
        if (index >= 0) currentSong = musicCenter.songs()[index]
        return index
    }

    fun findSongIndex(singerUserId: String, chooseId: String): Int =
        musicCenter.songs().indexOfFirst { it.customSingerUserId == singerUserId && it.chooseId == chooseId }

    fun stopSong() {
        player.stop()
        listener?.onLrcStop()
    }

    fun stopMusic() = stopSong()

    fun stopPlay() = player.stop()

    fun setVolume(volume: Int) {
        player.volume = volume
    }

    fun resetPlayer() {
        player.stop()
        currentSong = LiveMemberMusicEntity()
    }

    fun songList(): List<LiveMemberMusicEntity> = musicCenter.songs()

    fun destroy() {
        resetPlayer()
        listener = null
    }
}
