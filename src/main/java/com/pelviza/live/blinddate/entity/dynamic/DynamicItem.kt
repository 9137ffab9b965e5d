/*
 * A timeline post with its author, text, images, city, and praise and comment counts. isPraise is
 * an Int flag. Every field has a non-null default except comments, which stays null until filled.
 */
package com.pelviza.live.blinddate.entity.dynamic

import androidx.annotation.Keep

@Keep
data class DynamicItem(
    var timelineId: Int = 0,
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var sex: String = "",
    var content: String = "",
    var imageUrls: List<String> = listOf(),
    var city: String = "",
    var publishTime: String = "",
    var praiseNum: Int = 0,
    var isPraise: Int = 0,
    var commentNum: Int = 0,
    var status: Int = 0,
    var livingStatus: String = "",
    var liveRoomType: String = "",
    var roomId: String = "",
    var comments: List<DynamicCommentItem>? = null
)
