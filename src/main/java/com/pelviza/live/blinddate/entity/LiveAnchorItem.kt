/*
 * Parcels a seated anchor or guest by serialising the whole object with Gson to one JSON string
 * and parsing it back in CREATOR. A new constructor property is carried without any extra parcel
 * code.
 */
package com.pelviza.live.blinddate.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * 麦位上的主播/嘉宾 as the room's info and position data list them; position "0" is the owner.
 */
data class LiveAnchorItem(
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var age: String = "",
    var city: String = "",
    var level: String = "",
    var levelUrl: String = "",
    var position: String = "",
    var muteMicrophone: Boolean = false,
    var avatarStrokeUrl: String = "",
    var topGiftSender: String = "",
) : Parcelable {
    /**
     * The parcel holds one string only, and createFromParcel reads it back with readString, so the
     * two must stay paired.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    /**
     * 0 declares that the parcelled content holds no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveAnchorItem> {
            // Gson rebuilds the object from the JSON, with the field values the string carries.
            override fun createFromParcel(source: Parcel): LiveAnchorItem =
                Gson().fromJson(source.readString(), LiveAnchorItem::class.java)

            override fun newArray(size: Int) = arrayOfNulls<LiveAnchorItem>(size)
        }
    }
}
