/*
 * Drives the SMS phone-login screen, which also serves as a bind-phone screen when the intent
 * carries the bind flag. Text watchers on the phone and code fields toggle the selected/enabled
 * state of the send-code and login buttons, which doubles as their enabled state. Clicks call the
 * ViewModel's sendSmsCode, loginBySmsCode or bindPhone, and the LiveData results registered in
 * initData route back into the private handlers here. A successful send starts a 60-second Rx
 * countdown whose Disposable is kept in countDownDisposable; while it is live the send button
 * stays unselected, and it is disposed on restart and in onDestroy.
 */
package com.pelviza.live.blinddate.page.login

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.taobao.windvane.config.GlobalConfig
import android.text.Editable
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.databinding.ActivityPhoneLoginInputBinding
import com.pelviza.live.blinddate.entity.UserInfoBean
import com.pelviza.live.blinddate.page.MainActivity
import com.pelviza.live.blinddate.page.webview.WebViewActivity
import com.pelviza.live.lib.common.widget.dialog.AlertDialog
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.SpUtils as CacheStore
import io.reactivex.disposables.Disposable
import unnamed.LiveEventBusHelper
import io.reactivex.Observable
import unnamed.FormatUtils as TextFormatter
import unnamed.TimeUtils
import unnamed.AppUserState as UserManager
import io.reactivex.schedulers.Schedulers
import unnamed.clearContent
import unnamed.click
import unnamed.content
import unnamed.disable
import unnamed.gone
import unnamed.invisible
import unnamed.openPage
import unnamed.setContent
import unnamed.startPage
import unnamed.toast
import unnamed.visible

class PhoneLoginInputActivity : CommonActivity<ActivityPhoneLoginInputBinding, ViewModelLogin>(
    ActivityPhoneLoginInputBinding::inflate
) {
    
    /**
     * Read from the intent in initObserver; when true, the login button calls bindPhone instead of
     * loginBySmsCode.
     */
    private var isWxBindPhone: Boolean = false //判断是否是微信绑定手机页面
    /**
     * Passed to loginBySmsCode; stays empty unless the intent carries the
     * keyWeChatLoginWithUnionId extra, which start never puts.
     */
    private var unionId: String = ""
    /**
     * Null before the first send; the phone watcher treats null or disposed as "no countdown
     * running".
     */
    private var countDownDisposable: Disposable? = null //倒计时
    /**
     * Both the countdown length and the value the first tick shows.
     */
    private val smsCountdownSeconds = 60L
    
    override fun createViewModel(): ViewModelLogin = ViewModelProvider(this).get(
        ViewModelLogin::class.java
    )
    
    override fun initView() {
        mBinding.ivBack.click {
            setAutoJumpOffAndFinish()
        }
        // 添加事件处理
        mBinding.etPhone.addTextChangedListener(object : TextFormatter.SimpleTextWatcher() {
            // Runs on every edit. A non-empty phone shows the clear icon only while the field has
            // focus; an empty one always hides it.
            override fun afterTextChanged(s: Editable?) {
                if (s.toString().trim().isNotEmpty()) {
                    if (mBinding.etPhone.hasFocus()) mBinding.ivClearPhone.visible()
                    // Spaces are stripped before counting, so "138 0013 8000" counts as 11. The
                    // send button is selected only when countDownDisposable is null or disposed,
                    // so it is not re-enabled mid-countdown.
                    if (s.toString().trim { it <= ' ' }.replace(" ", "").length >= 11) {
                        // 发送按钮可点
                        mBinding.tvVerifyCode.isSelected = countDownDisposable?.isDisposed != false
                        mBinding.etCode.requestFocus()
                        // 根据验证码启用登录按钮
                        val smsCode = mBinding.etCode.content()
                        if (smsCode.isNotEmpty()) {
                            mBinding.etCode.setSelection(smsCode.length)
                            mBinding.tvLogin.isSelected = true
                            mBinding.tvLogin.isEnabled = true
                        } else {
                            mBinding.tvLogin.isSelected = false
                            mBinding.tvLogin.isEnabled = false
                        }
                        // Analytics event with the current time; it fires again on every edit
                        // while the phone stays at 11+ characters.
                        val hashMap = HashMap<String, Any>()
                        val nowTime = TimeUtils.getFjStaticTime()
                        hashMap["fjTime"] = nowTime
                        MobclickAgent.onEventObject(
                            GlobalConfig.context,
                            "event_inputPhoneNo",
                            hashMap
                        )
                    } else {
                        // A phone shorter than 11 digits turns off both buttons, even if a code is
                        // already typed.
                        mBinding.tvLogin.disable()
                        mBinding.tvLogin.isSelected = false
                        mBinding.tvVerifyCode.isSelected = false
                    }
                } else {
                    mBinding.ivClearPhone.invisible()
                }
            }
        })

        // 焦点变化时切换清除按钮并校验手机号
        mBinding.etPhone.setOnFocusChangeListener { view, hasFocus ->
            onPhoneFocusChanged(view, hasFocus)
        }

        // 添加事件处理
        mBinding.etCode.addTextChangedListener(object : TextFormatter.SimpleTextWatcher() {
            // Unlike the phone watcher, this one also checks the phone, so login is enabled only
            // when both fields are valid.
            override fun afterTextChanged(editable: Editable?) {
                val smsCode = editable.toString().trim()
                val phone = mBinding.etPhone.content()
                if (smsCode.isNotEmpty()) {
                    // Here the phone must be exactly 11 digits once spaces are stripped, and the
                    // code at least 4 characters.
                    if (smsCode.length >= 4 && phone.isNotEmpty() && phone.replace(" ", "").length == 11) {
                        // Analytics fires on every edit that keeps the code at 4+ characters.
                        mBinding.tvLogin.isEnabled = true
                        mBinding.tvLogin.isSelected = true
                        val hashMap = HashMap<String, Any>()
                        val nowTime = TimeUtils.getFjStaticTime()
                        hashMap["fjTime"] = nowTime
                        MobclickAgent.onEventObject(
                            GlobalConfig.context,
                            "event_inputSmsCode",
                            hashMap
                        )
                    } else {
                        mBinding.tvLogin.isEnabled = false
                        mBinding.tvLogin.isSelected = false
                    }
                } else {
                    mBinding.tvLogin.isEnabled = false
                    mBinding.tvLogin.isSelected = false
                }
            }
        })
        // 登陆
        mBinding.tvLogin.click {
            // Only emptiness is checked here; length is left to the button's enabled state set by
            // the watchers.
            val phone = mBinding.etPhone.content().replace(" ", "")
            val code = mBinding.etCode.content()
            when {
                phone.isEmpty() -> {
                    "${getString(R.string.text_phone_empty)}".toast()
                }
                code.isEmpty() -> {
                    "${getString(R.string.text_sms_code_empty)}".toast()
                }
                else -> {
                    val hashMap = HashMap<String, Any>()
                    val nowTime = TimeUtils.getFjStaticTime()
                    hashMap["fjTime"] = nowTime
                    MobclickAgent.onEventObject(this, "event_clickPhoneLogin", hashMap)
                    // The same phone and code go to one of two ViewModel calls. Their results
                    // arrive in onPhoneVerified or onUserInfoLoaded through the observers in
                    // initData.
                    if (isWxBindPhone) {
                        model.bindPhone(phone, code)
                    } else {
                        model.loginBySmsCode(phone, code, unionId)
                    }
                }
            }
        }
        // 发送
        mBinding.tvVerifyCode.click {
            // The selected state acts as the enable flag. getValidPhone returns null and shows a
            // toast for an empty or non-11-digit phone, so nothing is sent then.
            if (it.isSelected) {
                (getValidPhone())?.apply {
                    model.sendSmsCode(this)
                }
            }
        }
        //清空手机号
        mBinding.ivClearPhone.click {
            // Refocusing the empty field lets onPhoneFocusChanged keep the clear icon hidden.
            mBinding.etPhone.clearContent()
            mBinding.etPhone.requestFocus()
        }
        //用户协议
        mBinding.privacyContainer.tvProtocol.click {
            WebViewActivity.startWithUrl(
                this,
                "https://apph5.provider.example/agreement/service.html",
                getString(R.string.text_user_service_protocol)
            )
        }
        //隐私保护
        mBinding.privacyContainer.tvPrivacy.click {
            WebViewActivity.startWithUrl(
                this,
                "https://apph5.provider.example/agreement/privacy.html",
                getString(R.string.text_user_privacy_protocol)
            )
        }
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        // Each ViewModel result is tied to this activity's lifecycle and forwarded to one private
        // handler.
        model.recoverAccountResult().observe(this) { showRecoveryToast(it) }
        model.loginResult().observe(this) { onUserInfoLoaded(it) }
        model.sendSmsCodeResult().observe(this) { onSmsCodeSent(it) }
        model.bindPhoneResult().observe(this) { onPhoneVerified(it) }
    }
    
    override fun initObserver() {
        // Writes a cached flag read elsewhere; this screen does not read it back.
        CacheStore.put("key_first_enter_splash", false)
        isWxBindPhone = intent.getBooleanExtra("wxBindPhoneNumber", false)
        unionId = intent.getStringExtra("keyWeChatLoginWithUnionId") ?: ""
        // Pre-fills the last cached phone, and the next line selects the send button only if it
        // has at least 11 characters.
        mBinding.etPhone.setContent(CacheStore.get<String>("key_user_phone", ""))
        mBinding.tvVerifyCode.isSelected = mBinding.etPhone.content().isNotEmpty() && mBinding.etPhone.content().length >= 11
        val hashMap = HashMap<String, Any>()
        val nowTime = TimeUtils.getFjStaticTime()
        hashMap["fjTime"] = nowTime
        MobclickAgent.onEventObject(this, "event_pageInputPhoneNo", hashMap)
    }
    
    /**
     * 启动手机号登录页面
     */
    companion object {
        /**
         * Puts only the bind flag in the bundle, so pages opened this way have an empty unionId.
         */
        fun start(activity: Activity, isWxBindPhone: Boolean) {
            val bundle = Bundle()
            bundle.putBoolean("wxBindPhoneNumber", isWxBindPhone)
            openPage(
                activity,
                PhoneLoginInputActivity::class.java,
                bundle
            )
        }
    }
    
    /**
     * 清除之前的标志
     */
    override fun onDestroy() {
        // The countdown is disposed here so its subscriber stops writing to this activity's views
        // after destroy.
        unionId = ""
        stopTimer()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed (returns true), so it always goes through the same flag-clearing finish
        // as the back icon.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setAutoJumpOffAndFinish()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }
    
    /**
     * 获取验证后的手机号码
     */
    private fun getValidPhone(): String? {
        // Both the send click and focus loss use this; the toast is the only feedback when the
        // phone is invalid.
        val phone = mBinding.etPhone.content().replace(" ", "")
        if (phone.isEmpty()) {
            "${getString(R.string.text_first_input_phone)}".toast()
            return null
        }
        if (phone.length != 11) {
            "${getString(R.string.text_input_right_phone)}".toast()
            return null
        }
        return phone
    }
    
    /**
     * 显示登陆账号的状态
     */
    private fun showAccountStatusDialog(bean: UserInfoBean) {
        val content: String
        val confirm: String
        // 状态为0时可恢复账号
        if (bean.status == "0") {
            // Status "0" offers recovery; any other non-"1" status only shows an acknowledge
            // message.
            content = getString(R.string.text_is_recorvery_account)
            confirm = getString(R.string.text_recorvery)
        } else {
            content = getString(R.string.text_account_canceled)
            confirm = getString(R.string.text_known)
        }
        // Not cancellable, so the user must press one of the dialog's buttons to leave it.
        AlertDialog.Builder(this).run {
            setContentView(R.layout.dialog_account_cancel)
            setCancelable(false)
            setText(R.id.tvOk, confirm)
            setText(R.id.tvContent, content)
            // For status "0", confirming triggers recoverAccount, whose result shows the toast in
            // showRecoveryToast.
            setOnClickListener(R.id.tvOk) { view, dialog ->
                if (bean.status == "0") {
                    model.recoverAccount()
                }
                dialog.dismiss()
            }
            setOnClickListener(R.id.tvCancel) { view, dialog ->
                dialog.dismiss()
            }
        }.create().apply {
            // The cancel button is shown only when recovery is possible; otherwise the single
            // confirm button just dismisses.
            val tvCancel = this.getView(R.id.tvCancel) as TextView
            if (bean.status == "0") {
                tvCancel.visible()
            } else {
                tvCancel.gone()
            }
            show()
        }
    }
    
    /**
     * 点击返回关闭自动跳转一键登录开关
     */
    private fun setAutoJumpOffAndFinish() {
        // Stores false under the auto-jump key before closing, on both the back icon and the
        // hardware back key.
        CacheStore.put("KEY_AUTO_JUMP_ONE_KEY_LOGIN", false)
        finish()
    }

    /**
     * The clear icon shows only while the field is focused and non-empty.
     */
    private fun onPhoneFocusChanged(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            val callingcode = mBinding.etPhone.content()
            if (callingcode.length > 0) {
                mBinding.ivClearPhone.visible()
            } else {
                mBinding.ivClearPhone.invisible()
            }
        } else {
            mBinding.ivClearPhone.invisible()
            // The return value is ignored; this call only shows a toast if the phone is invalid
            // when focus leaves.
            getValidPhone()
        }
    }

    private fun showRecoveryToast(b: Boolean) {
        ("${getString(R.string.text_account_recorvery_normal)}").toast()
    }

    /**
     * Saves the bound phone, then routes by the cached user. A sex value that is non-empty and not
     * "0" goes to the main page; otherwise the user goes to invite-code entry.
     */
    private fun onPhoneVerified(phone: String) {
        UserManager.updatePhone(phone)
        // If no user is cached, nothing navigates and the page stays open.
        UserManager.getUserInfo()?.let { user ->
            if (user.sex.isNotEmpty() && user.sex != "0") {
                startPage(MainActivity::class.java)
            } else {
                InviteCodeInputActivity.start(user.inviteCode, user.inviteActivityId,
                    this)
            }
        }
    }

    private fun onUserInfoLoaded(it: UserInfoBean) {
        //主线程
        runOnUiThread {
            // The user is saved before status is checked, so even a blocked account is cached.
            UserManager.saveUserInfo(it)
            // Only status "1" logs in. It uses the same sex-based routing as onPhoneVerified, then
            // posts the finish event to close the other login pages before finishing itself.
            if (it.status == "1") {
                if (it.sex.isNotEmpty() && it.sex != "0") {
                    startPage(MainActivity::class.java)
                } else {
                    //跳转到【输入邀请码】页面
                    InviteCodeInputActivity.start(it.inviteCode, it.inviteActivityId, this)
                }
                LiveEventBusHelper.get("key_finish_login_page").post("key_finish_login_page")
                finish()
            } else {
                // Any status other than "1" stays on this page and shows the dialog.
                showAccountStatusDialog(it)
            }
        }
    }

    /**
     * A false result does nothing, so the send button keeps its current state and the user can
     * retry.
     */
    private fun onSmsCodeSent(sent: Boolean) {
        if (sent) {
            ("${getString(R.string.text_sms_code_sent)}").toast()
            mBinding.tvVerifyCode.isSelected = false
            // interval(0, 1s).take(61) emits 0..60 one second apart, which the map turns into
            // 60..0. The button therefore shows 60 down to 0, then onComplete restores the label.
            Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(smsCountdownSeconds + 1)
                .map { time-> calcRemainingSeconds(time) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { onCountdownStarted(it) }
                .subscribe({ onCountdownTick(it) }, { ignoreError(it) }) { onCountdownFinished() }
        }
    }

    /**
     * Example: tick 0 gives 60 and tick 60 gives 0.
     */
    private fun calcRemainingSeconds(time: Long): Long {
        return (smsCountdownSeconds - time)
    }

    /**
     * Disposes any earlier countdown before keeping the new one, so two timers never write the
     * button text.
     */
    private fun onCountdownStarted(p: Disposable) {
        stopTimer()
        countDownDisposable = p
        mBinding.tvVerifyCode.isSelected = false
    }

    /**
     * Runs on the main thread because of observeOn, so it can set the view text directly.
     */
    private fun onCountdownTick(l: Long) {
        mBinding.tvVerifyCode.text = TextFormatter.format("${getString(R.string.text_sms_timer_down)}", l)
    }

    private fun ignoreError(e: Throwable) {
    }

    /**
     * Restores the label and re-selects the button so a new code can be requested.
     */
    private fun onCountdownFinished() {
        mBinding.tvVerifyCode.text = getString(R.string.text_get_sms_code)
        mBinding.tvVerifyCode.isSelected = true
    }

    /**
     * 停止倒计时
     */
    private fun stopTimer() {
        // Disposes the current countdown, if any.
        if (null != countDownDisposable) {
            countDownDisposable?.dispose()
        }
    }
    
}
