package com.pelviza.live.blinddate.entity.ktv

import com.pelviza.live.blinddate.entity.im.PayloadKtvSongBean

/**
 * A song in the room's queue: its code and name, the singer it was chosen for (bookId is the
 * choice's id), its lyric file (lyricUrl, then the downloaded lyricPath) and the IM payload it
 * came with.
 */
data class LiveMemberMusicEntity(
    var songName: String = "",
    var songCode: Long = 0L,
    var singerImageUrl: String = "",
    var singerName: String = "",
    var singerUserId: String = "",
    var bookId: String = "",
    var lyricUrl: String = "",
    var lyricPath: String = "",
    var musicUrl: String = "",
) {
    var ktvSongBean: PayloadKtvSongBean? = null

    /** The singer's user id (singerUserId). */
    val customSingerUserId: String get() = singerUserId

    /** The choice's id (bookId). */
    val chooseId: String get() = bookId
}
