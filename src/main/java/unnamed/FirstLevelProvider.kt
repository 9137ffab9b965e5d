/*
 * The node adapter calls convert for each row of this view type; it unwraps the comment and writes
 * every field into its view, so a recycled row is fully overwritten.
 */
package unnamed

import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.entity.dynamic.FirstLevelCommentItem
import com.pelviza.live.blinddate.widget.view.HeadView

/** The post detail's first-level comment row (view type 0): avatar, name, text, time and upvotes. */
class FirstLevelProvider : BaseNodeProvider() {
    override val itemViewType: Int = 0
    override val layoutId: Int = R.layout.item_dynamic_comment_first

    override fun convert(helper: BaseViewHolder, item: BaseNode) {
        // Any other node type handed here throws a ClassCastException.
        val comment = (item as FirstLevelCommentItem).itemData
        helper.getView<HeadView>(R.id.headView).setHeadUrl(comment.avatarUrl)
        helper.setText(R.id.tvNickName, comment.nickName)
        helper.setText(R.id.tvContent, comment.content)
        helper.setText(R.id.tvTime, comment.publishTime)
        helper.setText(R.id.tvUpvote, comment.praiseNum.toString())
        // Only isPraise 1 marks the upvote as selected; 0 or any other value clears it.
        helper.getView<android.view.View>(R.id.tvUpvote).isSelected = comment.isPraise == 1
    }
}
