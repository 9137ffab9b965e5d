package com.pelviza.live.blinddate.entity.verify

/**
 * 实名认证令牌
 */
data class RPVerifyTokenBean(
    var verifyToken: String = "",
    var bizId: String = "",
)
