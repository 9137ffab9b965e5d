/*
 * Shows a microphone error in the shared confirm/cancel layout. The message travels in the
 * arguments from newInstance, so it is restored with the fragment, and the one visible button only
 * dismisses.
 */
package com.pelviza.live.blinddate.page.live.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelviza.live.blinddate.databinding.DialogConfirmCancelBinding
import com.pelviza.live.lib.common.widget.dialog.BaseDialogFragment

/** The microphone failed (the RTC engine's local audio error): the reason, and a button that closes it. */
class LocalAudioErrorDialog : BaseDialogFragment<DialogConfirmCancelBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogConfirmCancelBinding.inflate(inflater, container, false)

    override fun initData() {
        // With no arguments or no message, the text is blank rather than null.
        binding.tvContent.text = arguments?.getString(KEY_MESSAGE).orEmpty()
        binding.tvConfirm.text = "我知道了"
        binding.tvCancel.visibility = View.GONE
        binding.tvConfirm.setOnClickListener { dismiss() }
    }

    companion object {
        private const val KEY_MESSAGE = "key_message"

        fun newInstance(message: String) = LocalAudioErrorDialog().apply {
            arguments = Bundle().apply { putString(KEY_MESSAGE, message) }
        }
    }
}
