/*
 * Shows a blind box result in the shared confirm/cancel layout with the cancel button hidden.
 * newInstance stores the payload in the arguments as JSON, so it is restored with the fragment,
 * and initData parses it back.
 */
package com.pelviza.live.blinddate.page.live.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.gson.Gson
import com.pelviza.live.blinddate.databinding.DialogConfirmCancelBinding
import com.pelviza.live.blinddate.entity.im.PayloadRoomApplyBlind
import com.pelviza.live.lib.common.widget.dialog.BaseDialogFragment

/** 盲盒开奖: who opened a blind box and the gift it gave (IM 111); a button closes it. */
class BlindBoxAwardDialog : BaseDialogFragment<DialogConfirmCancelBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        DialogConfirmCancelBinding.inflate(inflater, container, false)

    override fun initData() {
        // Missing arguments make fromJson return null, and an empty PayloadRoomApplyBlind is used
        // instead, so the text shows blanks.
        val bean = Gson().fromJson(arguments?.getString(KEY_AWARD), PayloadRoomApplyBlind::class.java) ?: PayloadRoomApplyBlind()
        // An empty giftNum is shown as 1, e.g. "A 开出了 玫瑰 x1".
        binding.tvContent.text = "${bean.nickName} 开出了 ${bean.giftName} x${bean.giftNum.ifEmpty { "1" }}"
        binding.tvConfirm.text = "知道了"
        binding.tvCancel.visibility = View.GONE
        binding.tvConfirm.setOnClickListener { dismiss() }
    }

    companion object {
        private const val KEY_AWARD = "key_award"

        fun newInstance(bean: PayloadRoomApplyBlind) = BlindBoxAwardDialog().apply {
            arguments = Bundle().apply { putString(KEY_AWARD, Gson().toJson(bean)) }
        }
    }
}
