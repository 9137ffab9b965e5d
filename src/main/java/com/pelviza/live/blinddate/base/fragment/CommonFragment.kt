/*
 * Adds a view model to BaseFragment. The model is made in initViewModel, observes the fragment's
 * lifecycle, and sends loading and toast events that show or hide the loading dialog and show
 * toasts.
 */
package com.pelviza.live.blinddate.base.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.annotation.CallSuper
import androidx.viewbinding.ViewBinding
import com.pelviza.live.blinddate.base.viewmodel.BaseViewModel
import unnamed.toast

abstract class CommonFragment<VB : ViewBinding, VM : BaseViewModel>(inflate: (LayoutInflater, ViewGroup?, Boolean) -> VB) : BaseFragment<VB>(inflate) {

    lateinit var mModel: VM
    val model: VM get() = mModel
    val mViewModel: VM get() = mModel
    val viewModel: VM get() = mModel

    private fun onLoadingChanged(loading: Boolean) {
        if (loading) {
            showLoading()
        } else {
            hideLoading()
        }
    }

    private fun showToast(msg: String) {
        msg.toast()
    }

    @CallSuper
    override fun onDestroy() {
        if (this::mModel.isInitialized) {
            lifecycle.removeObserver(mModel)
        }
        super.onDestroy()
    }

    /**
     * This runs on every onViewCreated, so the previous model is unregistered first; otherwise a
     * rebuilt view would leave two models observing the lifecycle.
     */
    @CallSuper
    final override fun initViewModel() {
        if (this::mModel.isInitialized) {
            lifecycle.removeObserver(mModel)
        }
        mModel = createViewModel()
        lifecycle.addObserver(mModel)
        mModel.loadingEvent.observe(viewLifecycleOwner, this::onLoadingChanged)
        mModel.toastEvent.observe(viewLifecycleOwner, this::showToast)
    }

    abstract fun createViewModel(): VM
}
