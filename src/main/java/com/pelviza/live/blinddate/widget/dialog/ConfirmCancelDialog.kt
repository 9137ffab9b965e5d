/*
 * A dialog fragment that reads its message and both button labels from the arguments newInstance
 * sets. Cancel and confirm taps go to the listener with the dialog itself as argument. It never
 * dismisses itself, so the listener must call dismiss when the dialog should close.
 */
package com.pelviza.live.blinddate.widget.dialog

import android.view.LayoutInflater
import android.view.ViewGroup
import com.pelviza.live.blinddate.databinding.DialogConfirmCancelBinding
import com.pelviza.live.lib.common.widget.dialog.BaseDialogFragment

/**
 * A message with a cancel and a confirm button; the answer goes to the quick dialog listener, which
 * decides when the dialog closes.
 */
class ConfirmCancelDialog : BaseDialogFragment<DialogConfirmCancelBinding>() {

    /**
     * This is not part of the arguments bundle, so a recreated fragment has no listener until it
     * is set again. Until then taps are ignored.
     */
    private var listener: Listener<ConfirmCancelDialog>? = null

    fun setOnQuickDialogClickListener(listener: Listener<ConfirmCancelDialog>) {
        this.listener = listener
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogConfirmCancelBinding.inflate(inflater, container, false)

    override fun initData() {
        // requireArguments throws if the dialog was created without arguments, as with a plain
        // constructor call.
        val args = requireArguments()
        binding.tvContent.text = args.getString(KEY_CONTENT)
        binding.tvCancel.text = args.getString(KEY_CANCEL)
        binding.tvConfirm.text = args.getString(KEY_CONFIRM)
        binding.tvCancel.setOnClickListener { listener?.onCancel(this) }
        binding.tvConfirm.setOnClickListener { listener?.onConfirm(this) }
    }

    companion object {
        private const val KEY_CONTENT = "key_content"
        private const val KEY_CANCEL = "key_cancel"
        private const val KEY_CONFIRM = "key_confirm"

        /**
         * JvmOverloads lets Java callers leave out one or both button labels and get the defaults.
         */
        @JvmStatic
        @JvmOverloads
        fun newInstance(content: String, cancelText: String = "取消", confirmText: String = "确定") =
            ConfirmCancelDialog().apply {
                arguments = android.os.Bundle().apply {
                    putString(KEY_CONTENT, content)
                    putString(KEY_CANCEL, cancelText)
                    putString(KEY_CONFIRM, confirmText)
                }
            }
    }
}
