/*
 * Shows the current state of the user's live application and lets them submit one. initData
 * registers two observers and only then starts the first status load. A successful submit shows a
 * toast and reloads the status, so the text and the button always follow what the server last
 * returned.
 */
package com.pelviza.live.blinddate.page.live

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.njtonggong.ruhuo.live.R
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList
import unnamed.ToastUtils
import unnamed.click

/**
 * 申请开播 (its plainest form): shows the application's state (api/user/applyForLivingPage) and
 * sends the application (api/user/applyForLiving). applyStatus "0": not applied, "1": under review,
 * "2": approved.
 */
class LiveOwnerApplyActivity : BaseActivity() {

    /**
     * Lazy, so the view model is created on first use, from the click handler or from initData,
     * once the activity exists.
     */
    private val model by lazy { ViewModelProvider(this)[ViewModelBlindList::class.java] }

    override fun getContentViewOrLayoutId(): Any = R.layout.activity_live_owner_apply

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.title("申请开播")

    override fun initView() {
        findViewById<TextView>(R.id.tvApply).click { model.applyForLiving() }
    }

    override fun initData() {
        model.applyLivingStatus.observe(this) {
            // A null response or a null status becomes "", which is handled the same way as "0".
            val status = it?.applyStatus.orEmpty()
            findViewById<TextView>(R.id.tvApplyStatus).text = when (status) {
                "2" -> "已通过，可以开播了"
                "1" -> "审核中，请耐心等待"
                else -> "成为主播，开启你的直播间"
            }
            // Only a state of not yet applied enables the button. For example, "1" or "2", and any
            // other unknown value, disable it.
            findViewById<TextView>(R.id.tvApply).isEnabled = status.isEmpty() || status == "0"
        }
        model.applyLivingSuccess.observe(this) {
            if (it == true) {
                ToastUtils.show("申请已提交")
                model.loadApplyLivingStatus()
            }
        }
        // Runs after both observers are registered, so the first result is shown.
        model.loadApplyLivingStatus()
    }
}
