/*
 * Shows the user's points and a two-column grid of exchange items, and loads both the item list
 * and the mini-program share parameters from ViewModelWallet on first layout and on every
 * pull-to-refresh. Results come back through the view model's LiveData, observed in initData. The
 * rule result replaces the list and the points text, the share result is kept in shareInfo, and
 * the completion signal stops the spinner. Tapping an item sends an exchange request and at once
 * starts a mini-program share. The exchange outcome arrives later as a dialog, which can send the
 * user on to the task list.
 */
package com.pelviza.live.blinddate.page.mine.integral

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityIntegralExchangeBinding
import com.pelviza.live.blinddate.entity.invite.ShareMiniInfo
import com.pelviza.live.blinddate.entity.mine.IntegralExchangePrizeResult
import com.pelviza.live.blinddate.entity.mine.IntegralExchangeRuleBean
import com.pelviza.live.blinddate.page.mine.adapter.IntegralExchangeAdapter
import com.pelviza.live.blinddate.page.wallet.viewmodel.ViewModelWallet
import com.pelviza.live.blinddate.widget.RecyclerGridDivider
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import unnamed.ActivityNavigator
import unnamed.DensityUtils
import unnamed.EventDispatcher
import unnamed.ShareConfig
import unnamed.ShareManager
import unnamed.ShareResultListener
import unnamed.TimeUtils
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils

/**
 * 积分兑换
 */
class IntegralExchangeActivity :
    CommonActivity<ActivityIntegralExchangeBinding, ViewModelWallet>(ActivityIntegralExchangeBinding::inflate) {

    /**
     * Handed to the adapter by reference, so it is changed in place and the adapter is notified;
     * the list object itself is never replaced.
     */
    private val listData: ArrayList<IntegralExchangeRuleBean.IntegralExchangeRuleItem> =
        ArrayList()
    /**
     * Assigned in initObserver over listData.
     */
    private lateinit var adapter: IntegralExchangeAdapter

    /**
     * Last value from shareMiniInfoResult. It stays null until that value arrives, and
     * shareMiniProgram skips the share while it is null.
     */
    private var shareInfo: ShareMiniInfo? = null

    override fun createViewModel(): ViewModelWallet =
        ViewModelProvider(this)[ViewModelWallet::class.java]

    /**
     * The right-hand bar action opens the record list with the exchange page type.
     */
    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title("积分兑换")
        builder.rightText("兑换记录")
        builder.rightClickListener {
            openRecordList(it)
        }
        return builder
    }

    override fun initView() {
        // A pull reloads through onPullRefresh, which, unlike startRefreshing, does not set
        // isRefreshing itself.
        binding.refreshLayout.setOnRefreshListener {
            onPullRefresh()
        }

        // The listener receives the item position, which indexes listData.
        adapter.setOnItemClickListener {
            onExchangeItemClick(it)
        }

        // Tapping the top points area opens the task list.
        ViewVisibilityUtils.doOnClick(binding.clTop) {
            ActivityNavigator.navigate(this, IntegralTaskListActivity::class.java)
        }
    }

    override fun initData() {
        // Fires when a request finishes, and the spinner is stopped whatever the Boolean says.
        model.requestCompleted().observe(this) {
            stopRefreshing(it)
        }

        model.exchangePrizeResult().observe(this) {
            showExchangeResult(it)
        }

        model.exchangeRuleResult().observe(this) {
            updateRuleList(it)
        }

        // Only stored here; it is read when an item is tapped.
        model.shareMiniInfoResult().observe(this) {
            saveShareInfo(it)
        }
    }

    override fun initObserver() {
        EventDispatcher.getDefault().register(this)

        adapter = IntegralExchangeAdapter(this, listData)

        binding.recyclerView.apply {
            // Two columns, with a transparent 14 dp divider giving the spacing between cells.
            layoutManager = GridLayoutManager(this@IntegralExchangeActivity, 2)
            adapter = this@IntegralExchangeActivity.adapter
            addItemDecoration(
                RecyclerGridDivider(
                    context,
                    DensityUtils.dp2px(14),
                    R.color.transparent
                )
            )
        }

        // Posted so the first refresh runs after the layout is attached; it shows the spinner and
        // fires both requests.
        binding.refreshLayout.post {
            startRefreshing()
        }
    }

    override fun onDestroy() {
        // Pairs with the register call in initObserver.
        EventDispatcher.getDefault().unregister(this)

        super.onDestroy()
    }

    /**
     * 刷新页面数据
     */
    private fun reloadData() {
        // The two requests are independent. The spinner is stopped by requestCompleted or by
        // updateRuleList, whichever arrives first.
        model.requestExchangeRules()

        model.requestShareMiniInfo()
    }

    /**
     * 停止下拉刷新
     */
    private fun stopRefreshing(result: Boolean) {
        // Guarded so that a second stop signal, after the spinner has already been cleared, does
        // nothing.
        if (binding.refreshLayout.isRefreshing) {
            binding.refreshLayout.isRefreshing = false
        }
    }

    /**
     * 展示兑换结果
     */
    private fun showExchangeResult(result: IntegralExchangePrizeResult) {
        val builder = AlertDialog.Builder(this)
        builder.setContentView(R.layout.dialog_integral_exchange)
        val dialog = builder.create()

        val ivResult = dialog.getView(R.id.ivResult) as ImageView
        val tvResult = dialog.getView(R.id.tvResult) as TextView
        val tvFailDesc = dialog.getView(R.id.tvFailDesc) as TextView
        val tvOk = dialog.getView(R.id.tvOk) as TextView

        // Only the string "1" counts as success; any other value shows the failure image, texts
        // and description.
        if (result.result == "1") {
            ivResult.setImageResource(R.drawable.icon_success_integral_exchange)
            tvResult.text = "兑换成功"
            tvOk.text = "确定"
            ViewVisibilityUtils.gone(tvFailDesc)

            // The new balance from the result replaces the shown points only when it is non-empty;
            // otherwise the old text stays.
            if (result.points.isNotEmpty()) {
                binding.tvPoints.text = result.points
            }
        } else {
            ivResult.setImageResource(R.drawable.icon_fail_integral_exchange)
            tvResult.text = "兑换失败"
            tvOk.text = "获取更多积分"
            ViewVisibilityUtils.visible(tvFailDesc)
        }

        // On success the button only closes the dialog. On failure it opens the task list and also
        // finishes this page, so going back from the tasks does not return here.
        ViewVisibilityUtils.doOnClick(tvOk) {
            if (result.result == "1") {
                dialog.dismiss()
            } else {
                ActivityNavigator.navigate(
                    this@IntegralExchangeActivity,
                    IntegralTaskListActivity::class.java
                )

                dialog.dismiss()
                finish()
            }
        }

        dialog.show()
    }

    /**
     * 更新兑换规则列表
     */
    private fun updateRuleList(result: IntegralExchangeRuleBean) {
        // The spinner is stopped here as well, because this result may come before
        // requestCompleted.
        if (binding.refreshLayout.isRefreshing) {
            binding.refreshLayout.isRefreshing = false
        }

        // Every rule result overwrites the points text, including a balance set earlier by an
        // exchange result.
        binding.tvPoints.text = result.myPoints

        // Clearing and then adding replaces the contents, so an empty result leaves an empty grid.
        listData.clear()

        if (result.list.isNotEmpty()) {
            listData.addAll(result.list)
        }

        adapter.notifyDataSetChanged()
    }

    /**
     * 保存分享参数
     */
    private fun saveShareInfo(result: ShareMiniInfo?) {
        this.shareInfo = result
    }

    /**
     * 开始刷新
     */
    private fun startRefreshing() {
        binding.refreshLayout.isRefreshing = true

        reloadData()
    }

    /**
     * 打开兑换记录页面
     */
    private fun openRecordList(view: View) {
        IntegralRecordDetailListActivity.launch(
            from = this,
            pageType = IntegralRecordDetailListActivity.PAGE_TYPE_EXCHANGE
        )
    }

    /**
     * 下拉刷新请求兑换列表
     */
    private fun onPullRefresh() {
        reloadData()
    }

    /**
     * 规则列表点击
     */
    private fun onExchangeItemClick(position: Int) {
        // The position from the adapter must be within listData; the item's id is sent as the
        // exchange request.
        val bean = listData[position]

        model.exchangePrize(bean.id)

        // The share starts together with the exchange request, before its outcome is known.
        shareMiniProgram()
    }

    /**
     * 分享小程序
     */
    private fun shareMiniProgram() {
        // The click event is logged on every item tap, even when no share follows because
        // shareInfo is still null.
        val eventMap = mutableMapOf<String, Any>()
        eventMap["fjTime"] = TimeUtils.getFjStaticTime()
        eventMap["source"] = "integralExchange"
        MobclickAgent.onEventObject(
            this@IntegralExchangeActivity,
            "event_shareWxMiniProgramClick",
            eventMap
        )

        // Without share parameters, the method stops here after logging the click.
        val info = shareInfo ?: return
        ShareManager.getInstance().shareMiniProgram(
            this@IntegralExchangeActivity,
            "WX_APP_ID_PLACEHOLDER",
            info.appId,
            info.title,
            info.description,
            info.thumbData,
            "http://share.example/",
            info.path,
            ShareConfig.getInstance().getMiniProgramType(),
            object : ShareResultListener {
                // Success, error and cancel each log event_shareWxMiniProgramResult with a fresh
                // timestamp, the same source and their own result text, then show a matching
                // toast.
                override fun onSuccess(map: Map<String, String>) {
                    val eventSuccessMap = mutableMapOf<String, Any>()
                    eventSuccessMap["fjTime"] = TimeUtils.getFjStaticTime()
                    eventSuccessMap["source"] = "integralExchange"
                    eventSuccessMap["result"] = "小程序分享成功"
                    MobclickAgent.onEventObject(
                        this@IntegralExchangeActivity,
                        "event_shareWxMiniProgramResult",
                        eventSuccessMap
                    )

                    ToastUtils.show("分享成功!")
                }

                override fun onError() {
                    val eventErrorMap = mutableMapOf<String, Any>()
                    eventErrorMap["fjTime"] = TimeUtils.getFjStaticTime()
                    eventErrorMap["source"] = "integralExchange"
                    eventErrorMap["result"] = "小程序分享失败"
                    MobclickAgent.onEventObject(
                        this@IntegralExchangeActivity,
                        "event_shareWxMiniProgramResult",
                        eventErrorMap
                    )

                    ToastUtils.show("分享失败!")
                }

                override fun onCancel() {
                    val eventCancelMap = mutableMapOf<String, Any>()
                    eventCancelMap["fjTime"] = TimeUtils.getFjStaticTime()
                    eventCancelMap["source"] = "integralExchange"
                    eventCancelMap["result"] = "小程序分享取消"
                    MobclickAgent.onEventObject(
                        this@IntegralExchangeActivity,
                        "event_shareWxMiniProgramResult",
                        eventCancelMap
                    )

                    ToastUtils.show("取消分享!")
                }
            }
        )
    }
}
