/*
 * Carries app configuration decoded by Gson and makes it Parcelable for passing between Android
 * components. The configuration holds a customer service id, a list of live room bottom entries
 * and an audio switch value. writeToParcel and CREATOR must handle the fields in the same order:
 * id, entry count, each entry's three strings, then audioSwitch. Changing one side without the
 * other misreads the parcel.
 */
package com.pelviza.live.blinddate.entity.mine

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AppConfigBean(
    @SerializedName("customerServiceId")
    var customerServiceId: String = "",
    @SerializedName("liveRoomBottomList")
    var liveRoomBottomList: MutableList<ActivityItem> = mutableListOf(),
    @SerializedName("audioSwitch")
    var audioSwitch: String = ""
) : Parcelable {
    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            writeString(customerServiceId)
            // The count prefix tells createFromParcel how many entries to read back; with two
            // entries this writes 2 followed by six strings.
            writeInt(liveRoomBottomList.size)
            liveRoomBottomList.forEach {
                // Entries are written inline through their own writeToParcel, not as nested
                // Parcelables, so reading must call ActivityItem.CREATOR directly.
                it.writeToParcel(this, flags)
            }
            writeString(audioSwitch)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppConfigBean> =
            object : Parcelable.Creator<AppConfigBean> {
                override fun createFromParcel(source: Parcel) = AppConfigBean(
                    customerServiceId = source.readString()!!,
                    liveRoomBottomList =
                    source.run {
                        // Reads the count written before the entries; a count of zero skips the
                        // loop and yields an empty list.
                        val size = readInt()
                        val homeInfo = ArrayList<ActivityItem>(size)
                        for (i in 0 until size) {
                            homeInfo.add(ActivityItem.CREATOR.createFromParcel(this))
                        }
                        homeInfo
                    },
                    audioSwitch = source.readString()!!
                )

                override fun newArray(size: Int) = arrayOfNulls<AppConfigBean>(size)
            }
    }

    data class ActivityItem(
        @SerializedName("imageUrl")
        var imageUrl: String = "",
        @SerializedName("jumpUrl")
        var jumpUrl: String = "",
        @SerializedName("jumpType")
        var jumpType: String = ""
    ) : Parcelable {
        override fun describeContents(): Int = 0
        /**
         * Writes imageUrl, jumpUrl, then jumpType, the same order createFromParcel reads them.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            with(dest) {
                writeString(imageUrl)
                writeString(jumpUrl)
                writeString(jumpType)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<ActivityItem> =
                object : Parcelable.Creator<ActivityItem> {
                    override fun createFromParcel(source: Parcel) = ActivityItem(
                        imageUrl = source.readString()!!,
                        jumpUrl = source.readString()!!,
                        jumpType = source.readString()!!
                    )

                    override fun newArray(size: Int) = arrayOfNulls<ActivityItem>(size)
                }
        }
    }
}
