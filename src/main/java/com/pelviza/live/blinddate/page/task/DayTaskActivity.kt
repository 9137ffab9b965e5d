/*
 * Shows the daily tasks in a two-column grid that is reloaded from ViewModelInviteShare by
 * pull-to-refresh. Tapping a task either shares it as a mini program or, when its status is 1,
 * claims its reward. The claim result arrives through rewardReceived, which marks the matching
 * item as status 2 and then shares it. listData backs the adapter and is replaced as a whole on
 * each non-empty load. Every tap on a task that is not yet finished is also logged to Umeng
 * analytics.
 */
package com.pelviza.live.blinddate.page.task

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.pelviza.live.blinddate.databinding.ActivityDayTaskBinding
import com.pelviza.live.blinddate.entity.invite.DayTaskItem
import com.pelviza.live.blinddate.page.invite.ViewModelInviteShare
import com.pelviza.live.blinddate.widget.RecyclerGridDivider
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import unnamed.AppUserState
import unnamed.DensityUtils
import unnamed.ShareConfig
import unnamed.ShareHelper
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils

class DayTaskActivity :
    CommonActivity<ActivityDayTaskBinding, ViewModelInviteShare>(BindingInflater) {

    /**
     * This is assigned in initObserver, and initView reads it, so initObserver must run before
     * initView or the lateinit access throws.
     */
    lateinit var mAdapter: DayTaskAdapter
    private var page = 1

    private val listData = ArrayList<DayTaskItem>()

    override fun createViewModel() = ViewModelProvider(this)[ViewModelInviteShare::class.java]

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_day_task))
        return builder
    }

    override fun initView() {
        // A refresh restarts at page 1, while load-more asks for the next page. Load-more stays
        // disabled, though, so only refresh fires.
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                requestPage(1)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                requestPage(page + 1)
            }

        })
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            onTaskItemClick(adapter, view, position)
        }
    }

    override fun initData() {
        model.loadFinished.observe(this) { finishRefreshing(it) }
        model.dayTaskList.observe(this) { onTaskListLoaded(it) }
        model.rewardReceived.observe(this) { onRewardClaimed(it) }
    }

    override fun initObserver() {
        binding.recyclerView.layoutManager = GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        mAdapter = DayTaskAdapter(this, listData)
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.addItemDecoration(
            RecyclerGridDivider(
                binding.recyclerView.context,
                DensityUtils.dp2px(6),
                R.color.white
            )
        )
        binding.refreshLayout.setEnableRefresh(true)
        binding.refreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        // autoRefresh then triggers onRefresh, which issues the first request.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.autoRefresh()
    }

    private fun requestPage(page: Int) {
        this.page = page
        requestTasks(page)
    }

    private fun requestTasks(page: Int) {
        model.requestDayTaskList()
    }

    private fun onTaskListLoaded(list: List<DayTaskItem>?) {
        binding.refreshLayout.finishRefresh()
        // A null or empty result shows the error view and leaves the previous listData untouched.
        if (list.isNullOrEmpty()) {
            ViewVisibilityUtils.hide(binding.recyclerView)
            ViewVisibilityUtils.show(binding.llError)
        } else {
            ViewVisibilityUtils.show(binding.recyclerView)
            ViewVisibilityUtils.hide(binding.llError)
            listData.clear()
            listData.addAll(list)
            mAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The toast is shown even when the id is null or matches no item.
     */
    private fun onRewardClaimed(integer: Int?) {
        ToastUtils.show("奖励领取成功!")
        var task: DayTaskItem? = null
        // The id is matched against inviteId. Each match is marked status 2 and redrawn, and if
        // several items match, only the last one is shared.
        listData.forEachIndexed { index, dayTaskItem ->
            val id = dayTaskItem.inviteId
            if (integer != null && id == integer) {
                dayTaskItem.taskStatus = 2
                mAdapter.notifyItemChanged(index)
                task = dayTaskItem
            }
        }
        task?.let { shareTask(it) }
    }

    /**
     * Both indicators are stopped on every loadFinished emission, whatever the emitted value is.
     */
    private fun finishRefreshing(finished: Boolean?) {
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    private fun onTaskItemClick(adapter: RecyclerViewCommonAdapter<*>, view: View, position: Int) {
        // The position indexes listData directly, because that same list backs the adapter.
        val data = listData[position]
        val taskStatus = data.taskStatus
        // A task with status 2 is already done today. It gets only the toast and is neither logged
        // nor shared.
        if (taskStatus == 2) {
            ToastUtils.show("该任务今日已达成!")
            return
        }
        val map: MutableMap<String, Any> = HashMap()
        val dateTime = TimeUtils.getFjStaticTime()
        map["fjTime"] = dateTime
        map["sex"] = AppUserState.userSex()
        map["title"] = data.title
        map["content"] = data.content
        MobclickAgent.onEventObject(this, "event_dayTaskItemClick", map)
        // Tapping the whole card always shares the task. Tapping the OK button claims the reward
        // when the status is 1 and shares the task otherwise.
        when (view.id) {
            R.id.container -> {
                shareTask(item = data)
            }
            R.id.tvOk -> {
                if (data.taskStatus == 1) {
                    model.receiveReward(data.inviteId)
                } else {
                    shareTask(item = data)
                }
            }
        }
    }

    /**
     * The share outcome is reported only through the toasts of ShareListener. Nothing in this list
     * changes after a share.
     */
    private fun shareTask(item: DayTaskItem) {
        val shareInfo = item.shareInfo
        ShareHelper.getInstance().shareMiniProgram(
            this,
            "YOUR_WECHAT_APP_ID",
            shareInfo.appId,
            shareInfo.title,
            shareInfo.description,
            shareInfo.thumbData,
            "http://app.example/",
            shareInfo.path,
            ShareConfig.getInstance().getMiniProgramType(),
            ShareListener()
        )
    }
}
