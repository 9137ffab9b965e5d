/*
 * Plays one streamed track at a time for the room. Each event-131 message, or a direct play call,
 * releases the current player and records the url. Unless the url is empty, it then prepares a new
 * MediaPlayer asynchronously and starts it once prepared. A payload that fails to parse counts as
 * an empty url, so it only stops the music.
 */
package unnamed

import android.app.Activity
import android.media.MediaPlayer

/**
 * The room's background music: the room's "music" events (eventId 131: payload {url}, an empty url
 * stops) play on the listener's page; released with the room.
 */
class MusicPlayer @JvmOverloads constructor(
    private val activity: Activity,
    private val listener: Any? = null
) : RoomDialogManager.OnRoomListener {

    private var player: MediaPlayer? = null
    var currentUrl: String = ""
        private set

    override fun onRoomMessage(chatRoomId: String, eventId: Int, payload: String) {
        // Other events are dropped, and so is anything that arrives once the activity is
        // finishing.
        if (eventId != 131 || activity.isFinishing) return
        val url = try {
            org.json.JSONObject(payload).optString("url")
        } catch (e: Exception) {
            ""
        }
        play(url)
    }

    fun play(url: String) {
        // Releasing first keeps two tracks from overlapping; after a stop, currentUrl reads "".
        release()
        currentUrl = url
        if (url.isEmpty()) return
        try {
            val created = MediaPlayer()
            player = created
            created.apply {
                setDataSource(url)
                setOnPreparedListener { it.start() }
                prepareAsync()
            }
        } catch (e: Exception) {
            LogUtils.error("MusicPlayer", e)
            release()
        }
    }

    fun release() {
        player?.release()
        player = null
    }
}
