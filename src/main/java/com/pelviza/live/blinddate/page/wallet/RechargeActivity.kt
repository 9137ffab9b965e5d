package com.pelviza.live.blinddate.page.wallet

import android.widget.FrameLayout
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.base.toolbar.BarView

/**
 * The wallet's recharge page (rose packages, WeChat Pay / Alipay). The screens and the base
 * classes open it when the balance is too low; its packages and payment belong to the wallet's
 * issue, which fills this page in.
 */
class RechargeActivity : BaseActivity() {

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.title("充值")

    override fun getContentViewOrLayoutId(): Any = FrameLayout(this)

    override fun initView() {}

    override fun initData() {}
}
