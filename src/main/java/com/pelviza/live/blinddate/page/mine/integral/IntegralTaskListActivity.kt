/*
 * Shows the list of point tasks in a pull-to-refresh list backed by ViewModelWallet. initObserver
 * builds the adapter and starts an automatic refresh, and the refresh listener asks the model for
 * the task list. Two LiveData streams from the model feed back: one ends the refresh spinner, the
 * other replaces the shared taskItems list and either redraws it or shows the empty view. Tapping
 * a task reads its appGotoUrl, opens the matching screen, then closes this one.
 */
package com.pelviza.live.blinddate.page.mine.integral

import android.app.Activity
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.LayoutCommonRecyclerBinding
import com.pelviza.live.blinddate.entity.mine.IntegralTaskItem
import com.pelviza.live.blinddate.page.MainActivity
import com.pelviza.live.blinddate.page.invite.InviteFriendsActivity
import com.pelviza.live.blinddate.page.mine.adapter.IntegralTaskListAdapter
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.blinddate.page.wallet.viewmodel.ViewModelWallet
import unnamed.ActivityNavigator
import unnamed.LiveEventBusHelper
import unnamed.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.gone
import unnamed.visible

/**
 * @desc: 积分任务列表
 *
 */
class
IntegralTaskListActivity :
    CommonActivity<LayoutCommonRecyclerBinding, ViewModelWallet>(LayoutCommonRecyclerBinding::inflate) {

    // Never changes from 1 in this class, so every loaded list is handled as a first page that
    // replaces the old items.
    private var pageIndex = 1

    //请求数据列表
    private val taskItems = ArrayList<IntegralTaskItem>()
    // Assigned in initObserver but read in initView, so initObserver must have run before initView
    // or the lateinit access throws.
    private lateinit var taskAdapter: IntegralTaskListAdapter
    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title("做任务得积分")
        builder.rightText("发放记录")
        builder.rightClickListener(this::onBarRightClick)
        return builder
    }

    fun onBarRightClick(v: View?){
        IntegralRecordDetailListActivity.launch(this, "page_type_gain")
    }

    override fun initView() {
        binding.refreshLayout.setOnRefreshListener {onRefreshRequested(it)}
        taskAdapter.setOnItemClickListener { onItemClicked(it) }
    }

    override fun initData() {
        model.loadFinished.observe(this) { onLoadComplete(it) }
        model.integralTaskList.observe(this) { onTaskListLoaded(it) }
    }

    override fun initObserver() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@IntegralTaskListActivity)
            taskAdapter = IntegralTaskListAdapter(this@IntegralTaskListActivity, taskItems)
            adapter = taskAdapter
        }
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        binding.refreshLayout.setEnableAutoLoadMore(false)
        // With load-more off, only pull-down refresh fetches data; autoRefresh on the next line
        // fires the refresh listener, so the list loads when the screen opens.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.autoRefresh()
    }

    override fun createViewModel(): ViewModelWallet {
        return ViewModelProvider(this).get(ViewModelWallet::class.java)
    }

    /** 跳转链接对应的地址*/
    fun navigateToGotoUrl(gotoUrl: String) {
        if (gotoUrl.isNotEmpty()) {
            val router: Class<out Activity?>? = when (gotoUrl) {
                "/mine/recharge" -> {
                    //充值
                    RechargeActivity::class.java
                }
                "/home/blindList" -> {
                    //切换到相亲列表
                    LiveEventBusHelper.get("key_select_blind_list").post("key_select_blind_list")
                    MainActivity::class.java
                }
                "/wallet/inviteShare" -> {
                    //邀请分享
                    InviteFriendsActivity::class.java
                }
                else -> {
                    null
                }
            }

            router?.run { ActivityNavigator.startActivity(this@IntegralTaskListActivity, this) }
            // Runs for every non-empty path, known or not, so an unrecognised path closes this
            // screen without opening another.
            finish()
        } else {
            // An empty path only shows a toast and keeps the screen open.
            ToastUtils.show("目标地址为空!")
        }
    }

    /** item 项点击*/
    fun onItemClicked(item: Int) {
        // The clicked adapter position indexes taskItems directly, so it must be within 0 until
        // taskItems.size.
        val router = taskItems[item]
        navigateToGotoUrl(router.appGotoUrl)
    }

    /**
     * 下拉刷新
     * @param refreshLayout 刷新控件
     */
    fun onRefreshRequested(refreshLayout: RefreshLayout) {
        loadTasks()
    }

    /** 通过ViewModel加载相关数据*/
    fun loadTasks() {
        model.requestIntegralTaskList()
    }

    /** 通过ViewModel加载相关数据结束*/
    fun onLoadComplete(complete: Boolean?) {
        // The flag is ignored: refresh and load-more are both ended whether loading succeeded or
        // not.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    /**
     * 通过ViewModel加载数据成功的回调处理
     * @param list 任务列表
     */
    fun onTaskListLoaded(list: List<IntegralTaskItem>) {
        // An empty first page clears the old items and swaps the list for flEmpty, e.g. a refresh
        // returning [] after 5 items leaves taskItems empty and refreshLayout hidden.
        if (list.isEmpty()) {
            if (pageIndex == 1) {
                binding.refreshLayout.finishRefresh()
                taskItems.clear()
                binding.refreshLayout.gone()
                binding.flEmpty.visible()
            } else {
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else {
            // A non-empty first page clears before adding, so a refresh returning 3 items leaves
            // exactly 3, and the list is shown again if the empty view was up.
            if (pageIndex == 1) {
                taskItems.clear()
                binding.refreshLayout.finishRefresh()

                binding.refreshLayout.visible()
                binding.flEmpty.gone()
            } else {
                binding.refreshLayout.finishLoadMore()
            }

            taskItems.addAll(list)
            taskAdapter.notifyDataSetChanged()
        }
    }
}
