/*
 * Lists blocked users in a paged, pull-to-refresh list and lets the user unblock them. Refresh and
 * load-more both call fetchBlackList, which asks ViewModelUser for one page. The page arrives
 * through the blackList LiveData and is merged into mListData, and loadFinished ends the refresh
 * animations. An unblock tap sends the row's userId to the model, and relievedUid then removes
 * that row locally.
 */
package com.pelviza.live.blinddate.page.setting

import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityBlackListBinding
import com.pelviza.live.blinddate.entity.other.BlackListItem
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.pelviza.live.blinddate.page.setting.adapter.BlackListAdapter
import com.pelviza.live.lib.common.widget.recycler.adapter.RecyclerViewCommonAdapter
import com.njtonggong.ruhuo.live.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.DensityUtils
import unnamed.ToastUtils
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.hide
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.visible

class BlackListActivity :
    CommonActivity<ActivityBlackListBinding, ViewModelUser>(ActivityBlackListBinding::inflate) {

    private var pageIndex: Int = 1
    /**
     * Last page that returned rows. It stays put when a page comes back empty, so if page 2 comes
     * back empty, the next load-more asks for page 2 again.
     */
    private var loadedPage: Int = 0

    private val mListData: ArrayList<BlackListItem> = arrayListOf()

    /**
     * Declared lateinit and assigned only in initObserver; reading it in initView before that
     * assignment throws.
     */
    private lateinit var mAdapter: BlackListAdapter

    override fun createViewModel(): ViewModelUser {
        return ViewModelProvider(this).get(ViewModelUser::class.java)
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_black_list))
        return builder
    }


    override fun initData() {

        model.loadFinished.observe(this) { finishRefresh(it) }

        model.blackList.observe(this) {
            onBlackListLoaded(it)
        }

        model.relievedUid.observe(this) { //取消拉黑成功
            onUnblackSuccess(it)
        }
    }


    override fun initView() {
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                fetchBlackList(pageIndex)
            }

            // This callback asks for the page after the last loaded one.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex = loadedPage + 1
                fetchBlackList(pageIndex)
            }
        })

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            onUnblackClick(adapter, view, position)
        }
    }

    private fun onUnblackClick(adapter1: RecyclerViewCommonAdapter<*>, view: View, p: Int) {
        // The position indexes mListData, the list given to the adapter; only the tvUnBlack child
        // sends a request.
        val item = mListData[p]
        when (view.id) {
            R.id.tvUnBlack -> model.relieveBlackFriend(item.userId)
        }
    }

    private fun finishRefresh(b: Boolean?) {
        mBinding.refreshLayout.finishRefresh()
        mBinding.refreshLayout.finishLoadMore()
    }

    private fun onBlackListLoaded(list: List<BlackListItem>?) {
        // With an empty or null result on page 1, the list is cleared and the empty layout
        // replaces the list. On a later page, load-more ends with no more data, and loadedPage
        // stays unchanged.
        if (list.isNullOrEmpty()) {
            if (pageIndex == 1) {
                mListData.clear()
                mBinding.refreshLayout.finishRefresh()
                mBinding.emptyLayout.visible()
                mBinding.refreshLayout.hide()
            } else {
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else {
            // Page 1 clears old rows so a refresh replaces the list, while later pages append.
            // Example: loadedPage 2, load-more requests 3, rows arrive, loadedPage becomes 3.
            if (pageIndex == 1) {
                mBinding.refreshLayout.finishRefresh()
                mListData.clear()
                mBinding.emptyLayout.hide()
                mBinding.refreshLayout.visible()
            } else {
                mBinding.refreshLayout.finishLoadMore()
            }
            loadedPage = pageIndex
            mListData.addAll(list)
            mAdapter.notifyDataSetChanged()
        }
    }

    private fun onUnblackSuccess(s: String?) {
        ToastUtils.showToast("取消拉黑成功")
        // Finds the first row whose userId equals s, and return@getRemove stops forEachIndexed at
        // that match. Example: rows a, b, c with s = b give remove = 1. If no row matches, the
        // toast still shows and nothing is removed.
        var remove = -1
        run getRemove@{
            mListData.forEachIndexed { index, blackListItem ->
                if (blackListItem.userId == s) {
                    remove = index
                    return@getRemove
                }
            }
        }
        if (remove != -1) {
            mListData.removeAt(remove)
            mAdapter.notifyItemRemoved(remove)
        }
        if (mListData.isEmpty()) {
            mBinding.emptyLayout.visible()
            mBinding.refreshLayout.hide()
        }
    }


    /**
     * 获取列表
     */
    fun fetchBlackList(i: Int) {
        model.loadBlackUserList(i)
    }

    override fun initObserver() {
        mBinding.recyclerView.layoutManager = LinearLayoutManager(mBinding.recyclerView.context)
        mAdapter = BlackListAdapter(this, mListData)
        mBinding.recyclerView.adapter = mAdapter
        HorizontalDividerItemDecoration.Builder(mBinding.recyclerView.context)
            .size(DensityUtils.dp2px(0.5f).toInt())
            .color(mBinding.recyclerView.resources.getColor(R.color.color_E0E0E0))
            .also {
                mBinding.recyclerView.addItemDecoration(it.build())
            }
        mBinding.refreshLayout.setEnableRefresh(true)
        mBinding.refreshLayout.setEnableLoadMore(true)
        // Auto load-more is off, so a further page is requested only when the user pulls up.
        mBinding.refreshLayout.setEnableAutoLoadMore(false)
        // autoRefresh starts a refresh, which reaches the onRefresh registered in initView and
        // fetches page 1.
        mBinding.refreshLayout.autoRefresh()
    }
}
