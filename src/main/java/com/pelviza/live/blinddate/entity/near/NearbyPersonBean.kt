package com.pelviza.live.blinddate.entity.near

/**
 * 附近的人
 */
data class NearbyPersonBean(
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var age: String = "",
    var city: String = "",
    var distance: String = "",
    var signature: String = "",
    var livingStatus: String = "",
    var roomType: String = "",
    var roomId: String = "",
)
