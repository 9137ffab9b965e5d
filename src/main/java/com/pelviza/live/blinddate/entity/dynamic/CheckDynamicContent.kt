package com.pelviza.live.blinddate.entity.dynamic

import androidx.annotation.Keep

/** A post or comment checked by the patrol: the kind of content, its post and the status set. */
@Keep
data class CheckDynamicContent(
    var contentType: Int = 0,
    var timelineId: Int = 0,
    var status: Int = 0
)
