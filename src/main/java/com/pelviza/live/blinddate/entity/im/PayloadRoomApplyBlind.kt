/*
 * A flat payload shared by the room's IM messages and passed between components as a Parcelable.
 * Every field has a default, so Kotlin generates a no-arg constructor, and Gson leaves any key a
 * message omits at its empty or false default. Parceling writes the object as one Gson JSON string
 * and parses that string back.
 */
package com.pelviza.live.blinddate.entity.im

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * 直播间 IM 消息的负载: seat applications and invites, agreements, kicks, mutes, lover binds, effects.
 */
data class PayloadRoomApplyBlind(
    var action: String = "",
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var age: String = "",
    var city: String = "",
    var level: String = "",
    var roomId: String = "",
    var roomName: String = "",
    var roomType: String = "",
    var liveRoomType: String = "",
    var position: String = "",
    var message: String = "",
    var content: String = "",
    var ownerId: String = "",
    var ownerNickName: String = "",
    var ownerAvatarUrl: String = "",
    var ownerSex: String = "",
    var ownerAge: String = "",
    var ownerCity: String = "",
    var fromUserId: String = "",
    var fromNickName: String = "",
    var fromAvatarUrl: String = "",
    var fromSex: String = "",
    var toUserId: String = "",
    var toNickName: String = "",
    var toAvatarUrl: String = "",
    var toSex: String = "",
    var giftId: String = "",
    var giftName: String = "",
    var giftPic: String = "",
    var giftNum: String = "",
    var giftPlayType: String = "",
    var giftEffects: String = "",
    var giftEffectsPag: String = "",
    var propBundleUrl: String = "",
    var comingEffectsUrl: String = "",
    var comingEffectsPagUrl: String = "",
    var muteMicrophone: Boolean = false,
    /** Set on this side only: the receiving user's own id. */
    var customSelfUid: String = "",
    /** Set on this side only: the user accepted into the exclusive room. */
    var customRecordThree2Exclusive: Boolean = false,
) : Parcelable {

    /**
     * The two custom fields are written into this JSON as well, so values set on this side survive
     * parceling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PayloadRoomApplyBlind> {
            // The reverse of writeToParcel: it reads one string and returns one Gson-parsed
            // instance. The string must be the JSON that writeToParcel wrote.
            override fun createFromParcel(source: Parcel): PayloadRoomApplyBlind =
                Gson().fromJson(source.readString(), PayloadRoomApplyBlind::class.java)

            // The slots start as null, which is what Creator.newArray is expected to return.
            override fun newArray(size: Int) = arrayOfNulls<PayloadRoomApplyBlind>(size)
        }
    }
}
