/*
 * One chat-list row's data, a flat set of mutable fields defaulting to empty strings or 0. The
 * companion builds rows: locally inserted enter and text lines, our own @ and gift messages copied
 * from a LiveMessageBean with their type forced, and the guide-to-join-group row. Sender fields
 * come from the selfInfo hook, which the room has to set before these builders run; while it is
 * null, fillSelf leaves them empty.
 */
package com.pelviza.live.blinddate.page.live.bean

/**
 * 聊天室里的一条消息, as the chat list shows it. messageType (negative) picks the row:
 * -1 公告, -2 系统, -3 进场, -4 文本, -5 礼物, -6 @, -7 加群提示, -8 红包, -9 分享, -10 系统文字,
 * -11 引导分享, -12 引导加群.
 */
class LiveChatBean {
    /**
     * With the default of -4, a bean built without setting a type is shown as a text row.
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
    var fromUserId: String = ""
    var fromNickName: String = ""
    var fromAvatarUrl: String = ""
    var fromSex: String = ""
    var toUserId: String = ""
    var toNickName: String = ""
    var toAvatarUrl: String = ""
    var toSex: String = ""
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
    var systemTitle: String = ""
    var systemContent: String = ""
    var systemUrl: String = ""
    var redPackId: String = ""
    var redPackType: String = ""
    var redTotalAmount: String = ""
    var redStatus: String = ""
    var groupId: String = ""
    var groupOwnerAvatar: String = ""
    var groupMembers: String = ""
    /**
     * Kept as strings defaulting to "0", the same way LiveMessageBean keeps isPking.
     */
    var isGroupMember: String = "0"
    var isPking: String = "0"

    companion object {
        /** A message we sent ourselves, shown at once (type -3 enter or -4 text). */
        @JvmStatic
        fun assembleLocalInsertNormalChatMessage(type: Int, text: String, chatroomId: String): LiveChatBean? {
            // Empty text yields null, so callers must handle null and no blank line is inserted.
            if (text.isEmpty()) return null
            return LiveChatBean().also {
                it.messageType = type
                it.text = text
                it.chatroomId = chatroomId
                // fillSelf runs after the type, text and room id are set, so the hook already sees
                // them in place.
                fillSelf(it)
            }
        }

        /** Our own @ message as sent. */
        @JvmStatic
        fun assembleLocalInsertEitChatMessage(message: LiveMessageBean): LiveChatBean? =
            fromMessage(message).also { it.messageType = -6 }

        /** Our own gift message as sent. */
        @JvmStatic
        fun assembleLocalInsertGiftChatMessage(message: LiveMessageBean): LiveChatBean? =
            fromMessage(message).also { it.messageType = -5 }

        /**
         * Builds the -12 (引导加群) row; fillSelf is not called, so no sender fields are filled.
         */
        @JvmStatic
        fun assembleGuideJoinGroupMessage(groupId: String, ownerAvatar: String, isGroupMember: String, chatroomId: String) =
            LiveChatBean().also {
                it.messageType = -12
                it.groupId = groupId
                it.groupOwnerAvatar = ownerAvatar
                it.isGroupMember = isGroupMember
                it.chatroomId = chatroomId
            }

        /**
         * Copies the shared fields one by one into a new bean; the from* fields are left empty.
         */
        @JvmStatic
        fun fromMessage(m: LiveMessageBean) = LiveChatBean().also {
            it.messageType = m.messageType
            it.text = m.text
            it.eit = m.eit
            it.chatroomId = m.chatroomId
            it.userId = m.userId
            it.nickName = m.nickName
            it.avatarUrl = m.avatarUrl
            it.sex = m.sex
            it.age = m.age
            it.levelUrl = m.levelUrl
            it.goodUserId = m.goodUserId
            it.userLabel = m.userLabel
            it.avatarStrokeIconUrl = m.avatarStrokeIconUrl
            it.chatBubbleUrl = m.chatBubbleUrl
            it.comingEffectsUrl = m.comingEffectsUrl
            it.comingEffectsPagUrl = m.comingEffectsPagUrl
            it.beGuardedNickName = m.beGuardedNickName
            it.loverNickName = m.loverNickName
            it.toUserId = m.toUserId
            it.toNickName = m.toNickName
            it.toAvatarUrl = m.toAvatarUrl
            it.toSex = m.toSex
            it.giftId = m.giftId
            it.giftName = m.giftName
            it.giftPic = m.giftPic
            it.giftNum = m.giftNum
            it.giftPrice = m.giftPrice
            it.giftPlayType = m.giftPlayType
            it.giftEffects = m.giftEffects
            it.giftEffectsPag = m.giftEffectsPag
            it.propBundleUrl = m.propBundleUrl
            it.blindGift = m.blindGift
            // For example, an outgoing gift message with userId "" gets its sender fields from
            // selfInfo, while one that already has a userId keeps the copied sender.
            if (it.userId.isEmpty()) fillSelf(it)
        }

        /** The sender's own fields, from whoever is signed in (set by the room through [selfInfo]). */
        var selfInfo: ((LiveChatBean) -> Unit)? = null

        /**
         * A null hook makes this a no-op, so beans built before the room sets selfInfo keep empty
         * sender fields.
         */
        private fun fillSelf(bean: LiveChatBean) {
            selfInfo?.invoke(bean)
        }
    }
}
