/*
 * Shows the ADD and WITHDRAW coin lists in one container, one CoinDetailListFragment each, created
 * on first selection and then hidden or shown. Each fragment's tag is its page type, so switching
 * tabs finds the existing fragment instead of adding a second one. ADD is shown first.
 */
package com.pelviza.live.blinddate.page.mine.coin

import android.widget.TextView
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.njtonggong.ruhuo.live.R

/**
 * 金币明细: the coins got (ADD) and the withdrawals (WITHDRAW), one CoinDetailListFragment each,
 * switched by the two tabs.
 */
class CoinListActivity : BaseActivity() {

    /**
     * Lazy because the views exist only after the content view is set; each pair links a tab to
     * its page type.
     */
    private val tabs by lazy {
        listOf(findViewById<TextView>(R.id.tvTabAdd) to "ADD", findViewById<TextView>(R.id.tvTabWithdraw) to "WITHDRAW")
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.title(getString(R.string.page_title_coin_list))

    override fun getContentViewOrLayoutId(): Any = R.layout.activity_coin_list

    override fun initView() {
        tabs.forEach { (tab, type) -> tab.setOnClickListener { select(type) } }
    }

    override fun initData() {
        select("ADD")
    }

    private fun select(pageType: String) {
        // Only the tab whose type matches is marked selected.
        tabs.forEach { (tab, type) -> tab.isSelected = type == pageType }
        val fm = supportFragmentManager
        val transaction = fm.beginTransaction()
        // Hides every fragment so that only the chosen one stays visible.
        fm.fragments.forEach { transaction.hide(it) }
        val shown = fm.findFragmentByTag(pageType)
        if (shown != null) transaction.show(shown)
        else transaction.add(R.id.flCoinList, CoinDetailListFragment.newInstance(pageType), pageType)
        transaction.commit()
    }
}
