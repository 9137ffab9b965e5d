package com.pelviza.live.blinddate.entity.wallet

/**
 * A created pay order: the WeChat Pay request fields when customPayType is "WECHATPAY", the Alipay
 * order string (orderInfo) when it is "ALIPAY".
 */
data class WecChatPayOrderData(
    var customPayType: String = "",
    var orderNo: String = "",
    var partnerId: String = "",
    var prepayId: String = "",
    var packageValue: String = "",
    var nonceStr: String = "",
    var timeStamp: String = "",
    var sign: String = "",
    var orderInfo: String = ""
)
