/*
 * Shows the user's coin income summary and lets them withdraw coins, or sends them off to bind
 * WeChat first. On start a posted refresh turns on the swipe spinner and asks the wallet view
 * model to load income. The loaded bean fills the balance views and sets the bind flag that the
 * withdraw tap checks. A successful withdraw and a pull-to-refresh both trigger the same reload,
 * and the spinner is cleared when loading finishes or data arrives.
 */
package com.pelviza.live.blinddate.page.mine.coin

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityCoinBinding
import com.pelviza.live.blinddate.entity.mine.CoinIncomeBean
import com.pelviza.live.blinddate.page.mine.auth.AuthCenterActivity
import com.pelviza.live.blinddate.page.wallet.viewmodel.ViewModelWallet
import com.njtonggong.ruhuo.live.R
import unnamed.ActivityNavigator
import unnamed.AngelLivePresenter
import unnamed.ToastUtils
import unnamed.ViewVisibilityUtils

class CoinActivity : CommonActivity<ActivityCoinBinding, ViewModelWallet>(ActivityCoinBinding::inflate) {

    /**
     * Bind flag copied from the last loaded bean. It starts as "0", so a withdraw tap before any
     * data arrives shows the bind prompt; only the exact string "1" counts as bound.
     */
    private var hasBindWechat = "0"
    private var dialog: AngelLivePresenter? = null
    override fun createViewModel() = ViewModelProvider(this).get(ViewModelWallet::class.java)

    override fun configureBar(builder: BarView.Builder): BarView.Builder? {
        builder.title(getString(R.string.page_title_coin))
        builder.rightText("查看明细")
        builder.rightTextColor(R.color.color_A3A3A3)
        builder.rightClickListener {
            openCoinList(it)
        }
        return builder
    }

    private fun openCoinList(view: View) {
        ActivityNavigator.start(this, CoinListActivity::class.java)
    }

    override fun initView() {
        binding.swipeRefreshLayout.setOnRefreshListener { onRefreshRequested() }
        ViewVisibilityUtils.onClick(binding.withdrawContainer) {
            if (hasBindWechat == "1") {
                model.withdrawCoin()
            } else {
                AngelLivePresenter.showDialog(
                        this, "您还未绑定微信，点击“去绑定”按钮完成绑定后才可以提现。",
                        cancelText = "取消", confirmText = "去绑定"
                ) {
                    // Confirming opens the auth center and finishes this screen rather than
                    // leaving it on the back stack.
                    ActivityNavigator.start(this, AuthCenterActivity::class.java)
                    finish()
                }
                dialog = AngelLivePresenter
            }
        }
    }

    override fun initData() {
        model.loadingFinished().observe(this) { isLoading -> onLoadingFinished(isLoading) }
        model.withdrawSuccess().observe(this) { isSuccess -> onWithdrawSuccess(isSuccess) }
        model.coinIncome().observe(this) { bean -> onCoinInfoLoaded(bean) }
    }

    override fun initObserver() {
        // Posted to the refresh layout so the spinner is switched on and the first load is
        // requested after the current setup pass.
        binding.swipeRefreshLayout.post { startRefresh() }
    }

    private fun onRefreshRequested() {
        reloadData()
    }

    private fun onLoadingFinished(isLoading: Boolean?) {
        if (binding.swipeRefreshLayout.isRefreshing) binding.swipeRefreshLayout.isRefreshing = false
    }

    private fun onWithdrawSuccess(isSuccess: Boolean?) {
        ToastUtils.show("金币提现成功")
        reloadData()
    }

    private fun onCoinInfoLoaded(bean: CoinIncomeBean) {
        // 关闭刷新
        if (binding.swipeRefreshLayout.isRefreshing) binding.swipeRefreshLayout.isRefreshing = false

        // 判断是否绑定
        hasBindWechat = bean.hasBindWechat
        // 金币
        binding.tvGoldBalance.text = bean.goldBalance
        // 现金余额
        binding.tvCashBalance.text = bean.cashBalance
        //今日收益
        binding.tvTodayGold.text = bean.todayGold
        // 累计金币
        val totalGold = bean.totalGold
        // Only non-empty, all-digit strings are reformatted; anything else, including a sign or a
        // decimal point, is shown as received.
        if (totalGold.isNotEmpty() && TextUtils.isDigitsOnly(totalGold)) {
            val gold = totalGold.toLong()
            // Values above 10000 are shown in units of 万 with one truncated decimal: 123456 gives
            // 3456 / 1000 = 3 and "12.3万", 129999 gives "12.9万", and 120500 has a zero tenth and
            // shows just "12万". Exactly 10000 is not above the limit and stays "10000".
            if (gold > 10000) {
                val val1 = (gold % 10000) / 1000
                if (val1 >= 1) binding.tvTotalGold.text = (gold / 10000).toString() + "." + val1 + "万"
                else binding.tvTotalGold.text = (gold / 10000).toString() + "万"
            } else binding.tvTotalGold.text = totalGold
        } else binding.tvTotalGold.text = totalGold
        // 最小提现金额
        binding.tvMinWithdraw.text = "满" + bean.minWithdraw + "元可提现"
    }

    private fun reloadData() {
        model.loadCoinIncome()
    }

    private fun startRefresh() {
        binding.swipeRefreshLayout.isRefreshing = true
        reloadData()
    }

    override fun onDestroy() {
        // Dismisses the reference stored when the bind prompt was last shown, before the activity
        // itself is torn down.
        if (dialog != null) dialog!!.dismiss()
        super.onDestroy()
    }

}
