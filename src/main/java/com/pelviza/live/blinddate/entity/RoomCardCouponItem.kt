package com.pelviza.live.blinddate.entity

/**
 * 房间卡优惠券
 */
data class RoomCardCouponItem(
    var couponId: String = "",
    var couponName: String = "",
    var type: String = "",
    var discount: String = "",
    var expireTime: String = "",
)
