/*
 * The submit button asks the server for a verification token using the trimmed name and ID number.
 * When the token arrives, it is stored on the shared ResultDispatcher singleton together with a
 * callback, and the liveness flow is started. When the flow calls back, the result is requested;
 * the callback is cleared and the status decides whether the page closes.
 */
package com.pelviza.live.blinddate.page.mine.auth

import android.content.Intent
import android.widget.EditText
import androidx.lifecycle.ViewModelProvider
import com.bytedance.labcv.bytedcertsdk.activities.FaceLivePreActivity
import com.pelviza.live.blinddate.base.activity.BaseActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.page.live.viewModel.ViewModelBlindList
import com.njtonggong.ruhuo.live.R
import unnamed.LiveInfo
import unnamed.ResultCallback
import unnamed.ResultDispatcher
import unnamed.ToastUtils

/**
 * 真人认证 entry: the real name and ID number get a verification token from the server; the
 * liveness flow (FaceLivePreActivity) runs with it, and when it ends the server is asked for the
 * result ("1": verified).
 */
class VolcAuthActivity : BaseActivity() {

    private val model by lazy { ViewModelProvider(this).get(ViewModelBlindList::class.java) }

    override fun configureBar(builder: BarView.Builder): BarView.Builder = builder.title("真人认证")

    override fun getContentViewOrLayoutId(): Any = R.layout.activity_volc_auth

    override fun initView() {
        findViewById<android.view.View>(R.id.tvSubmit).setOnClickListener {
            val name = findViewById<EditText>(R.id.etName).text.toString().trim()
            val idCard = findViewById<EditText>(R.id.etNumber).text.toString().trim()
            // Both values are trimmed before this check, so input made only of spaces counts as
            // empty.
            if (name.isEmpty() || idCard.isEmpty()) {
                ToastUtils.show("请填写真实姓名和身份证号码")
            } else {
                model.requestVolcRpVerifyToken(name, idCard, BIZ_TYPE)
            }
        }
    }

    override fun initData() {
        model.toastEvent.observe(this) { ToastUtils.show(it) }
        model.rpVerifyToken.observe(this) { token ->
            val dispatcher = ResultDispatcher.getInstance()
            // The token and bizId go into the singleton's cert params, where the liveness screen
            // started below runs with them.
            dispatcher.certParams.bytedToken = token.verifyToken
            dispatcher.certParams.accountId = token.bizId
            // A new LiveInfo is supplied before each run.
            dispatcher.updateLiveInfo(LiveInfo())
            // When the liveness flow calls this callback, the RP result is requested; the answer
            // arrives through rpVerifyResult.
            dispatcher.resultCallback = ResultCallback { model.verifyRPResult(BIZ_TYPE) }
            startActivity(Intent(this, FaceLivePreActivity::class.java))
        }
        model.rpVerifyResult.observe(this) { result ->
            ResultDispatcher.getInstance().resultCallback = null
            if (result.verifyStatus == "1") {
                ToastUtils.show("真人认证成功")
                finish()
            } else {
                ToastUtils.show("真人认证未通过")
            }
        }
    }

    companion object {
        /**
         * The business type sent with both the token request and the result query.
         */
        const val BIZ_TYPE = "RP"
    }
}
