package com.pelviza.live.blinddate.entity

import com.pelviza.live.blinddate.entity.gift.GiftItemBean
import com.pelviza.live.blinddate.entity.live.ShortUserInfo

/** 送礼成功: the gift, its receiver and the server's flags. */
data class SendGiftPacket(
    val giftBean: GiftItemBean,
    val receiverInfo: ShortUserInfo,
    val blindGift: String = "",
    val sendGiftScene: String = "",
    val sendFreeType: String = "",
    val isWishGift: String = "0",
    val isPking: String = "0",
)
