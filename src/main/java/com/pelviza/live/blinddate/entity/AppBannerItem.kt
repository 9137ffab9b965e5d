package com.pelviza.live.blinddate.entity

/**
 * 轮播图: type 1 opens hrefUrl as an H5 page, type 2 names an app page in hrefUrl.
 */
data class AppBannerItem(
    var id: String = "",
    var type: Int = 0,
    var imageUrl: String = "",
    var hrefUrl: String = "",
    var title: String = "",
    var appGotoUrl: String = "",
)
