package com.pelviza.live.blinddate.entity.im

import androidx.annotation.Keep

/**
 * An IM payload about a room: seat applications and invitations, lover and guard banners, online
 * broadcasts. Which fields are set depends on the payload type.
 */
@Keep
data class PayloadRoomApplyBlind(
    var roomName: String = "",
    var roomId: String = "",
    var liveRoomType: String = "",
    var action: String = "",
    var message: String = "",
    var position: String = "",
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var age: String = "",
    var level: String = "",
    var fromUserId: String = "",
    var fromNickName: String = "",
    var fromAvatarUrl: String = "",
    var fromSex: String = "",
    var toUserId: String = "",
    var toNickName: String = "",
    var toAvatarUrl: String = "",
    var toSex: String = "",
    var ownerNickName: String = "",
    var ownerAvatarUrl: String = "",
    var ownerSex: String = "",
    var ownerAge: String = "",
    var ownerCity: String = "",
    // Set on the receiving side, not sent by the server.
    var customSelfUid: String = ""
)
