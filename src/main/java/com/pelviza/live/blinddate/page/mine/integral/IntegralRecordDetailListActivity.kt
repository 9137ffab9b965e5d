/*
 * Shows a paged, pull-to-refresh list of point records of one kind, exchange or gain, taken from
 * the extra that launch puts in the intent. shouldSkipInit reads that extra into pageType, and
 * pageType then picks both the bar title and the ViewModelWallet request used for each page. A
 * refresh resets to page 1, and a load-more asks for the page after loadedPage. Both are finished
 * through requestCompleted, while recordListResult replaces the list, appends to it, shows the
 * empty view or ends paging.
 */
package com.pelviza.live.blinddate.page.mine.integral

import android.app.Activity
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.LayoutCommonRecyclerBinding
import com.pelviza.live.blinddate.entity.mine.IntegralExchangeRecordItem
import com.pelviza.live.blinddate.page.mine.adapter.IntegralExchangeRecordAdapter
import com.pelviza.live.blinddate.page.wallet.viewmodel.ViewModelWallet
import com.njtonggong.ruhuo.live.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.ActivityNavigator
import unnamed.DensityUtils
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils

/**
 * 领取/发放记录列表
 */
class IntegralRecordDetailListActivity :
    CommonActivity<LayoutCommonRecyclerBinding, ViewModelWallet>(
        LayoutCommonRecyclerBinding::inflate
    ) {
    companion object {
        const val KEY_PAGE_TYPE: String = "key_page_type"

        /**
         * 兑换记录
         */
        const val PAGE_TYPE_EXCHANGE: String = "page_type_exchange"

        /**
         * 积分发放记录
         */
        const val PAGE_TYPE_GAIN: String = "page_type_gain"

        /**
         * Pass PAGE_TYPE_EXCHANGE or PAGE_TYPE_GAIN. A missing value makes the page show a toast
         * and finish, and any other value gives a blank title and sends no request.
         */
        fun launch(from: Activity, pageType: String) {
            val bundle = Bundle()
            bundle.putString(KEY_PAGE_TYPE, pageType)

            ActivityNavigator.navigate(
                from,
                IntegralRecordDetailListActivity::class.java,
                bundle
            )
        }
    }

    /**
     * Shared with the adapter and changed in place.
     */
    private val records: ArrayList<IntegralExchangeRecordItem> = ArrayList()
    private lateinit var adapter: IntegralExchangeRecordAdapter

    /**
     * The page most recently requested; showRecords uses it to decide between replacing the list
     * and appending to it.
     */
    private var page: Int = 1
    /**
     * The last page whose non-empty result was shown. It is 0 before the first one and changes
     * only when a non-empty page arrives.
     */
    private var loadedPage: Int = 0
    /**
     * Filled from the intent in shouldSkipInit.
     */
    private var pageType: String = ""

    override fun createViewModel(): ViewModelWallet =
        ViewModelProvider(this)[ViewModelWallet::class.java]

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        val title = when (pageType) {
            PAGE_TYPE_EXCHANGE -> {
                "兑换记录"
            }
            PAGE_TYPE_GAIN -> {
                "积分发放记录"
            }
            else -> {
                ""
            }
        }

        builder.title(title)
        return builder
    }

    override fun shouldSkipInit(): Boolean {
        val value = intent.getStringExtra(KEY_PAGE_TYPE)
        pageType = if (value.isNullOrEmpty()) {
            ""
        } else {
            value
        }

        // A missing extra and an empty one are handled alike: a toast, then finish().
        if (pageType.isEmpty()) {
            ToastUtils.show("参数异常")
            finish()
        }

        // The base decision is returned unchanged, even after finish().
        return super.shouldSkipInit()
    }

    override fun initView() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // A refresh always restarts from page 1; the list is replaced only when that page
                // answers.
                page = 1

                requestRecords(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page after the last loaded one is set before the request, so the response is
                // handled as a later page and appended. For example, the third load-more sends page 4.
                page = loadedPage + 1

                requestRecords(page)
            }
        })
    }

    override fun initData() {
        model.requestCompleted().observe(this) {
            finishLoading(it)
        }

        model.recordListResult().observe(this) {
            showRecords(it)
        }
    }

    override fun initObserver() {
        adapter = IntegralExchangeRecordAdapter(this, records)

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(this@IntegralRecordDetailListActivity)
            adapter = this@IntegralRecordDetailListActivity.adapter

            val drawableDecoration = HorizontalDividerItemDecoration.Builder(this@IntegralRecordDetailListActivity)
                .size(DensityUtils.dp2pxFloat(0.5F).toInt())
                .margin(
                    DensityUtils.dp2pxFloat(15F).toInt(),
                    0
                )
                .color(resources.getColor(R.color.color_EEEEEE))
                .build()

            addItemDecoration(drawableDecoration)
        }

        binding.refreshLayout.apply {
            setEnableRefresh(true)
            // Load-more is allowed on a list that does not fill the screen, but only by a user
            // pull, because auto load-more is off.
            setEnableLoadMoreWhenContentNotFull(true)
            setEnableAutoLoadMore(false)

            // Triggers the first refresh, which goes through onRefresh and requests page 1.
            autoRefresh()
        }
    }

    /**
     * 获取分页列表
     */
    private fun requestRecords(page: Int) {
        // The endpoint is chosen by pageType, with the same page number for both kinds.
        when (pageType) {
            PAGE_TYPE_EXCHANGE -> {
                model.requestExchangeRecords(page)
            }
            PAGE_TYPE_GAIN -> {
                model.requestGainRecords(page)
            }
            else -> {
            }
        }
    }

    /**
     * 请求完成
     */
    private fun finishLoading(valid: Boolean) {
        // Both finishers are called because this class does not record whether a refresh or a
        // load-more was running.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
    }

    /**
     * 展示列表
     */
    private fun showRecords(list: List<IntegralExchangeRecordItem>) {
        if (list.isEmpty()) {
            if (page == 1) {
                // 第一页无数据
                binding.refreshLayout.finishRefresh()
                // Cleared without notifying the adapter, since the list view is hidden at this
                // point.
                records.clear()
                ViewVisibilityUtils.gone(binding.refreshLayout)
                ViewVisibilityUtils.visible(binding.flEmpty)
            } else {
                // Marks the end of the data, and loadedPage stays at its last value.
                binding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else {
            if (page == 1) {
                // 第一页重新请求
                records.clear()
                binding.refreshLayout.finishRefresh()
                // Brings the list back if an earlier empty first page had swapped in the empty
                // view.
                ViewVisibilityUtils.visible(binding.refreshLayout)
                ViewVisibilityUtils.gone(binding.flEmpty)
            } else {
                binding.refreshLayout.finishLoadMore()
            }

            // Set only for non-empty results, so an empty later page does not move the next
            // load-more forward.
            loadedPage = page
            records.addAll(list)
            adapter.notifyDataSetChanged()
        }
    }
}
