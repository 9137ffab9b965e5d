/*
 * Lets a user set a nickname and pick a sex, then saves both and moves on to MainActivity. The
 * nickname comes from typing in binding.b, from the current user in initObserver, or from
 * model.generatedNickname, which fills the field after a refresh spin. The sex comes from two
 * option clicks. Every source updates the shared sex and nickname fields and then calls
 * setConfirmEnabled. The confirm button, binding.m, appears only when both fields are non-empty.
 * Pressing it sends a UserInfoRequest, and onDestroy disposes that request and cancels the spin.
 */
package com.pelviza.live.blinddate.page.login

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.taobao.windvane.config.GlobalConfig
import android.text.Editable
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.databinding.ActivityEditSexBinding
import com.pelviza.live.blinddate.page.MainActivity
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import unnamed.AppUserState
import unnamed.EditTextUtils
import unnamed.FormatUtils
import unnamed.NicknameFilter
import unnamed.TimeUtils.getFjStaticTime
import unnamed.ToastUtils
import unnamed.UserInfoRequest
import unnamed.ViewVisibilityUtils
import unnamed.openActivity
import io.reactivex.disposables.Disposable

class EditSexActivity : CommonActivity<ActivityEditSexBinding, ViewModelLogin>(ActivityEditSexBinding::inflate) {

    /**
     * Built lazily on the first refresh click and reused for every later spin.
     */
    private var rotateAnimator: ObjectAnimator? = null
    /**
     * An empty string means no choice yet; the male click sets "1" and the female click sets "2".
     */
    private var sex: String = ""
    /**
     * Holds the filtered text, and the watcher does not write it back, so the saved nickname can
     * differ from what the field shows.
     */
    private var nickname: String = ""
    /**
     * Captured in doOnSubscribe so onDestroy can dispose a save that is still pending.
     */
    private var disposable: Disposable? = null

    override fun createViewModel(): ViewModelLogin {
        return ViewModelProvider(this).get(ViewModelLogin::class.java)
    }

    /**
     * isSelected and visibility always move together here; confirm shows only when both fields are
     * non-empty.
     */
    private fun setConfirmEnabled() {
        if (sex.isNotEmpty() && nickname.isNotEmpty()) {
            binding.m.isSelected = true
            ViewVisibilityUtils.show(binding.m)
        } else {
            binding.m.isSelected = false
            ViewVisibilityUtils.hide(binding.m)
        }
    }

    @SuppressLint("CheckResult")
    override fun initView() {
        binding.b.addTextChangedListener(object : FormatUtils.TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    // Empty text skips NicknameFilter, so clearing the field sets nickname to ""
                    // and hides confirm.
                    nickname = if (s.toString().isNotEmpty()) {
                        NicknameFilter.filter(s.toString())
                    } else {
                        ""
                    }
                    setConfirmEnabled()
                }
            }
        })
        ViewVisibilityUtils.setOnClick(binding.f) {//刷新昵称
            if (rotateAnimator == null) {
                //图片旋转
                rotateAnimator = ObjectAnimator.ofFloat(binding.e, "rotation", 0f, 360f)
                rotateAnimator!!.duration = 300L
                rotateAnimator!!.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // Fires on every start, so each accepted tap asks the model once.
                        model.onRotateStart()
                    }

                    override fun onAnimationEnd(animation: Animator) {
                    }
                })
            }
            // Taps during the 300 ms spin are ignored, so onRotateStart cannot run twice in one
            // spin.
            if (rotateAnimator != null && !rotateAnimator!!.isRunning) {
                rotateAnimator!!.start()
            }
        }//Gender male
        ViewVisibilityUtils.setOnClick(binding.h) {//男
            sex = "1"
            binding.d.isSelected = true
            binding.h.isSelected = true
            binding.c.isSelected = false
            binding.g.isSelected = false
            setConfirmEnabled()
        }
        ViewVisibilityUtils.setOnClick(binding.g) {//女
            sex = "2"
            binding.c.isSelected = true
            binding.g.isSelected = true
            binding.d.isSelected = false
            binding.h.isSelected = false
            setConfirmEnabled()
        }
        ViewVisibilityUtils.setOnClick(binding.m) {//提交数据
            // The nickname is checked before the analytics event and the sex after it, so the
            // event is logged even when sex is empty.
            if (nickname.isEmpty()) {
                ToastUtils.show(getString(R.string.text_nick_empty))
                return@setOnClick
            }
            val map = HashMap<String?, Any?>()
            map["fjTime"] = getFjStaticTime()
            MobclickAgent.onEventObject(GlobalConfig.context, "event_selectSex", map)
            if (sex.isEmpty()) {
                ToastUtils.show(getString(R.string.text_sex_empty))
                return@setOnClick
            } else {
                showLoading()
                // showLoading has just run, so both callbacks below must call hideLoadingDialog.
                val request = UserInfoRequest.create()
                request.setNickname(nickname)
                request.setSex(sex)
                request.build()
                    .doOnSubscribe {
                        disposable = it
                    }
                    .subscribe({
                        ToastUtils.show(getString(R.string.text_user_data_changed))
                        hideLoadingDialog()
                        //返回首页
                        openActivity(MainActivity::class.java)
                        // Finishing keeps this page off the back stack once MainActivity opens.
                        finish()
                    }, {
                        hideLoadingDialog()
                        // The generic failure text is used only when the error has no message.
                        if (it.message.isNullOrEmpty()) {
                            ToastUtils.show(getString(R.string.text_user_data_change_fail))
                        } else {
                            ToastUtils.show(it.message)
                        }
                    })
            }
        }
    }

    override fun initData() {
        model.generatedNickname.observe(this) {
            if (it.nickName.isNotEmpty()) {
                EditTextUtils.setTextKeepCursor(binding.b, it.nickName)
                // Assigned without passing through NicknameFilter.
                nickname = it.nickName
                setConfirmEnabled()
            }
        }
    }

    override fun initObserver() {//读取用户信息
        // This prefill may select and show confirm. The line after the block clears only the
        // selected state and leaves it visible.
        AppUserState.currentUser()?.let {
            EditTextUtils.setTextKeepCursor(binding.b, it.nickName)
            nickname = it.nickName
            setConfirmEnabled()
        }
        //disable确认按钮
        binding.m.isSelected = false
        val map = HashMap<String?, Any?>()
        map["fjTime"] = getFjStaticTime()
        MobclickAgent.onEventObject(GlobalConfig.context, "event_pageSelectSex", map)
    }

    override fun onDestroy() {
        // Dispose and cancel happen before super, so no callback can reach a destroyed activity.
        disposable?.dispose()
        rotateAnimator?.cancel()
        super.onDestroy()
    }

}
