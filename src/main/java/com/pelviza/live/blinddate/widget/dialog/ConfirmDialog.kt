/*
 * Reuses the confirm-cancel layout as a notice with one button. The cancel button is hidden, and
 * the confirm button dismisses the dialog directly without any listener.
 */
package com.pelviza.live.blinddate.widget.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelviza.live.blinddate.databinding.DialogConfirmCancelBinding
import com.pelviza.live.lib.common.widget.dialog.BaseDialogFragment

/** A notice with one button that closes it. */
class ConfirmDialog : BaseDialogFragment<DialogConfirmCancelBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogConfirmCancelBinding.inflate(inflater, container, false)

    override fun initData() {
        // Missing arguments are accepted: the content falls back to empty text and the button to a
        // default label.
        val args = arguments ?: Bundle()
        binding.tvContent.text = args.getString(KEY_CONTENT).orEmpty()
        binding.tvConfirm.text = args.getString(KEY_BUTTON) ?: "知道了"
        binding.tvCancel.visibility = View.GONE
        binding.tvConfirm.setOnClickListener { dismiss() }
    }

    companion object {
        private const val KEY_CONTENT = "key_content"
        private const val KEY_BUTTON = "key_button"

        /**
         * Both strings go into the fragment arguments, so they are still there when the fragment
         * is recreated.
         */
        fun newInstance(content: String, buttonText: String) = ConfirmDialog().apply {
            arguments = Bundle().apply {
                putString(KEY_CONTENT, content)
                putString(KEY_BUTTON, buttonText)
            }
        }

        /**
         * Builds the same dialog as newInstance.
         */
        fun create(content: String, buttonText: String) = newInstance(content, buttonText)
    }
}
