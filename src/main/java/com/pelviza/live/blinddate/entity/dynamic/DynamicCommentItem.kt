package com.pelviza.live.blinddate.entity.dynamic

import androidx.annotation.Keep

@Keep
data class DynamicCommentItem(
    var commentId: Int = 0,
    var superiorCommentId: Int = 0,
    var customParentCommentId: Int = 0,
    var userId: String = "",
    var nickName: String = "",
    var replyUserId: String = "",
    var replyNickName: String = "",
    var content: String = ""
)
