/*
 * Shows a four-column grid of gifts that one user sent or received. The gift type and user id come
 * from intent extras, and the title depends on the type. The refresh layout's pull or auto refresh
 * calls loadGifts, which asks ViewModelUser for the list. Results come back through the
 * giftWallList LiveData into onGiftsLoaded, which fills the shared item list or switches to the
 * empty view. loadingEvent emissions only stop the refresh animations.
 */
package com.pelviza.live.blinddate.page.mine

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityGiftWallBinding
import com.pelviza.live.blinddate.entity.mine.GiftWallItem
import com.pelviza.live.blinddate.page.mine.adapter.GiftWallAdapter
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.pelviza.live.blinddate.widget.RecyclerGridDivider
import com.njtonggong.ruhuo.live.R
import unnamed.DensityUtils
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils

class GiftWallActivity : CommonActivity<
        ActivityGiftWallBinding,
        ViewModelUser
        >(ActivityGiftWallBinding::inflate) {

    // The same list is passed to GiftWallAdapter and refilled in place by onGiftsLoaded.
    private val items = ArrayList<GiftWallItem>()
    private lateinit var adapter: GiftWallAdapter

    private var giftType: String = ""
    private var userId: String = ""

    override fun createViewModel(): ViewModelUser {
        return ViewModelProvider(this)[ViewModelUser::class.java]
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        // Any value other than "SEND", including an empty string, gives the received-gifts title.
        builder.title(if ("SEND" == giftType) "送出的礼物" else "收到的礼物")
        return builder
    }

    private fun loadGifts() {
        model.loadGiftWallList(giftType, userId)
    }

    override fun initView() {
        binding.refreshLayout.setOnRefreshListener { loadGifts() }
    }

    override fun initData() {
        model.giftWallList.observe(this, ::onGiftsLoaded)
        model.loadingEvent.observe(this, ::onLoadingChanged)
    }

    private fun onGiftsLoaded(giftWallItems: List<GiftWallItem>?) {
        // Cleared on every result, including null or empty ones, before the branch below.
        items.clear()
        binding.refreshLayout.finishRefresh()
        // Null and an empty list are treated alike and both show llError instead of the grid.
        if (giftWallItems.isNullOrEmpty()) {
            // show empty view
            ViewVisibilityUtils.gone(binding.recyclerView)
            ViewVisibilityUtils.visible(binding.llError)
        } else {
            ViewVisibilityUtils.visible(binding.recyclerView)
            ViewVisibilityUtils.gone(binding.llError)
            items.addAll(giftWallItems)
            adapter.notifyDataSetChanged()
        }
    }

    override fun shouldSkipInit(): Boolean {
        // A missing extra becomes an empty string, so the check below handles absent and empty
        // values the same way.
        giftType = intent.getStringExtra("gift_type") ?: ""
        userId = intent.getStringExtra("key_user_id") ?: ""
        if (giftType.isEmpty() || userId.isEmpty()) {
            ToastUtils.show("参数异常")
            // Even after finish, the return value comes from the base class rather than from this
            // check.
            finish()
        }
        return super.shouldSkipInit()
    }


    override fun initObserver() {
        binding.recyclerView.apply {
            layoutManager = GridLayoutManager(context, 4, RecyclerView.VERTICAL, false)
            // Inside apply, a bare adapter means the RecyclerView's property, so the qualified
            // forms keep the activity field and the view's adapter apart.
            this@GiftWallActivity.adapter = GiftWallAdapter(context, items)
            adapter = this@GiftWallActivity.adapter
            addItemDecoration(
                RecyclerGridDivider(
                    context,
                    DensityUtils.dp2px(5),
                    R.color.transparent))
        }

        binding.refreshLayout.apply {
            setEnableRefresh(true)
            setEnableLoadMore(false)
            // Starts a refresh at once, which goes through the listener from initView and loads
            // the first page.
            autoRefresh()
        }
    }

    // The Boolean is never read, so any emission, true or false, ends both animations.
    private fun onLoadingChanged(loading: Boolean?) {
        binding.refreshLayout.apply {
            finishRefresh()
            finishLoadMore()
        }
    }
}
