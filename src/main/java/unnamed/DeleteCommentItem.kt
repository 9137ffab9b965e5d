package unnamed

import com.chad.library.adapter.base.entity.node.BaseNode

/**
 * A comment the user deletes: its position in the list, its id and its node, handed back once the
 * server has deleted it so the page can remove that node.
 */
data class DeleteCommentItem(val position: Int, val commentId: Int, val item: BaseNode)
