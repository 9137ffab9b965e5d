/*
 * Binds one reply row of a node-tree list adapter. The provider claims view type 1 with its own
 * layout, and convert fills that row from the comment data of a SecondLevelCommentItem.
 */
package unnamed

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.dynamic.SecondLevelCommentItem

/** The post detail's reply row (view type 1): "name 回复 name: text", time and upvotes. */
class SecondLevelProvider : BaseNodeProvider() {
    override val itemViewType: Int = 1
    override val layoutId: Int = R.layout.item_dynamic_comment_second

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // The cast throws ClassCastException if a node of any other class reaches this provider.
        val comment = (item as SecondLevelCommentItem).itemData
        // An empty replyNickName marks a direct comment, so only the author's name shows; "A"
        // replying to "B" shows "A 回复 B".
        val name = if (comment.replyNickName.isEmpty()) comment.nickName else "${comment.nickName} 回复 ${comment.replyNickName}"
        helper.setText(R.id.tvNickName, name)
        helper.setText(R.id.tvContent, comment.content)
        helper.setText(R.id.tvTime, comment.publishTime)
        helper.setText(R.id.tvUpvote, comment.praiseNum.toString())
        // Only isPraise == 1 selects the upvote; any other value clears it, which resets recycled
        // rows.
        helper.getView<android.view.View>(R.id.tvUpvote).isSelected = comment.isPraise == 1
    }
}
