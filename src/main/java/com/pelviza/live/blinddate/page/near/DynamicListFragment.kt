/*
 * Shows a paged, pull-to-refresh list of dynamic posts from ViewModelUser, keeping a local
 * dataList that the adapter renders directly. Refresh and load-more set page and call loadPage,
 * and the dynamicList observer then replaces the list (page 1) or appends to it and records
 * loadedPage. Event-bus observers patch the list in place for upvote changes, removals and reloads
 * after publishing, while checkTimeline results remove an item or mark it approved. initListeners
 * uses the lateinit adapter, which is only assigned in initView.
 */
package com.pelviza.live.blinddate.page.near

import androidx.core.graphics.ColorUtils
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.base.fragment.CommonFragment
import com.pelviza.live.blinddate.databinding.FragmentDynamicListBinding
import com.pelviza.live.blinddate.entity.dynamic.DynamicItem
import com.pelviza.live.blinddate.page.mine.UserHomeActivity
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.pelviza.live.blinddate.page.near.adapter.DynamicListAdapter
import com.njtonggong.ruhuo.live.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.DensityUtils
import unnamed.LiveEventBusHelper
import unnamed.LiveRoomEnterHelper as LiveRoomHelper
import unnamed.LoadHelper
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.gyf.immersionbar.ImmersionBar
import unnamed.ToastUtils
import unnamed.DynamicPresenter as UpvoteHelper

class DynamicListFragment : CommonFragment<FragmentDynamicListBinding, ViewModelUser>(FragmentDynamicListBinding::inflate) {

    private var upvoteHelper: UpvoteHelper? = null
    /**
     * Pages start at 1. A refresh resets this to 1, and each load-more sets it to the page after
     * the last loaded one before the request.
     */
    private var page = 1
    /**
     * The last page whose non-empty results were appended, 0 before any. An empty load-more leaves
     * it unchanged, so the next load-more asks for the same page again.
     */
    private var loadedPage = 0
    /**
     * The adapter receives this same list, so every change here must be followed by a notify call.
     */
    private val dataList = ArrayList<DynamicItem>()
    private lateinit var adapter: DynamicListAdapter
    private val loadHelper by lazy { LoadHelper(hostActivity) }
    private val liveRoomHelper by lazy { LiveRoomHelper(hostActivity) }

    override fun loadData() {
        // Stops both the refresh and the load-more indicators whenever a load finishes, so a
        // failed request does not leave them spinning. The emitted value is not read.
        model.loadFinished.observe(viewLifecycleOwner) { complete ->
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        }

        model.dynamicList.observe(viewLifecycleOwner) { list ->
            if (list.isNullOrEmpty()) {
                // page still holds the page that was requested, because it is set before loadPage
                // is called.
                if (page == 1) {
                    // 下拉刷新返回空数据，清空列表
                    dataList.clear()
                    adapter.notifyDataSetChanged()
                    binding.refreshLayout.finishRefresh()
                } else {
                    // 上拉加载更多，返回空数据，显示没有更多数据了
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }
            } else {
                // A refresh with results replaces the contents, resets the adapter's state and
                // scrolls to the top.
                if (page == 1) {
                    dataList.clear()
                    binding.refreshLayout.finishRefresh()
                    adapter.resetState()
                    binding.dynamicList.scrollToPosition(0)
                } else {
                    binding.refreshLayout.finishLoadMore()
                }
                // Example: after pages 1 and 2 have loaded, loadedPage is 2, so the next load-more
                // requests page 3.
                loadedPage = page
                dataList.addAll(list)
                adapter.notifyDataSetChanged()
            }
        }

        // 点赞状态变化时，同步更新列表中对应动态的点赞数
        LiveEventBusHelper.get<DynamicItem>("key_dynamic_item_upvote").observe(viewLifecycleOwner) { item ->
            var checkTarget: DynamicItem? = null
            var checkPosition = -1
            // The loop does not break, so if timelineIds repeat, the last match is updated.
            for (i in dataList.indices) {
                if (dataList[i].timelineId == item.timelineId) {
                    checkTarget = dataList[i]
                    checkPosition = i
                }
            }
            if (checkPosition != -1) {
                checkTarget?.apply {
                    // Derived from the event's count. If praiseNum is 10, isPraise 1 gives 11 and
                    // isPraise 0 gives 9.
                    praiseNum = if (item.isPraise == 0) {
                        item.praiseNum - 1
                    } else {
                        item.praiseNum + 1
                    }
                    isPraise = item.isPraise
                }
                // Adapter positions include header rows, so the dataList index is shifted by
                // headerCount.
                adapter.notifyItemChanged(checkPosition + binding.dynamicList.headerCount)
            }
        }
        // 移除指定位置的动态
        LiveEventBusHelper.get<Int>("key_dynamic_list_position").observe(viewLifecycleOwner) { delPos ->
            if (delPos < dataList.size) {
                dataList.removeAt(delPos)
                adapter.notifyItemRemoved(delPos)
            }
        }
        model.checkDynamicResult.observe(viewLifecycleOwner) {
            // 0 removes the item and 1 sets its status to 1. Any other value is ignored.
            when (it.statusResult) {
                0 -> {
                    dataList.removeAt(it.position)
                    adapter.notifyItemRemoved(it.position)
                    ToastUtils.show("删除成功")
                }
                1 -> {
                    ToastUtils.show("审核通过")
                    dataList[it.position].status = 1
                    adapter.notifyItemChanged(it.position)
                }
            }
        }
        // 监听发动态成功事件，刷新列表
        LiveEventBusHelper.get<String>("key_refresh_list_after_publish_dynamic").observe(viewLifecycleOwner) {
            // Reloads only when the payload equals the key string itself.
            if ("key_refresh_list_after_publish_dynamic" == it) {
                page = 1
                loadPage(1)
            }
        }
    }

    override fun onFirstResume() {
        // autoRefresh triggers onRefresh, which starts the first load of page 1.
        binding.refreshLayout.autoRefresh()
    }

    override fun initView() {
        // 初始化沉浸式
        val systemBar = ImmersionBar.with(this)
        systemBar.statusBarColor(R.color.dark_background)
        systemBar.autoDarkModeEnable(false, 0.2f)
        systemBar.navigationBarColor(R.color.dark_background)
        systemBar.init()

        // 初始化 dynamicList
        binding.dynamicList.apply {
            layoutManager = LinearLayoutManager(context)
            // Inside apply, this is the RecyclerView, so the qualified this stores the adapter in
            // the fragment's field.
            adapter = DynamicListAdapter(hostActivity, dataList).also { dynamicAdapter ->
                this@DynamicListFragment.adapter = dynamicAdapter
            }
            val divider = HorizontalDividerItemDecoration.Builder(hostActivity).also {
                it.size(1)
                // Insets each divider 60dp on the left and 20dp on the right. Its colour keeps 25
                // of 255 alpha.
                it.margin(DensityUtils.dp2px(60f).toInt(), DensityUtils.dp2px(20f).toInt())
                it.color(ColorUtils.setAlphaComponent(resources.getColor(R.color.purple_blue), 25))
            }.build()
            addItemDecoration(divider)

            this@DynamicListFragment.adapter.setLoadHelper(loadHelper)
        }

        // 初始化 loadMoreList && refreshList
        binding.refreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(true)
            // With auto load-more off, the next page is requested only when the user pulls up.
            setEnableAutoLoadMore(false)
        }

        upvoteHelper = UpvoteHelper(hostActivity)
    }

    override fun createViewModel(): ViewModelUser {
        return ViewModelProvider(this).get(ViewModelUser::class.java)
    }

    override fun initListeners() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadPage(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page after the last successful one, not page + 1, so a failed or empty page
                // is asked for again.
                page = loadedPage + 1
                loadPage(page)
            }
        })

        adapter.setOnItemChildClickListener { adapter, view, position ->
            val newPosition = position - binding.dynamicList.headerCount
            val item = dataList[newPosition]
            when (view.id) {
                R.id.dynamicRoot -> {
                    DynamicDetailActivity.start(hostActivity, item.timelineId, newPosition)
                }
                R.id.headView -> {
                    // Opens the live room only when the user is live and both the room type and
                    // the room id are non-empty. Otherwise it opens the user's home page.
                    if (item.livingStatus == "LIVING" && item.liveRoomType.isNotEmpty() && item.roomId.isNotEmpty()){
                        liveRoomHelper.enterLiveRoom(item.roomId, item.liveRoomType, "附近动态列表")
                    }else{
                        UserHomeActivity.start(item.userId, hostActivity, false)
                    }
                }
                R.id.tvUpvote -> {
                    upvoteHelper?.upvote(item)
                }
                R.id.tvAdminDel -> {
                    // Action code 0 together with the list index. The outcome arrives through
                    // checkDynamicResult, which removes the item at that index.
                    model.checkTimeline(item.timelineId, 0, newPosition)
                }
                R.id.tvAdminPass -> {
                    model.checkTimeline(item.timelineId, 1, position)
                }
            }
        }
    }

    /**
     * The dynamicList observer reads the page field, not this parameter, so callers set the field
     * before calling.
     */
    private fun loadPage(page: Int) {
        model.loadDynamicList(page)
    }

}
