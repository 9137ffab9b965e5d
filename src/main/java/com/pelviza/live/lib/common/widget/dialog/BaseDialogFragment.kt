package com.pelviza.live.lib.common.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.njtonggong.ruhuo.live.R
import unnamed.LoadingDialog

/**
 * A DialogFragment on a ViewBinding: createBinding makes the view, initDialog and initData run
 * before it is shown.
 */
abstract class BaseDialogFragment<T : ViewBinding> : DialogFragment() {

    lateinit var binding: T

    val mBinding: T get() = binding

    private val loadingDialog: LoadingDialog by lazy { LoadingDialog(requireContext(), R.style.LoadingDialog) }

    /** A confirm/cancel answer from a dialog. */
    interface Listener<D> {
        fun onCancel(dialog: D)
        fun onConfirm(dialog: D)
    }

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): T

    open fun initDialog() {
        isCancelable = isDialogCancelable()
    }

    open fun isDialogCancelable(): Boolean = true

    open fun initData() {}

    open fun onRestoreState(state: Bundle?) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = createBinding(inflater, container)
        initDialog()
        onRestoreState(savedInstanceState)
        initData()
        return binding.root
    }

    fun showLoading() {
        if (!loadingDialog.isShowing) loadingDialog.show()
    }

    fun dismissLoading() {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }
}
