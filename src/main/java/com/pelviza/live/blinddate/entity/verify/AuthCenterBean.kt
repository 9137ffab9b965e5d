package com.pelviza.live.blinddate.entity.verify

import androidx.annotation.Keep

/** Each item is "1" when done. */
@Keep
data class AuthCenterBean(
    var phone: String = "",
    var wechat: String = "",
    var alipay: String = "",
    var bankcard: String = "",
    var idCard: String = "",
    var certification: String = ""
)
