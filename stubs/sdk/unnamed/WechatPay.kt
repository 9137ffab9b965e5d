// Stand-in for the WeChat Pay SDK (WXAPIFactory / PayReq), which needs the WeChat app: none is installed
// here, so every payment stays unpaid and ends in onError.
package unnamed

import android.app.Activity

class WechatPay private constructor() {

    /** The prepay id of the last payment asked for, or null. */
    var lastPrepayId: String? = null
        private set

    fun pay(
        activity: Activity, appId: String, partnerId: String, prepayId: String, packageValue: String,
        nonceStr: String, timeStamp: String, sign: String, listener: PayResultListener
    ) {
        lastPrepayId = prepayId
        activity.runOnUiThread { listener.onError() }
    }

    companion object {
        private val instance = WechatPay()

        @JvmStatic
        fun getInstance(): WechatPay = instance
    }
}
