package com.pelviza.live.blinddate.entity.invite

/** The WeChat mini-program card to share. */
data class ShareMiniInfo(
    var appId: String = "",
    var title: String = "",
    var description: String = "",
    var thumbData: String = "",
    var path: String = ""
)
