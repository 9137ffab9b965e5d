package com.pelviza.live.blinddate.entity.verify

/**
 * 实名认证结果; sex is the one the id card gives.
 */
data class VerifyRPResultBean(
    var verifyStatus: String = "",
    var sex: String = "",
)
