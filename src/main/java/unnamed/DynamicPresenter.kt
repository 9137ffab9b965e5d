package unnamed

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.pelviza.live.blinddate.entity.dynamic.DynamicCommentItem
import com.pelviza.live.blinddate.entity.dynamic.DynamicItem
import kotlinx.coroutines.launch

/**
 * Upvotes (or takes back the upvote of) a post or a comment. Once the server has it, a post goes out
 * on "key_dynamic_item_upvote" with its new isPraise and the praiseNum from before (the pages add or
 * take one by isPraise); a comment goes out on "key_dynamic_item_comment_upvote" as it now stands.
 */
class DynamicPresenter(private val activity: FragmentActivity) {

    private val api = ApiProvider.getInstance().create(UserApi::class.java)

    fun upvote(item: DynamicItem) = upvoteDynamic(item)

    fun upvoteDynamic(item: DynamicItem) {
        request({ api.praiseDynamic(mapOf("timelineId" to item.timelineId)) }) {
            LiveEventBusHelper.get<DynamicItem>("key_dynamic_item_upvote")
                .post(item.copy(isPraise = if (item.isPraise == 1) 0 else 1))
        }
    }

    /** type: 1 a first-level comment, 2 a reply. */
    fun upvoteComment(comment: DynamicCommentItem, type: Int, timelineId: Int) {
        request({ api.praiseComment(mapOf("commentId" to comment.commentId, "timelineId" to timelineId)) }) {
            val praised = comment.isPraise != 1
            val now = comment.copy(isPraise = if (praised) 1 else 0, praiseNum = comment.praiseNum + if (praised) 1 else -1)
            LiveEventBusHelper.get<CommentUpvoteEvent>("key_dynamic_item_comment_upvote").post(CommentUpvoteEvent(type, now))
        }
    }

    private fun <T> request(block: suspend () -> com.pelviza.live.blinddate.base.result.BaseResult<T>, done: () -> Unit) {
        activity.lifecycleScope.launch {
            try {
                val result = block()
                if (result.isSuccess()) done() else ToastUtils.show(result.msg)
            } catch (e: Exception) {
                ToastUtils.show(e.message)
            }
        }
    }
}
