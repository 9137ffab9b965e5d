/*
 * One gift on a gift wall: its id, name, picture and number, all held as strings.
 */
package com.pelviza.live.blinddate.entity.mine

import androidx.annotation.Keep

@Keep
data class GiftWallItem(
    var giftId: String = "",
    var giftName: String = "",
    var giftPic: String = "",
    var giftNum: String = ""
)
