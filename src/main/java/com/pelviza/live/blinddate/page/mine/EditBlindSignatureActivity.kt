/*
 * Lets the user edit their signature text and save it to the server, with a character counter
 * shown out of 140. The starting text comes from the "key_user_blind_signature" intent extra and
 * is also kept as the baseline for a no-change check. The toolbar's save action calls
 * submitSignature, which sends the normalized text through the user request and keeps its
 * subscription for onDestroy. On success the new text is posted on the
 * "key_bus_modify_blind_signature" bus key and the screen closes; on failure an error toast shows
 * and the screen stays open.
 */
package com.pelviza.live.blinddate.page.mine

import android.annotation.SuppressLint
import android.text.Editable
import com.pelviza.live.blinddate.base.activity.BaseViewBindingActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityBlindSignatureBinding
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.njtonggong.ruhuo.live.R
import unnamed.EditTextUtils
import unnamed.FormatUtils
import com.blankj.utilcode.util.KeyboardUtils
import unnamed.LiveEventBusHelper
import unnamed.StringUtils
import unnamed.ToastUtils
import unnamed.UserInfoRequest as UserRepository
import io.reactivex.disposables.Disposable

class EditBlindSignatureActivity : BaseViewBindingActivity<ActivityBlindSignatureBinding>(ActivityBlindSignatureBinding::inflate) {
    /**
     * Only the latest save subscription is kept: a second save before the first ends overwrites
     * it.
     */
    private var disposable: Disposable? = null
    /**
     * Stays empty when the extra is missing or empty, so any non-empty input then counts as a
     * change.
     */
    private var originalSignature: String = ""

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_binddata_expect))
        builder.rightText("保存")
        builder.rightClickListener {
            submitSignature()
        }
        return builder
    }

    override fun initView() {
        binding.etContent.addTextChangedListener(object : FormatUtils.SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // The counter uses trimmed text, so "  hi  " shows 2/140, while saving uses
                    // StringUtils.normalize instead.
                    updateWordCount(editable.toString().trim())
                }
            }
        })
    }

    override fun initObserver() {
        val signature = intent.getStringExtra("key_user_blind_signature")
        if (!signature.isNullOrEmpty()) {
            originalSignature = signature
            binding.etContent.setText(signature)
            updateWordCount(signature)
        }
    }

    override fun initData() {

    }

    @SuppressLint("CheckResult")
    private fun submitSignature() {
        // Runs before any check, so the keyboard is hidden even when nothing is sent.
        KeyboardUtils.hideSoftInput(this)
        val content = StringUtils.normalize(EditTextUtils.text(binding.etContent))
        // Empty normalized input does nothing: no request, no toast, and the screen stays open.
        if (content.isNotEmpty()) {
            if (originalSignature == content) {
                // no change
                finish()
            } else {
                showLoading()
                UserRepository.get()
                    .apply { setSignature(content) }
                    .request()
                    .doOnSubscribe { disposable = it }
                    .subscribe(
                        { onModifySuccess(content, it) },
                        { onModifyError(it) }
                    )
            }
        }
    }

    private fun onModifySuccess(content: String, user: UserInfoBean) {
        hideLoadingDialog()
        ToastUtils.show("资料已修改")
        LiveEventBusHelper.with("key_bus_modify_blind_signature").post(content)
        finish()
    }

    private fun onModifyError(it: Throwable) {
        hideLoadingDialog()
        if (it.message.isNullOrEmpty()) {
            ToastUtils.show("资料修改失败!")
        } else {
            ToastUtils.show(it.message)
        }
    }


    private fun updateWordCount(content: String) {
        // Only displays the count; nothing here blocks text longer than 140.
        binding.tvWordCount.text = FormatUtils.format("%s/140", content.length)
    }


    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
