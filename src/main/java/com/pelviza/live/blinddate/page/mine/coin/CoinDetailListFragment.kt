/*
 * Shows one page-typed coin detail list with pull-to-refresh and pull-up paging. The page type
 * comes from the argument bundle built by the factory, selects which list the view model loads and
 * is handed to the adapter for styling. Refresh resets the requested page to 1, and load more asks
 * for the page after the last one that returned rows. The single coin list observer then uses the
 * requested page number to choose between replacing and appending rows, and notifies the adapter.
 */
package com.pelviza.live.blinddate.page.mine.coin

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.base.fragment.CommonFragment
import com.pelviza.live.blinddate.databinding.FragmentCoinDetailListBinding
import com.pelviza.live.blinddate.entity.mine.CoinListItem
import com.pelviza.live.blinddate.page.wallet.viewmodel.ViewModelWallet
import com.njtonggong.ruhuo.live.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.DensityUtils
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils

/**
 * 金币明细列表
 */
class CoinDetailListFragment : CommonFragment<FragmentCoinDetailListBinding, ViewModelWallet>(FragmentCoinDetailListBinding::inflate) {

    //数据
    private var pageNum = 1
    /**
     * Last page number that returned rows. An empty response does not advance it, so a later load
     * more asks for the same next page again.
     */
    private var loadedPage = 0
    private var pageType = ""
    private val items = arrayListOf<CoinListItem>()

    //适配器
    private lateinit var adapter: CoinDetailListAdapter

    override fun createViewModel() = ViewModelProvider(this).get(ViewModelWallet::class.java)

    override fun initView() {
        //界面类型
        arguments?.let { bundle ->
            pageType = bundle.getString("KEY_COIN_LIST_PAGE_TYPE") ?: ""
        }
        //判空
        if (pageType.isEmpty()) {
            // A missing type cannot select a list, so the host activity is asked to finish.
            ToastUtils.show("参数异常!")
            baseActivity.finish()
        }
        binding.recyclerView.layoutManager = LinearLayoutManager(binding.recyclerView.context)
        adapter = CoinDetailListAdapter(binding.recyclerView.context, items)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addItemDecoration(HorizontalDividerItemDecoration.Builder(baseActivity)
                .margin(DensityUtils.dpToPx(15).toInt())
                .color(binding.recyclerView.resources.getColor(R.color.color_F5F5F5))
                .size(DensityUtils.dpToPx(10f).toInt())
                .build()
        )
        binding.refreshLayout.setEnableRefresh(true)
        // Lets the user pull up for the next page even when the rows do not fill the screen, but
        // only by an explicit gesture, because automatic load more at the bottom is turned off.
        binding.refreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        binding.refreshLayout.setEnableAutoLoadMore(false)
        binding.refreshLayout.autoRefresh()
    }

    override fun initListeners() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageNum = 1
                requestPageOf(pageNum)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Set to the page after the last loaded one before the response arrives, so
                // onCoinListChanged sees a page above 1 and appends.
                pageNum = loadedPage + 1
                requestPageOf(pageNum)
            }
        })
    }

    private fun requestPageOf(pageNum: Int) {
        model.loadCoinList(pageType, pageNum)
    }

    override fun loadData() {
        model.coinList().observe(viewLifecycleOwner, Observer { onCoinListChanged(it) })
    }

    override fun onFirstResume() {
        if (pageType.isNotEmpty()) {
            binding.refreshLayout.autoRefresh()
        }
    }

    private fun onCoinListChanged(it: List<CoinListItem>?) {
        if (it.isNullOrEmpty()) {
            // An empty first page clears the old rows and swaps the list for the empty view; an
            // empty later page only marks the footer as having no more data.
            if (pageNum == 1) {
                items.clear()
                binding.refreshLayout.finishRefresh()
                ViewVisibilityUtils.show(binding.flEmpty)
                ViewVisibilityUtils.gone(binding.refreshLayout)
            } else binding.refreshLayout.finishLoadMoreWithNoMoreData()
        } else {
            if (pageNum == 1) {
                binding.refreshLayout.finishRefresh()
                items.clear()
                ViewVisibilityUtils.gone(binding.flEmpty)
                ViewVisibilityUtils.show(binding.refreshLayout)
            } else binding.refreshLayout.finishLoadMore()
            // Recorded only here: with pages 1 and 2 loaded, a load more asks for 3, and if page 3
            // comes back empty, loadedPage stays 2.
            loadedPage = pageNum
            items.addAll(it)
            adapter.pageType = pageType
            refreshAdapter()
        }
    }

    private fun refreshAdapter() {
        // RecyclerView rejects data-change notifications while it is computing layout, so in that
        // case the notify is posted to the main looper to run after the current pass.
        if (binding.recyclerView.isComputingLayout) {
            Handler(Looper.getMainLooper()).post { notifyAdapterChanged() }
        } else adapter.notifyDataSetChanged()
    }

    private fun notifyAdapterChanged() {
        adapter.notifyDataSetChanged()
    }

    companion object Factory {
        //根据类型获取对应的明细列表页面
        fun newInstance(pageType: String): CoinDetailListFragment {
            val fragment = CoinDetailListFragment()
            val bundle = Bundle()
            // Stored under the same key that initView reads; the adapter only styles amounts for
            // "ADD" or "WITHDRAW".
            bundle.putString("KEY_COIN_LIST_PAGE_TYPE", pageType)
            fragment.arguments = bundle
            return fragment
        }
    }
}
