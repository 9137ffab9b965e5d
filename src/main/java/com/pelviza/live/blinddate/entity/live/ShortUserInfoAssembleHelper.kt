/*
 * Builds ShortUserInfo seat entries either from a LiveAnchorItem or from AppUserState. Both paths
 * mark isAnchor by comparing the user's id with the room owner's id passed in.
 */
package com.pelviza.live.blinddate.entity.live

import com.pelviza.live.blinddate.entity.LiveAnchorItem
import unnamed.AppUserState

/**
 * Seat users (ShortUserInfo) from the room's anchors and from the signed-in user.
 */
object ShortUserInfoAssembleHelper {
    /**
     * Copies the anchor's fields and then sets isAnchor. For example, ownerUid "100" with
     * item.userId "100" gives true, and any other id gives false.
     */
    @JvmStatic
    fun assembleLiveAnchor(item: LiveAnchorItem, ownerUid: String): ShortUserInfo =
        assembleUserInfoFromLiveItemAnchor(item).also { it.isAnchor = item.userId == ownerUid }

    /** Ourselves at a seat position. */
    @JvmStatic
    fun assembleFromUserInfoManager(position: String, ownerUid: String): ShortUserInfo = ShortUserInfo(
        userId = AppUserState.userId(),
        nickName = AppUserState.nickName,
        avatarUrl = AppUserState.avatarUrl,
        sex = AppUserState.sex(),
        position = position,
        avatarStrokeUrl = AppUserState.avatarStrokeUrl,
        isAnchor = AppUserState.userId() == ownerUid,
    )
}

/**
 * Copies twelve fields. All others, including isAnchor, isFriend "0" and the custom flags, keep
 * their defaults until a caller sets them.
 */
fun assembleUserInfoFromLiveItemAnchor(item: LiveAnchorItem): ShortUserInfo = ShortUserInfo(
    userId = item.userId,
    nickName = item.nickName,
    avatarUrl = item.avatarUrl,
    sex = item.sex,
    age = item.age,
    city = item.city,
    position = item.position,
    level = item.level,
    levelUrl = item.levelUrl,
    avatarStrokeUrl = item.avatarStrokeUrl,
    topGiftSender = item.topGiftSender,
    muteMicrophone = item.muteMicrophone,
)
