package unnamed

import android.content.Context
import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity

/**
 * The KTV room's song queue: the songs chosen (in order), the one now sung, and the room's
 * listeners (KtvPlayerListener) told when a song is chosen, queued or finished. One per app: the
 * room clears it when it closes.
 */
class SongQueueManager private constructor(context: Context) {
    private val appContext = context.applicationContext
    private val songs = ArrayList<LiveMemberMusicEntity>()
    private val callbacks = ArrayList<KtvPlayerListener>()
    private var current: LiveMemberMusicEntity? = null

    fun addCallback(listener: KtvPlayerListener) {
        if (!callbacks.contains(listener)) callbacks.add(listener)
    }

    fun removeListener(listener: KtvPlayerListener) {
        callbacks.remove(listener)
    }

    fun songs(): List<LiveMemberMusicEntity> = songs

    /** A song chosen for a singer: it joins the end of the queue. */
    fun queue(song: LiveMemberMusicEntity) {
        songs.add(song)
        callbacks.toList().forEach {
            it.onSongChosen(song)
            it.onSongQueued(song)
        }
    }

    fun remove(chooseId: String) {
        songs.removeAll { it.chooseId == chooseId }
        if (current?.chooseId == chooseId) current = null
    }

    fun setCurrentMusic(music: LiveMemberMusicEntity?) {
        current = music
    }

    fun setMusicEntity(music: LiveMemberMusicEntity) = setCurrentMusic(music)

    fun currentMusic(): LiveMemberMusicEntity? = current
    fun currentSong(): LiveMemberMusicEntity? = current

    /** The song now sung has ended. */
    fun finish() {
        current?.let { done -> songs.removeAll { it.chooseId == done.chooseId && it.songCode == done.songCode } }
        current = null
        callbacks.toList().forEach { it.onSongFinished() }
    }

    fun mediaPlayer(): MediaPlayerHelper = MediaPlayerHelper.getInstance()
    fun musicCenter(): SongQueueManager = this
    fun context(): Context = appContext

    fun clear() {
        songs.clear()
        current = null
    }

    companion object {
        @Volatile
        private var INSTANCE: SongQueueManager? = null

        @JvmStatic
        fun getInstance(context: Context): SongQueueManager =
            INSTANCE ?: synchronized(this) { INSTANCE ?: SongQueueManager(context).also { INSTANCE = it } }

        @JvmStatic
        fun instance(context: Context) = getInstance(context)

        @JvmStatic
        fun get(context: Context) = getInstance(context)
    }
}
