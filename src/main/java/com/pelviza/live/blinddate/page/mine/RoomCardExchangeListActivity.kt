/*
 * Lists the user's room-card exchange records in a paged RecyclerView with pull-to-refresh and
 * pull-up load-more. Both gestures call ViewModelWallet.loadRecords, and the recordList observer
 * clears or appends to the records list given to the adapter, then notifies it. page holds the
 * last page applied and loadingPage the one requested, which the observer copies into page when a
 * list arrives. listAdapter is lateinit, so initObserver must create it before any recordList
 * emission reaches the observer.
 */
package com.pelviza.live.blinddate.page.mine

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityRoomCardExchangeListBinding
import com.pelviza.live.blinddate.entity.wallet.RoomCardExchangeRecordItem
import com.pelviza.live.blinddate.page.mine.adapter.RoomCardExchangeListAdapter
import com.pelviza.live.blinddate.page.wallet.viewmodel.ViewModelWallet
import com.njtonggong.ruhuo.live.R
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.DensityUtils
import unnamed.gone
import unnamed.visible

class RoomCardExchangeListActivity : CommonActivity<ActivityRoomCardExchangeListBinding, ViewModelWallet>(
    ActivityRoomCardExchangeListBinding::inflate
) {

    private lateinit var listAdapter: RoomCardExchangeListAdapter
    /**
     * Passed to the adapter and only cleared and appended in place, never reassigned.
     */
    private var records: ArrayList<RoomCardExchangeRecordItem> = arrayListOf()
    private var page = 1
    /**
     * Page currently requested. For example with page 2 shown, load-more sets this to 3, and page
     * becomes 3 only when that list arrives.
     */
    private var loadingPage = 1

    override fun createViewModel(): ViewModelWallet {
        return ViewModelProvider(this).get(ViewModelWallet::class.java)
    }

    private fun requestRecords(page: Int) {
        model.loadRecords(page)
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_live_exchange_record))
        builder.showLine(true)
        builder.lineHeight(DensityUtils.dpToPx(5f).toInt())
        builder.lineColor(R.color.color_F5F5F5)
        return builder
    }

    override fun initView() {
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            // refresh: restart from the first page
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadingPage = 1
                requestRecords(page)
            }

            // load more: request the next page
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadingPage = page + 1
                requestRecords(loadingPage)
            }
        })
    }

    override fun initData() {
        // Ends both the refresh and the load-more spinner on any refreshState emission, whatever
        // its value.
        model.refreshState().observe(this) {
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
        }
        model.recordList().observe(this) {
            page = loadingPage
            // An empty first page clears the list and swaps the refresh layout for the empty view;
            // an empty later page marks that no more data exists, though page has still advanced
            // to loadingPage.
            if (it.isNullOrEmpty()) {
                if (page == 1) {
                    records.clear()
                    binding.refreshLayout.finishRefresh()
                    binding.flEmpty.visible()
                    binding.refreshLayout.gone()
                } else {
                    binding.refreshLayout.finishLoadMoreWithNoMoreData()
                }

            } else {
                // A non-empty first page replaces the list and restores the refresh layout hidden
                // by an earlier empty result.
                if (page == 1) {
                    binding.refreshLayout.finishRefresh()
                    records.clear()
                    binding.flEmpty.gone()
                    binding.refreshLayout.visible()
                } else {
                    binding.refreshLayout.finishLoadMore()
                }
                records.addAll(it)
                // Redraws every row after the in-place change to records.
                listAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun initObserver() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(context)
            listAdapter = RoomCardExchangeListAdapter(context, records)
            adapter = listAdapter
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(this.context)
                    .size(DensityUtils.dpToPx(0.5f).toInt())
                    .margin(DensityUtils.dpToPx(15f).toInt(), DensityUtils.dpToPx(15f).toInt())
                    .color(this.resources.getColor(R.color.color_EEEEEE))
                    .build()
            )
        }
        binding.refreshLayout.setEnableRefresh(true)
        // Load-more works even when the list does not fill the screen; with auto load-more off,
        // the user must pull up to fetch the next page.
        binding.refreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        binding.refreshLayout.setEnableAutoLoadMore(false)
        // Triggers onRefresh, which requests page 1.
        binding.refreshLayout.autoRefresh()
    }
}
