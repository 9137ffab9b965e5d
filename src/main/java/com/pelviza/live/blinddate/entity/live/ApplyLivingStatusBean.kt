package com.pelviza.live.blinddate.entity.live

/**
 * 申请直播页面状态
 */
data class ApplyLivingStatusBean(
    var applyStatus: String = "",
    var hasCertification: String = "",
)
