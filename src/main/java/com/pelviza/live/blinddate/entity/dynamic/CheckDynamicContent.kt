package com.pelviza.live.blinddate.entity.dynamic

import androidx.annotation.Keep

/** A post checked by the patrol: its position in the list, the post and the status set (1 passed, 0 deleted). */
@Keep
data class CheckDynamicContent(
    var position: Int = 0,
    var timelineId: Int = 0,
    var statusResult: Int = 0
)
