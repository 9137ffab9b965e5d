package unnamed

import com.pelviza.live.blinddate.entity.dynamic.DynamicCommentItem

/** A comment's upvote changed: its level (1 first-level, 2 reply) and the comment as it now stands. */
data class CommentUpvoteEvent(val type: Int, val comment: DynamicCommentItem)
