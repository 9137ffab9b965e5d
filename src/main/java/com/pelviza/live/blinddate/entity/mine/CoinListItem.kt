/*
 * One Gson-mapped coin record entry, with amount, time, title and status all kept as strings
 * defaulting to empty.
 */
package com.pelviza.live.blinddate.entity.mine

import com.google.gson.annotations.SerializedName

data class CoinListItem(
    @SerializedName("amount")
    var amount: String = "",
    @SerializedName("dateTime")
    var dateTime: String = "",
    @SerializedName("title")
    var title: String = "",
    @SerializedName("status")
    var status: String = ""
)
