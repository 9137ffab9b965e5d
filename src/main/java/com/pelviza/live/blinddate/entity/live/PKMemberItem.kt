package com.pelviza.live.blinddate.entity.live

/**
 * 金牌天使 PK 的一个成员: the roses given to them in this PK (amount), the team (pkUserGroup
 * "REDGROUP" / "BLUEGROUP", null in a single PK), their seat position; customSelect marks a pick
 * in the owner's PK seat panel.
 */
data class PKMemberItem(
    var amount: Int = 0,
    var avatarUrl: String = "",
    var nickName: String = "",
    var pkUserGroup: String? = null,
    var rank: Int = 0,
    var userId: String? = null,
    var sex: String? = null,
    var position: String = "",
    var customSelect: Boolean = false,
)
