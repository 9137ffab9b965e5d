/*
 * Wraps a single nickName string; a missing key leaves it empty.
 */
package com.pelviza.live.blinddate.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class GenerateNicknameBean(
    @SerializedName("nickName")
    var nickName: String = ""
)
