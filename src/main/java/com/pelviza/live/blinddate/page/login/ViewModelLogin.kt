/*
 * Runs the login requests through BaseViewModel.launchRequest against one UserApi instance. Each
 * request builds its parameter map and posts its result to its own MutableLiveData. Screens
 * observe read-only getters; some LiveData have two getters, such as delayFinish behind
 * getDelayFinishLiveData and finishEvent, so observers of either see the same values. Only
 * loginByUid handles failures itself, splitting them into logout, login-failed and finish
 * outcomes.
 */
package com.pelviza.live.blinddate.page.login

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.pelviza.live.blinddate.base.result.ResultCode
import com.pelviza.live.blinddate.base.viewmodel.BaseViewModel
import com.pelviza.live.blinddate.entity.GenerateNicknameBean
import com.pelviza.live.blinddate.entity.UserInfoBean
import unnamed.ApiException
import unnamed.ApiProvider
import unnamed.UserApi

/**
 * Login by stored uid (launch), by SMS code, phone binding, account recovery, invite code and the
 * random nickname of the sex page.
 */
class ViewModelLogin : BaseViewModel() {

    private val userApi = ApiProvider.getInstance().create(UserApi::class.java)

    /**
     * Private and mutable so only this class posts to them; screens get LiveData views through the
     * getters below.
     */
    private val userInfo = MutableLiveData<UserInfoBean>()
    private val delayFinish = MutableLiveData<Boolean>()
    private val loginFailed = MutableLiveData<Boolean>()
    private val logout = MutableLiveData<Boolean>()
    private val smsLoginResult = MutableLiveData<UserInfoBean>()
    private val smsCodeSent = MutableLiveData<Boolean>()
    private val phoneBound = MutableLiveData<String>()
    private val accountRecovered = MutableLiveData<Boolean>()
    /**
     * These two are public and mutable, and are observed directly without a getter.
     */
    val generatedNickname = MutableLiveData<GenerateNicknameBean>()
    val inviteResult = MutableLiveData<Boolean>()

    /**
     * loadingEvent and toastEvent belong to BaseViewModel; this getter and loadingState return the
     * same object.
     */
    fun getLoadingLiveData(): LiveData<Boolean> = loadingEvent
    fun getToastLiveData(): LiveData<String> = toastEvent
    fun getUserInfoLiveData(): LiveData<UserInfoBean> = userInfo
    fun getDelayFinishLiveData(): LiveData<Boolean> = delayFinish
    fun getLoginFailedLiveData(): LiveData<Boolean> = loginFailed
    fun getLogoutLiveData(): LiveData<Boolean> = logout

    fun loadingState(): LiveData<Boolean> = loadingEvent
    fun toastMessage(): LiveData<String> = toastEvent
    fun loginResult(): LiveData<UserInfoBean> = smsLoginResult
    fun finishEvent(): LiveData<Boolean> = delayFinish

    fun recoverAccountResult(): LiveData<Boolean> = accountRecovered
    fun sendSmsCodeResult(): LiveData<Boolean> = smsCodeSent
    fun bindPhoneResult(): LiveData<String> = phoneBound

    /**
     * An invalid token (401/403) logs out; another answer from the server sends the user to the
     * login page; no answer at all closes the launch screen after the toast.
     */
    fun loginByUid(uid: String) {
        val params = HashMap<String, Any>()
        params["uid"] = uid
        // Only success posts userInfo; the error lambda below decides what a failed launch login
        // does.
        launchRequest({ userApi.loginByUid(params) }, { data: UserInfoBean ->
            userInfo.postValue(data)
        }) { e ->
            when {
                // Checked before the plain ApiException case, so token errors never also post
                // loginFailed.
                e is ApiException && (e.code == ResultCode.CODE_TOKEN_INVALID || e.code == ResultCode.CODE_MULTI_DEVICE_LOGIN) ->
                    Unit // BaseViewModel has logged out to the login page
                // Any other server error posts loginFailed; any other throwable posts delayFinish.
                e is ApiException -> loginFailed.postValue(true)
                else -> delayFinish.postValue(true)
            }
        }
    }

    fun sendSmsCode(phone: String) {
        val params = HashMap<String, Any>()
        params["phone"] = phone
        // The response body is ignored; a successful response alone posts true.
        launchRequest({ userApi.sendSmsCode(params) }, { _: Any? ->
            smsCodeSent.postValue(true)
        })
    }

    fun loginBySmsCode(phone: String, code: String, unionId: String) {
        val params = HashMap<String, Any>()
        params["phone"] = phone
        params["code"] = code
        params["unionId"] = unionId
        launchRequest({ userApi.loginBySmsCode(params) }, { data: UserInfoBean ->
            smsLoginResult.postValue(data)
        })
    }

    fun bindPhone(phone: String, code: String) {
        val params = HashMap<String, Any>()
        params["phone"] = phone
        params["code"] = code
        // Posts the phone number the user typed, not data from the response.
        launchRequest({ userApi.bindPhone(params) }, { _: UserInfoBean ->
            phoneBound.postValue(phone)
        })
    }

    fun recoverAccount() {
        launchRequest({ userApi.recoverAccount() }, { _: UserInfoBean ->
            accountRecovered.postValue(true)
        })
    }

    fun submitInvite(code: String, inviteActivityId: String) {
        val params = HashMap<String, Any>()
        params["inviteCode"] = code
        params["inviteActivityId"] = inviteActivityId
        launchRequest({ userApi.submitInviteCode(params) }, { _: UserInfoBean ->
            inviteResult.postValue(true)
        })
    }

    /** A new random nickname each time the dice on the sex page starts to spin. */
    fun onRotateStart() {
        // Each call starts a new request. postValue keeps only the last posted value when several
        // arrive before the main thread runs.
        launchRequest({ userApi.generateNickname() }, { data: GenerateNicknameBean ->
            generatedNickname.postValue(data)
        }, false)
    }
}
