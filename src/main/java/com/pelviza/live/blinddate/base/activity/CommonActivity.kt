package com.pelviza.live.blinddate.base.activity

import android.view.LayoutInflater
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding
import com.pelviza.live.blinddate.base.viewmodel.BaseViewModel
import com.pelviza.live.blinddate.page.live.LiveRechargeActivity
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import unnamed.AppUserState as UserState
import unnamed.navigate
import unnamed.toast

abstract class CommonActivity<VB : ViewBinding, VM : BaseViewModel>(
    val inflate: LayoutInflater.() -> VB
) : BaseActivity() {

    lateinit var model: VM
    lateinit var binding: VB
    val mModel: VM get() = model
    val viewModel: VM get() = model
    val mBinding: VB get() = binding

    /**
     * mBinding is assigned here as a side effect, so it can only be used once the content view has
     * been requested. The view model is made here too, before any of the init steps, so a subclass
     * that sets its own listeners in initListener cannot skip it.
     */
    override fun getContentViewOrLayoutId() = inflate(layoutInflater).also { binding = it; createModel() }.root

    override fun initListener() {}

    /** A page that sets everything up in its other steps needs no initView of its own. */
    override fun initView() {}

    private fun createModel() {
        model = createViewModel()
        lifecycle.addObserver(mModel)
        mModel.loadingEvent.observe(this, this::onLoadingChanged)
        mModel.toastEvent.observe(this, this::showToast)
        mModel.rechargeEvent.observe(this, this::onRechargeRequired)
    }

    abstract fun createViewModel(): VM

    @CallSuper
    override fun onDestroy() {
        // mModel is lateinit and set only with the content view, so an activity destroyed before that
        // must not touch it.
        if (this::model.isInitialized) {
            lifecycle.removeObserver(mModel)
        }
        super.onDestroy()
    }

    /** Kotlin callers' getter form of binding. */
    @JvmName("requireBinding")
    fun getBinding(): VB = binding

    fun finishPage() = finish()

    fun exitPage() = finish()

    /** A load has finished: the loading dialog comes down. */
    fun setLoadState() = hideLoadingDialog()

    private fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            showLoading()
        } else {
            hideLoadingDialog()
        }
    }

    private fun showToast(msg: String) {
        msg.toast()
    }

    private fun onRechargeRequired(required: Boolean?) {
        // VIP users go to the live recharge screen, others to the wallet recharge screen.
        when (UserState.isVip()) {
            true -> navigate(LiveRechargeActivity::class.java)
            false -> navigate(RechargeActivity::class.java)
        }
    }
}
