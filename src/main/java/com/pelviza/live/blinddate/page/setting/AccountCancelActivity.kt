/*
 * Runs account cancellation. The apply button stays hidden for a 15-second countdown, then appears
 * selected. A tap opens two confirmation dialogs in turn, and only the second one's callback asks
 * ViewModelUser to cancel the account. When the model's userCancelled LiveData emits, a toast is
 * shown and LoginManager logs out with the account-cancel flag. The countdown's Disposable is kept
 * in a field so onDestroy can stop it.
 */
package com.pelviza.live.blinddate.page.setting

import android.annotation.SuppressLint
import androidx.lifecycle.ViewModelProvider
import com.pelviza.live.blinddate.base.activity.CommonActivity
import com.pelviza.live.blinddate.base.toolbar.BarView
import com.pelviza.live.blinddate.databinding.ActivityAccountCancelBinding
import com.pelviza.live.blinddate.page.mine.viewmodel.ViewModelUser
import com.njtonggong.ruhuo.live.R
import com.umeng.analytics.MobclickAgent
import java.util.concurrent.TimeUnit
import unnamed.AngelLivePresenter
import unnamed.AppUserState
import unnamed.LogoutManager as LoginManager
import unnamed.TimeUtils
import unnamed.ToastUtils
import io.reactivex.schedulers.Schedulers
import unnamed.formatValue
import unnamed.gone
import io.reactivex.Observable
import unnamed.onClick
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.show
import io.reactivex.disposables.Disposable

class AccountCancelActivity :
    CommonActivity<ActivityAccountCancelBinding, ViewModelUser>(ActivityAccountCancelBinding::inflate) {

    /**
     * Set by doOnSubscribe when the countdown starts and null before that, so the ?. call in
     * onDestroy skips it.
     */
    private var disposable: Disposable? = null

    override fun createViewModel(): ViewModelUser {
        return ViewModelProvider(this).get(ViewModelUser::class.java)
    }

    override fun configureBar(builder: BarView.Builder): BarView.Builder {
        builder.title(getString(R.string.page_title_account_cancel))
        return builder
    }


    override fun initData() {
        model.userCancelled.observe(this) {
            onLogoutSuccess(it)
        }

    }

    override fun initView() {
        mBinding.tvLogout.onClick {
            AngelLivePresenter.showConfirmDialog(
                this,
                "第一次注销要一个月以后手机号码、身份证、微信才能重新注册使用；第二次注销需要三个月才能使用",
                "提示"
            ) {
                // This dialog opens only from the first dialog's callback, so cancellation needs
                // two confirmations.
                AngelLivePresenter.showConfirmDialog(
                    this,
                    "您确认要注销吗？注销所有资料全部销毁不能再找回，包括剩余的玫瑰和现金都会销毁",
                    "注销提示"
                ) {
                    model.cancelUserAccount()
                }
            }


            // The analytics event is built and sent on every tap, because this code sits outside
            // both dialog callbacks and does not wait for a confirmation.
            val hashMap = hashMapOf<String, Any>()
            val time = TimeUtils.getFjStaticTime()
            hashMap["fjTime"] = time
            hashMap["uid"] = AppUserState.uid
            hashMap["sex"] = AppUserState.sex

            MobclickAgent.onEventObject(this, "event_accountCancel", hashMap)
        }
    }

    @SuppressLint("CheckResult")
    override fun initObserver() {

        mBinding.tvLogout.gone()
        mBinding.tvLogout.isSelected = false

        // intervalRange emits 0 through 14, the first value at once and then one per second;
        // onComplete fires after the value 14.
        Observable.intervalRange(0, 15, 0, 1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { bindDisposable(it) }
            .subscribe(fun(l: Long) {
                //订阅
                updateCountdown(l)
            }, { throwable -> onCountdownError(throwable) }, fun() {
                onCountdownComplete()
            })
    }


    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
    }

    private fun onLogoutSuccess(b: Boolean?) {
        ToastUtils.showToast("注销成功")
        LoginManager.instance.logout(isAccountCancel = true)
    }

    private fun bindDisposable(p0: Disposable) {
        disposable = p0
    }

    /**
     * l = 0 gives 15 and l = 14 gives 1; the text changes while the button is still gone.
     */
    private fun updateCountdown(l: Long) {
        mBinding.tvLogout.text = "申请注销（%ss）".formatValue(15 - l)
    }

    private fun onCountdownError(throwable: Throwable) {

    }

    private fun onCountdownComplete() {
        mBinding.tvLogout.show()
        mBinding.tvLogout.isSelected = true
        mBinding.tvLogout.text = "申请注销"
    }

}
