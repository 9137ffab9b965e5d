package com.pelviza.live.blinddate.entity.dynamic

import com.chad.library.adapter.base.entity.node.BaseNode

/** A reply under a first-level comment in the post detail's node list. */
class SecondLevelCommentItem(
    override val childNode: MutableList<BaseNode>?,
    var itemData: DynamicCommentItem
) : BaseNode()
