// Stand-in for the WeChat SDK's authorization (WXAPIFactory / SendAuth.Req), which needs the WeChat
// app: none is installed here, so every authorization ends in onError.
package unnamed

import android.app.Activity

class WxAuthManager private constructor() {

    /** The app id of the last authorization asked for, or null. */
    var lastAppId: String? = null
        private set

    fun authorize(activity: Activity, appId: String, listener: WxAuthListener) {
        lastAppId = appId
        activity.runOnUiThread { listener.onError() }
    }

    /** The health check's name for the same authorization. */
    fun login(activity: Activity, appId: String, listener: WxAuthListener) = authorize(activity, appId, listener)

    companion object {
        @JvmStatic
        val instance = WxAuthManager()

        @JvmStatic
        fun get(): WxAuthManager = instance
    }
}
