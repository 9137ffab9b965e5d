package com.pelviza.live.blinddate.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson

/**
 * 直播间信息, as the room list, search, invites and going live hand it to a room page.
 */
data class LiveRoomInfoBean(
    var roomId: String = "",
    var roomName: String = "",
    var roomTitle: String = "",
    var roomType: String = "",
    var liveRoomType: String = "",
    var chatRoomId: String = "",
    var groupId: String = "",
    var isGroupMember: String = "0",
    var adminFlag: String = "0",
    var noticeTitle: String = "",
    var noticeContent: String = "",
    var dayStarText: String = "",
    var dayStarUrl: String = "",
    /** "1": the room skips the audience's one-minute join-group reminder. */
    var roomFlag: String = "",
    /** "1": everyone may open the chat users' cards, not only the owner and seated users. */
    var canViewProfile: String = "0",
    var anchorList: List<LiveAnchorItem> = emptyList(),
    var activityList: List<ActivityItem> = emptyList(),
    /** Where the room was entered from (list, search, friends, nearby); set by the caller. */
    var customSource: String = "",
) : Parcelable {

    data class ActivityItem(
        var imageUrl: String = "",
        var hrefUrl: String = "",
        var title: String = "",
    )

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveRoomInfoBean> {
            override fun createFromParcel(source: Parcel): LiveRoomInfoBean =
                Gson().fromJson(source.readString(), LiveRoomInfoBean::class.java)

            override fun newArray(size: Int) = arrayOfNulls<LiveRoomInfoBean>(size)
        }
    }
}
