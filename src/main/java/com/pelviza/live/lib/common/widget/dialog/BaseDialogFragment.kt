package com.pelviza.live.lib.common.widget.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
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
        initView(savedInstanceState)
        return binding.root
    }

    /** The views' set-up after initData, with the saved state. */
    open fun initView(bundle: Bundle?) {}

    val logTag: String get() = javaClass.simpleName

    fun showLoading() {
        if (!loadingDialog.isShowing) loadingDialog.show()
    }

    fun dismissLoading() {
        if (loadingDialog.isShowing) loadingDialog.dismiss()
    }

    fun hideLoading() = dismissLoading()

    fun show(manager: FragmentManager) {
        show(manager, javaClass.simpleName)
    }

    val mContext: Context get() = requireContext()

    /** The dialog's window set-up, once it has a window. */
    open fun initWindow() {}

    override fun onStart() {
        super.onStart()
        initWindow()
    }

    /** The window's height for setWindowLayout: as tall as its content. */
    open fun windowHeight(): Int = ViewGroup.LayoutParams.WRAP_CONTENT

    /** Places the dialog's window by gravity at the given size. */
    fun setWindowLayout(gravity: Int, width: Int, height: Int) {
        dialog?.window?.let {
            it.setGravity(gravity)
            it.setLayout(width, height)
        }
    }

    /** A sheet along the bottom, the screen's width. */
    fun applyWindowStyle() {
        dialog?.window?.let {
            it.setGravity(Gravity.BOTTOM)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    fun setLoading(show: Boolean) {
        if (show) showLoading() else dismissLoading()
    }

    /** The base set-up a dialog asks for before filling its views: cancelable as it says. */
    fun initBase() {
        isCancelable = isDialogCancelable()
    }

    /** Timers and requests that end with the dialog. */
    private val subscriptions = CompositeDisposable()

    fun addSubscription(subscription: Disposable) {
        subscriptions.add(subscription)
    }

    fun addDisposable(disposable: Disposable) = addSubscription(disposable)

    fun clearSubscriptions() = subscriptions.clear()

    override fun onDestroyView() {
        subscriptions.clear()
        dismissLoading()
        super.onDestroyView()
    }
}
