/*
 * Holds the result of an update check, parsed by Gson; isForce and isNeedUpdate are integer flags
 * rather than booleans.
 */
package com.pelviza.live.blinddate.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class AppUpdateInfo(
    @SerializedName("desc")
    var desc: String = "",
    @SerializedName("isForce")
    var isForce: Int = 0,
    @SerializedName("isNeedUpdate")
    var isNeedUpdate: Int = 0,
    @SerializedName("url")
    var url: String = "",
    @SerializedName("version")
    var version: String = ""
)
