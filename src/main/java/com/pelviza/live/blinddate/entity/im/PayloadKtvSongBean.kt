package com.pelviza.live.blinddate.entity.im

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * KTV 点歌消息的负载: the song (code, name), who sings it, who chose it, and for a change by the
 * host the old and the new song's names. The custom* fields carry the singer the room syncs over
 * the RTC data stream.
 */
data class PayloadKtvSongBean(
    var songCode: String = "",
    var songName: String = "",
    var chooseId: String = "",
    var singerUserId: String = "",
    var singerName: String = "",
    var singerAvatarUr: String = "",
    var chooserUserId: String = "",
    var chooserNickName: String = "",
    var chooserAvatarUrl: String = "",
    var operateUserId: String = "",
    var oldSongName: String = "",
    var dstSongName: String = "",
    var lyricUrl: String = "",
    var roomName: String = "",
    var customSingerAvatar: String = "",
    var customSingerNickName: String = "",
    var customSingerUserId: String = "",
    var customSingerSongCode: String = "",
    var customSingerSongName: String = "",
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayloadKtvSongBean> {
            override fun createFromParcel(source: Parcel): PayloadKtvSongBean =
                Gson().fromJson(source.readString(), PayloadKtvSongBean::class.java)

            override fun newArray(size: Int) = arrayOfNulls<PayloadKtvSongBean>(size)
        }
    }
}
