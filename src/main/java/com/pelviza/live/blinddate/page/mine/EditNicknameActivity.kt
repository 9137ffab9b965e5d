/*
 * Lets the user edit their nickname and save it to the server, with a counter shown out of 8. The
 * current nickname arrives in the "key_user_edit_nick_name" extra, fills the field and becomes the
 * baseline. When the user taps save, submitNickname compares the normalized text with that
 * baseline and closes if it is unchanged; otherwise it sends the text and stores the subscription
 * for disposal in onDestroy. A successful save posts the nickname on "key_bus_modify_nickname" and
 * finishes, while an error shows the server message or a fallback toast.
 */
package com.pelviza.live.blinddate.page.mine

import android.annotation.SuppressLint
import android.text.Editable
import com.pelviza.live.blinddate.base.activity.BaseViewBindingActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityEditNicknameBinding
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.njtonggong.ruhuo.live.R
import unnamed.EditTextUtils
import unnamed.FormatUtils
import unnamed.LiveEventBusHelper
import unnamed.StringUtils
import unnamed.ToastUtils
import unnamed.UserInfoRequest as UserRepository
import io.reactivex.disposables.Disposable

class EditNicknameActivity : BaseViewBindingActivity<ActivityEditNicknameBinding>(ActivityEditNicknameBinding::inflate) {
    /**
     * Overwritten by each new save, so onDestroy disposes only the most recent request.
     */
    private var disposable: Disposable? = null
    /**
     * Empty when no extra was passed; any non-empty input then differs from it.
     */
    private var originalNickname: String = ""

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_edit_nickname))
        builder.rightText("保存")
        builder.rightClickListener {
            submitNickname()
        }
        return builder
    }

    override fun initView() {
        binding.etNickname.addTextChangedListener(object : FormatUtils.SimpleTextWatcher() {
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    // Trimmed length is counted, so "  ab " shows 2/8.
                    updateWordCount(editable.toString().trim())
                }
            }
        })
    }

    override fun initObserver() {
        val nickname = intent.getStringExtra("key_user_edit_nick_name")
        if (!nickname.isNullOrEmpty()) {
            originalNickname = nickname
            binding.etNickname.setText(nickname)
            updateWordCount(nickname)
        }
    }

    override fun initData() {

    }

    @SuppressLint("CheckResult")
    private fun submitNickname() {
        // Unlike the signature screen, the keyboard is not hidden before this check.
        val wordFilterContent = StringUtils.normalize(EditTextUtils.text(binding.etNickname))
        // Empty normalized text is ignored without feedback.
        if (wordFilterContent.isNotEmpty()) {
            if (originalNickname == wordFilterContent) {
                // no change
                finish()
            } else {
                showLoading()
                UserRepository.get()
                    .apply { setNickname(wordFilterContent) }
                    .request()
                    .doOnSubscribe { disposable = it }
                    .subscribe(
                        { onModifySuccess(wordFilterContent, it) },
                        { onModifyError(it) }
                    )
            }
        }
    }


    private fun onModifySuccess(content: String, user: UserInfoBean) {
        hideLoadingDialog()
        ToastUtils.show("资料已修改")
        LiveEventBusHelper.with("key_bus_modify_nickname").post(content)
        finish()
    }

    private fun onModifyError(it: Throwable) {
        hideLoadingDialog()
        // A null or empty message falls back to the generic failure text.
        if (it.message.isNullOrEmpty()) {
            ToastUtils.show("资料修改失败!")
        } else {
            ToastUtils.show(it.message)
        }
    }


    private fun updateWordCount(content: String) {
        // Display only; the 8 is not enforced here.
        binding.tvWordCount.text = FormatUtils.format("%s/8", content.length)
    }


    override fun onDestroy() {
        disposable?.dispose()
        super.onDestroy()
    }
}
