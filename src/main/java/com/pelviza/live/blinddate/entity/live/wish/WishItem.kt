package com.pelviza.live.blinddate.entity.live.wish

/** 心愿礼物. */
data class WishItem(var giftId: String = "", var giftName: String = "", var giftPic: String = "", var wishNum: String = "", var receivedNum: String = "")
