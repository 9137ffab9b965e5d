package com.pelviza.live.blinddate.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * The logged-in user as the login calls return it; AppUserState keeps the current one.
 * status "0" is a cancelled account that can still be recovered.
 */
@Keep
data class UserInfoBean(
    @SerializedName("userId")
    var userId: String = "",
    @SerializedName("token")
    var token: String = "",
    @SerializedName("nickName")
    var nickName: String = "",
    @SerializedName("avatarUrl")
    var avatarUrl: String = "",
    @SerializedName("sex")
    var sex: String = "",
    @SerializedName("age")
    var age: String = "",
    @SerializedName("phone")
    var phone: String = "",
    @SerializedName("unionid")
    var unionid: String = "",
    @SerializedName("status")
    var status: String = "",
    @SerializedName("signature")
    var signature: String = "",
    @SerializedName("inviteCode")
    var inviteCode: String = "",
    @SerializedName("inviteActivityId")
    var inviteActivityId: String = "",
    @SerializedName("memberType")
    var memberType: String = "",
    @SerializedName("appMode")
    var appMode: String = "",
    @SerializedName("goodUserId")
    var goodUserId: String = "",
    /** "2": the user applies for seats free of charge (no free-card count shown). */
    var freeApplyStatus: String = ""
)
