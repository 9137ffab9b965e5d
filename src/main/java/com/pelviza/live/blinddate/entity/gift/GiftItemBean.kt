package com.pelviza.live.blinddate.entity.gift

/**
 * 礼物. giftPlayType: NORMAL, DOUBLEHIT (连击), STROKE, PROP, SPECIAL (全屏特效).
 */
data class GiftItemBean(
    var giftId: Int = 0,
    var giftName: String = "",
    var giftPic: String = "",
    var giftPrice: Int = 0,
    var giftNum: Int = 1,
    var giftType: String = "",
    var giftPlayType: String = "NORMAL",
    var giftEffects: String = "",
    var giftEffectsPag: String = "",
    var propBundleUrl: String = "",
    var isLove: String = "0",
) {
    /** A gift as a song request names it: its picture first. */
    constructor(
        giftPic: String, giftId: Int, giftName: String, giftPrice: Int,
        giftEffects: String = "", giftPlayType: String = "NORMAL", giftNum: Int = 1
    ) : this(giftId, giftName, giftPic, giftPrice, giftNum, "", giftPlayType, giftEffects)
}
