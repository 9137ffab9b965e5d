/*
 * Holds a user's editable basic profile: their own details (height as an Int, the rest as
 * strings), the wanted partner's criteria in the friend-prefixed fields, and album image URLs.
 */
package com.pelviza.live.blinddate.entity.mine

import androidx.annotation.Keep

@Keep
data class UserBasicData(
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var signature: String = "",
    var birthday: String = "",
    var height: Int = 0,
    var city: String = "",
    var hometown: String = "",
    var education: String = "",
    var job: String = "",
    var monthIncome: String = "",
    var house: String = "",
    var wedding: String = "",
    var friendAge: String = "",
    var friendHeight: String = "",
    var friendCity: String = "",
    var friendEducation: String = "",
    var friendMonthIncome: String = "",
    var album: List<String> = listOf()
)
