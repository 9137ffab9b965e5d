package com.pelviza.live.blinddate.entity

/**
 * 用户关系: hasBlack "1" when either has blacklisted the other; friendChatSwitch "1" lets only friends chat;
 * oneToOnePrice: the other's 1v1 call price (roses per minute).
 */
data class UserRelationBean(var userId: String = "", var isFriend: String = "0", var isBlack: String = "0",
                            var hasBlack: String = "0", var friendChatSwitch: String = "0", var onlineStatus: String = "0",
                            var oneToOnePrice: String = "")
