/*
 * Shows a paged, pull-to-refresh list of timeline posts for the user whose id arrives in the
 * launch intent, with upvote, approve, delete and open-live-room actions on each row.
 * shouldSkipInit reads the id, and initObserver builds the adapter and starts the first refresh.
 * The refresh and load-more callbacks call requestPage, whose results come back through the view
 * model's myDynamicList and are merged by returnMyDynamicList. dynamicItems is the adapter's own
 * backing list, so each change to it is followed by a notify call, and event-bus observers keep
 * rows in step with upvotes, deletions and new posts made on other screens.
 */
package com.pelviza.live.blinddate.page.dynamic

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityUserDynamicListBinding
import com.pelviza.live.blinddate.entity.dynamic.DynamicItem
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.pelviza.live.blinddate.page.near.DynamicDetailActivity
import com.pelviza.live.blinddate.page.near.DynamicPublishActivity
import com.pelviza.live.blinddate.page.near.adapter.DynamicListAdapter
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.DensityUtils
import unnamed.LiveEventBusHelper
import unnamed.LiveRoomEnterHelper as LiveRoomJoiner
import unnamed.PlaceholderView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.ToastUtils
import unnamed.DynamicPresenter as UpvoteHelper
import unnamed.AppUserState as UserManager
import unnamed.openActivity

class UserDynamicListActivity : CommonActivity<ActivityUserDynamicListBinding, ViewModelUser>(ActivityUserDynamicListBinding::inflate) {

    private lateinit var adapter: DynamicListAdapter
    /**
     * Page number of the latest request; returnMyDynamicList reads it to choose between replacing
     * and appending.
     */
    private var page = 1
    /**
     * Last page that returned items. An empty result leaves it unchanged, so the next load-more
     * asks for the same page again.
     */
    private var loadedPage = 0
    private var upvoteHelper: UpvoteHelper? = null
    /**
     * Passed by reference to DynamicListAdapter, so row positions here and in the adapter are the
     * same.
     */
    private val dynamicItems = arrayListOf<DynamicItem>()
    private val placeholder by lazy { PlaceholderView(this) }
    private val liveRoomJoiner by lazy { LiveRoomJoiner(this) }

    /**
     * Filled from the intent in shouldSkipInit; an empty value finishes the screen.
     */
    private var userId = ""

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        // The owner of the list gets their own title and a right-side button that opens the
        // publish screen; other users get a plain bar.
        if (userId == UserManager.currentUserId()) {
            builder.title("我的动态")
            builder.backgroundColor(R.color.color_1A1F1B3F)
            builder.titleSize(18)
            builder.titleColor(R.color.text_primary)
            builder.rightImageRes(R.drawable.btn_dynamic_create_tab)
            builder.rightClickListener { onPublishClick(it) }
        } else {
            builder.title("动态")
            builder.backgroundColor(R.color.color_1A1F1B3F)
            builder.titleSize(18)
            builder.titleColor(R.color.text_primary)
        }
        builder.showLine(false)
        return builder
    }

    /**
     * `adapter` is lateinit and assigned in initObserver, so that method must run before this one
     * or the access throws.
     */
    override fun initView() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts at page 1, and its results replace the list.
                page = 1
                requestPage(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Derived from loadedPage: after pages 1 and 2 have loaded, this asks for 3.
                page = loadedPage + 1
                requestPage(page)
            }
        })
        adapter.setOnItemChildClickListener { recyclerAdapter, view, position ->
            onItemChildClick(recyclerAdapter, view, position)
        }
    }


    override fun initData() {
        model.loadFinished.observe(this) {
            onLoadingChanged(it)
        }
        //获取动态列表
        model.myDynamicList.observe(this) {
            returnMyDynamicList(it)
        }

        // The row is matched by timelineId, and the last match wins. The count is worked out from
        // the event's praiseNum: isPraise 0 subtracts one, any other value adds one, so isPraise 1
        // with praiseNum 4 sets the row to 5.
        LiveEventBusHelper.get("key_dynamic_item_upvote").observe(this) {
            val item = it as DynamicItem
            var oldData: DynamicItem? = null
            var pos = -1
            for (i in dynamicItems.indices) {
                val dynamicItem = dynamicItems[i]
                if (dynamicItem.timelineId == item.timelineId) {
                    oldData = dynamicItem
                    pos = i
                }
            }
            if (pos != -1 && oldData != null) {
                oldData.praiseNum = if (item.isPraise == 0) item.praiseNum - 1 else item.praiseNum + 1
                oldData.isPraise = item.isPraise
                adapter.notifyItemChanged(pos)
            }
        }

        LiveEventBusHelper.get("key_dynamic_list_position")
            .observe(this) {
                val delPos = it as Int
                // Positions at or past the end of the list are ignored.
                if (delPos < dynamicItems.size) {
                    dynamicItems.removeAt(delPos)
                    adapter.notifyItemRemoved(delPos)

                }
            }
        LiveEventBusHelper.get("key_refresh_list_after_publish_dynamic")
            .observe(this) {
                // Reloads only when the payload equals the key string itself.
                if ("key_refresh_list_after_publish_dynamic" == it as String?) {
                    page = 1
                    requestPage(page)
                }
            }
        model.checkDynamicResult.observe(this) {
            // Status 0 removes the row at the returned position, 1 marks it approved, and other
            // values do nothing.
            if (it.statusResult == 0) {
                val delPos = it.position
                dynamicItems.removeAt(delPos)
                adapter.notifyItemRemoved(delPos)
                ToastUtils.show("删除成功")
            } else if (it.statusResult == 1) {
                ToastUtils.show("审核通过")
                dynamicItems[it.position].status = 1
                adapter.notifyItemChanged(it.position)
            }
        }
    }


    override fun shouldSkipInit(): Boolean {
        // A missing extra becomes an empty string. That shows a toast and finishes, but the
        // superclass result is still returned.
        userId = intent.getStringExtra(Launcher.KEY_USER_ID) ?: ""
        if (userId.isEmpty()) {
            ToastUtils.show("参数异常!")
            finish()
        }
        return super.shouldSkipInit()
    }

    override fun initObserver() {
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            // The outer assignment sets the RecyclerView's adapter, and the apply block keeps the
            // same instance in the activity field for the other methods.
            adapter = DynamicListAdapter(context,dynamicItems).apply {
                this@UserDynamicListActivity.adapter = this
            }
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(context)
                    .size(DensityUtils.dp2px(0.5f).toInt())
                    .margin(DensityUtils.dp2px(90f).toInt(), DensityUtils.dp2px(15f).toInt())
                    .color(resources.getColor(R.color.color_EEEEEE))
                    .build()
            )
            // The placeholder is shown while dynamicItems is empty.
            this@UserDynamicListActivity.adapter.setEmptyView(placeholder)
        }

        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMore(true)
        // Load-more runs only when the user pulls up, not when they scroll to the end.
        binding.refreshLayout.setEnableAutoLoadMore(false)

        upvoteHelper = UpvoteHelper(this)
        // Triggers onRefresh, which makes the first request for page 1.
        binding.refreshLayout.autoRefresh()
    }


    /**
     * Runs on every loadFinished emission, whatever its value, and ends both spinners.
     */
    private fun onLoadingChanged(loading: Boolean?) {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }


    private fun returnMyDynamicList(list: List<DynamicItem>?) {
        // An empty first page clears the list. An empty later page marks the end of data and
        // leaves loadedPage as it was.
        if (list.isNullOrEmpty()) {
            if (page == 1) {
                dynamicItems.clear()
                adapter.notifyDataSetChanged()
                binding.refreshLayout.finishRefresh()
            } else {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else {
            if (page == 1) {
                dynamicItems.clear()
                binding.refreshLayout.finishRefresh()
                // For a non-empty first page, the old rows are dropped, the adapter state is reset
                // and the list scrolls back to the top before the new items are added.
                adapter.resetState()
                binding.recyclerView.scrollToPosition(0)
            } else {
                binding.refreshLayout.finishLoadMore()
            }
            // Recorded only when items arrived, which is what lets load-more advance.
            loadedPage = page
            dynamicItems.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }

    private fun onPublishClick(it: View) {
        DynamicPublishActivity.start(this)
    }

    private fun onItemChildClick(recyclerAdapter: RecyclerViewCommonAdapter<*>, view: View, position: Int) {
        // The click position indexes dynamicItems directly because the adapter shares that list.
        val item = dynamicItems[position]
        when (view.id) {
            R.id.headView -> {
                // The room is joined only when the poster is LIVING and both the room type and
                // room id are non-empty.
                if (item?.livingStatus == "LIVING" && item.liveRoomType.isNotEmpty() && item.roomId.isNotEmpty()) {
                    liveRoomJoiner.joinRoom(item.roomId, item.liveRoomType, "用户动态列表")
                }
            }
            R.id.dynamicRoot -> DynamicDetailActivity.start(this, item.timelineId, position)
            R.id.tvUpvote -> upvoteHelper?.upvote(item)
            R.id.tvAdminPass -> {
                // Flag 1 approves and 0 deletes. The position is sent along so that
                // checkDynamicResult can update the right row.
                model.checkTimeline(item.timelineId, 1, position)
            }
            R.id.tvAdminDel -> {
                model.checkTimeline(item.timelineId, 0, position)
            }
        }
    }


    private fun requestPage(page: Int) {
        // userId selects whose posts are loaded; the result arrives asynchronously through
        // myDynamicList.
        model.loadMyDynamicList(page, userId)
    }

    override fun createViewModel() = ViewModelProvider(this).get(ViewModelUser::class.java)


    companion object Launcher {

        private const val KEY_USER_ID = "key_user_id"

        // Stores userId under the key that shouldSkipInit reads.
        fun start(activity: Activity, userId: String) {
            val bundle = Bundle()
            bundle.putString(KEY_USER_ID, userId)
            openActivity(activity, UserDynamicListActivity::class.java, bundle)
        }
    }
}
