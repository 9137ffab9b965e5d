/*
 * Shows a paged guard ranking for the user id passed in the launch bundle. The first three entries
 * of page 1 go into dedicated header views, and the remaining rows go into the recycler list.
 * Every request goes through requestPage to the view model's loadUserGuardList, and the guardList
 * observer feeds showGuards. page and loadedPage are shared state: page is set before each request
 * so showGuards can tell a first load, which resets the views, from a later one, which appends.
 * Both the swipe layout's pull and the inner refresh layout's refresh restart at page 1.
 */
package com.pelviza.live.blinddate.page.live.relation

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityGuardListBinding
import com.pelviza.live.blinddate.entity.lover.GuardItem
import com.pelviza.live.blinddate.page.live.relation.adapter.GuardListAdapter
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.blinddate.widget.view.HeadView
import com.njtonggong.ruhuo.live.R
import unnamed.BusManager as ActivityRegistry
import unnamed.ActivityNavigator as PageLauncher
import unnamed.ToastUtils as ToastHelper
import unnamed.ViewVisibilityUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 守护榜
 */
class GuardListActivity : CommonActivity<ActivityGuardListBinding, ViewModelUser>(ActivityGuardListBinding::inflate) {

    /**
     * The extra key must match the key read in initObserver.
     */
    companion object Launcher {
        fun start(activity: Activity, uid: String) {
            val bundle = Bundle()
            bundle.putString("key_user_id", uid)
            PageLauncher.start(activity, GuardListActivity::class.java, bundle)
        }
    }

    /**
     * Built in initObserver; showGuards calls notifyDataSetChanged on it, so reaching that call
     * before initialization throws.
     */
    lateinit var mAdapter: GuardListAdapter
    /**
     * Rows shown in the recycler list: page 1 without its top three, followed by every later page
     * in order.
     */
    val guards = ArrayList<GuardItem>()
    /**
     * Scratch copy of page 1, from which fillTopThree removes the entries shown in the header.
     */
    private val topGuards = ArrayList<GuardItem>()
    private var page = 1
    /**
     * Last page that returned rows, so load-more asks for loadedPage + 1. Example: after pages 1
     * and 2 load, load-more asks for 3; if page 3 comes back empty, loadedPage stays 2 and the
     * next load-more asks for 3 again.
     */
    private var loadedPage = 0

    private var userId = ""
    private var headViews: ArrayList<HeadView> = ArrayList() //第一、二、三名头像
    private var nameViews: ArrayList<TextView> = ArrayList() //第一、二、三名昵称
    private var giftViews: ArrayList<TextView> = ArrayList() //第一、二、三名送花

    override fun createViewModel() =
        ViewModelProvider(this).get(ViewModelUser::class.java)

    /**
     * 请求指定页数据
     */
    private fun requestPage(page: Int) {
        model.loadUserGuardList(userId, page)
    }

    /**
     * 打开守护规则页面
     */
    private fun onRuleClick(view: View) {
        WebViewActivity.startWithUrl(
            this,
            "https://apph5.app.example/agreement/guardRule.html",
            getString(R.string.text_guard_rule)
        )
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_guard_rank))
        builder.rightText(getString(R.string.text_rule))
        builder.backgroundColor(R.color.color_242A37)
        builder.titleColor(R.color.white)
        builder.showLine(false)
        builder.rightClickListener(this::onRuleClick)
        return builder
    }

    override fun initView() {
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Sets page to 1 and passes that same value to the request in one expression.
                requestPage(1.also { page = it })
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // page is set to the one after the last loaded page before the request, so it
                // always holds the last page asked for; showGuards reads it to tell the first page
                // from later ones.
                page = loadedPage + 1
                requestPage(page)
            }
        })
        //下拉刷新
        mBinding.swipeRefreshLayout.setOnRefreshListener {
            refreshFromTop()
        }
    }

    /**
     * 手动下拉刷新
     */
    private fun refreshFromTop() {
        page = 1
        requestPage(1)
    }

    //刷新完成，隐藏刷新状态
    private fun hideRefreshing(finished: Boolean?) {
        if (mBinding.swipeRefreshLayout.isRefreshing) mBinding.swipeRefreshLayout.isRefreshing = false
    }

    //展示列表数据
    private fun showGuards(rankList: MutableList<GuardItem>?) {
        //隐藏刷新状态
        if (mBinding.swipeRefreshLayout.isRefreshing) {
            mBinding.swipeRefreshLayout.isRefreshing = false
        }
        //数据为空
        if (rankList.isNullOrEmpty()) {
            // An empty first page shows the empty view and hides the list, while an empty later
            // page marks the end of the data.
            if (page == 1) {
                guards.clear()
                mBinding.refreshLayout.finishRefresh()
                ViewVisibilityUtils.visible(mBinding.flEmpty)
                ViewVisibilityUtils.gone(mBinding.refreshLayout)
            } else {
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
            //数据不为空
        } else {
            // Only a non-empty reply advances loadedPage.
            loadedPage = page
            if (page == 1) {
                guards.clear()
                topGuards.clear()
                mBinding.refreshLayout.finishRefresh()
                ViewVisibilityUtils.gone(mBinding.flEmpty)
                ViewVisibilityUtils.visible(mBinding.refreshLayout)
                // Example: a 5-item first page puts items 0 to 2 in the header and items 3 and 4
                // in guards; a 2-item first page fills two header slots and leaves guards empty.
                topGuards.addAll(rankList)
                fillTopThree(rankList)
                guards.addAll(topGuards)
            } else {
                mBinding.refreshLayout.finishLoadMore()
                guards.addAll(rankList)
            }
            mAdapter.notifyDataSetChanged()
        }
    }

    //刷新
    private fun refreshWithSpinner() {
        mBinding.swipeRefreshLayout.isRefreshing = true
        page = 1
        requestPage(1)
    }

    /**
     * 填充前三名
     */
    private fun fillTopThree(rankList: MutableList<GuardItem>) {
        if (rankList.isEmpty()) return
        //填充前三名
        for (i in 2 downTo 0) {
            // Ranks past the end of the list get the placeholder avatar and text, so a 2-item list
            // shows the placeholder only in third place.
            if (i <= rankList.size - 1) {
                topGuards.removeAt(i)
                val item = rankList[i]
                // An entry with an empty userId is shown as the same placeholder as a missing
                // rank.
                if (item.userId.isNotEmpty()) {
                    headViews[i].setHeadUrl(item.avatarUrl)
                    nameViews[i].text = item.nickName
                    giftViews[i].text = "${item.giftNum}玫瑰"
                } else {
                    headViews[i].setHeadUrl(R.drawable.avatar_male)
                    nameViews[i].text = "虚位以待"
                    giftViews[i].text = ""
                }
            } else {
                headViews[i].setHeadUrl(R.drawable.avatar_male)
                nameViews[i].text = "虚位以待"
                giftViews[i].text = ""
            }
        }
    }

    override fun shouldSkipInit(): Boolean {
        // Registered here and unregistered in onDestroy, so the registry holds this page only
        // while it is alive.
        ActivityRegistry.getInstance().register(this)
        // Forces the BaseAppTheme attributes over the current theme.
        theme.applyStyle(R.style.BaseAppTheme, true)
        return super.shouldSkipInit()
    }

    override fun initObserver() {
        userId = intent.getStringExtra("key_user_id") ?: ""
        if (userId.isEmpty()) {
            ToastHelper.show("参数异常")
            finishPage()
        }
        //设置RV的适配器
        val context = mBinding.recyclerView.context
        mBinding.recyclerView.setLayoutManager(LinearLayoutManager(context))
        mAdapter = GuardListAdapter(this, guards)
        mBinding.recyclerView.setAdapter(mAdapter)

        //前三名控件
        headViews.clear()
        headViews.add(mBinding.firstHead)
        headViews.add(mBinding.secondHead)
        headViews.add(mBinding.thirdHead)
        nameViews.clear()
        nameViews.add(mBinding.firstName)
        nameViews.add(mBinding.secondName)
        nameViews.add(mBinding.thirdName)
        giftViews.clear()
        giftViews.add(mBinding.firstGift)
        giftViews.add(mBinding.secondGift)
        giftViews.add(mBinding.thirdGift)

        // Posting delays the first load until the layout is attached, so the spinner shows.
        mBinding.swipeRefreshLayout.post {
            refreshWithSpinner()
        }
        mBinding.refreshLayout.setEnableOverScrollDrag(false)
        mBinding.refreshLayout.setEnableRefresh(true)
        // Load-more runs only when the user asks for it, but it is allowed even when a short page
        // does not fill the screen.
        mBinding.refreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        mBinding.refreshLayout.setEnableAutoLoadMore(false)
    }

    //观察数据
    override fun initData() {
        model.refreshResult.observe(this, this::hideRefreshing)
        // showGuards reads page at the moment the data arrives, so page must already hold the
        // requested value.
        model.guardList.observe(this, this::showGuards)
    }

    override fun onDestroy() {
        ActivityRegistry.getInstance().unregister(this)
        super.onDestroy()
    }
}
