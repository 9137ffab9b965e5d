package com.pelviza.live.blinddate.page.live

import android.widget.FrameLayout
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.base.toolbar.BarView

/**
 * The live recharge page that members open instead of the wallet's (CommonActivity's recharge
 * event, the live rooms). Its packages and payment belong to the wallet's issue, which fills this
 * page in.
 */
class LiveRechargeActivity : BaseActivity() {

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.title("充值")

    override fun getContentViewOrLayoutId(): Any = FrameLayout(this)

    override fun initView() {}

    override fun initData() {}
}
