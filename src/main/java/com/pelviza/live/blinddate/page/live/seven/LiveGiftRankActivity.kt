/*
 * Shows a card-sized window listing the roses one user received in a live room, paged through a
 * pull-to-refresh layout. start packs the user id, room name and nickname into extras, and
 * shouldSkipInit reads and checks them and sizes the window. The refresh and load-more callbacks
 * ask ViewModelLiveBase for a page, and the admire-data observer either replaces or extends the
 * rows, or switches to the error view. page and loadedPage together decide which of these happens.
 */
package com.pelviza.live.blinddate.page.live.seven

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.databinding.ActivityLiveGiftRankBinding
import com.pelviza.live.blinddate.entity.live.AdmireBean
import com.pelviza.live.blinddate.page.live.adapter.LiveGiftRankAdapter
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelLiveBase
import com.njtonggong.ruhuo.live.R
import unnamed.ActivityNavigator
import unnamed.DensityUtils
import unnamed.EventDispatcher as EventBusManager
import unnamed.ToastUtils
import unnamed.click
import com.scwang.smart.refresh.layout.api.RefreshLayout
import unnamed.hide
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import unnamed.show

class LiveGiftRankActivity :
    CommonActivity<ActivityLiveGiftRankBinding, ViewModelLiveBase>(BindingInflater) {

    /**
     * Page most recently requested; the observer reads it to choose between replacing the rows
     * (page 1) and appending to them.
     */
    private var page: Int = 1
    /**
     * Last page that came back with items. An empty page leaves it unchanged, so loadedPage 2
     * followed by an empty page 3 keeps it at 2.
     */
    private var loadedPage: Int = 0
    /**
     * Rows shown by the adapter; the observer clears and refills this list in place, then calls
     * notifyDataSetChanged.
     */
    private var admireItems = ArrayList<AdmireBean.AdmireItem>()
    private lateinit var adapter: LiveGiftRankAdapter
    private var userId = ""       //用户id
    private var roomName = "" // 房间名
    private var userName = "" // 用户名字

    private fun fetchRank(page: Int) {
        model.loadGiftRank(userId, roomName, page)
    }

    override fun createViewModel() =
        ViewModelProvider(this).get(ViewModelLiveBase::class.java)

    override fun initView() {
        getBinding().ivBack.click { finish() }
        getBinding().refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                fetchRank(page)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page after the last loaded one is set before the request so that the
                // observer appends this result.
                page = loadedPage + 1
                fetchRank(page)
            }
        })
        adapter.setOnItemClickListener { title: Int -> }
    }

    override fun initData() {
        model.getAdmireData()
            .observe(this) { liveWeekBean: AdmireBean ->
                getBinding().tvTotal.text = liveWeekBean.total
                val list = liveWeekBean.list
                // A null or empty list on page 1 means there is nothing to show; on a later page
                // it means paging has reached the end.
                if (list != null && !list.isEmpty()) {
                    if (page == 1) {
                        getBinding().refreshLayout.finishRefresh()
                        admireItems.clear()
                        getBinding().flError.hide()
                        getBinding().refreshLayout.show()
                    } else {
                        getBinding().refreshLayout.finishLoadMore()
                    }
                    loadedPage = page
                    admireItems.addAll(list)
                    adapter.notifyDataSetChanged()
                } else {
                    if (page == 1) {
                        admireItems.clear()
                        getBinding().refreshLayout.finishRefresh()
                        getBinding().flError.show()
                        getBinding().refreshLayout.hide()
                    } else {
                        getBinding().refreshLayout.finishLoadMoreWithNoMoreData()
                    }
                }
            }
        // Stops both indicators whenever the model signals a finished request, whatever the value,
        // so a request that posts no admire data does not leave a spinner running.
        model.getRequestFinish().observe(this, Observer { refresh: Boolean? ->
            getBinding().refreshLayout.finishRefresh()
            getBinding().refreshLayout.finishLoadMore()
        })
    }

    override fun shouldSkipInit(): Boolean {
        EventBusManager.get().register(this)
        userId = intent.getStringExtra("key_user_id") ?: ""
        roomName = intent.getStringExtra("key_live_room_name") ?: ""
        userName = intent.getStringExtra("userName") ?: ""
        // A missing user id or room name shows a toast and finishes the activity, but the window
        // setup below still runs on this pass.
        if (userId.isEmpty()) {
            ToastUtils.showToast("参数异常!")
            finish()
        } else if (roomName.isEmpty()) {
            ToastUtils.showToast("参数异常!")
            finish()
        }
        val params = window.attributes
        window.setBackgroundDrawable(
            resources
                .getDrawable(R.drawable.shape_gradient_common_5a3f8e_cccccc_round_15)
        )
        // Width is 90% of the screen, so 1080 px gives 972 px. Height is a fixed 500 dp and the
        // window is centered.
        params.width = (DensityUtils.getScreenWidth() * 0.9).toInt()
        params.height = DensityUtils.dp2px(500f).toInt()
        params.gravity = Gravity.CENTER
        window.attributes = params
        return super.shouldSkipInit()
    }

    override fun initObserver() {
        getBinding().recyclerView.layoutManager =
            LinearLayoutManager(getBinding().recyclerView.context)
        // adapter is lateinit and initView sets a listener on it, so this must run before
        // initView.
        adapter = LiveGiftRankAdapter(this, admireItems)
        getBinding().recyclerView.adapter = adapter
        getBinding().refreshLayout.setEnableRefresh(true)
        // Load-more may fire even when the rows don't fill the view, but only on a user pull,
        // never automatically.
        getBinding().refreshLayout.setEnableLoadMoreWhenContentNotFull(true)
        getBinding().refreshLayout.setEnableAutoLoadMore(false)
        // autoRefresh fires onRefresh, which requests page 1 as the first load.
        getBinding().refreshLayout.autoRefresh()
        getBinding().tvTitle.text = userName + "收到玫瑰明细"
    }


    override fun onDestroy() {
        // Balances the registration made in shouldSkipInit.
        EventBusManager.get().unregister(this)
        super.onDestroy()
    }

    companion object {
        /**
         * Uses the same extra keys that shouldSkipInit reads; an empty uid or roomName makes the
         * activity close itself.
         */
        fun start(activity: Activity, uid: String, nickName: String, roomName: String) {
            val bundle = Bundle()
            bundle.putString("key_user_id", uid)
            bundle.putString("key_live_room_name", roomName)
            bundle.putString("userName", nickName)
            ActivityNavigator.start(
                activity, LiveGiftRankActivity::class.java,
                bundle
            )
        }
    }
}
