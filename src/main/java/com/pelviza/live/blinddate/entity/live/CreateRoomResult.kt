package com.pelviza.live.blinddate.entity.live

/**
 * 创建 1v1 房间的结果: the room and its RTC token, the side that pays (consumerUserId), the price per
 * minute, the video settings, and whether the caller passed the real-name check ("1").
 */
data class CreateRoomResult(
    var roomName: String = "",
    var roomId: String = "",
    var price: String = "",
    var roomToken: String = "",
    var consumerUserId: String = "",
    var oneToOnePrice: String = "",
    var videoWidth: String = "",
    var videoHeight: String = "",
    var videoBitrate: String = "",
    var hasCertification: String = "",
)
