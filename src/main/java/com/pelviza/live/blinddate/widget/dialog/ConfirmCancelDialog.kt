package com.pelviza.live.blinddate.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.pelviza.live.blinddate.databinding.DialogConfirmBinding
import com.pelviza.live.lib.common.widget.dialog.BaseDialogFragment

/** A question with a cancel and a confirm button; the listener hears which was tapped. */
class ConfirmCancelDialog : BaseDialogFragment<DialogConfirmBinding>() {

    private var listener: Listener<ConfirmCancelDialog>? = null

    fun setOnQuickDialogClickListener(listener: Listener<ConfirmCancelDialog>) {
        this.listener = listener
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogConfirmBinding.inflate(inflater, container, false)

    override fun initData() {
        val args = arguments ?: Bundle()
        binding.tvContent.text = args.getString(KEY_CONTENT).orEmpty()
        args.getString(KEY_CANCEL)?.let { binding.tvCancel.text = it }
        args.getString(KEY_CONFIRM)?.let { binding.tvConfirm.text = it }
        binding.tvCancel.setOnClickListener { listener?.onCancel(this) ?: dismiss() }
        binding.tvConfirm.setOnClickListener { listener?.onConfirm(this) ?: dismiss() }
    }

    companion object {
        private const val KEY_CONTENT = "key_content"
        private const val KEY_CANCEL = "key_cancel"
        private const val KEY_CONFIRM = "key_confirm"

        fun newInstance(content: String, cancelText: String? = null, confirmText: String? = null) =
            ConfirmCancelDialog().apply {
                arguments = Bundle().apply {
                    putString(KEY_CONTENT, content)
                    putString(KEY_CANCEL, cancelText)
                    putString(KEY_CONFIRM, confirmText)
                }
            }
    }
}
