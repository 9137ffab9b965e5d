/*
 * Holds the user's own profile page data: identity and profile text, album image URLs, banners,
 * and the decorations shown. Every field has an empty default.
 */
package com.pelviza.live.blinddate.entity.mine

import androidx.annotation.Keep
import com.pelviza.live.blinddate.entity.AppBannerItem

@Keep
data class MineData(
    var userId: String = "",
    var goodUserId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var avatarStrokeUrl: String = "",
    var sex: String = "",
    var age: String = "",
    var city: String = "",
    var level: String = "",
    var applyStatus: String = "",
    var isPatrol: String = "",
    var anchorIncomeSwitch: String = "",
    var anchorIncomeUrl: String = "",
    var album: List<String> = listOf(),
    var bannerList: List<AppBannerItem> = listOf(),
    var decorateImageList: List<DecorateItem> = listOf()
)
