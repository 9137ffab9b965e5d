package unnamed

import com.chad.library.adapter.base.entity.node.BaseNode

/** One comment to delete: its row in the list, its id, and the list node to drop once deleted. */
data class DeleteCommentRequest(
    val position: Int,
    val commentId: Int,
    val item: BaseNode
)
