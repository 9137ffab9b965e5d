/*
 * Shows one feed post ("dynamic") as a header view above a two-level comment tree, and handles
 * liking, commenting, replying, deleting, reviewing and reporting. The timeline id arrives in the
 * start intent, and a pull-to-refresh asks ViewModelUser to load the post. Its dynamicDetail
 * result rebuilds the adapter's node list. User actions go either to the view model (add or delete
 * a comment, delete or review the post) or to DynamicPresenter (likes). Like results come back
 * through LiveEventBus keys and are patched into the nodes in place. replyCommentId and
 * replyUserId, shared between the click handlers and the submit button, decide whether a new
 * comment is top-level or a reply.
 */
package com.pelviza.live.blinddate.page.near

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.entity.node.BaseNode
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityDynamicDetailBinding
import com.pelviza.live.blinddate.entity.dynamic.CheckDynamicContent
import com.pelviza.live.blinddate.entity.dynamic.DynamicCommentItem
import com.pelviza.live.blinddate.entity.dynamic.DynamicItem
import com.pelviza.live.blinddate.entity.dynamic.FirstLevelCommentItem
import com.pelviza.live.blinddate.entity.dynamic.SecondLevelCommentItem
import com.pelviza.live.blinddate.page.dynamic.adapter.DynamicCommentAdapter
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.pelviza.live.blinddate.page.other.ReportActivity
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import kotlin.random.Random
import unnamed.ActivityNavigator
import unnamed.AppUserState
import unnamed.CommentUpvoteEvent
import unnamed.DeleteCommentRequest
import unnamed.DensityUtils
import unnamed.DialogHelper
import unnamed.DynamicPresenter
import unnamed.EditTextUtils
import unnamed.FormatUtils
import unnamed.LiveEventBusHelper
import unnamed.LiveRoomEnterHelper
import unnamed.ImagePreviewer as PhotoPageHelper
import unnamed.SpUtils
import unnamed.TextSanitizer
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils

/**
 * 动态详情页：展示单条动态及其评论，支持点赞、删除、评论回复
 * 入参：KEY_TIME_LINE_ID = 动态 ID, key_dynamic_position = 列表位置
 * 出参：删除/审核成功后通过事件通知列表并关闭页面
 */
class DynamicDetailActivity :
    CommonActivity<ActivityDynamicDetailBinding, ViewModelUser>(ActivityDynamicDetailBinding::inflate) {


    /**
     * Sets the toolbar title, colours and an 18 text size, with no divider line, and returns the
     * same builder it was given.
     */
    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.apply {
            title(getString(R.string.page_title_detail))
            showLine(false)
            backgroundColor(R.color.color_1A1F1B3F)
            titleSize(18)
            titleColor(R.color.text_primary)
        }
        return builder
    }

    /**
     * Holds the latest loaded post. It is null until the first dynamicDetail emission, so the
     * more-menu, delete and report paths return early or skip while it is null.
     */
    private var dynamicItem: DynamicItem? = null
    private var timelineId: Int = 0
    /**
     * Last reported soft-keyboard height, used to tell a shrinking (closing) keyboard from an
     * opening one.
     */
    private var lastKeyboardHeight: Int = 0

    companion object {
        /**
         * Puts the post id and the list position under the same keys that initObserver reads back,
         * so both sides must keep the same key strings.
         */
        fun start(activity: Activity, timelineId: Int, listPosition: Int) {
            val bundle = Bundle()
            bundle.putInt("KEY_TIME_LINE_ID", timelineId)
            bundle.putInt("key_dynamic_position", listPosition) //列表点击item的position传过来
            ActivityNavigator.start(activity, DynamicDetailActivity::class.java, bundle)
        }
    }

    private val commentAdapter = DynamicCommentAdapter()
    private val commentItems = mutableListOf<DynamicCommentItem>()

    private var listPosition: Int = -1//列表position

    /**
     * A reply target of -1 and an empty user id means a top-level comment on the post;
     * replyToComment overwrites both before a reply is sent.
     */
    private var replyCommentId: Int = -1
    private var replyUserId: String = ""

    /**
     * Created on first use and added to the adapter as its header only once, inside the
     * dynamicDetail observer.
     */
    private val dynamicItemView by lazy { DynamicItemView(this@DynamicDetailActivity) }
    private val photoPageHelper by lazy { PhotoPageHelper(this) }
    private val liveRoomEnterHelper by lazy { LiveRoomEnterHelper(this) }
    private var dynamicPresenter: DynamicPresenter? = null
    private var isAdminPatrol: Boolean = false

    /**
     * Candidate placeholder texts; initObserver picks one at random for the collapsed comment bar.
     */
    private val hintTexts = arrayOf(
        "点赞太容易,评论显真情",
        "等你评论,等你\"一鸣惊人\"",
        "长得好看的都喜欢评论",
        "写下你的想法",
        "围观不如写想法",
        "看了这么多，可能你有想法~"
    )
    /**
     * Registers every listener for this page; none of them sends a request until the user acts or
     * the refresh fires.
     */
    override fun initView() {
        //下拉刷新
        binding.refreshLayout.setOnRefreshListener {
            //获取动态详情及评论
            loadComments()
        }
        //打开评论输入框
        ViewVisibilityUtils.onClick(binding.containerCommentBottom) {
            // Clears any reply target left over from an earlier reply tap, so this entry always
            // posts a top-level comment.
            replyCommentId = -1
            replyUserId = ""
            showCommentInput()
        }
        ViewVisibilityUtils.onClick(binding.layerView) {
            hideCommentLayer()
        }
        //键盘收起时隐藏评论层
        KeyboardUtils.registerSoftInputChangedListener(this) { height ->
            if (height < lastKeyboardHeight) {
                hideCommentLayer()
            }
            lastKeyboardHeight = height
        }
        //评论提交
        ViewVisibilityUtils.onClick(binding.tvCommit) {
            val content = EditTextUtils.getText(binding.etCommit)
            if (content.isNullOrEmpty()) {
                ToastUtils.show("请输入评论内容")
            } else {
                // Only non-empty text is filtered and sent. The view model receives the current
                // reply target, so the same button posts both top-level comments and replies.
                val filtered = TextSanitizer.filter(content)
                viewModel.addComment(
                    filtered,
                    timelineId,
                    replyCommentId,
                    replyUserId
                )
            }
        }
        //评论项点击事件
        commentAdapter.setOnItemChildClickListener { _, view, position ->
            val item = commentAdapter.data[position]
            // Child view ids tell apart a reply tap and a like tap, and first-level rows and
            // second-level rows; each branch also checks the node type before casting its data.
            when (view.id) {
                R.id.firstItemView -> {
                    // 回复一级评论
                    if (item is FirstLevelCommentItem) {
                        replyToComment(item.itemData)
                    }
                }

                R.id.firstUpvoteContainer -> {
                    // 点赞一级评论
                    if (item is FirstLevelCommentItem) {
                        val comment = item.itemData
                        val parent = findParentFirstLevelItem(item)
                        // Stores the id of the enclosing first-level comment on the comment
                        // itself, or 0 when none is found. The like event later carries this value
                        // back as customParentCommentId, and the matching loop in initData uses it
                        // to find the row.
                        comment.customParentCommentId = parent?.itemData?.commentId ?: 0
                        dynamicPresenter?.upvoteComment(comment, 1, timelineId)
                    }
                }

                R.id.secondItemView -> {
                    // 回复二级评论
                    if (item is SecondLevelCommentItem) {
                        replyToComment(item.itemData)
                    }
                }

                R.id.secondUpvoteContainer -> {
                    // 点赞二级评论
                    if (item is SecondLevelCommentItem) {
                        val comment = item.itemData
                        val parent = findParentFirstLevelItem(item)
                        comment.customParentCommentId = parent?.itemData?.commentId ?: 0
                        dynamicPresenter?.upvoteComment(comment, 2, timelineId)
                    }
                }
            }
        }
        //评论列表点击事件
        commentAdapter.setOnItemClickListener { _, _, _ ->
        }
        //评论列表长按事件
        commentAdapter.setOnItemLongClickListener { _, _, _ ->
            true
        }
        //评论内容长按事件
        commentAdapter.setOnItemChildLongClickListener { _, _, position ->
            showDeleteDialog(position)
            true
        }
        //动态点赞,发评论,删除、举报
        dynamicItemView.setOnDynamicSupportListener(object : DynamicItemView.OnDynamicSupportListener {

            override fun onSupport(dynamicItem: DynamicItem) {
                dynamicPresenter?.upvoteDynamic(dynamicItem)
            }

            override fun onComment() {
                //评论
                replyCommentId = -1 //这里默认-1
                replyUserId = ""
                showCommentInput()
            }

            override fun onMore() {
                // Snapshots the post. The author or a patrolling admin gets a delete confirmation;
                // anyone else gets the report dialog.
                if (dynamicItem == null) return
                val item = dynamicItem!!
                if (item.userId == AppUserState.currentUserId() || isAdminPatrol) {
                    //删除动态
                    DialogHelper.showConfirmDialog(
                        this@DynamicDetailActivity,
                        "删除该动态内容?",
                        "删除提示"
                    ) {
                        // In admin patrol mode the confirmed action calls checkTimeline with 0 and
                        // the list position instead of deleting; both paths end in an observer
                        // that notifies the list and finishes.
                        if (isAdminPatrol) {
                            viewModel.checkTimeline(
                                dynamicItem!!.timelineId,
                                0,
                                listPosition
                            )
                        } else {
                            viewModel.deleteDynamic(dynamicItem!!.timelineId)
                        }
                    }
                } else {
                    //举报动态
                    showReportDialog()
                }
            }
        })
    }

    override fun initData() {
        viewModel.loadFinished.observe(this) {
            //请求结束，停止刷新
            binding.refreshLayout.finishRefresh()
        }

        // Each emission replaces the whole node list, so a refresh drops any locally added
        // comments and shows the server copy.
        viewModel.dynamicDetail.observe(this) { item: DynamicItem ->
            val commentList = item.comments
            dynamicItem = item
            binding.refreshLayout.finishRefresh()
            commentItems.clear()
            if (!commentList.isNullOrEmpty()) {
                val nodes = buildCommentItems(commentList)
                commentAdapter.setList(nodes)
            } else {
                commentAdapter.setList(null)
            }
            // headerLayoutCount guards against adding the post header again on every refresh; the
            // preview and live-room helpers are attached only with that first add.
            if (commentAdapter.headerLayoutCount < 1) {
                commentAdapter.addHeaderView(dynamicItemView)
                dynamicItemView.setPhotoPageHelper(photoPageHelper)
                dynamicItemView.setLiveRoomEnterHelper(liveRoomEnterHelper)
            }

            bindDynamicItem(item)
        }

        // Places a newly posted comment. Its superiorCommentId string is compared with each
        // first-level commentId as a string, and the loop has no break, so the last matching node
        // becomes the parent.
        viewModel.commentResult.observe(this) { comment: DynamicCommentItem ->
            //回复评论成功，按上级评论id查找所属一级评论
            var parentExists = false
            var parentNode: BaseNode? = null
            for (node in commentAdapter.data) {
                if (node is FirstLevelCommentItem &&
                    node.itemData.commentId.toString() == comment.superiorCommentId
                ) {
                    parentExists = true
                    parentNode = node
                }
            }
            if (parentExists && parentNode != null) {
                // 添加二级评论
                commentAdapter.nodeAddData(parentNode, SecondLevelCommentItem(null, comment))
            } else {
                //添加一级评论
                val newItem = FirstLevelCommentItem(arrayListOf(), comment)
                // A comment with no matching parent becomes a new first-level node at index 0, so
                // it appears right under the post header.
                commentAdapter.addData(0, newItem) // 添加到最顶部
            }
            //清空输入框
            EditTextUtils.clear(binding.etCommit)

            // Clears the box and closes the input layer only after the server returned the new
            // comment.
            hideCommentLayer()
        }
        //点赞动态
        LiveEventBusHelper.get<Any>("key_dynamic_item_upvote").observe(this) {
            dynamicItemView.refreshUpvote(it as DynamicItem)
        }
        //点赞动态评论
        LiveEventBusHelper.get<Any>("key_dynamic_item_comment_upvote").observe(this) {
            // Type 1 is a like on a first-level comment and type 2 a like on a reply. A
            // first-level row matches if its id equals either the carried parent id or the
            // comment's own id, which covers first-level likes where the parent id was stored as
            // 0.
            val pair = it as CommentUpvoteEvent
            // 处理一级、二级评论的点赞更新
            if (pair.type == 2 || pair.type == 1) {
                //父评id
                val topCommentId =
                    pair.comment.customParentCommentId
                //根据一级评论父id找到一级评论，刷新点赞
                var hasFindParentNode = false
                var parentNode: FirstLevelCommentItem? = null
                var idxParentNode = -1
                for (i in commentAdapter.data.indices) {
                    val node = commentAdapter.data[i]
                    if (node is FirstLevelCommentItem && (
                                node.itemData.commentId == topCommentId ||
                                        node.itemData.commentId == pair.comment.commentId)
                    ) {
                        hasFindParentNode = true
                        parentNode = node
                        idxParentNode = i
                        // For a first-level like the row's data is replaced in place, which is why
                        // notifyDataSetChanged follows below instead of a node-level update.
                        if (pair.type == 1) {
                            node.itemData = pair.comment
                        }//else 刷新二级
                    }
                }
                if (pair.type == 2) {
                    if (hasFindParentNode && parentNode != null) {
                        // The index among the node's children is the child position (a reply
                        // added on this page is only there, not in subCommentList).
                        val list = parentNode.childNode.orEmpty().map { (it as SecondLevelCommentItem).itemData }
                        for (i in list.indices) {
                            if (list[i].commentId == pair.comment.commentId) {
                                commentAdapter.nodeSetData(
                                    parentNode,
                                    i,
                                    SecondLevelCommentItem(null, pair.comment)
                                )
                            }
                        }
                    }
                } else if (pair.type == 1 && hasFindParentNode && parentNode != null && idxParentNode != -1) {
                    commentAdapter.notifyDataSetChanged()
                }
            }
        }

        //删除动态成功，通知列表并返回
        viewModel.deletedDynamic.observe(this) {
            // Sends the original list position back, -1 if none was passed, so the list screen can
            // act on that row, then closes this page.
            LiveEventBusHelper.get<Int>("key_dynamic_list_position").post(listPosition)
            finish()
        }
        //审核成功，通知列表并返回
        viewModel.checkDynamicResult.observe(this) { item: CheckDynamicContent ->
            LiveEventBusHelper.get<Int>("key_dynamic_list_position").post(listPosition)
            finish()
        }
        //删除评论，更新 adapter
        viewModel.deletedComment.observe(this) {
            // A first-level node is removed with its replies. A reply is removed from its parent
            // by finding the parent's adapter index and the reply's position among that parent's
            // children.
            if (it.item is FirstLevelCommentItem) {
                commentAdapter.remove(it.item)
                commentAdapter.notifyDataSetChanged()
            } else {
                if (it.item is SecondLevelCommentItem) {
                    val idx = commentAdapter.findParentNode(it.item)
                    if (idx != -1) {
                        val sub = commentAdapter.getItem(idx)
                        val childNode = sub.childNode
                        if (!childNode.isNullOrEmpty()) {
                            val idxSub = childNode.indexOf(it.item)
                            commentAdapter.nodeRemoveData(sub, idxSub)
                        }
                    }
                }
            }
        }
    }

    override fun initObserver() {
        // A missing id reads as 0 and a missing position as -1; 0 and -1 ids are both treated as
        // invalid.
        timelineId = intent.getIntExtra("KEY_TIME_LINE_ID", 0)
        listPosition = intent.getIntExtra("key_dynamic_position", -1)
        //ID不存在，退出
        if (timelineId == 0 || timelineId == -1) {
            ToastUtils.show("参数异常!")
            finish()
        }

        //是否审核模式
        isAdminPatrol = SpUtils.get("key_administrator_patrol", false) as Boolean

        // nextInt's upper bound is exclusive, so with six texts the index falls in 0 to 5.
        binding.tvLayerHint.hint = hintTexts[Random.nextInt(0, hintTexts.size)]

        binding.rvCommentList.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = commentAdapter
        }

        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setEnableRefresh(true)

        dynamicPresenter = DynamicPresenter(this)
        // Starts the first load through the refresh listener, which calls loadComments; load-more
        // stays disabled because the whole post with all comments comes in one response.
        binding.refreshLayout.autoRefresh()
    }

    /**
     * 构建节点列表：将评论转为一级/二级 BaseNode 树
     */
    private fun buildCommentItems(comments: List<DynamicCommentItem>): List<BaseNode> {
        // Turns each top-level comment into one first-level node whose children are its
        // subCommentList entries. For example, two comments where the first has three replies give
        // two root nodes, and the first root holds three children.
        val items = mutableListOf<BaseNode>()
        for (parent in comments) {
            val subNodes = mutableListOf<BaseNode>()
            for (child in parent.subCommentList) {
                subNodes.add(SecondLevelCommentItem(null, child))
            }
            items.add(FirstLevelCommentItem(subNodes, parent))
        }
        return items
    }

    override fun createViewModel(): ViewModelUser {
        return ViewModelProvider(this).get(ViewModelUser::class.java)
    }

    // 查找节点所属的一级评论
    private fun findParentFirstLevelItem(item: BaseNode): FirstLevelCommentItem? {
        // Asks the adapter for the index of the node's parent and returns it only when that parent
        // is a first-level comment, otherwise null.
        val index = commentAdapter.findParentNode(item)
        if (index != -1) {
            val any = commentAdapter.getItem(index)
            if (any is FirstLevelCommentItem) {
                return any
            }
        }
        return null
    }

    //隐藏评论
    private fun hideCommentLayer() {
        // Acts only while the layer is visible, so the repeated calls from the keyboard listener
        // and the submit observer do nothing extra.
        if (binding.layerView.visibility == View.VISIBLE) {
            //关闭收键盘
            KeyboardUtils.hideSoftInput(binding.etCommit)
            ViewVisibilityUtils.gone(binding.layerView)
            binding.etCommit.clearFocus()
        }
    }

    private fun replyToComment(comment: DynamicCommentItem) {
        //显示评论输入框
        showCommentInput()
        // Stores the target comment and user after opening the input, so the next submit is sent
        // as a reply to this comment; the input hint shows the replied-to nickname.
        replyCommentId = comment.commentId
        replyUserId = comment.userId
        binding.etCommit.hint = FormatUtils.format("回复 %s", comment.nickName)
    }

    private fun bindDynamicItem(item: DynamicItem) {
        dynamicItemView.bindData(item)
    }

    private fun loadComments() {
        // All loading goes through the post detail request; comments arrive inside the returned
        // post.
        viewModel.loadDynamicDetail(timelineId)
    }

    //显示评论
    private fun showCommentInput() {
        ViewVisibilityUtils.visible(binding.layerView)
        //打开键盘
        KeyboardUtils.showSoftInput(binding.etCommit)
    }

    //评论删除弹窗
    private fun showDeleteDialog(position: Int) {
        if (dynamicItem == null) return
        // Only the post's author gets the delete dialog; long-presses from anyone else do nothing.
        if (dynamicItem!!.userId == AppUserState.currentUserId()) {
            val builder =
                AlertDialog.Builder(this)
            builder.setContentView(R.layout.dialog_dynamic_del)
            // The dialog is 90% of the screen width, for example 972 px on a 1080 px screen.
            builder.setWidth((DensityUtils.screenWidth() * .9).toInt())
            builder.setCancelable(false)
            builder.setOnClickListener(R.id.tvCancel) { _, dialog -> dialog.dismiss() }
            builder.setOnClickListener(R.id.tvDel) { _, dialog ->
                val item = commentAdapter.data[position]
                var commentId = 0
                if (item is FirstLevelCommentItem) {
                    commentId = item.itemData.commentId
                } else if (item is SecondLevelCommentItem) {
                    commentId = item.itemData.commentId
                }
                if (commentId != 0) {
                    viewModel.deleteComment(
                        DeleteCommentRequest(
                            position,
                            commentId,
                            item
                        )
                    )
                }
                dialog.dismiss()
            }
            builder.create().show()
        }
    }

    //提交举报
    private fun showReportDialog() {
        // Returns silently when the current user wrote the post, so users cannot report
        // themselves.
        if (dynamicItem != null) {
            if (dynamicItem!!.userId == AppUserState.currentUserId()) {
                //自己不能举报自己
                return
            }
        }
        val builder =
            AlertDialog.Builder(this)
        builder.setContentView(R.layout.dialog_dynamic_report)
        builder.setWidth((DensityUtils.screenWidth() * .9).toInt())
        builder.setCancelable(false)
        builder.setOnClickListener(R.id.tvCancel) { _, dialog -> dialog.dismiss() }
        builder.setOnClickListener(R.id.tvReport) { _, dialog ->
            //举报
            ReportActivity.start(this, dynamicItem!!.userId, timelineId.toString())
            dialog.dismiss()
        }
        builder.show()
    }

}
