/*
 * Feeds a two-level comment tree to BaseNodeAdapter: the init block registers one provider per
 * level plus the clickable child views, and getItemType gives FirstLevelCommentItem nodes view
 * type 0, SecondLevelCommentItem nodes 1 and anything else -1.
 */
package com.pelviza.live.blinddate.page.dynamic.adapter

import com.chad.library.adapter.base.BaseNodeAdapter
import com.pelviza.live.blinddate.entity.dynamic.FirstLevelCommentItem
import com.pelviza.live.blinddate.entity.dynamic.SecondLevelCommentItem
import com.njtonggong.ruhuo.live.R
import unnamed.FirstLevelProvider
import unnamed.SecondLevelProvider
import com.chad.library.adapter.base.entity.node.BaseNode

class DynamicCommentAdapter : BaseNodeAdapter() {

    init {
        addNodeProvider(FirstLevelProvider())
        addNodeProvider(SecondLevelProvider())

        // Taps on these views go to the adapter's child click listener, so callers tell item and
        // upvote taps apart by view id.
        addChildClickViewIds(
            R.id.firstItemView, R.id.secondItemView, R.id.firstUpvoteContainer,
            R.id.secondUpvoteContainer
        )
        addChildLongClickViewIds(R.id.firstItemView, R.id.secondItemView)
    }

    override fun getItemType(data: List<BaseNode>, position: Int): Int {
        return when (data[position]) {
            is FirstLevelCommentItem -> {
                0
            }
            is SecondLevelCommentItem -> {
                1
            }
            else -> -1
        }
    }

}
