package com.pelviza.live.blinddate.entity.live

/** 盲盒奖品. */
data class BlindBoxItem(var giftId: String = "", var giftName: String = "", var giftPic: String = "", var giftPrice: String = "", var probability: String = "")
