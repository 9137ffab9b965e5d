/*
 * Carries switch settings and one-to-one room prices, parsed from JSON by Gson.
 */
package com.pelviza.live.blinddate.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Status switches arrive as strings and prices as ints; nothing here checks that oneToOnePrice
 * lies between minOneToOnePrice and maxOneToOnePrice, and missing keys keep their empty or zero
 * defaults.
 */
@Keep
data class CommonSwitchBean(
    @SerializedName("guardStrokeDecorateIsHidden")
    var guardStrokeDecorateIsHidden: String = "",
    @SerializedName("oneToOneRoomStatus")
    var oneToOneRoomStatus: String = "",
    @SerializedName("oneToOnePrice")
    var oneToOnePrice: Int = 0,
    @SerializedName("minOneToOnePrice")
    var minOneToOnePrice: Int = 0,
    @SerializedName("maxOneToOnePrice")
    var maxOneToOnePrice: Int = 0,
    //私信开关状态
    @SerializedName("privateChatStatus")
    var privateChatStatus: String = ""
)
