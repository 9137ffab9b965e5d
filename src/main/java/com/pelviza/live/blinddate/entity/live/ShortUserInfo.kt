/*
 * One user as the room's seats, user cards and gift targets see them, passed between components as
 * a Parcelable. Most values are strings: isFriend defaults to "0", and signature is the only
 * nullable field. The Boolean and custom fields hold client-side state. Parceling writes the whole
 * object as one Gson JSON string and reads it back.
 */
package com.pelviza.live.blinddate.entity.live

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * 直播间用户简要信息: a seat's user, a user card, a gift's receiver.
 */
data class ShortUserInfo(
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var age: String = "",
    var city: String = "",
    var position: String = "",
    var level: String = "",
    var levelUrl: String = "",
    var signature: String? = "",
    var userLabelUrl: String = "",
    var isFriend: String = "0",
    var loverNickName: String = "",
    var guardianNickName: String = "",
    var beGuardedNickName: String = "",
    var avatarStrokeUrl: String = "",
    var comingEffectsUrl: String = "",
    var medalUrl: String = "",
    var goodUserId: String = "",
    var auctionRelation: String = "",
    var topGiftSender: String = "",
    var canCrownAngelName: String = "",
    var guardEffectType: String = "",
    var muteMicrophone: Boolean = false,
    var isSelected: Boolean = false,
    var isAnchor: Boolean = false,
    var isOnline: Boolean = false,
    var isAudience: Boolean = false,
    var customAddFriend: Boolean = false,
    var customKtvSelect: Boolean = false,
    /** KTV: how many songs were chosen for this seat. */
    var customSongNumber: String = "",
    var muteVideo: Boolean = false,
    var customOwnerUid: String = "",
) : Parcelable {

    /**
     * The Boolean and custom fields are written into the JSON as well, so selection, mute and KTV
     * state survive parceling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ShortUserInfo> {
            // Builds a new instance from that string. It shares no references with the object that
            // was written.
            override fun createFromParcel(source: Parcel): ShortUserInfo =
                Gson().fromJson(source.readString(), ShortUserInfo::class.java)

            override fun newArray(size: Int) = arrayOfNulls<ShortUserInfo>(size)
        }
    }
}
