/*
 * A mutable message body in which every field is a var with an empty-string, "0" or 0 default,
 * plus an isLove flag reached only through setIsLove and getIsLove. LiveChatBean.fromMessage reads
 * it to build the matching local chat row.
 */
package com.pelviza.live.blinddate.page.live.bean

/**
 * 发往聊天室的消息体 (text, @ and gift messages). The sender's own fields are filled in on sending.
 */
class LiveMessageBean {
    /**
     * -4 is the text type in LiveChatBean's numbering; @ and gift messages become -6 and -5 rows
     * when copied.
     */
    var messageType: Int = -4
    var text: String = ""
    var eit: String = ""
    var chatroomId: String = ""
    var userId: String = ""
    var nickName: String = ""
    var avatarUrl: String = ""
    var sex: String = ""
    var age: String = ""
    var levelUrl: String = ""
    var goodUserId: String = ""
    var userLabel: String = ""
    var avatarStrokeIconUrl: String = ""
    var chatBubbleUrl: String = ""
    var comingEffectsUrl: String = ""
    var comingEffectsPagUrl: String = ""
    var beGuardedNickName: String = ""
    var loverNickName: String = ""
    var addFriend: String = "0"
    var toUserId: String = ""
    var toNickName: String = ""
    var toAvatarUrl: String = ""
    var toSex: String = ""
    var toAge: String = ""
    var giftId: Int = 0
    var giftName: String = ""
    var giftPic: String = ""
    var giftNum: Int = 0
    var giftPrice: String = ""
    var giftPlayType: String = ""
    var giftEffects: String = ""
    var giftEffectsPag: String = ""
    var propBundleUrl: String = ""
    var blindGift: String = ""
    /** "1" while the room's PK runs: the gift counts for it. */
    var isPking: String = "0"
    /**
     * Stays "0" until setIsLove is called; there is no Kotlin property for it.
     */
    private var isLove: String = "0"

    fun setIsLove(love: String) {
        isLove = love
    }

    fun getIsLove(): String = isLove
}
