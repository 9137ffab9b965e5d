/*
 * One interaction on a timeline post: who acted, what they wrote, whom they replied to, and the
 * post's own text and image.
 */
package com.pelviza.live.blinddate.entity.dynamic

import androidx.annotation.Keep

@Keep
data class DynamicInteractiveItem(
    var timelineId: Int = 0,
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var interactionContent: String = "",
    var replayNickName: String = "",
    var publishTime: String = "",
    var timelineContent: String = "",
    var timelineImageUrl: String = ""
)
