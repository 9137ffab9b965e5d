package com.pelviza.live.blinddate.entity.dynamic

/** A post's review result as the reviewer set it: which content kind, which post, which status. */
data class CheckDynamicContent(
    val contentType: Int,
    val timelineId: Int,
    val status: Int
)
