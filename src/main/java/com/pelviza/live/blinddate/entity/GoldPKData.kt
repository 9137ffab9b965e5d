package com.pelviza.live.blinddate.entity

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.pelviza.live.blinddate.entity.live.PKMemberItem

/**
 * 黄金天使 PK 数据: pkType SINGLE / GROUP / AUCTION, pkStatus "1" running, "2" ended ("" none).
 * userPkData ranks the seated members by roses received, senderPkData the givers (the auction's
 * bidders); the group PK's top three givers per team; the auction's terms.
 */
data class GoldPKData(
    var pkType: String = "",
    var pkStatus: String = "",
    var roomName: String = "",
    var remainTime: Long = 0L,
    var pkEndTime: String = "",
    var userPkData: List<PKMemberItem> = emptyList(),
    var senderPkData: List<PKMemberItem> = emptyList(),
    var redGroupTopSender: List<String> = emptyList(),
    var blueGroupTopSender: List<String> = emptyList(),
    var auctionRelation: String = "",
    var auctionDuration: String = "",
    var auctionStartingPrice: Int = 0,
    var auctionedUserAvatarUrl: String = "",
    var auctionedUserNickName: String = "",
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeString(Gson().toJson(this))

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GoldPKData> {
            override fun createFromParcel(source: Parcel): GoldPKData =
                Gson().fromJson(source.readString(), GoldPKData::class.java)

            override fun newArray(size: Int) = arrayOfNulls<GoldPKData>(size)
        }
    }
}
