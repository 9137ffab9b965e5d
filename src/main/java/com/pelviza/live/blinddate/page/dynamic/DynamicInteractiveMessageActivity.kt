/*
 * Shows a paged list of dynamic interaction messages, backed by ViewModelUser, with
 * pull-to-refresh and load-more on the refresh layout. Each gesture sets page and asks the view
 * model to load that page. Results come back through the commentReplyList LiveData into
 * onListChanged, which replaces the list for page 1 and appends for later pages. loadFinished only
 * closes both refresh indicators. Tapping a row opens its detail page, and leaving by the toolbar
 * or the back key first posts an event on the bus.
 */
package com.pelviza.live.blinddate.page.dynamic

import android.app.Activity
import android.view.KeyEvent
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityDynamicInteractiveMessageBinding
import com.pelviza.live.blinddate.entity.dynamic.DynamicInteractiveItem
import com.pelviza.live.blinddate.page.dynamic.adapter.DynamicInteractiveMessageAdapter
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.pelviza.live.blinddate.page.near.DynamicDetailActivity
import com.njtonggong.ruhuo.live.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import unnamed.ActivityNavigator
import unnamed.DensityUtils
import unnamed.LiveEventBusHelper
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.ViewVisibilityUtils

class DynamicInteractiveMessageActivity :
    CommonActivity<ActivityDynamicInteractiveMessageBinding, ViewModelUser>(ActivityDynamicInteractiveMessageBinding::inflate) {

    /**
     * Current page, starting at 1: reset to 1 on refresh and set to the page after the last loaded
     * one before each load-more. onListChanged reads it to choose between replacing and appending.
     */
    private var page = 1
    /**
     * Last page that returned rows. Only onListChanged sets it, so a load-more that comes back
     * empty leaves it unchanged. For example, after pages 1 and 2 have loaded it is 2, and the
     * next load-more requests page 3.
     */
    private var loadedPage = 0
    /**
     * Backing list shared with the adapter. It is changed in place and then followed by
     * notifyDataSetChanged, so the adapter always reads this same instance.
     */
    private var mListData = arrayListOf<DynamicInteractiveItem>()
    private lateinit var mAdapter: DynamicInteractiveMessageAdapter

    companion object Companion {
        fun start(activity: Activity) {
            ActivityNavigator.startActivity(activity, DynamicInteractiveMessageActivity::class.java)
        }
    }

    override fun createViewModel(): ViewModelUser {
        return ViewModelProvider(this).get(ViewModelUser::class.java)
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_dynamic_message))
        builder.showLine(false)
        builder.backgroundColor(R.color.color_1A1F1B3F)
        builder.titleSize(18)
        builder.titleColor(R.color.text_primary)
        builder.leftClickListener { onBackClick(it) }
        return builder
    }

    override fun initView() {
        mBinding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                loadPage(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Derived from loadedPage rather than from page plus one, so a page that returned
                // nothing is requested again instead of skipped.
                page = loadedPage + 1
                loadPage(page)
            }
        })
        // mAdapter is lateinit and assigned in initObserver, so initObserver must have run before
        // this line, or the access throws.
        mAdapter.setOnItemClickListener { _, _, position -> onItemClick(position) }
    }

    override fun initData() {
        model.loadFinished.observe(this) { onRefreshComplete(it) }
        model.commentReplyList.observe(this) { onListChanged(it) }
    }

    override fun initObserver() {
        mBinding.recyclerView.apply {
            this.layoutManager = LinearLayoutManager(context)
            // The adapter receives mListData itself, so onItemClick indexes the same list the rows
            // were drawn from.
            mAdapter = DynamicInteractiveMessageAdapter(this@DynamicInteractiveMessageActivity, mListData)
            adapter = this@DynamicInteractiveMessageActivity.mAdapter
        }
        HorizontalDividerItemDecoration.Builder(this).apply {
            color(resources.getColor(R.color.color_E0E0E0))
            size(DensityUtils.dpToPx(0.5f).toInt())
            margin(DensityUtils.dpToPx(60f).toInt(), 0)
        }.build().apply {
            mBinding.recyclerView.addItemDecoration(this)
        }
        mBinding.refreshLayout.apply {
            setEnableNestedScroll(true)
            setEnableLoadMore(true)
            setEnableOverScrollDrag(false)
            // Fires onRefresh, which makes the first request, for page 1.
            autoRefresh()
        }
    }

    override fun onBackPressed() {
        // The bus key and the payload are the same string, and listeners on that key receive the
        // post before the activity closes.
        LiveEventBusHelper.get("key_refresh_list_after_read_dynamic_msg")
            .post("key_refresh_list_after_read_dynamic_msg")
        super.onBackPressed()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key goes through onBackPressed so the bus event is posted on this path too.
        // Returning true keeps the superclass from also handling the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private fun loadPage(page: Int) {
        model.loadDynamicCommentReplies(page)
    }

    private fun onBackClick(view: View) {
        onBackPressed()
    }

    private fun onItemClick(position: Int) {
        val item = mListData[position]
        // Passes both the item's timelineId and its row position, and the position is valid
        // because the adapter and mListData share one list.
        DynamicDetailActivity.start(this, item.timelineId, position)
    }

    private fun onRefreshComplete(completed: Boolean?) {
        // Both indicators are finished because this callback does not say whether a refresh or a
        // load-more was pending.
        mBinding.refreshLayout.finishRefresh()
        mBinding.refreshLayout.finishLoadMore()
    }

    private fun onListChanged(list: List<DynamicInteractiveItem>?) {
        // A null list and an empty list take the same path.
        if (list.isNullOrEmpty()) {
            // On page 1, an empty result shows the empty view in place of the list. On a later
            // page, it marks the layout as having no more data, which stops further load-more.
            if (page == 1) {
                mListData.clear()
                mBinding.refreshLayout.finishRefresh()
                ViewVisibilityUtils.show(mBinding.flEmpty)
                ViewVisibilityUtils.hide(mBinding.recyclerView)
            } else {
                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
            }
        } else {
            if (page == 1) {
                mBinding.refreshLayout.finishRefresh()
                mListData.clear()
                ViewVisibilityUtils.hide(mBinding.flEmpty)
                ViewVisibilityUtils.show(mBinding.recyclerView)
            } else {
                mBinding.refreshLayout.finishLoadMore()
            }
            // The page is recorded only after rows arrived, and that value feeds the next
            // load-more page number.
            loadedPage = page
            mListData.addAll(list)
            mAdapter.notifyDataSetChanged()
        }
    }
}
