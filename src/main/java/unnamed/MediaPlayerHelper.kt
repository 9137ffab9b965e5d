package unnamed

import android.os.SystemClock

/**
 * The KTV music player (a device: the real app plays through the RTC engine's music side). Here it
 * keeps what plays and from where, so the lyrics can follow the time.
 */
class MediaPlayerHelper private constructor() {
    var songCode: Long = 0L
        private set
    private var startedAt = 0L
    private var pausedAt = -1L
    var duration: Long = 0L
    /** The accompaniment's volume, 0..100. */
    var volume: Int = 100

    val isPlaying: Boolean get() = songCode != 0L && pausedAt < 0

    fun play(code: Long, durationMs: Long = 0L) {
        songCode = code
        duration = durationMs
        startedAt = SystemClock.elapsedRealtime()
        pausedAt = -1L
    }

    fun pause() {
        if (isPlaying) pausedAt = SystemClock.elapsedRealtime()
    }

    fun resume() {
        if (pausedAt >= 0) {
            startedAt += SystemClock.elapsedRealtime() - pausedAt
            pausedAt = -1L
        }
    }

    /** Milliseconds played. */
    fun position(): Long = if (songCode == 0L) 0L else (if (pausedAt >= 0) pausedAt else SystemClock.elapsedRealtime()) - startedAt

    fun stop() {
        songCode = 0L
        pausedAt = -1L
    }

    companion object {
        private val INSTANCE = MediaPlayerHelper()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
