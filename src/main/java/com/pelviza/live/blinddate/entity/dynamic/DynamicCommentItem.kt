/*
 * Holds one comment on a post. subCommentList nests replies of the same type, so a thread forms a
 * tree of these items whose depth the type itself does not limit.
 */
package com.pelviza.live.blinddate.entity.dynamic

import androidx.annotation.Keep

@Keep
data class DynamicCommentItem(
    var commentId: Int = 0,
    var superiorCommentId: String = "",
    var customParentCommentId: Int = 0,
    var userId: String = "",
    var nickName: String = "",
    var avatarUrl: String = "",
    var replyUserId: String = "",
    var replyNickName: String = "",
    var content: String = "",
    var publishTime: String = "",
    var praiseNum: Int = 0,
    var isPraise: Int = 0,
    var subCommentList: List<DynamicCommentItem> = listOf()
)
