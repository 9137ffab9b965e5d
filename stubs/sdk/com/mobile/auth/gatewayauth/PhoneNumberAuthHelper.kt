// Stand-in for the Alibaba Cloud one-key phone login SDK (com.mobile.auth.gatewayauth), which needs a
// carrier network and its native core. It keeps the page configuration it is given and reports that
// one-key login is not available here, so the app's own fallback to SMS login runs.
package com.mobile.auth.gatewayauth

import android.content.Context

interface TokenResultListener {
    fun onTokenSuccess(ret: String)
    fun onTokenFailed(ret: String)
}

fun interface AuthUIControlClickListener {
    fun onClick(code: String?, context: Context?, jsonString: String?)
}

class PhoneNumberAuthHelper private constructor(private var listener: TokenResultListener?) {

    val xmlConfigs = ArrayList<AuthRegisterXmlConfig>()
    var uiConfig: AuthUIConfig? = null
        private set
    private var clickListener: AuthUIControlClickListener? = null
    var pageShown = false
        private set

    fun setAuthListener(listener: TokenResultListener?) {
        this.listener = listener
    }

    fun setUIClickListener(listener: AuthUIControlClickListener?) {
        clickListener = listener
    }

    /** No carrier gateway here: the check always ends in the "unavailable" failure. */
    fun checkEnvAvailable(type: Int) {
        listener?.onTokenFailed(failure(CODE_ENV_UNAVAILABLE, "one-key login unavailable (type $type)"))
    }

    fun addAuthRegisterXmlConfig(config: AuthRegisterXmlConfig) {
        xmlConfigs.add(config)
    }

    fun removeAuthRegisterXmlConfig() {
        xmlConfigs.clear()
    }

    fun removeAuthRegisterViewConfig() {}

    fun setAuthUIConfig(config: AuthUIConfig) {
        uiConfig = config
    }

    /** The auth page cannot be shown without a carrier token, so the request fails at once. */
    fun getLoginToken(context: Context, timeout: Int) {
        pageShown = false
        listener?.onTokenFailed(failure(CODE_ENV_UNAVAILABLE, "no carrier token within $timeout ms"))
    }

    fun quitLoginPage() {
        pageShown = false
    }

    private fun failure(code: String, msg: String) = "{\"code\":\"$code\",\"msg\":\"$msg\"}"

    companion object {
        const val CODE_ENV_UNAVAILABLE = "600008"

        @JvmStatic
        fun getInstance(context: Context, listener: TokenResultListener?) = PhoneNumberAuthHelper(listener)
    }
}
