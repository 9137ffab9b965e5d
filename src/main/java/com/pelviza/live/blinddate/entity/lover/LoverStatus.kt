/*
 * A lover relation's id, status, level and release price, with both sides held as LoverUser.
 * initiator and acceptor default to empty LoverUser objects, not null.
 */
package com.pelviza.live.blinddate.entity.lover

import androidx.annotation.Keep

@Keep
data class LoverStatus(
    var loveId: String = "",
    var loveStatus: String = "",
    var level: String = "",
    var releasePrice: String = "",
    var initiator: LoverUser = LoverUser(),
    var acceptor: LoverUser = LoverUser()
)

/** One side of a lover relation. */
@Keep
data class LoverUser(
    var userId: String = "",
    var goodUserId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = ""
)
