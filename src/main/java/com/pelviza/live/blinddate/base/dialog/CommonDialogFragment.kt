/*
 * Builds a dialog fragment whose whole setup runs inside onCreateView. The binding is made first,
 * then initDialog, then the view model, then initData, initView and loadData in that order, and
 * only after all of these is the root view returned. When a model exists, its loading, toast and
 * recharge events drive the loading dialog, short toasts and a jump to a recharge page.
 */
package com.pelviza.live.blinddate.base.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.pelviza.live.blinddate.base.viewmodel.BaseViewModel
import com.pelviza.live.blinddate.page.live.LiveRechargeActivity
import com.pelviza.live.blinddate.page.wallet.RechargeActivity
import com.pelviza.live.lib.common.widget.dialog.BaseDialogFragment
import unnamed.AppUserState as UserState
import unnamed.launchActivity
import unnamed.toast

abstract class CommonDialogFragment<T: ViewBinding, VM: BaseViewModel> : BaseDialogFragment<T>() {

    var model: VM? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = createBinding(inflater, container)

        initDialog()

        // createViewModel may return null; the page then runs with no model and sets no lifecycle
        // or event observers.
        model = createViewModel()
        model?.let {
            lifecycle.addObserver(it)
            it.loadingEvent.observe(this, ::onLoadingChanged)
            it.toastEvent.observe(this, ::showToast)
            it.rechargeEvent.observe(this, ::onRechargeRequired)
        }

        initData()
        initView()
        loadData()

        return binding.root
    }

    abstract fun createViewModel(): VM?
    abstract fun loadData()

    abstract fun initView()
    
    private fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            showLoading()
        } else {
            dismissLoading()
        }
    }

    private fun showToast(msg: String) {
        msg.toast()
    }

    /**
     * Each recharge event opens a page chosen only by VIP state: the live recharge page for a VIP,
     * the wallet recharge page otherwise.
     */
    private fun onRechargeRequired(required: Boolean?) {
        when (UserState.isVip()) {
            true -> launchActivity(LiveRechargeActivity::class.java)
            false -> launchActivity(RechargeActivity::class.java)
        }
    }
}
