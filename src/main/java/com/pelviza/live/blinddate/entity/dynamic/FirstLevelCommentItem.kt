package com.pelviza.live.blinddate.entity.dynamic

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode

/** A first-level comment in the post detail's node list; its replies are its child nodes (shown expanded). */
class FirstLevelCommentItem(
    override val childNode: MutableList<BaseNode>?,
    var itemData: DynamicCommentItem
) : BaseExpandNode()
