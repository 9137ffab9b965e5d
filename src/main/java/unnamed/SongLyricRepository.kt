/*
 * Fetches lyrics lazily: fetchLyric wraps a blocking OkHttp call in Observable.fromCallable. It
 * writes the body to cache/lrc/<songCode>.lrc and emits the same song object with lyricPath filled
 * in. One client serves every call of the singleton.
 */
package unnamed

import com.pelviza.live.blinddate.entity.ktv.LiveMemberMusicEntity
import io.reactivex.Observable
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** Downloads a song's lyric file (its lyricUrl) into the cache; the song comes back with lyricPath set. */
class SongLyricRepository private constructor() {
    private val client = OkHttpClient()

    fun fetchLyric(song: LiveMemberMusicEntity): Observable<LiveMemberMusicEntity> = Observable.fromCallable {
        val dir = File(ContextHolder.getContext().cacheDir, "lrc").apply { mkdirs() }
        val file = File(dir, "${song.songCode}.lrc")
        // execute blocks, so subscribe on a background scheduler; use closes the response even
        // when the non-success branch throws.
        client.newCall(Request.Builder().url(song.lyricUrl).build()).execute().use { response ->
            if (!response.isSuccessful) throw ApiException(response.code, "歌词下载失败")
            // A null body writes an empty file, and a repeated songCode overwrites the earlier
            // file.
            file.writeText(response.body?.string().orEmpty())
        }
        song.lyricPath = file.absolutePath
        song
    }

    companion object {
        private val INSTANCE = SongLyricRepository()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
