package com.pelviza.live.blinddate.base.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.pelviza.live.blinddate.base.result.BaseResult
import com.pelviza.live.blinddate.base.result.ResultCode
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import unnamed.ApiException
import unnamed.LogoutManager

/**
 * Base of the view models: runs a request, unwraps its BaseResult and reports through events the
 * screens observe (CommonActivity, CommonFragment, CommonDialogFragment).
 */
open class BaseViewModel : ViewModel(), LifecycleObserver {

    /** true while a request that shows loading runs. */
    val loadingEvent = MutableLiveData<Boolean>()

    /** A message to show as a toast. */
    val toastEvent = MutableLiveData<String>()

    /** Posted when the balance is too low (3401, 5411): the screen opens recharge. */
    val rechargeEvent = MutableLiveData<Boolean?>()

    /** Posted when a request has finished, with or without success (stops refresh and load more). */
    val loadFinished = MutableLiveData<Boolean>()
    val refreshState: MutableLiveData<Boolean> get() = loadFinished
    val refreshFinished: MutableLiveData<Boolean> get() = loadFinished
    val requestFinished: MutableLiveData<Boolean> get() = loadFinished

    fun showToast(msg: String) {
        toastEvent.postValue(msg)
    }

    fun <T> launchRequest(
        block: suspend () -> BaseResult<T>,
        onSuccess: (T) -> Unit,
        showLoading: Boolean = true,
        onError: (Throwable) -> Unit = {}
    ): Job = request(block, onSuccess, showLoading, onError)

    /**
     * Runs block in viewModelScope. Code 0 hands data to success; any other code or a thrown error
     * goes to failed (as ApiException for a code), after its message is shown.
     */
    fun <T> request(
        block: suspend () -> BaseResult<T>,
        success: (T) -> Unit,
        showLoading: Boolean = true,
        failed: (Throwable) -> Unit = {}
    ): Job = viewModelScope.launch {
        if (showLoading) loadingEvent.value = true
        try {
            val result = block()
            if (result.isSuccess()) {
                success(result.data)
            } else {
                onFailure(result)
                failed(ApiException(result.code, result.msg))
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            e.message?.let { showToast(it) }
            failed(e)
        } finally {
            if (showLoading) loadingEvent.value = false
            loadFinished.value = true
        }
    }

    private fun onFailure(result: BaseResult<*>) {
        when {
            result.isLogout() -> LogoutManager.getInstance().logout(toLoginPage = true)
            result.code == ResultCode.CODE_BALANCE_NOT_ENOUGH ||
                    result.code == ResultCode.CODE_LIVE_CALL_BALANCE_NOT_ENOUGH -> rechargeEvent.value = true
        }
        if (result.msg.isNotEmpty()) showToast(result.msg)
    }
}
