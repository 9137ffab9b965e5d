/*
 * Shows the details of one finished 1v1 call, for the room name passed in the launch bundle. start
 * stores the name under the extra key that shouldSkipInit reads back. Loading goes through the
 * view model's liveOverCallDetail, once from initObserver with the spinner showing and again on
 * each pull-to-refresh. The callDetail observer fills the views, and the refreshResult observer
 * only stops the spinner.
 */
package com.pelviza.live.blinddate.page.live.oneToone

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityLiveCallDetailBinding
import com.pelviza.live.blinddate.entity.live.LiveCallDetailBean
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelLiveBase
import com.njtonggong.ruhuo.live.R
import unnamed.ActivityNavigator as PageLauncher
import unnamed.ToastUtils as ToastHelper
import com.gyf.immersionbar.ImmersionBar

/**
 * 1v1通话详情
 */
class LiveCallDetailActivity :
    CommonActivity<ActivityLiveCallDetailBinding, ViewModelLiveBase>(ActivityLiveCallDetailBinding::inflate) {

    /**
     * The extra key written here must match the key read in shouldSkipInit, or the page treats the
     * name as missing and closes.
     */
    companion object Launcher {
        fun start(activity: Activity, roomName: String) {
            val bundle = Bundle()
            bundle.putString("key_live_room_name", roomName)
            PageLauncher.start(activity, LiveCallDetailActivity::class.java, bundle)
        }
    }

    /**
     * Empty until shouldSkipInit reads the launch extra, and an empty name counts as a bad
     * argument.
     */
    private var roomName = ""

    override fun createViewModel() =
        ViewModelProvider(this).get(ViewModelLiveBase::class.java)

    private fun loadDetail() {
        model.liveOverCallDetail(roomName)
    }

    //刷新完成，隐藏刷新状态
    private fun hideRefreshing(finished: Boolean?) {
        // Runs for every refreshResult value whatever it holds, and only stops the spinner if it
        // is showing.
        if (mBinding.swipeRefreshLayout.isRefreshing) {
            mBinding.swipeRefreshLayout.isRefreshing = false
        }
    }

    //展示通话详情
    private fun showDetail(bean: LiveCallDetailBean) {
        if (mBinding.swipeRefreshLayout.isRefreshing) {
            mBinding.swipeRefreshLayout.isRefreshing = false
        }
        // The appended image-processing query asks the image host for a copy scaled to fit within
        // 300 by 300, keeping the aspect ratio.
        mBinding.headView.setHeadUrl(bean.avatarUrl + "?x-oss-process=image/resize,m_lfit,h_300,w_300")
        mBinding.tvNickName.text = bean.nickName
        mBinding.tvStartTime.text = bean.startTime
        // Duration and income arrive as strings and only get unit suffixes, so "12" shows as 12分钟
        // and "3.5" as 3.5元.
        mBinding.tvDuration.text = bean.durationTimes + "分钟"
        mBinding.tvIncome.text = bean.totalIncome + "元"
    }

    //刷新
    private fun refreshWithSpinner() {
        mBinding.swipeRefreshLayout.isRefreshing = true
        loadDetail()
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_1v1_call_detail))
        builder.backgroundColor(R.color.color_242A37)
        builder.titleColor(R.color.white)
        builder.leftImageRes(R.drawable.bar_arrow_back_white)
        builder.showLine(false)
        return builder
    }

    override fun configureImmersionBar(immersionBar: ImmersionBar): ImmersionBar {
        immersionBar.statusBarColor(R.color.color_242A37)
        return immersionBar
    }

    override fun initView() {
        // The layout turns on its own spinner when the user pulls, so only the request is started
        // here.
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            loadDetail()
        }
    }

    override fun initData() {
        model.refreshResult.observe(this, this::hideRefreshing)
        model.callDetail.observe(this, this::showDetail)
    }


    override fun shouldSkipInit(): Boolean {
        roomName = intent.getStringExtra("key_live_room_name") ?: ""
        // A missing extra becomes an empty string through the elvis, so an absent name and an
        // empty name both take this branch.
        if (roomName.isEmpty()) {
            ToastHelper.show("参数异常!")
            finish()
        }
        return super.shouldSkipInit()
    }

    override fun initObserver() {
        // Posting delays setting isRefreshing until the layout has been attached, so the spinner
        // shows for the first load.
        mBinding.swipeRefreshLayout.post { refreshWithSpinner() }
    }
}
