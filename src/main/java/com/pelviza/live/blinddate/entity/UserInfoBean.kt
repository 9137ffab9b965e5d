package com.pelviza.live.blinddate.entity

import androidx.annotation.Keep

/**
 * The signed-in user as login and user info return it. status "1" is a normal account, "0" one
 * that was cancelled but can be recovered; sex "0" or empty means not set yet.
 */
@Keep
data class UserInfoBean(
    var userId: String = "",
    var token: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var phone: String = "",
    var status: String = "",
    var inviteCode: String = "",
    var inviteActivityId: String = "",
    var unionid: String = ""
)
