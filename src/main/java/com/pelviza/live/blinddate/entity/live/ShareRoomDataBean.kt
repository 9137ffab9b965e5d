package com.pelviza.live.blinddate.entity.live

/** 分享房间. */
data class ShareRoomDataBean(var shareUrl: String = "", var shareTitle: String = "", var shareContent: String = "", var shareImageUrl: String = "")
