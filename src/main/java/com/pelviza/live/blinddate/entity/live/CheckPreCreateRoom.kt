/*
 * The result of a pre-create check for going live, passed between screens as a Parcelable. The
 * outer object and RoomType each parcel themselves as one Gson JSON string. When the outer object
 * is parceled, all its lists, RoomCard and GiftDataItem entries included, travel inside that same
 * string. That is why those two nested classes need no Parcelable of their own.
 */
package com.pelviza.live.blinddate.entity.live

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * 预创建房间检查: whether the user may go live (applyStatus, hasCertification, alert), the room types
 * offered with their cards, and the last room's state. customType is set by the caller.
 */
data class CheckPreCreateRoom(
    var customType: Int = 0,
    var applyStatus: String = "",
    var hasCertification: String = "",
    var alert: String = "",
    var freeLiving: String = "",
    var isNormalClosed: String = "",
    var liveRoomType: String = "",
    var hasCoupon: String = "",
    var roomWelcome: String = "",
    var roomTypeList: List<RoomType> = emptyList(),
    var giftDataList: List<GiftDataItem> = emptyList(),
    var room3CardList: List<RoomCard> = emptyList(),
    var room7CardList: List<RoomCard> = emptyList(),
    var trainRoomCardList: List<RoomCard> = emptyList(),
    var singRoomCardList: List<RoomCard> = emptyList(),
    var goldAngleRoomCardList: List<RoomCard> = emptyList(),
) : Parcelable {

    /**
     * needCard is an Int while leftTime stays a string. RoomType is Parcelable, so it can also be
     * parceled on its own, apart from the outer object.
     */
    data class RoomType(
        var roomTypeId: Int = 0,
        var roomType: String = "",
        var roomTypeEnum: String = "",
        var needCard: Int = 0,
        var leftTime: String = "",
    ) : Parcelable {
        override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

        override fun describeContents() = 0

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RoomType> {
                override fun createFromParcel(source: Parcel): RoomType =
                    Gson().fromJson(source.readString(), RoomType::class.java)

                override fun newArray(size: Int) = arrayOfNulls<RoomType>(size)
            }
        }
    }

    /**
     * All five per-type card lists use this shape. Each list defaults to empty, so a missing key
     * yields no cards rather than null.
     */
    data class RoomCard(
        var cardId: Int = 0,
        var cardName: String = "",
        var cardPrice: String = "",
    )

    data class GiftDataItem(
        var nickName: String = "",
        var giftNum: String = "",
    )

    /**
     * customType goes into the JSON too, so the value the caller set survives parceling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CheckPreCreateRoom> {
            // Parses the string from writeToParcel back into a full instance, nested lists
            // included.
            override fun createFromParcel(source: Parcel): CheckPreCreateRoom =
                Gson().fromJson(source.readString(), CheckPreCreateRoom::class.java)

            override fun newArray(size: Int) = arrayOfNulls<CheckPreCreateRoom>(size)
        }
    }
}
